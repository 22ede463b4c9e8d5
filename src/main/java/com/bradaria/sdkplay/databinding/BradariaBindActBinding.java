/*
 * Binds the bradaria_bind_act layout to typed fields for six child views: a back image, a close
 * button, a container frame, a title text, a header row and a switch text. inflate creates the
 * views, optionally adds them to the parent, and calls bind. bind resolves the six ids in a fixed
 * order and throws on the first one not found, so a returned binding has no null field.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

/**
 * Holds typed references to the bradaria_bind_act layout. Unlike the other bindings here, its root
 * is a RelativeLayout.
 */
public final class BradariaBindActBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button close;

  @NonNull
  public final FrameLayout flBindingContainer;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final RelativeLayout rlBindingHead;

  @NonNull
  public final TextView tvBindingSwitch;

  private BradariaBindActBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull Button close, @NonNull FrameLayout flBindingContainer,
      @NonNull TextView loginTitle, @NonNull RelativeLayout rlBindingHead,
      @NonNull TextView tvBindingSwitch) {
    this.rootView = rootView;
    this.back = back;
    this.close = close;
    this.flBindingContainer = flBindingContainer;
    this.loginTitle = loginTitle;
    this.rlBindingHead = rlBindingHead;
    this.tvBindingSwitch = tvBindingSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaBindActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaBindActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root matching layout params without adding it;
    // the addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.bradaria_bind_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaBindActBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup records its id first, so breaking out of this labeled block leaves id on the
    // child that failed; the block completes only by returning a full binding.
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

      id = R.id.fl_binding_container;
      FrameLayout flBindingContainer = rootView.findViewById(id);
      if (flBindingContainer == null) {
        break missingId;
      }

      id = R.id.loginTitle;
      TextView loginTitle = rootView.findViewById(id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.rl_binding_head;
      RelativeLayout rlBindingHead = rootView.findViewById(id);
      if (rlBindingHead == null) {
        break missingId;
      }

      id = R.id.tv_binding_switch;
      TextView tvBindingSwitch = rootView.findViewById(id);
      if (tvBindingSwitch == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is any other type.
      return new BradariaBindActBinding((RelativeLayout) rootView, back, close,
          flBindingContainer, loginTitle, rlBindingHead, tvBindingSwitch);
    }
    // getResourceName gives the readable name of the failed id, for example one ending in
    // id/tv_binding_switch if only the switch text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
