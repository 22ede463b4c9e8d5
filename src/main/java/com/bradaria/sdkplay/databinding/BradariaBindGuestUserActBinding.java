/*
 * Inflates or wraps the guest-account bind layout and returns one object holding its LinearLayout
 * root and ten child views as public fields. Both inflate overloads end in bind(), which looks up
 * each child by id in a fixed order and stops at the first absent one. That id is turned into a
 * resource name for the thrown NullPointerException. Callers keep the returned object, read the
 * fields, and use getRoot() as the view to show or attach.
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
 * Typed handles to every view in R.layout.bradaria_bind_guest_user_act. Each field is set once and
 * is never null, and only bind() creates instances.
 */
public final class BradariaBindGuestUserActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout allBindLayout;

  @NonNull
  public final TextView bindGuestUserContent;

  @NonNull
  public final TextView bindGuestUserTitle;

  @NonNull
  public final Button close;

  @NonNull
  public final Button confirm;

  @NonNull
  public final Button phoneBind;

  @NonNull
  public final Button qqBind;

  @NonNull
  public final RelativeLayout qqBindLayout;

  @NonNull
  public final Button wechatBind;

  @NonNull
  public final RelativeLayout wechatBindLayout;

  private BradariaBindGuestUserActBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout allBindLayout, @NonNull TextView bindGuestUserContent,
      @NonNull TextView bindGuestUserTitle, @NonNull Button close, @NonNull Button confirm,
      @NonNull Button phoneBind, @NonNull Button qqBind, @NonNull RelativeLayout qqBindLayout,
      @NonNull Button wechatBind, @NonNull RelativeLayout wechatBindLayout) {
    this.rootView = rootView;
    this.allBindLayout = allBindLayout;
    this.bindGuestUserContent = bindGuestUserContent;
    this.bindGuestUserTitle = bindGuestUserTitle;
    this.close = close;
    this.confirm = confirm;
    this.phoneBind = phoneBind;
    this.qqBind = qqBind;
    this.qqBindLayout = qqBindLayout;
    this.wechatBind = wechatBind;
    this.wechatBindLayout = wechatBindLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaBindGuestUserActBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build LayoutParams for the root, so the root's
    // layout_ attributes from XML are dropped until the caller supplies params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaBindGuestUserActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater make LayoutParams suited to
    // the parent's type, but it returns the inflated root rather than parent, which is the view
    // bind() must receive.
    View root = inflater.inflate(R.layout.bradaria_bind_guest_user_act, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaBindGuestUserActBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Each break leaves this block with id still naming the lookup that failed. If several views
    // are absent, only the first one in this order is reported.
    missingId: {
      id = R.id.all_bind_layout;
      LinearLayout allBindLayout = rootView.findViewById(id);
      if (allBindLayout == null) {
        break missingId;
      }

      id = R.id.bind_guest_user_content;
      TextView bindGuestUserContent = rootView.findViewById(id);
      if (bindGuestUserContent == null) {
        break missingId;
      }

      id = R.id.bind_guest_user_title;
      TextView bindGuestUserTitle = rootView.findViewById(id);
      if (bindGuestUserTitle == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.phone_bind;
      Button phoneBind = rootView.findViewById(id);
      if (phoneBind == null) {
        break missingId;
      }

      id = R.id.qq_bind;
      Button qqBind = rootView.findViewById(id);
      if (qqBind == null) {
        break missingId;
      }

      // If only qq_bind_layout is absent, the eight earlier lookups pass, id is left as
      // R.id.qq_bind_layout at the break, and the error names that id.
      id = R.id.qq_bind_layout;
      RelativeLayout qqBindLayout = rootView.findViewById(id);
      if (qqBindLayout == null) {
        break missingId;
      }

      id = R.id.wechat_bind;
      Button wechatBind = rootView.findViewById(id);
      if (wechatBind == null) {
        break missingId;
      }

      id = R.id.wechat_bind_layout;
      RelativeLayout wechatBindLayout = rootView.findViewById(id);
      if (wechatBindLayout == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type throws ClassCastException
      // here, only after every child lookup has passed.
      return new BradariaBindGuestUserActBinding((LinearLayout) rootView, allBindLayout,
          bindGuestUserContent, bindGuestUserTitle, close, confirm, phoneBind, qqBind,
          qqBindLayout, wechatBind, wechatBindLayout);
    }
    // getResourceName gives the package:type/entry form, so a failed close lookup yields a message
    // ending in :id/close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
