/*
 * Binds the change-password layout, a RelativeLayout root holding an app bar, a toolbar, a bottom
 * navigation bar, a container, three text fields and a save button. Both inflate overloads create
 * the view tree and finish in bind. bind resolves every id under the root and either returns a
 * fully populated binding or throws a NullPointerException naming the first id it could not find.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Instances are created only by bind, so every public field is non-null once a binding exists.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final EditText settingsConfirmPasswordEdittext;

  @NonNull
  public final EditText settingsNewPasswordEdittext;

  @NonNull
  public final EditText settingsOldPasswordEdittext;

  @NonNull
  public final Button settingsPasswordSaveButton;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChangePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull BottomNavigationView bottomNavigation,
      @NonNull LinearLayout linearContainer,
      @NonNull EditText settingsConfirmPasswordEdittext,
      @NonNull EditText settingsNewPasswordEdittext,
      @NonNull EditText settingsOldPasswordEdittext, @NonNull Button settingsPasswordSaveButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomNavigation = bottomNavigation;
    this.linearContainer = linearContainer;
    this.settingsConfirmPasswordEdittext = settingsConfirmPasswordEdittext;
    this.settingsNewPasswordEdittext = settingsNewPasswordEdittext;
    this.settingsOldPasswordEdittext = settingsOldPasswordEdittext;
    this.settingsPasswordSaveButton = settingsPasswordSaveButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment; the caller must add the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive the root's layout params. Attaching is a separate step
    // that needs a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked alphabetically, so if the new-password and old-password fields are both
    // absent, the new-password id is reported because it comes first.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.linear_container;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.settings_confirm_password_edittext;
      EditText settingsConfirmPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (settingsConfirmPasswordEdittext == null) {
        break missingId;
      }

      id = R.id.settings_new_password_edittext;
      EditText settingsNewPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (settingsNewPasswordEdittext == null) {
        break missingId;
      }

      id = R.id.settings_old_password_edittext;
      EditText settingsOldPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (settingsOldPasswordEdittext == null) {
        break missingId;
      }

      id = R.id.settings_password_save_button;
      Button settingsPasswordSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsPasswordSaveButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All eight lookups succeeded at this point; the cast still requires a RelativeLayout root
      // and throws a ClassCastException for any other root type.
      return new ActivityChangePasswordBinding((RelativeLayout) rootView, appbar, bottomNavigation,
          linearContainer, settingsConfirmPasswordEdittext, settingsNewPasswordEdittext,
          settingsOldPasswordEdittext, settingsPasswordSaveButton, toolbar);
    }
    // getResourceName turns the id into its full resource name, so a missing save button gives a
    // message ending in ":id/settings_password_save_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
