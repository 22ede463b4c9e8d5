/*
 * Binds a layout with an agreement text and checkbox, back and close controls, a register button,
 * a timer text view and three UnderLineEditText inputs. inflate() creates the root and passes it
 * to bind(), which resolves the nine ids in the order the fields are declared. It stops at the
 * first missing id and reports it in a NullPointerException. A successful bind casts the root to
 * LinearLayout and stores every view in a final field.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;
import com.bradaria.sdkplay.open.view.UnderLineEditText;

/**
 * Binding for R.layout.bradaria_phone_register_act. findViewById searches only this root and its
 * descendants, so ids such as close that other layouts reuse cannot clash.
 */
public final class BradariaPhoneRegisterActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final CheckBox agreementCheckbox;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnPhoneRegister;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView tvVerificationCodeTimer;

  @NonNull
  public final UnderLineEditText uetPhoneAccount;

  @NonNull
  public final UnderLineEditText uetPhonePassword;

  @NonNull
  public final UnderLineEditText uetPhonePasswordEnsure;

  /**
   * Only bind() calls this, after all nine lookups succeeded, which is why each parameter can be
   * treated as non-null.
   */
  private BradariaPhoneRegisterActBinding(@NonNull LinearLayout rootView, @NonNull TextView agreement,
      @NonNull CheckBox agreementCheckbox, @NonNull ImageView back, @NonNull Button btnPhoneRegister,
      @NonNull Button close, @NonNull TextView tvVerificationCodeTimer,
      @NonNull UnderLineEditText uetPhoneAccount, @NonNull UnderLineEditText uetPhonePassword,
      @NonNull UnderLineEditText uetPhonePasswordEnsure) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.agreementCheckbox = agreementCheckbox;
    this.back = back;
    this.btnPhoneRegister = btnPhoneRegister;
    this.close = close;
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
  public static BradariaPhoneRegisterActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaPhoneRegisterActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the return value the inflated root itself instead of
    // the parent, and that root is what bind() needs to search from.
    View root = inflater.inflate(R.layout.bradaria_phone_register_act, parent, false);
    // Attaching by hand needs a non-null parent; a null parent with attachToParent true fails on
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaPhoneRegisterActBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records the id before searching, so the break leaves id pointing at the gap. With
    // agreement, agreement_checkbox and back present but btn_phone_register missing, id exits as
    // R.id.btn_phone_register and the five later lookups never happen.
    missingId: {
      id = R.id.agreement;
      TextView agreement = rootView.findViewById(id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.agreement_checkbox;
      CheckBox agreementCheckbox = rootView.findViewById(id);
      if (agreementCheckbox == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_phone_register;
      Button btnPhoneRegister = rootView.findViewById(id);
      if (btnPhoneRegister == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.tv_verification_code_timer;
      TextView tvVerificationCodeTimer = rootView.findViewById(id);
      if (tvVerificationCodeTimer == null) {
        break missingId;
      }

      id = R.id.uet_phone_account;
      // findViewById infers UnderLineEditText from the assignment, so a view with this id of an
      // unrelated type makes the implicit cast throw ClassCastException.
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

      // The root cast succeeds only for a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BradariaPhoneRegisterActBinding((LinearLayout) rootView, agreement, agreementCheckbox,
          back, btnPhoneRegister, close, tvVerificationCodeTimer, uetPhoneAccount, uetPhonePassword,
          uetPhonePasswordEnsure);
    }
    // Runs only after a break; the resource name replaces the raw integer in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
