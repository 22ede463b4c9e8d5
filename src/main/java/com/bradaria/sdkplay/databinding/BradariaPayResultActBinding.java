/*
 * Wraps a LinearLayout root holding close, loginTitle, payAgainBtn and payFinishBtn as typed final
 * fields. inflate() always delegates to bind(), so the same null checks and exception apply
 * whichever entry point the caller uses.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

/**
 * Binding for R.layout.bradaria_pay_result_act. An instance exists only if close, loginTitle,
 * payAgainBtn and payFinishBtn were all found under the root.
 */
public final class BradariaPayResultActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final Button payAgainBtn;

  @NonNull
  public final Button payFinishBtn;

  private BradariaPayResultActBinding(@NonNull LinearLayout rootView, @NonNull Button close,
      @NonNull TextView loginTitle, @NonNull Button payAgainBtn, @NonNull Button payFinishBtn) {
    this.rootView = rootView;
    this.close = close;
    this.loginTitle = loginTitle;
    this.payAgainBtn = payAgainBtn;
    this.payFinishBtn = payFinishBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaPayResultActBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the root carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaPayResultActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bradaria_pay_result_act, parent, false);
    // When true, the parent must be non-null; the view is added only after inflation completes,
    // and bind() then runs on the attached root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaPayResultActBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The four lookups run in field order and stop at the first null. If payAgainBtn is missing,
    // id is R.id.payAgainBtn on exit and payFinishBtn is not looked up.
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

      id = R.id.payAgainBtn;
      Button payAgainBtn = rootView.findViewById(id);
      if (payAgainBtn == null) {
        break missingId;
      }

      id = R.id.payFinishBtn;
      Button payFinishBtn = rootView.findViewById(id);
      if (payFinishBtn == null) {
        break missingId;
      }

      return new BradariaPayResultActBinding((LinearLayout) rootView, close, loginTitle,
          payAgainBtn, payFinishBtn);
    }
    // Builds the exception text from the resource name of the id that failed, so the message
    // identifies the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
