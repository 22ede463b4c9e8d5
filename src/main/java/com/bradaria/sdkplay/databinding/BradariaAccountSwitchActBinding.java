/*
 * Binds the bradaria_account_switch_act layout, whose root must be a LinearLayout, to typed view
 * fields. inflate creates the views without letting the inflater attach them, attaches them itself
 * if asked, and then calls bind. bind checks the four children in a fixed order and throws a
 * NullPointerException naming the first one missing.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

/**
 * Holds typed references to the bradaria_account_switch_act layout: a close button and three row
 * containers.
 */
public final class BradariaAccountSwitchActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final RelativeLayout rlSwitchBind;

  @NonNull
  public final RelativeLayout rlSwitchCheckout;

  @NonNull
  public final RelativeLayout rlSwitchModify;

  private BradariaAccountSwitchActBinding(@NonNull LinearLayout rootView, @NonNull Button close,
      @NonNull RelativeLayout rlSwitchBind, @NonNull RelativeLayout rlSwitchCheckout,
      @NonNull RelativeLayout rlSwitchModify) {
    this.rootView = rootView;
    this.close = close;
    this.rlSwitchBind = rlSwitchBind;
    this.rlSwitchCheckout = rlSwitchCheckout;
    this.rlSwitchModify = rlSwitchModify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaAccountSwitchActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaAccountSwitchActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below, and it requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bradaria_account_switch_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaAccountSwitchActBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the search, so breaking out of this labeled block leaves id
    // on the child that was not found; the block only completes normally by returning.
    missingId: {
      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.rl_switch_bind;
      RelativeLayout rlSwitchBind = rootView.findViewById(id);
      if (rlSwitchBind == null) {
        break missingId;
      }

      id = R.id.rl_switch_checkout;
      RelativeLayout rlSwitchCheckout = rootView.findViewById(id);
      if (rlSwitchCheckout == null) {
        break missingId;
      }

      id = R.id.rl_switch_modify;
      RelativeLayout rlSwitchModify = rootView.findViewById(id);
      if (rlSwitchModify == null) {
        break missingId;
      }

      // The root is cast unchecked; a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new BradariaAccountSwitchActBinding((LinearLayout) rootView, close, rlSwitchBind,
          rlSwitchCheckout, rlSwitchModify);
    }
    // The numeric id becomes its resource name, for example one ending in id/rl_switch_modify when
    // only that row is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
