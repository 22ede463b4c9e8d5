/*
 * Inflates or wraps the phone-binding layout and returns one object holding its LinearLayout root
 * plus seven child views, three of them UnderLineEditText. The inflate overloads end in bind(),
 * which looks up the children by id in a fixed order and stops at the first one absent. It then
 * throws a NullPointerException that names that id. Only after all seven are found does it build
 * the binding, and getRoot() returns the root for the caller to display.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;
import com.bradaria.sdkplay.open.view.UnderLineEditText;

/**
 * Binding for R.layout.bradaria_bind_phone_frag. Each lookup result is cast to its field's type on
 * assignment, so a view with the right id but the wrong class throws ClassCastException rather
 * than being reported as missing.
 */
public final class BradariaBindPhoneFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final CheckBox agreementCheckbox;

  @NonNull
  public final Button btnPhoneBinding;

  @NonNull
  public final TextView tvVerificationCodeTimer;

  @NonNull
  public final UnderLineEditText uetPhoneAccount;

  @NonNull
  public final UnderLineEditText uetPhonePassword;

  @NonNull
  public final UnderLineEditText uetPhonePasswordEnsure;

  private BradariaBindPhoneFragBinding(@NonNull LinearLayout rootView, @NonNull TextView agreement,
      @NonNull CheckBox agreementCheckbox, @NonNull Button btnPhoneBinding,
      @NonNull TextView tvVerificationCodeTimer, @NonNull UnderLineEditText uetPhoneAccount,
      @NonNull UnderLineEditText uetPhonePassword,
      @NonNull UnderLineEditText uetPhonePasswordEnsure) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.agreementCheckbox = agreementCheckbox;
    this.btnPhoneBinding = btnPhoneBinding;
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
  public static BradariaBindPhoneFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaBindPhoneFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the new root instead of
    // parent. Parent is still passed so the root's XML layout_ attributes become LayoutParams of
    // the parent's type.
    View root = inflater.inflate(R.layout.bradaria_bind_phone_frag, parent, false);
    // A true flag with a null parent is not accepted, since addView is invoked on parent as given.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaBindPhoneFragBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Breaking out of this label skips the constructor call and lands on the error path, with id
    // holding whichever lookup came back null.
    missingId: {
      id = R.id.agreement;
      TextView agreement = rootView.findViewById(id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.agreement_checkbox;
      // findViewById is generic, so the inferred CheckBox type is applied at this assignment
      // rather than by an explicit cast.
      CheckBox agreementCheckbox = rootView.findViewById(id);
      if (agreementCheckbox == null) {
        break missingId;
      }

      id = R.id.btn_phone_binding;
      Button btnPhoneBinding = rootView.findViewById(id);
      if (btnPhoneBinding == null) {
        break missingId;
      }

      id = R.id.tv_verification_code_timer;
      TextView tvVerificationCodeTimer = rootView.findViewById(id);
      if (tvVerificationCodeTimer == null) {
        break missingId;
      }

      id = R.id.uet_phone_account;
      // The three UnderLineEditText lookups rely on the layout declaring that exact class, or a
      // subclass, under these ids.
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

      // Reaching this line means all seven lookups returned non-null. The root is then cast to
      // LinearLayout, and a different root type fails with ClassCastException.
      return new BradariaBindPhoneFragBinding((LinearLayout) rootView, agreement,
          agreementCheckbox, btnPhoneBinding, tvVerificationCodeTimer, uetPhoneAccount,
          uetPhonePassword, uetPhonePasswordEnsure);
    }
    // If, say, uet_phone_password is the first missing view, the message is Missing required view
    // with ID: followed by its package:id/uet_phone_password name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
