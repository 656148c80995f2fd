/*
 * Binds a FrameLayout-rooted popup layout to five TextViews: support name, email, phone and URL,
 * plus a cancel entry. The inflate overloads create the tree, optionally add it to a parent, and
 * call bind. bind looks up each TextView by id in a fixed order and either returns a complete
 * binding or throws naming the first missing id.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class SupportPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Its id, logoutCancel, is camelCase while the other four ids here use underscores, so the
   * layout must spell it exactly that way.
   */
  @NonNull
  public final TextView logoutCancel;

  @NonNull
  public final TextView supportEmail;

  @NonNull
  public final TextView supportName;

  @NonNull
  public final TextView supportPhone;

  @NonNull
  public final TextView supportUrl;

  private SupportPopupBinding(@NonNull FrameLayout rootView, @NonNull TextView logoutCancel,
      @NonNull TextView supportEmail, @NonNull TextView supportName,
      @NonNull TextView supportPhone, @NonNull TextView supportUrl) {
    this.rootView = rootView;
    this.logoutCancel = logoutCancel;
    this.supportEmail = supportEmail;
    this.supportName = supportName;
    this.supportPhone = supportPhone;
    this.supportUrl = supportUrl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always left to the addView below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.support_popup, parent, false);
    if (attachToParent) {
      // Runs before bind, so a missing id leaves the inflated popup already inside parent when the
      // exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportPopupBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.logoutCancel;
      TextView logoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (logoutCancel == null) {
        // Stops at the first absent view. If logoutCancel and support_url are both missing, only
        // logoutCancel is reported.
        break missingId;
      }

      id = R.id.support_email;
      TextView supportEmail = ViewBindings.findChildViewById(rootView, id);
      if (supportEmail == null) {
        break missingId;
      }

      id = R.id.support_name;
      TextView supportName = ViewBindings.findChildViewById(rootView, id);
      if (supportName == null) {
        break missingId;
      }

      id = R.id.support_phone;
      TextView supportPhone = ViewBindings.findChildViewById(rootView, id);
      if (supportPhone == null) {
        break missingId;
      }

      id = R.id.support_url;
      TextView supportUrl = ViewBindings.findChildViewById(rootView, id);
      if (supportUrl == null) {
        break missingId;
      }

      // Fails with ClassCastException when the layout's root is not a FrameLayout, even after all
      // five children were found.
      return new SupportPopupBinding((FrameLayout) rootView, logoutCancel, supportEmail,
          supportName, supportPhone, supportUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
