/*
 * Inflates or wraps the privacy-policy dialog layout and returns an object with its LinearLayout
 * root, three buttons and a tip TextView. The inflate overloads hand the new root to bind(), which
 * looks up the four children by id in a fixed order. If one is absent, it throws a
 * NullPointerException naming that id; otherwise it builds the binding.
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
 * Binding for R.layout.bradaria_first_privacy_policy_dialog, holding two close buttons with
 * distinct ids.
 */
public final class BradariaFirstPrivacyPolicyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TextView privacyPolicyTipText;

  private BradariaFirstPrivacyPolicyDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button close, @NonNull Button closeBtn, @NonNull Button okBtn,
      @NonNull TextView privacyPolicyTipText) {
    this.rootView = rootView;
    this.close = close;
    this.closeBtn = closeBtn;
    this.okBtn = okBtn;
    this.privacyPolicyTipText = privacyPolicyTipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaFirstPrivacyPolicyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaFirstPrivacyPolicyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root; parent only determines the
    // LayoutParams type.
    View root = inflater.inflate(R.layout.bradaria_first_privacy_policy_dialog, parent, false);
    // Attaching requires a non-null parent, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaFirstPrivacyPolicyDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Lookups run close, close_btn, ok_btn, then privacy_policy_tip_text. The first that returns
    // null breaks out with id set to it.
    missingId: {
      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close_btn;
      Button closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.privacy_policy_tip_text;
      TextView privacyPolicyTipText = rootView.findViewById(id);
      if (privacyPolicyTipText == null) {
        break missingId;
      }

      // All four views were found; the root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new BradariaFirstPrivacyPolicyDialogBinding((LinearLayout) rootView, close, closeBtn,
          okBtn, privacyPolicyTipText);
    }
    // If close_btn alone is missing, close passes, the break fires with id at R.id.close_btn, and
    // the message ends in :id/close_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
