/*
 * Binds the bradaria_antiaddiction_tips_dialog layout, a LinearLayout root holding a tips text and
 * a confirm button, to typed fields. Both inflate variants end in bind. bind finds each child by
 * id and either returns a binding with every field non-null or throws.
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
 * Holds typed references to the bradaria_antiaddiction_tips_dialog layout: the tips text and a
 * confirm button.
 */
public final class BradariaAntiaddictionTipsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView antiaddictionTipsText;

  @NonNull
  public final Button confirmBtn;

  private BradariaAntiaddictionTipsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView antiaddictionTipsText, @NonNull Button confirmBtn) {
    this.rootView = rootView;
    this.antiaddictionTipsText = antiaddictionTipsText;
    this.confirmBtn = confirmBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaAntiaddictionTipsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaAntiaddictionTipsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params; the root is added below when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.bradaria_antiaddiction_tips_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaAntiaddictionTipsDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the missing child; only a full pass
    // reaches the return.
    missingId: {
      id = R.id.antiaddiction_tips_text;
      TextView antiaddictionTipsText = rootView.findViewById(id);
      if (antiaddictionTipsText == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      Button confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new BradariaAntiaddictionTipsDialogBinding((LinearLayout) rootView,
          antiaddictionTipsText, confirmBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
