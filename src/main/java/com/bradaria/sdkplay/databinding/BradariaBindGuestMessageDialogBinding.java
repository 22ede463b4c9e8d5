/*
 * Binds the bradaria_bind_guest_message_dialog layout to typed fields for three buttons and a
 * message text. inflate creates the views, optionally attaches them, and calls bind. bind checks
 * close, guest_go_bind, guest_messageClose and guest_tv_aa_msg in that order and throws on the
 * first one missing.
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
 * Holds typed references to the bradaria_bind_guest_message_dialog layout: three buttons and a
 * message text.
 */
public final class BradariaBindGuestMessageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final Button guestGoBind;

  @NonNull
  public final Button guestMessageClose;

  @NonNull
  public final TextView guestTvAaMsg;

  private BradariaBindGuestMessageDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button close, @NonNull Button guestGoBind, @NonNull Button guestMessageClose,
      @NonNull TextView guestTvAaMsg) {
    this.rootView = rootView;
    this.close = close;
    this.guestGoBind = guestGoBind;
    this.guestMessageClose = guestMessageClose;
    this.guestTvAaMsg = guestTvAaMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaBindGuestMessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaBindGuestMessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's layout params here; attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bradaria_bind_guest_message_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaBindGuestMessageDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves it on the child that was not found, and
    // the code after the block reports it.
    missingId: {
      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.guest_go_bind;
      Button guestGoBind = rootView.findViewById(id);
      if (guestGoBind == null) {
        break missingId;
      }

      id = R.id.guest_messageClose;
      Button guestMessageClose = rootView.findViewById(id);
      if (guestMessageClose == null) {
        break missingId;
      }

      id = R.id.guest_tv_aa_msg;
      TextView guestTvAaMsg = rootView.findViewById(id);
      if (guestTvAaMsg == null) {
        break missingId;
      }

      // The root is cast unchecked; any root other than a LinearLayout throws ClassCastException.
      return new BradariaBindGuestMessageDialogBinding((LinearLayout) rootView, close, guestGoBind,
          guestMessageClose, guestTvAaMsg);
    }
    // The failed id is shown by name, for example one ending in id/guest_tv_aa_msg when only the
    // message text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
