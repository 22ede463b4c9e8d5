/*
 * Holds four child views of one R.layout.bradaria_select_account_item tree, two ImageViews and two
 * TextViews under a RelativeLayout root. Each inflate call produces a fresh tree and a fresh
 * binding through bind. bind fails at the first of the four IDs it cannot find and names it in the
 * exception, so any returned binding references all four views. The static methods keep nothing
 * between calls.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

public final class BradariaSelectAccountItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAccountDelete;

  @NonNull
  public final ImageView ivUserHead;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvLastLoginTime;

  private BradariaSelectAccountItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAccountDelete, @NonNull ImageView ivUserHead,
      @NonNull TextView tvAccountName, @NonNull TextView tvLastLoginTime) {
    this.rootView = rootView;
    this.ivAccountDelete = ivAccountDelete;
    this.ivUserHead = ivUserHead;
    this.tvAccountName = tvAccountName;
    this.tvLastLoginTime = tvLastLoginTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaSelectAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form gives a detached root with no container-derived layout params; passing
    // the eventual parent to the three-argument form lets the inflater create them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaSelectAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create matching layout params
    // without adding the view. Attaching, if requested, happens on the next line and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.bradaria_select_account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaSelectAccountItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Lookups stop at the first miss, so if both iv_account_delete and tv_account_name are
      // absent the exception names iv_account_delete.
      id = R.id.iv_account_delete;
      ImageView ivAccountDelete = rootView.findViewById(id);
      if (ivAccountDelete == null) {
        break missingId;
      }

      id = R.id.iv_user_head;
      ImageView ivUserHead = rootView.findViewById(id);
      if (ivUserHead == null) {
        break missingId;
      }

      id = R.id.tv_account_name;
      TextView tvAccountName = rootView.findViewById(id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tv_last_login_time;
      TextView tvLastLoginTime = rootView.findViewById(id);
      if (tvLastLoginTime == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout; otherwise bind throws ClassCastException before
      // any binding exists.
      return new BradariaSelectAccountItemBinding((RelativeLayout) rootView, ivAccountDelete,
          ivUserHead, tvAccountName, tvLastLoginTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
