/*
 * Wraps the activity_confirm_email_password layout in a ViewBinding with a RelativeLayout root and
 * ten typed references: the app bar, a separator, a linear container, three edit fields, a save
 * button, two text views and the toolbar. The inflate overloads inflate the layout, attach it to a
 * parent if asked, and hand the root to bind. bind finds every child by id in a fixed order, which
 * is also the only way an instance gets built. As a result, a binding that exists has no null
 * field.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class ActivityConfirmEmailPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final View lineSeparator;

  /**
   * The container is held as well as the fields, so callers can also reach children that have no
   * field of their own.
   */
  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final EditText settingsConfirmPasswordEdittext;

  @NonNull
  public final EditText settingsEmailEdittext;

  @NonNull
  public final EditText settingsNewPasswordEdittext;

  @NonNull
  public final Button settingsPasswordSaveButton;

  @NonNull
  public final TextView textviewPasswordMustContainEtc;

  @NonNull
  public final TextView textviewPleaseUpdatePassword;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so only bind builds instances, and bind passes values only after
   * each one has passed its null check.
   */
  private ActivityConfirmEmailPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull View lineSeparator,
      @NonNull LinearLayout linearContainer,
      @NonNull EditText settingsConfirmPasswordEdittext,
      @NonNull EditText settingsEmailEdittext, @NonNull EditText settingsNewPasswordEdittext,
      @NonNull Button settingsPasswordSaveButton,
      @NonNull TextView textviewPasswordMustContainEtc,
      @NonNull TextView textviewPleaseUpdatePassword, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.lineSeparator = lineSeparator;
    this.linearContainer = linearContainer;
    this.settingsConfirmPasswordEdittext = settingsConfirmPasswordEdittext;
    this.settingsEmailEdittext = settingsEmailEdittext;
    this.settingsNewPasswordEdittext = settingsNewPasswordEdittext;
    this.settingsPasswordSaveButton = settingsPasswordSaveButton;
    this.textviewPasswordMustContainEtc = textviewPasswordMustContainEtc;
    this.textviewPleaseUpdatePassword = textviewPleaseUpdatePassword;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmEmailPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with no attach gives a detached root with no parent layout parameters,
    // which suits a screen that sets it as its content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmEmailPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but false for attach, so the new root takes the parent's layout
    // parameters without being added. The addView below does the attaching and fails if parent is
    // null while attachToParent is true.
    View root = inflater.inflate(R.layout.activity_confirm_email_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmEmailPasswordBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id to report it.
    int id;
    missingId: {
      // findChildViewById is generic, so the result is cast to the declared type here, and a view
      // with this id but another class throws ClassCastException rather than counting as missing.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appbar == null) {
        id = R.id.appbar;
        break missingId;
      }

      // The separator is held as a plain View, so any view class carrying this id passes.
      View lineSeparator = ViewBindings.findChildViewById(rootView, R.id.line_separator);
      if (lineSeparator == null) {
        id = R.id.line_separator;
        break missingId;
      }

      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, R.id.linear_container);
      if (linearContainer == null) {
        id = R.id.linear_container;
        break missingId;
      }

      EditText settingsConfirmPasswordEdittext = ViewBindings.findChildViewById(rootView, R.id.settings_confirm_password_edittext);
      if (settingsConfirmPasswordEdittext == null) {
        id = R.id.settings_confirm_password_edittext;
        break missingId;
      }

      EditText settingsEmailEdittext = ViewBindings.findChildViewById(rootView, R.id.settings_email_edittext);
      if (settingsEmailEdittext == null) {
        id = R.id.settings_email_edittext;
        break missingId;
      }

      EditText settingsNewPasswordEdittext = ViewBindings.findChildViewById(rootView, R.id.settings_new_password_edittext);
      if (settingsNewPasswordEdittext == null) {
        id = R.id.settings_new_password_edittext;
        break missingId;
      }

      Button settingsPasswordSaveButton = ViewBindings.findChildViewById(rootView, R.id.settings_password_save_button);
      if (settingsPasswordSaveButton == null) {
        id = R.id.settings_password_save_button;
        break missingId;
      }

      TextView textviewPasswordMustContainEtc = ViewBindings.findChildViewById(rootView, R.id.textview_password_must_contain_etc);
      if (textviewPasswordMustContainEtc == null) {
        id = R.id.textview_password_must_contain_etc;
        break missingId;
      }

      TextView textviewPleaseUpdatePassword = ViewBindings.findChildViewById(rootView, R.id.textview_please_update_password);
      if (textviewPleaseUpdatePassword == null) {
        id = R.id.textview_please_update_password;
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first null, so if both appbar and toolbar are
      // absent, the message names only appbar.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException after
      // every child has already been found.
      return new ActivityConfirmEmailPasswordBinding((RelativeLayout) rootView, appbar, lineSeparator,
          linearContainer, settingsConfirmPasswordEdittext, settingsEmailEdittext,
          settingsNewPasswordEdittext, settingsPasswordSaveButton, textviewPasswordMustContainEtc,
          textviewPleaseUpdatePassword, toolbar);
    }
    // When a view is missing, id holds the value set just before the break, and it is resolved to
    // its resource name so the message shows a readable id instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
