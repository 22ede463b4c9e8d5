/*
 * Wraps the LinearLayout root of R.layout.bradaria_title_info and has no child view fields, so
 * bind only checks and casts the root, and calling getRoot after inflate returns the inflated view
 * itself.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

public final class BradariaTitleInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BradariaTitleInfoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaTitleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaTitleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bradaria_title_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaTitleInfoBinding bind(@NonNull View rootView) {
    // With no child IDs to look up, the only check left is on rootView itself. A null root is
    // rejected here with the parameter name as the message, instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException at this cast.
    return new BradariaTitleInfoBinding((LinearLayout) rootView);
  }
}
