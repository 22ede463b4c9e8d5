/*
 * Gives typed access to five child views of the LinearLayout-rooted tree from
 * R.layout.bradaria_reset_phone_frag. inflate creates the tree and hands it to bind. bind resolves
 * each child by ID and stops at the first absent one, throwing with its resource name; otherwise
 * it calls the private constructor. After construction every field is a final, non-null reference,
 * and getRoot returns the root that was passed to bind.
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
import com.bradaria.sdkplay.open.view.UnderLineEditText;

public final class BradariaResetPhoneFragBinding implements ViewBinding {
  /**
   * The root exactly as bind received it, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPhoneReset;

  @NonNull
  public final TextView tvVerificationCodeTimer;

  @NonNull
  public final UnderLineEditText uetPhoneAccount;

  @NonNull
  public final UnderLineEditText uetPhonePassword;

  @NonNull
  public final UnderLineEditText uetPhonePasswordEnsure;

  private BradariaResetPhoneFragBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPhoneReset, @NonNull TextView tvVerificationCodeTimer,
      @NonNull UnderLineEditText uetPhoneAccount, @NonNull UnderLineEditText uetPhonePassword,
      @NonNull UnderLineEditText uetPhonePasswordEnsure) {
    this.rootView = rootView;
    this.btnPhoneReset = btnPhoneReset;
    this.tvVerificationCodeTimer = tvVerificationCodeTimer;
    this.uetPhoneAccount = uetPhoneAccount;
    this.uetPhonePassword = uetPhonePassword;
    this.uetPhonePasswordEnsure = uetPhonePasswordEnsure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaResetPhoneFragBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is not attached to any container; with no parent, the inflater creates
    // no layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaResetPhoneFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is forced to false, parent only supplies layout params and the explicit
    // addView below does the attaching. A null parent with attachToParent true fails at that
    // addView call.
    View root = inflater.inflate(R.layout.bradaria_reset_phone_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaResetPhoneFragBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Checked first, so when several views are missing the error names btn_phone_reset if it is
      // among them.
      id = R.id.btn_phone_reset;
      Button btnPhoneReset = rootView.findViewById(id);
      if (btnPhoneReset == null) {
        break missingId;
      }

      id = R.id.tv_verification_code_timer;
      TextView tvVerificationCodeTimer = rootView.findViewById(id);
      if (tvVerificationCodeTimer == null) {
        break missingId;
      }

      id = R.id.uet_phone_account;
      UnderLineEditText uetPhoneAccount = rootView.findViewById(id);
      if (uetPhoneAccount == null) {
        break missingId;
      }

      id = R.id.uet_phone_password;
      UnderLineEditText uetPhonePassword = rootView.findViewById(id);
      if (uetPhonePassword == null) {
        break missingId;
      }

      id = R.id.uet_phone_password_ensure;
      UnderLineEditText uetPhonePasswordEnsure = rootView.findViewById(id);
      if (uetPhonePasswordEnsure == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new BradariaResetPhoneFragBinding((LinearLayout) rootView, btnPhoneReset,
          tvVerificationCodeTimer, uetPhoneAccount, uetPhonePassword, uetPhonePasswordEnsure);
    }
    // id still holds the ID of the failed lookup here, because the return above is the block's
    // only other exit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
