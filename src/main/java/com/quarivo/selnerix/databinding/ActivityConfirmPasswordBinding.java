/*
 * Wraps the activity_confirm_password layout as a ViewBinding with a RelativeLayout root and seven
 * required children, among them an InterceptTouchEventLinearLayout, two edit fields, a save button
 * and the toolbar. The inflate overloads inflate the layout and delegate to bind, which looks up
 * each child in declaration order. The first one not found stops the process with a
 * NullPointerException that carries its resource name. If every child is found, bind passes them
 * all to the private constructor, so the binding's fields are fixed and never null.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.InterceptTouchEventLinearLayout;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityConfirmPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * The field type is the custom layout class, so the view inflated under email_login_form must be
   * that class or a subclass.
   */
  @NonNull
  public final InterceptTouchEventLinearLayout emailLoginForm;

  @NonNull
  public final EditText settingsConfirmPasswordEdittext;

  @NonNull
  public final EditText settingsNewPasswordEdittext;

  @NonNull
  public final Button settingsPasswordSaveButton;

  @NonNull
  public final TextView textviewPleaseUpdatePasswordReq;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this constructor, and it does so after every lookup has succeeded.
   */
  private ActivityConfirmPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar,
      @NonNull InterceptTouchEventLinearLayout emailLoginForm,
      @NonNull EditText settingsConfirmPasswordEdittext,
      @NonNull EditText settingsNewPasswordEdittext,
      @NonNull Button settingsPasswordSaveButton,
      @NonNull TextView textviewPleaseUpdatePasswordReq, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.emailLoginForm = emailLoginForm;
    this.settingsConfirmPasswordEdittext = settingsConfirmPasswordEdittext;
    this.settingsNewPasswordEdittext = settingsNewPasswordEdittext;
    this.settingsPasswordSaveButton = settingsPasswordSaveButton;
    this.textviewPleaseUpdatePasswordReq = textviewPleaseUpdatePasswordReq;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // A shorthand for inflating without a parent: the root is returned detached and has no layout
    // parameters taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false here, and the optional addView below does the attaching,
    // so the binding is made the same way whether or not the root is attached.
    View root = inflater.inflate(R.layout.activity_confirm_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmPasswordBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id to report it.
    int id;
    missingId: {
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appbar == null) {
        id = R.id.appbar;
        break missingId;
      }

      // The generic lookup casts to the declared type, so a view with this id but a different
      // class throws ClassCastException instead of being reported as missing.
      InterceptTouchEventLinearLayout emailLoginForm = ViewBindings.findChildViewById(rootView, R.id.email_login_form);
      if (emailLoginForm == null) {
        id = R.id.email_login_form;
        break missingId;
      }

      EditText settingsConfirmPasswordEdittext = ViewBindings.findChildViewById(rootView, R.id.settings_confirm_password_edittext);
      if (settingsConfirmPasswordEdittext == null) {
        id = R.id.settings_confirm_password_edittext;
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

      TextView textviewPleaseUpdatePasswordReq = ViewBindings.findChildViewById(rootView, R.id.textview_please_update_password_req);
      if (textviewPleaseUpdatePasswordReq == null) {
        id = R.id.textview_please_update_password_req;
        break missingId;
      }

      // The toolbar is checked last, so a missing toolbar is reported only when every earlier
      // child was found.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // The cast needs the passed view to be a RelativeLayout. A child view of the layout passed
      // by mistake fails here even if all the lookups above succeeded.
      return new ActivityConfirmPasswordBinding((RelativeLayout) rootView, appbar, emailLoginForm,
          settingsConfirmPasswordEdittext, settingsNewPasswordEdittext, settingsPasswordSaveButton,
          textviewPleaseUpdatePasswordReq, toolbar);
    }
    // The message is built from the resource name that id resolves to; an id these resources do
    // not know makes getResourceName throw Resources.NotFoundException first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
