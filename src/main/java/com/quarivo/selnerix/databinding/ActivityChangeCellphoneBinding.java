/*
 * Binds the change-cellphone layout, a RelativeLayout root holding an app bar, a toolbar, input
 * fields, three buttons and other views that must all be present. The inflate overloads create the
 * view tree and pass the root to bind. bind looks up each id, stops at the first one it cannot
 * find and throws a NullPointerException naming it. When every lookup succeeds, the private
 * constructor stores each view in a public final field.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Ten child views plus the root are held; fields cannot be reassigned, so a new binding is needed
 * if the view tree is inflated again.
 */
public final class ActivityChangeCellphoneBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView clearStartAddressButton;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final TextInputEditText profileCellphone;

  @NonNull
  public final TextInputEditText profileCellphoneCode;

  @NonNull
  public final TextInputLayout profileCellphoneCodeParent;

  @NonNull
  public final Button settingsCellphoneDeleteButton;

  @NonNull
  public final Button settingsCellphoneSaveButton;

  @NonNull
  public final Button settingsCellphoneSendCode;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChangeCellphoneBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView clearStartAddressButton,
      @NonNull LinearLayout linearContainer, @NonNull TextInputEditText profileCellphone,
      @NonNull TextInputEditText profileCellphoneCode,
      @NonNull TextInputLayout profileCellphoneCodeParent,
      @NonNull Button settingsCellphoneDeleteButton, @NonNull Button settingsCellphoneSaveButton,
      @NonNull Button settingsCellphoneSendCode, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.clearStartAddressButton = clearStartAddressButton;
    this.linearContainer = linearContainer;
    this.profileCellphone = profileCellphone;
    this.profileCellphoneCode = profileCellphoneCode;
    this.profileCellphoneCodeParent = profileCellphoneCodeParent;
    this.settingsCellphoneDeleteButton = settingsCellphoneDeleteButton;
    this.settingsCellphoneSaveButton = settingsCellphoneSaveButton;
    this.settingsCellphoneSendCode = settingsCellphoneSendCode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeCellphoneBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached and without parent layout params, so the caller must add it
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeCellphoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment happens separately, and
    // attachToParent set to true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_change_cellphone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeCellphoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in alphabetical order of their names, so with both the toolbar and
    // settings_cellphone_send_code absent, the error names settings_cellphone_send_code because it
    // sorts first.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.clear_start_address_button;
      TextView clearStartAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (clearStartAddressButton == null) {
        break missingId;
      }

      id = R.id.linear_container;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.profile_cellphone;
      TextInputEditText profileCellphone = ViewBindings.findChildViewById(rootView, id);
      if (profileCellphone == null) {
        break missingId;
      }

      id = R.id.profile_cellphone_code;
      TextInputEditText profileCellphoneCode = ViewBindings.findChildViewById(rootView, id);
      if (profileCellphoneCode == null) {
        break missingId;
      }

      id = R.id.profile_cellphone_code_parent;
      TextInputLayout profileCellphoneCodeParent = ViewBindings.findChildViewById(rootView, id);
      if (profileCellphoneCodeParent == null) {
        break missingId;
      }

      id = R.id.settings_cellphone_delete_button;
      Button settingsCellphoneDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsCellphoneDeleteButton == null) {
        break missingId;
      }

      id = R.id.settings_cellphone_save_button;
      Button settingsCellphoneSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsCellphoneSaveButton == null) {
        break missingId;
      }

      id = R.id.settings_cellphone_send_code;
      Button settingsCellphoneSendCode = ViewBindings.findChildViewById(rootView, id);
      if (settingsCellphoneSendCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast requires the layout's root element to
      // be a RelativeLayout and throws a ClassCastException otherwise.
      return new ActivityChangeCellphoneBinding((RelativeLayout) rootView, appbar,
          clearStartAddressButton, linearContainer, profileCellphone, profileCellphoneCode,
          profileCellphoneCodeParent, settingsCellphoneDeleteButton, settingsCellphoneSaveButton,
          settingsCellphoneSendCode, toolbar);
    }
    // getResourceName yields the full package:type/entry form, so a missing code field produces a
    // message ending in ":id/profile_cellphone_code".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
