/*
 * Wraps the inflated login layout so callers reach its twenty-two child views through typed final
 * fields instead of repeated findViewById calls. Callers either call inflate, which builds the
 * view tree and passes it to bind, or call bind directly on a tree inflated elsewhere. Both paths
 * end in the private constructor, which only stores references. bind looks up each required id in
 * a fixed order and stops at the first absent one, turning it into a NullPointerException that
 * names the resource. Apart from those view references the class keeps no state, and it sets no
 * listeners or text.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;
import com.bradaria.sdkplay.open.view.UnderLineEditText;

/**
 * Holds the views of the bradaria_login_act layout. Instances come only from bind, so every public
 * field is non-null once constructed.
 */
public final class BradariaLoginActBinding implements ViewBinding {
  /**
   * bind receives this object and stores it here, and only getRoot exposes it. The cast in bind
   * requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnQqLogin;

  @NonNull
  public final Button btnWechatLogin;

  @NonNull
  public final Button close;

  @NonNull
  public final Button fastRegister;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final TextView forgetPassword;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final ImageView ivAccountCheckout;

  @NonNull
  public final Button login;

  @NonNull
  public final LinearLayout loginLayout;

  /**
   * loginName and loginPassword use the UnderLineEditText type, so the views at these ids must be
   * that class or a subclass. Otherwise the implicit cast on assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final UnderLineEditText loginName;

  @NonNull
  public final UnderLineEditText loginPassword;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final LinearLayout otherloginLayout;

  @NonNull
  public final Button phoneRegister;

  @NonNull
  public final TextView privacyPolicyAgreement;

  @NonNull
  public final CheckBox privacyPolicyAgreementCheckbox;

  @NonNull
  public final RelativeLayout qqLoginLayout;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final Button touristLogin;

  @NonNull
  public final TextView versionName;

  @NonNull
  public final RelativeLayout wechatLoginLayout;

  /**
   * Only stores the references; all checking happens in bind, which is the only caller of this
   * private constructor.
   */
  private BradariaLoginActBinding(@NonNull LinearLayout rootView, @NonNull Button btnQqLogin,
      @NonNull Button btnWechatLogin, @NonNull Button close, @NonNull Button fastRegister,
      @NonNull TextView feedback, @NonNull TextView forgetPassword,
      @NonNull LinearLayout inputLayout, @NonNull ImageView ivAccountCheckout,
      @NonNull Button login, @NonNull LinearLayout loginLayout, @NonNull UnderLineEditText loginName,
      @NonNull UnderLineEditText loginPassword, @NonNull TextView loginTitle,
      @NonNull LinearLayout otherloginLayout, @NonNull Button phoneRegister,
      @NonNull TextView privacyPolicyAgreement, @NonNull CheckBox privacyPolicyAgreementCheckbox,
      @NonNull RelativeLayout qqLoginLayout, @NonNull RelativeLayout relativeLayout2,
      @NonNull Button touristLogin, @NonNull TextView versionName,
      @NonNull RelativeLayout wechatLoginLayout) {
    this.rootView = rootView;
    this.btnQqLogin = btnQqLogin;
    this.btnWechatLogin = btnWechatLogin;
    this.close = close;
    this.fastRegister = fastRegister;
    this.feedback = feedback;
    this.forgetPassword = forgetPassword;
    this.inputLayout = inputLayout;
    this.ivAccountCheckout = ivAccountCheckout;
    this.login = login;
    this.loginLayout = loginLayout;
    this.loginName = loginName;
    this.loginPassword = loginPassword;
    this.loginTitle = loginTitle;
    this.otherloginLayout = otherloginLayout;
    this.phoneRegister = phoneRegister;
    this.privacyPolicyAgreement = privacyPolicyAgreement;
    this.privacyPolicyAgreementCheckbox = privacyPolicyAgreementCheckbox;
    this.qqLoginLayout = qqLoginLayout;
    this.relativeLayout2 = relativeLayout2;
    this.touristLogin = touristLogin;
    this.versionName = versionName;
    this.wechatLoginLayout = wechatLoginLayout;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the concrete root type
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the root's layout_ attributes and leaves the result
   * detached; the caller must attach the view returned by getRoot.
   */
  @NonNull
  public static BradariaLoginActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaLoginActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so inflate returns the layout root itself rather than the
    // parent. The parent is still passed so the inflater can build layout params for the root from
    // its layout attributes.
    View root = inflater.inflate(R.layout.bradaria_login_act, parent, false);
    // Attachment is done by hand after inflation. parent must be non-null whenever attachToParent
    // is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new tree in both cases, so a layout lacking any required id fails here as
    // well.
    return bind(root);
  }

  @NonNull
  public static BradariaLoginActBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the id whose lookup failed,
    // which the code after the block reports.
    int id;
    // Any break jumps past the return to the error path; normal completion of the block always
    // ends in that return.
    missingId: {
      id = R.id.btn_qq_login;
      // findViewById searches rootView and its descendants. Assigning to Button casts implicitly,
      // so a view of another class at this id throws ClassCastException instead of reaching the
      // null check.
      Button btnQqLogin = rootView.findViewById(id);
      if (btnQqLogin == null) {
        break missingId;
      }

      id = R.id.btn_wechat_login;
      Button btnWechatLogin = rootView.findViewById(id);
      if (btnWechatLogin == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fast_register;
      Button fastRegister = rootView.findViewById(id);
      if (fastRegister == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = rootView.findViewById(id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.forgetPassword;
      TextView forgetPassword = rootView.findViewById(id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      LinearLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.iv_account_checkout;
      ImageView ivAccountCheckout = rootView.findViewById(id);
      if (ivAccountCheckout == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayout loginLayout = rootView.findViewById(id);
      if (loginLayout == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several ids are absent only the first in this
      // sequence is named. For example, btn_qq_login is reported before login_name.
      id = R.id.login_name;
      UnderLineEditText loginName = rootView.findViewById(id);
      if (loginName == null) {
        break missingId;
      }

      id = R.id.login_password;
      UnderLineEditText loginPassword = rootView.findViewById(id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.loginTitle;
      TextView loginTitle = rootView.findViewById(id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.otherloginLayout;
      LinearLayout otherloginLayout = rootView.findViewById(id);
      if (otherloginLayout == null) {
        break missingId;
      }

      id = R.id.phone_register;
      Button phoneRegister = rootView.findViewById(id);
      if (phoneRegister == null) {
        break missingId;
      }

      id = R.id.privacy_policy_agreement;
      TextView privacyPolicyAgreement = rootView.findViewById(id);
      if (privacyPolicyAgreement == null) {
        break missingId;
      }

      id = R.id.privacy_policy_agreement_checkbox;
      CheckBox privacyPolicyAgreementCheckbox = rootView.findViewById(id);
      if (privacyPolicyAgreementCheckbox == null) {
        break missingId;
      }

      id = R.id.qq_login_layout;
      RelativeLayout qqLoginLayout = rootView.findViewById(id);
      if (qqLoginLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = rootView.findViewById(id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.tourist_login;
      Button touristLogin = rootView.findViewById(id);
      if (touristLogin == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = rootView.findViewById(id);
      if (versionName == null) {
        break missingId;
      }

      id = R.id.wechat_login_layout;
      RelativeLayout wechatLoginLayout = rootView.findViewById(id);
      if (wechatLoginLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null. The root cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new BradariaLoginActBinding((LinearLayout) rootView, btnQqLogin, btnWechatLogin, close,
          fastRegister, feedback, forgetPassword, inputLayout, ivAccountCheckout, login,
          loginLayout, loginName, loginPassword, loginTitle, otherloginLayout, phoneRegister,
          privacyPolicyAgreement, privacyPolicyAgreementCheckbox, qqLoginLayout, relativeLayout2,
          touristLogin, versionName, wechatLoginLayout);
    }
    // Converts the failing id, left in id by the last assignment before the break, into its full
    // resource name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failures surface as a plain NullPointerException, not a dedicated type, so code catching
    // errors from bind or inflate must catch that.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
