/*
 * Inflates or wraps the debug layout and returns an object holding its LinearLayout root, two
 * buttons with two EditTexts, a close button and a title TextView. The inflate overloads defer to
 * bind(), which finds the six children by id in a fixed order. At the first null lookup it throws
 * a NullPointerException naming that id, so a binding exists only when every view was found.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

/**
 * Binding for R.layout.bradaria_debug_act. The fields are final and non-null after bind()
 * succeeds, and only bind() can construct this class.
 */
public final class BradariaDebugActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSetOnlineTime;

  @NonNull
  public final Button btnSetPayFen;

  @NonNull
  public final Button close;

  @NonNull
  public final EditText etOnlineTime;

  @NonNull
  public final EditText etPayFen;

  @NonNull
  public final TextView loginTitle;

  private BradariaDebugActBinding(@NonNull LinearLayout rootView, @NonNull Button btnSetOnlineTime,
      @NonNull Button btnSetPayFen, @NonNull Button close, @NonNull EditText etOnlineTime,
      @NonNull EditText etPayFen, @NonNull TextView loginTitle) {
    this.rootView = rootView;
    this.btnSetOnlineTime = btnSetOnlineTime;
    this.btnSetPayFen = btnSetPayFen;
    this.close = close;
    this.etOnlineTime = etOnlineTime;
    this.etPayFen = etPayFen;
    this.loginTitle = loginTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaDebugActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaDebugActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but never attached by the inflater, so the returned view
    // is the layout root, which bind() expects.
    View root = inflater.inflate(R.layout.bradaria_debug_act, parent, false);
    // A true flag requires a non-null parent, as addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaDebugActBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // id is reassigned before every lookup, so when a break fires it names exactly the view that
    // was absent, and later lookups are not tried.
    missingId: {
      id = R.id.btn_set_online_time;
      Button btnSetOnlineTime = rootView.findViewById(id);
      if (btnSetOnlineTime == null) {
        break missingId;
      }

      id = R.id.btn_set_pay_fen;
      Button btnSetPayFen = rootView.findViewById(id);
      if (btnSetPayFen == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.et_online_time;
      EditText etOnlineTime = rootView.findViewById(id);
      if (etOnlineTime == null) {
        break missingId;
      }

      id = R.id.et_pay_fen;
      EditText etPayFen = rootView.findViewById(id);
      if (etPayFen == null) {
        break missingId;
      }

      // The camel-case loginTitle id is looked up as written.
      id = R.id.loginTitle;
      TextView loginTitle = rootView.findViewById(id);
      if (loginTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a wrong root type fails with
      // ClassCastException after all six lookups succeed.
      return new BradariaDebugActBinding((LinearLayout) rootView, btnSetOnlineTime, btnSetPayFen,
          close, etOnlineTime, etPayFen, loginTitle);
    }
    // For example, if et_pay_fen is the first absent view, the message ends in its
    // package:id/et_pay_fen resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
