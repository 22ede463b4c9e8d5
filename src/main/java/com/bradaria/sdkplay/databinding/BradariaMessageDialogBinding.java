/*
 * Binds the message dialog layout by finding close, messageClose and tv_aa_msg under the given
 * root, in that order, and storing them with the LinearLayout root. inflate builds the tree and
 * delegates to bind, and bind reports the first missing id as a NullPointerException naming it.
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
 * Holds the views of bradaria_message_dialog. Instances come only from bind, so the three fields
 * are never null.
 */
public final class BradariaMessageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final Button messageClose;

  @NonNull
  public final TextView tvAaMsg;

  private BradariaMessageDialogBinding(@NonNull LinearLayout rootView, @NonNull Button close,
      @NonNull Button messageClose, @NonNull TextView tvAaMsg) {
    this.rootView = rootView;
    this.close = close;
    this.messageClose = messageClose;
    this.tvAaMsg = tvAaMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the result detached, without parent-derived layout params; the caller attaches it.
   */
  @NonNull
  public static BradariaMessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaMessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attachment, if requested, is the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.bradaria_message_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaMessageDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id holding the id that was not found, which the error path after the block
    // names.
    missingId: {
      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.messageClose;
      Button messageClose = rootView.findViewById(id);
      if (messageClose == null) {
        break missingId;
      }

      id = R.id.tv_aa_msg;
      TextView tvAaMsg = rootView.findViewById(id);
      if (tvAaMsg == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new BradariaMessageDialogBinding((LinearLayout) rootView, close, messageClose,
          tvAaMsg);
    }
    // getResourceName turns the failing id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
