/*
 * Wraps the view tree inflated from R.layout.bradaria_reset_act so callers get its nine child
 * views as typed fields instead of looking them up again. Either inflate overload builds the tree
 * and passes it to bind. bind looks up each child by ID in a fixed order and calls the private
 * constructor only after every lookup succeeds. Beyond the root and these final references the
 * instance keeps no state, and getRoot returns the same root view that bind received.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;
import com.bradaria.sdkplay.open.view.UnderLineEditText;

/**
 * Typed handles to the views of bradaria_reset_act. Every field is non-null once an instance
 * exists, because bind builds none while any view is absent.
 */
public final class BradariaResetActBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view object bind was given, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnPhoneReset;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final RelativeLayout rlResetHead;

  @NonNull
  public final TextView tvVerificationCodeTimer;

  @NonNull
  public final UnderLineEditText uetPhoneAccount;

  @NonNull
  public final UnderLineEditText uetPhonePassword;

  @NonNull
  public final UnderLineEditText uetPhonePasswordEnsure;

  /**
   * Private, so bind is the only way to get an instance; it stores the references without checks
   * because bind has already rejected every null lookup.
   */
  private BradariaResetActBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull Button btnPhoneReset, @NonNull Button close, @NonNull TextView loginTitle,
      @NonNull RelativeLayout rlResetHead, @NonNull TextView tvVerificationCodeTimer,
      @NonNull UnderLineEditText uetPhoneAccount, @NonNull UnderLineEditText uetPhonePassword,
      @NonNull UnderLineEditText uetPhonePasswordEnsure) {
    this.rootView = rootView;
    this.back = back;
    this.btnPhoneReset = btnPhoneReset;
    this.close = close;
    this.loginTitle = loginTitle;
    this.rlResetHead = rlResetHead;
    this.tvVerificationCodeTimer = tvVerificationCodeTimer;
    this.uetPhoneAccount = uetPhoneAccount;
    this.uetPhonePassword = uetPhonePassword;
    this.uetPhonePasswordEnsure = uetPhonePasswordEnsure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaResetActBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for the root, so the
    // returned root is detached and has no container-derived params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaResetActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach forced to false, so parent only supplies layout params here and
    // attaching happens through the separate addView call. parent must be non-null whenever
    // attachToParent is true, or that call throws NullPointerException.
    View root = inflater.inflate(R.layout.bradaria_reset_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaResetActBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Lookups run in this order, so if both back and close are missing the exception names back.
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_phone_reset;
      Button btnPhoneReset = rootView.findViewById(id);
      if (btnPhoneReset == null) {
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

      id = R.id.rl_reset_head;
      RelativeLayout rlResetHead = rootView.findViewById(id);
      if (rlResetHead == null) {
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

      // The cast assumes the layout root is a RelativeLayout; a root of any other type makes bind
      // throw ClassCastException here.
      return new BradariaResetActBinding((RelativeLayout) rootView, back, btnPhoneReset, close,
          loginTitle, rlResetHead, tvVerificationCodeTimer, uetPhoneAccount, uetPhonePassword,
          uetPhonePasswordEnsure);
    }
    // This line is reached only through a break, so id still holds the ID whose lookup failed.
    // getResourceName expands it to package:type/entry form, so a missing close view gives a
    // message ending in id/close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
