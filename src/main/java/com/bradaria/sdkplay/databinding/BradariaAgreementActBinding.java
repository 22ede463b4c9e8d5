/*
 * Binds the bradaria_agreement_act layout to typed fields for a button, a title text and a web
 * view. inflate creates the views, optionally adds them to the parent, and passes the root to
 * bind. bind resolves close, loginTitle and wv_syxy in that order and throws on the first one
 * absent.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

/**
 * Holds typed references to the bradaria_agreement_act layout: a close button, a title text and a
 * web view.
 */
public final class BradariaAgreementActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final WebView wvSyxy;

  private BradariaAgreementActBinding(@NonNull LinearLayout rootView, @NonNull Button close,
      @NonNull TextView loginTitle, @NonNull WebView wvSyxy) {
    this.rootView = rootView;
    this.close = close;
    this.loginTitle = loginTitle;
    this.wvSyxy = wvSyxy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaAgreementActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaAgreementActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent size the root's layout params without adding it; the
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.bradaria_agreement_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaAgreementActBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return with id still set to the failed lookup, for example
    // R.id.loginTitle if the title is absent, and the message below reports that id by name.
    missingId: {
      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.loginTitle;
      TextView loginTitle = rootView.findViewById(id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.wv_syxy;
      WebView wvSyxy = rootView.findViewById(id);
      if (wvSyxy == null) {
        break missingId;
      }

      return new BradariaAgreementActBinding((LinearLayout) rootView, close, loginTitle, wvSyxy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
