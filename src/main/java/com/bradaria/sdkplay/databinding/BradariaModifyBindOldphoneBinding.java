/*
 * Gives typed access to seven child views of its layout: an ImageView, two Buttons, three
 * TextViews and one UnderLineEditText, plus the LinearLayout root. inflate creates the tree and
 * passes it to bind, and bind may also be called on an existing tree. Each id is checked in
 * declaration order, and the first one missing becomes a NullPointerException naming that
 * resource. The private constructor only stores the references bind found.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;
import com.bradaria.sdkplay.open.view.UnderLineEditText;

/**
 * Holds the views of bradaria_modify_bind_oldphone. Instances come only from bind, so every public
 * field is non-null. Shared id names such as back and close resolve only within this root.
 */
public final class BradariaModifyBindOldphoneBinding implements ViewBinding {
  /**
   * Holds the same object bind received, cast to LinearLayout, and is returned unchanged by
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnNextStep;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView loginTitle;

  /**
   * oldphone is typed as TextView, so the layout must declare a TextView or subclass at that id
   * for the cast in bind to succeed.
   */
  @NonNull
  public final TextView oldphone;

  @NonNull
  public final TextView tvVerificationCodeTimer;

  @NonNull
  public final UnderLineEditText uetPhonePassword;

  /**
   * Reachable only through bind, which passes only non-null views.
   */
  private BradariaModifyBindOldphoneBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull Button btnNextStep, @NonNull Button close,
      @NonNull TextView loginTitle, @NonNull TextView oldphone,
      @NonNull TextView tvVerificationCodeTimer, @NonNull UnderLineEditText uetPhonePassword) {
    this.rootView = rootView;
    this.back = back;
    this.btnNextStep = btnNextStep;
    this.close = close;
    this.loginTitle = loginTitle;
    this.oldphone = oldphone;
    this.tvVerificationCodeTimer = tvVerificationCodeTimer;
    this.uetPhonePassword = uetPhonePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaModifyBindOldphoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; when attachToParent is true, the addView call needs a non-null
   * parent.
   */
  @NonNull
  public static BradariaModifyBindOldphoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bradaria_modify_bind_oldphone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaModifyBindOldphoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go in declaration order. With several ids absent, only the first is reported; for
      // example, back is named before close.
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_next_step;
      Button btnNextStep = rootView.findViewById(id);
      if (btnNextStep == null) {
        break missingId;
      }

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

      id = R.id.oldphone;
      TextView oldphone = rootView.findViewById(id);
      if (oldphone == null) {
        break missingId;
      }

      id = R.id.tv_verification_code_timer;
      TextView tvVerificationCodeTimer = rootView.findViewById(id);
      if (tvVerificationCodeTimer == null) {
        break missingId;
      }

      id = R.id.uet_phone_password;
      UnderLineEditText uetPhonePassword = rootView.findViewById(id);
      if (uetPhonePassword == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, or ClassCastException is thrown
      // instead of the missing-id error.
      return new BradariaModifyBindOldphoneBinding((LinearLayout) rootView, back, btnNextStep,
          close, loginTitle, oldphone, tvVerificationCodeTimer, uetPhonePassword);
    }
    // id still holds the id whose lookup returned null; getResourceName gives its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
