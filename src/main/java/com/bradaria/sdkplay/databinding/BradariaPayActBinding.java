/*
 * Exposes the ten child views of the inflated layout as typed final fields. Both inflate overloads
 * end in bind(), which looks up each view by id under the root in a fixed order. It then either
 * builds an instance through the private constructor or throws NullPointerException naming the
 * first id it could not find. The root must be a LinearLayout, and each view reference is set once
 * and never reassigned.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;

/**
 * Holds the views of R.layout.bradaria_pay_act. bind() either fills every field or throws, so no
 * field is ever null once an instance exists.
 */
public final class BradariaPayActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout aliPayLayout;

  @NonNull
  public final Button alipayBtn;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final TextView payCost;

  @NonNull
  public final Button qpayBtn;

  @NonNull
  public final RelativeLayout qqPayLayout;

  @NonNull
  public final Button wechatBtn;

  @NonNull
  public final RelativeLayout wechatPayLayout;

  /**
   * Private so that bind() is the only way to obtain an instance, which is what guarantees every
   * argument was checked for null first.
   */
  private BradariaPayActBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout aliPayLayout, @NonNull Button alipayBtn, @NonNull Button close,
      @NonNull TextView itemName, @NonNull TextView loginTitle, @NonNull TextView payCost,
      @NonNull Button qpayBtn, @NonNull RelativeLayout qqPayLayout, @NonNull Button wechatBtn,
      @NonNull RelativeLayout wechatPayLayout) {
    this.rootView = rootView;
    this.aliPayLayout = aliPayLayout;
    this.alipayBtn = alipayBtn;
    this.close = close;
    this.itemName = itemName;
    this.loginTitle = loginTitle;
    this.payCost = payCost;
    this.qpayBtn = qpayBtn;
    this.qqPayLayout = qqPayLayout;
    this.wechatBtn = wechatBtn;
    this.wechatPayLayout = wechatPayLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view object bind() received, typed as LinearLayout through the cast done
    // there.
    return rootView;
  }

  @NonNull
  public static BradariaPayActBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere, so the caller must place it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaPayActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from the
    // parent, while leaving attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.bradaria_pay_act, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; calling with null and true
      // throws NullPointerException here before bind() runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaPayActBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup so that a break leaves it naming the view that was
    // missing. For example, if ali_pay_layout, alipayBtn and close are found but itemName is
    // absent, control leaves the block with id equal to R.id.itemName and the remaining lookups
    // are skipped.
    missingId: {
      id = R.id.ali_pay_layout;
      RelativeLayout aliPayLayout = rootView.findViewById(id);
      if (aliPayLayout == null) {
        break missingId;
      }

      id = R.id.alipayBtn;
      Button alipayBtn = rootView.findViewById(id);
      if (alipayBtn == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.loginTitle;
      TextView loginTitle = rootView.findViewById(id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.pay_cost;
      TextView payCost = rootView.findViewById(id);
      if (payCost == null) {
        break missingId;
      }

      id = R.id.qpayBtn;
      Button qpayBtn = rootView.findViewById(id);
      if (qpayBtn == null) {
        break missingId;
      }

      id = R.id.qq_pay_layout;
      RelativeLayout qqPayLayout = rootView.findViewById(id);
      if (qqPayLayout == null) {
        break missingId;
      }

      id = R.id.wechatBtn;
      Button wechatBtn = rootView.findViewById(id);
      if (wechatBtn == null) {
        break missingId;
      }

      id = R.id.wechat_pay_layout;
      RelativeLayout wechatPayLayout = rootView.findViewById(id);
      if (wechatPayLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast throws ClassCastException if
      // the root passed in is not a LinearLayout.
      return new BradariaPayActBinding((LinearLayout) rootView, aliPayLayout, alipayBtn, close,
          itemName, loginTitle, payCost, qpayBtn, qqPayLayout, wechatBtn, wechatPayLayout);
    }
    // Only reachable by break, so id holds the first absent id in lookup order; getResourceName
    // renders it as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
