/*
 * Gives typed access to seven child views of its layout, plus the LinearLayout root: one
 * ImageView, two Buttons, two TextViews and two UnderLineEditText inputs. inflate creates the tree
 * and hands it to bind, or callers pass an existing tree to bind directly. bind checks each id in
 * declaration order and throws a NullPointerException naming the first absent one. Apart from
 * those references the class holds no state.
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
 * Holds the views of bradaria_modify_bind_newphone. Instances come only from bind, so every public
 * field is non-null. The close and loginTitle fields use the same id names as other layouts, but
 * each binding only searches under its own root.
 */
public final class BradariaModifyBindNewphoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * back is an ImageView, unlike close, which is a Button. The layout must declare matching types,
   * or the assignments in bind throw ClassCastException.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnModifyEnsure;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final TextView tvVerificationCodeTimer;

  /**
   * Both inputs are UnderLineEditText, so views of any other class at these ids fail the implicit
   * cast in bind.
   */
  @NonNull
  public final UnderLineEditText uetPhoneAccount;

  @NonNull
  public final UnderLineEditText uetPhonePassword;

  /**
   * Called only from bind, after every lookup has returned a non-null view.
   */
  private BradariaModifyBindNewphoneBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull Button btnModifyEnsure, @NonNull Button close,
      @NonNull TextView loginTitle, @NonNull TextView tvVerificationCodeTimer,
      @NonNull UnderLineEditText uetPhoneAccount, @NonNull UnderLineEditText uetPhonePassword) {
    this.rootView = rootView;
    this.back = back;
    this.btnModifyEnsure = btnModifyEnsure;
    this.close = close;
    this.loginTitle = loginTitle;
    this.tvVerificationCodeTimer = tvVerificationCodeTimer;
    this.uetPhoneAccount = uetPhoneAccount;
    this.uetPhonePassword = uetPhonePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaModifyBindNewphoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout params during inflation. When attachToParent is true it must be
   * non-null, because addView is called on it directly.
   */
  @NonNull
  public static BradariaModifyBindNewphoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bradaria_modify_bind_newphone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaModifyBindNewphoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup lets the error path after the block name the view that
      // failed.
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_modify_ensure;
      Button btnModifyEnsure = rootView.findViewById(id);
      if (btnModifyEnsure == null) {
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

      // Reaching this return means all seven lookups succeeded; the root must also be a
      // LinearLayout for the cast.
      return new BradariaModifyBindNewphoneBinding((LinearLayout) rootView, back, btnModifyEnsure,
          close, loginTitle, tvVerificationCodeTimer, uetPhoneAccount, uetPhonePassword);
    }
    // Only reached via a break, so id holds the last id assigned, the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
