/*
 * Inflates or wraps the loading dialog layout and returns an object with its LinearLayout root and
 * the hint TextView. bind() checks that single child by id and throws a NullPointerException with
 * its resource name if it is absent.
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

/**
 * Binding for R.layout.bradaria_loading_dialog, which exposes only the hint text view besides the
 * root.
 */
public final class BradariaLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingHintText;

  private BradariaLoadingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loadingHintText) {
    this.rootView = rootView;
    this.loadingHintText = loadingHintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for LayoutParams; attaching happens below when requested, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.bradaria_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaLoadingDialogBinding bind(@NonNull View rootView) {
    // A single lookup needs no labeled block, so a missing loading_hint_text throws at once with
    // its package:id/ name.
    int id = R.id.loading_hint_text;
    TextView loadingHintText = rootView.findViewById(id);
    if (loadingHintText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast here, so a layout whose root is not a LinearLayout fails with
    // ClassCastException even though the hint view was found.
    return new BradariaLoadingDialogBinding((LinearLayout) rootView, loadingHintText);
  }
}
