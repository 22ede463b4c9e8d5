/*
 * Inflates or wraps a layout with two buttons and a title text view and hands them out as final
 * fields. Each inflate call ends in bind(), which checks the three ids in order and throws on the
 * first one absent.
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
 * Binding for R.layout.bradaria_pay_finish_act. The three view fields are set together or not at
 * all; an instance never holds a partial set.
 */
public final class BradariaPayFinishActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final Button payFinishOKBtn;

  private BradariaPayFinishActBinding(@NonNull LinearLayout rootView, @NonNull Button close,
      @NonNull TextView loginTitle, @NonNull Button payFinishOKBtn) {
    this.rootView = rootView;
    this.close = close;
    this.loginTitle = loginTitle;
    this.payFinishOKBtn = payFinishOKBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaPayFinishActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaPayFinishActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment, if requested, happens in the next step
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.bradaria_pay_finish_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaPayFinishActBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so a break carries the failing id out of the block:
    // with close present and loginTitle absent, id ends as R.id.loginTitle and payFinishOKBtn is
    // never searched for.
    missingId: {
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

      id = R.id.payFinishOKBtn;
      Button payFinishOKBtn = rootView.findViewById(id);
      if (payFinishOKBtn == null) {
        break missingId;
      }

      // Throws ClassCastException when the supplied root is any view type other than LinearLayout.
      return new BradariaPayFinishActBinding((LinearLayout) rootView, close, loginTitle,
          payFinishOKBtn);
    }
    // getResourceName turns the numeric id left by the break into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
