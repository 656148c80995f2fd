/*
 * Wraps the login support layout so callers reach its root row and four text views through typed
 * fields instead of repeated lookups. Both inflate overloads inflate the layout detached and end
 * in bind, and bind also accepts a view inflated elsewhere. bind resolves each child by ID in a
 * fixed order and builds the immutable holder only when all of them are present. Otherwise it
 * throws, naming the first absent ID.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class ActivityLoginSupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind takes the root itself for this field rather than looking it up
   * by ID.
   */
  @NonNull
  public final LinearLayout companySupportParent;

  @NonNull
  public final AppCompatTextView supportEmail;

  @NonNull
  public final AppCompatTextView supportName;

  @NonNull
  public final AppCompatTextView supportPhone;

  @NonNull
  public final AppCompatTextView supportWeb;

  private ActivityLoginSupportBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout companySupportParent, @NonNull AppCompatTextView supportEmail,
      @NonNull AppCompatTextView supportName, @NonNull AppCompatTextView supportPhone,
      @NonNull AppCompatTextView supportWeb) {
    this.rootView = rootView;
    this.companySupportParent = companySupportParent;
    this.supportEmail = supportEmail;
    this.supportName = supportName;
    this.supportPhone = supportPhone;
    this.supportWeb = supportWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced off here so the parent only supplies layout parameters, and the view
    // that bind receives stays the layout's own root. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_login_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginSupportBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    LinearLayout companySupportParent = (LinearLayout) rootView;

    // Holds the ID of the lookup under way, so after a break the code below the block can name the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.support_email;
      AppCompatTextView supportEmail = ViewBindings.findChildViewById(rootView, id);
      if (supportEmail == null) {
        break missingId;
      }

      id = R.id.support_name;
      AppCompatTextView supportName = ViewBindings.findChildViewById(rootView, id);
      if (supportName == null) {
        break missingId;
      }

      id = R.id.support_phone;
      AppCompatTextView supportPhone = ViewBindings.findChildViewById(rootView, id);
      if (supportPhone == null) {
        break missingId;
      }

      id = R.id.support_web;
      AppCompatTextView supportWeb = ViewBindings.findChildViewById(rootView, id);
      if (supportWeb == null) {
        break missingId;
      }

      return new ActivityLoginSupportBinding((LinearLayout) rootView, companySupportParent,
          supportEmail, supportName, supportPhone, supportWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
