/*
 * Binds a layout whose ids, apart from back and close, carry a guest prefix, and exposes the nine
 * views as final fields. Both inflate overloads end in bind(), which searches the root for each id
 * in declaration order. bind() either constructs the binding or throws NullPointerException naming
 * the first id not found. Every field is assigned once in the private constructor.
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
 * Binding for R.layout.bradaria_phone_register_guest_act. All nine child views are required. An
 * instance is only created when each one is present, so callers never need null checks on these
 * fields.
 */
public final class BradariaPhoneRegisterGuestActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView guestAgreement;

  @NonNull
  public final CheckBox guestAgreementCheckbox;

  @NonNull
  public final Button guestBtnPhoneRegister;

  @NonNull
  public final TextView guestTvVerificationCodeTimer;

  @NonNull
  public final UnderLineEditText guestUetPhoneAccount;

  @NonNull
  public final UnderLineEditText guestUetPhonePassword;

  @NonNull
  public final UnderLineEditText guestUetPhonePasswordEnsure;

  /**
   * Stores the references without checks, because the null checks live in bind(), the only caller.
   */
  private BradariaPhoneRegisterGuestActBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull Button close, @NonNull TextView guestAgreement,
      @NonNull CheckBox guestAgreementCheckbox, @NonNull Button guestBtnPhoneRegister,
      @NonNull TextView guestTvVerificationCodeTimer,
      @NonNull UnderLineEditText guestUetPhoneAccount,
      @NonNull UnderLineEditText guestUetPhonePassword,
      @NonNull UnderLineEditText guestUetPhonePasswordEnsure) {
    this.rootView = rootView;
    this.back = back;
    this.close = close;
    this.guestAgreement = guestAgreement;
    this.guestAgreementCheckbox = guestAgreementCheckbox;
    this.guestBtnPhoneRegister = guestBtnPhoneRegister;
    this.guestTvVerificationCodeTimer = guestTvVerificationCodeTimer;
    this.guestUetPhoneAccount = guestUetPhoneAccount;
    this.guestUetPhonePassword = guestUetPhonePassword;
    this.guestUetPhonePasswordEnsure = guestUetPhonePasswordEnsure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaPhoneRegisterGuestActBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to place the returned
    // root in a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaPhoneRegisterGuestActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, shapes the root's layout params, while false keeps the returned view
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.bradaria_phone_register_guest_act, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here, before any view
      // is looked up.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaPhoneRegisterGuestActBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress, so breaking out reports exactly that view.
    // If back and close resolve but guest_agreement does not, id is R.id.guest_agreement on exit
    // and the six later lookups are skipped.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.guest_agreement;
      TextView guestAgreement = rootView.findViewById(id);
      if (guestAgreement == null) {
        break missingId;
      }

      id = R.id.guest_agreement_checkbox;
      CheckBox guestAgreementCheckbox = rootView.findViewById(id);
      if (guestAgreementCheckbox == null) {
        break missingId;
      }

      id = R.id.guest_btn_phone_register;
      Button guestBtnPhoneRegister = rootView.findViewById(id);
      if (guestBtnPhoneRegister == null) {
        break missingId;
      }

      id = R.id.guest_tv_verification_code_timer;
      TextView guestTvVerificationCodeTimer = rootView.findViewById(id);
      if (guestTvVerificationCodeTimer == null) {
        break missingId;
      }

      id = R.id.guest_uet_phone_account;
      // The element type is inferred from the variable, so a view with this id that is not an
      // UnderLineEditText throws ClassCastException on assignment.
      UnderLineEditText guestUetPhoneAccount = rootView.findViewById(id);
      if (guestUetPhoneAccount == null) {
        break missingId;
      }

      id = R.id.guest_uet_phone_password;
      UnderLineEditText guestUetPhonePassword = rootView.findViewById(id);
      if (guestUetPhonePassword == null) {
        break missingId;
      }

      id = R.id.guest_uet_phone_password_ensure;
      UnderLineEditText guestUetPhonePasswordEnsure = rootView.findViewById(id);
      if (guestUetPhonePasswordEnsure == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException at this cast, even
      // though every child was found.
      return new BradariaPhoneRegisterGuestActBinding((LinearLayout) rootView, back, close,
          guestAgreement, guestAgreementCheckbox, guestBtnPhoneRegister, guestTvVerificationCodeTimer,
          guestUetPhoneAccount, guestUetPhonePassword, guestUetPhonePasswordEnsure);
    }
    // Reached only through break; getResourceName yields the name of the missing id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
