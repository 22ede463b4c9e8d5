/*
 * Inflates or wraps the exit layout and returns an object with its LinearLayout root and five
 * child views: an ImageView, three buttons and a title TextView. The inflate overloads call
 * bind(), which resolves the children by id in a fixed order. At the first missing one it throws a
 * NullPointerException carrying that id's resource name.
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

/**
 * Binding for R.layout.bradaria_exit_act. All fields are non-null once bind() returns.
 */
public final class BradariaExitActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnExitCancel;

  @NonNull
  public final Button btnExitEnsure;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView loginTitle;

  private BradariaExitActBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull Button btnExitCancel, @NonNull Button btnExitEnsure, @NonNull Button close,
      @NonNull TextView loginTitle) {
    this.rootView = rootView;
    this.back = back;
    this.btnExitCancel = btnExitCancel;
    this.btnExitEnsure = btnExitEnsure;
    this.close = close;
    this.loginTitle = loginTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaExitActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaExitActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false yields the layout root itself, while a non-null parent
    // still shapes its LayoutParams.
    View root = inflater.inflate(R.layout.bradaria_exit_act, parent, false);
    // A null parent together with a true flag is not allowed, because addView is called on parent
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaExitActBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // The first null lookup breaks to the error path with id naming it, so later views in this
    // order are not checked.
    missingId: {
      id = R.id.back;
      // back is typed as ImageView, so the layout must declare an ImageView or a subclass under
      // this id, or the assignment throws ClassCastException.
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_exit_cancel;
      Button btnExitCancel = rootView.findViewById(id);
      if (btnExitCancel == null) {
        break missingId;
      }

      id = R.id.btn_exit_ensure;
      Button btnExitEnsure = rootView.findViewById(id);
      if (btnExitEnsure == null) {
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

      // All five lookups passed; the cast requires the layout root to be a LinearLayout.
      return new BradariaExitActBinding((LinearLayout) rootView, back, btnExitCancel,
          btnExitEnsure, close, loginTitle);
    }
    // A missing btn_exit_ensure, for instance, gives a message ending in :id/btn_exit_ensure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
