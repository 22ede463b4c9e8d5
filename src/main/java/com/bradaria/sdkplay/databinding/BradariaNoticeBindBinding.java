/*
 * Binds a FrameLayout-rooted layout and exposes the root itself as a field alongside three
 * TextViews. bind casts the root directly for that field instead of looking it up. It then finds
 * the TextViews in the order one, three, two, and throws a NullPointerException naming the first
 * missing id. inflate only creates the tree and delegates to bind.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

/**
 * Holds the views of bradaria_notice_bind, whose root is a FrameLayout. Instances come only from
 * bind, so every field is non-null.
 */
public final class BradariaNoticeBindBinding implements ViewBinding {
  /**
   * Same object as bradariaNoticeBindfl; both references come from the one rootView passed to
   * bind.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the root itself, not a child, so it needs no id check and is non-null whenever
   * rootView is.
   */
  @NonNull
  public final FrameLayout bradariaNoticeBindfl;

  @NonNull
  public final TextView bradariaNoticeNobindone;

  @NonNull
  public final TextView bradariaNoticeNobindthree;

  @NonNull
  public final TextView bradariaNoticeNobindtwo;

  private BradariaNoticeBindBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bradariaNoticeBindfl, @NonNull TextView bradariaNoticeNobindone,
      @NonNull TextView bradariaNoticeNobindthree, @NonNull TextView bradariaNoticeNobindtwo) {
    this.rootView = rootView;
    this.bradariaNoticeBindfl = bradariaNoticeBindfl;
    this.bradariaNoticeNobindone = bradariaNoticeNobindone;
    this.bradariaNoticeNobindthree = bradariaNoticeNobindthree;
    this.bradariaNoticeNobindtwo = bradariaNoticeNobindtwo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaNoticeBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaNoticeBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bradaria_notice_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaNoticeBindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before any lookup and outside the null checks. A root that is not a
      // FrameLayout throws ClassCastException here, before any missing id could be reported.
      FrameLayout bradariaNoticeBindfl = (FrameLayout) rootView;

      id = R.id.bradaria_notice_nobindone;
      TextView bradariaNoticeNobindone = rootView.findViewById(id);
      if (bradariaNoticeNobindone == null) {
        break missingId;
      }

      // three is checked before two, so if both are absent the exception names
      // bradaria_notice_nobindthree.
      id = R.id.bradaria_notice_nobindthree;
      TextView bradariaNoticeNobindthree = rootView.findViewById(id);
      if (bradariaNoticeNobindthree == null) {
        break missingId;
      }

      id = R.id.bradaria_notice_nobindtwo;
      TextView bradariaNoticeNobindtwo = rootView.findViewById(id);
      if (bradariaNoticeNobindtwo == null) {
        break missingId;
      }

      // rootView is cast a second time here; both casts yield the same object, so getRoot and
      // bradariaNoticeBindfl return identical references.
      return new BradariaNoticeBindBinding((FrameLayout) rootView, bradariaNoticeBindfl,
          bradariaNoticeNobindone, bradariaNoticeNobindthree, bradariaNoticeNobindtwo);
    }
    // Reached only from a break, with id holding the TextView id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
