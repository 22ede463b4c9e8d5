/*
 * Binds the single ListView of R.layout.bradaria_select_account_dialog to a typed field. inflate
 * builds the tree and passes it to bind. bind returns a binding only if the lookup of
 * lv_account_select finds a view in the tree; otherwise it throws NullPointerException carrying
 * that resource name.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

public final class BradariaSelectAccountDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvAccountSelect;

  private BradariaSelectAccountDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvAccountSelect) {
    this.rootView = rootView;
    this.lvAccountSelect = lvAccountSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaSelectAccountDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaSelectAccountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view. Attaching is done by addView below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bradaria_select_account_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaSelectAccountDialogBinding bind(@NonNull View rootView) {
    // Leaves the block when the view is missing so its ID can be reported.
    int id;
    missingId: {
      id = R.id.lv_account_select;
      ListView lvAccountSelect = rootView.findViewById(id);
      if (lvAccountSelect == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; a root of any other type throws
      // ClassCastException.
      return new BradariaSelectAccountDialogBinding((LinearLayout) rootView, lvAccountSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
