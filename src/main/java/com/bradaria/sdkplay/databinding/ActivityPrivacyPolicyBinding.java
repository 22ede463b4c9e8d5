/*
 * Gives typed references to the close image and the web view of the activity_privacy_policy
 * layout. inflate builds the layout and passes its root to bind. bind looks up each required child
 * by id and throws if one is absent, so a returned binding has every field set.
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

public final class ActivityPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final WebView wvSyxy;

  private ActivityPrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeBtn, @NonNull WebView wvSyxy) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.wvSyxy = wvSyxy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets fitting layout params; attaching is done below by
    // hand, and with attachToParent true a null parent fails.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id tried, so after a break it names the child that was not found.
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.wv_syxy;
      WebView wvSyxy = rootView.findViewById(id);
      if (wvSyxy == null) {
        break missingId;
      }

      return new ActivityPrivacyPolicyBinding((LinearLayout) rootView, closeBtn, wvSyxy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
