/*
 * Gives typed references to the close image and the web view of the activity_user_agreement
 * layout. inflate builds the layout and hands its root to bind. bind finds each required child by
 * id and throws on the first one missing, so any binding it returns has all its fields set.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

public final class ActivityUserAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final WebView wvYhxy;

  private ActivityUserAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeBtn, @NonNull WebView wvYhxy) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.wvYhxy = wvYhxy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false only sizes the root's layout params; the addView below
    // attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAgreementBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id on the child that failed, which
    // the exception below names.
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.wv_yhxy;
      WebView wvYhxy = rootView.findViewById(id);
      if (wvYhxy == null) {
        break missingId;
      }

      return new ActivityUserAgreementBinding((LinearLayout) rootView, closeBtn, wvYhxy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
