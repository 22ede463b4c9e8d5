/*
 * Inflates or wraps the toast layout and returns an object whose fields are its LinearLayout root,
 * held twice, and one TextView. bind() checks that single child before construction.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

public final class BradariaCustomToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bradariaToast;

  @NonNull
  public final LinearLayout toastLayoutRoot;

  private BradariaCustomToastBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bradariaToast, @NonNull LinearLayout toastLayoutRoot) {
    this.rootView = rootView;
    this.bradariaToast = bradariaToast;
    this.toastLayoutRoot = toastLayoutRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaCustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaCustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies LayoutParams here; attaching is done by addView below when
    // asked.
    View root = inflater.inflate(R.layout.bradaria_custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaCustomToastBinding bind(@NonNull View rootView) {
    // With one lookup there is no labeled block. A missing bradaria_toast is reported right away
    // by resource name.
    int id = R.id.bradaria_toast;
    TextView bradariaToast = rootView.findViewById(id);
    if (bradariaToast == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This field is the root itself, not a looked-up child, so toastLayoutRoot and getRoot()
    // return the same object.
    LinearLayout toastLayoutRoot = (LinearLayout) rootView;

    // A root that is not a LinearLayout throws ClassCastException at these casts.
    return new BradariaCustomToastBinding((LinearLayout) rootView, bradariaToast, toastLayoutRoot);
  }
}
