/*
 * Collects one ImageView and three TextViews from the RelativeLayout-rooted tree of
 * R.layout.bradaria_switch_dialog into final fields. Control runs from either inflate overload
 * into bind. bind searches the root and its descendants by ID and throws NullPointerException
 * naming the first ID it misses; otherwise it constructs the binding. getRoot then returns that
 * same root.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

public final class BradariaSwitchDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bradariaSwitchWelcome;

  @NonNull
  public final ImageView ivLoginSwitchBtn;

  @NonNull
  public final TextView tvLoginSwitchBtn;

  @NonNull
  public final TextView tvLoginSwitchUsername;

  private BradariaSwitchDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bradariaSwitchWelcome, @NonNull ImageView ivLoginSwitchBtn,
      @NonNull TextView tvLoginSwitchBtn, @NonNull TextView tvLoginSwitchUsername) {
    this.rootView = rootView;
    this.bradariaSwitchWelcome = bradariaSwitchWelcome;
    this.ivLoginSwitchBtn = ivLoginSwitchBtn;
    this.tvLoginSwitchBtn = tvLoginSwitchBtn;
    this.tvLoginSwitchUsername = tvLoginSwitchUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaSwitchDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root comes back unattached and without layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaSwitchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false, so the view is added only by the explicit addView below, if at
    // all. A null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.bradaria_switch_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaSwitchDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Checked in field order. For example, if bradaria_switch_welcome and
      // tv_login_switch_username are both missing, only bradaria_switch_welcome appears in the
      // message.
      id = R.id.bradaria_switch_welcome;
      TextView bradariaSwitchWelcome = rootView.findViewById(id);
      if (bradariaSwitchWelcome == null) {
        break missingId;
      }

      id = R.id.iv_login_switch_btn;
      ImageView ivLoginSwitchBtn = rootView.findViewById(id);
      if (ivLoginSwitchBtn == null) {
        break missingId;
      }

      id = R.id.tv_login_switch_btn;
      TextView tvLoginSwitchBtn = rootView.findViewById(id);
      if (tvLoginSwitchBtn == null) {
        break missingId;
      }

      id = R.id.tv_login_switch_username;
      TextView tvLoginSwitchUsername = rootView.findViewById(id);
      if (tvLoginSwitchUsername == null) {
        break missingId;
      }

      return new BradariaSwitchDialogBinding((RelativeLayout) rootView, bradariaSwitchWelcome,
          ivLoginSwitchBtn, tvLoginSwitchBtn, tvLoginSwitchUsername);
    }
    // id still holds the failed lookup's ID because each break follows its own assignment.
    // getResourceName expands it to package:type/entry form, ending in id/tv_login_switch_btn when
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
