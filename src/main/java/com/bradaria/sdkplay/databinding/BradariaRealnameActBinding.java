/*
 * Binds a layout with two UnderLineEditText inputs, back and close controls, a second button and
 * three text views, exposing them as final fields. inflate() hands the inflated root to bind(),
 * which resolves the ids one by one in declaration order and throws NullPointerException at the
 * first missing one.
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
import com.bradaria.sdkplay.open.view.UnderLineEditText;

/**
 * Binding for R.layout.bradaria_realname_act. bind() either sets all eight view fields or throws,
 * so an instance never holds a null view.
 */
public final class BradariaRealnameActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnAddictionEnsure;

  @NonNull
  public final Button close;

  @NonNull
  public final UnderLineEditText bradariaIdnumber;

  @NonNull
  public final UnderLineEditText bradariaRealname;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final TextView realNameDec;

  @NonNull
  public final TextView tips;

  /**
   * Private, and reachable only from bind() once every lookup has produced a non-null view.
   */
  private BradariaRealnameActBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull Button btnAddictionEnsure, @NonNull Button close,
      @NonNull UnderLineEditText bradariaIdnumber, @NonNull UnderLineEditText bradariaRealname,
      @NonNull TextView loginTitle, @NonNull TextView realNameDec, @NonNull TextView tips) {
    this.rootView = rootView;
    this.back = back;
    this.btnAddictionEnsure = btnAddictionEnsure;
    this.close = close;
    this.bradariaIdnumber = bradariaIdnumber;
    this.bradariaRealname = bradariaRealname;
    this.loginTitle = loginTitle;
    this.realNameDec = realNameDec;
    this.tips = tips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaRealnameActBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so no parent layout params are applied to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaRealnameActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root itself because attachToRoot is false, and that root is the view
    // bind() must search.
    View root = inflater.inflate(R.layout.bradaria_realname_act, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaRealnameActBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so a break leaves the failing id behind. If back,
    // btn_addiction_ensure and close exist but bradaria_idnumber does not, id exits as
    // R.id.bradaria_idnumber and the bradaria_realname, loginTitle, realNameDec and tips lookups
    // are skipped.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_addiction_ensure;
      Button btnAddictionEnsure = rootView.findViewById(id);
      if (btnAddictionEnsure == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.bradaria_idnumber;
      // The type comes from the variable, so a view with this id that is not an UnderLineEditText
      // causes ClassCastException on assignment.
      UnderLineEditText bradariaIdnumber = rootView.findViewById(id);
      if (bradariaIdnumber == null) {
        break missingId;
      }

      id = R.id.bradaria_realname;
      UnderLineEditText bradariaRealname = rootView.findViewById(id);
      if (bradariaRealname == null) {
        break missingId;
      }

      id = R.id.loginTitle;
      TextView loginTitle = rootView.findViewById(id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.realNameDec;
      TextView realNameDec = rootView.findViewById(id);
      if (realNameDec == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new BradariaRealnameActBinding((LinearLayout) rootView, back, btnAddictionEnsure, close,
          bradariaIdnumber, bradariaRealname, loginTitle, realNameDec, tips);
    }
    // Only a break reaches here; the resource name of the recorded id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
