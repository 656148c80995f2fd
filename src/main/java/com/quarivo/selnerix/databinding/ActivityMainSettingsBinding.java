/*
 * Binds the main settings layout and exposes its seven menu entries, the version text view and the
 * layout container as typed fields. Both inflate overloads inflate the layout detached and hand
 * the root to bind, which also accepts a view inflated elsewhere. bind fetches each child by ID in
 * a fixed order and throws for the first one missing, so a returned instance always has every
 * child field set.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class ActivityMainSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView menuChangeEmail;

  @NonNull
  public final AppCompatTextView menuChangePassword;

  @NonNull
  public final AppCompatTextView menuFeedback;

  @NonNull
  public final AppCompatTextView menuHelp;

  @NonNull
  public final AppCompatTextView menuLogout;

  @NonNull
  public final AppCompatTextView menuPreferences;

  @NonNull
  public final AppCompatTextView menuTerms;

  /**
   * Refers to the same LinearLayout as rootView, since bind takes it from the root rather than by
   * ID.
   */
  @NonNull
  public final LinearLayout settingsLayout;

  @NonNull
  public final TextView textviewAppVersion;

  /**
   * Reachable only through bind, which passes the root twice: once as rootView and once as
   * settingsLayout.
   */
  private ActivityMainSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView menuChangeEmail, @NonNull AppCompatTextView menuChangePassword,
      @NonNull AppCompatTextView menuFeedback, @NonNull AppCompatTextView menuHelp,
      @NonNull AppCompatTextView menuLogout, @NonNull AppCompatTextView menuPreferences,
      @NonNull AppCompatTextView menuTerms, @NonNull LinearLayout settingsLayout,
      @NonNull TextView textviewAppVersion) {
    this.rootView = rootView;
    this.menuChangeEmail = menuChangeEmail;
    this.menuChangePassword = menuChangePassword;
    this.menuFeedback = menuFeedback;
    this.menuHelp = menuHelp;
    this.menuLogout = menuLogout;
    this.menuPreferences = menuPreferences;
    this.menuTerms = menuTerms;
    this.settingsLayout = settingsLayout;
    this.textviewAppVersion = textviewAppVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller receives a detached root to place in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below attaches the view instead of the inflater, so root stays the layout's own root
    // and not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainSettingsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    // Each lookup first stores its ID in id, so the lines after the block can report whichever
    // lookup broke out.
    missingId: {
      id = R.id.menu_change_email;
      AppCompatTextView menuChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (menuChangeEmail == null) {
        break missingId;
      }

      id = R.id.menu_change_password;
      AppCompatTextView menuChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (menuChangePassword == null) {
        break missingId;
      }

      id = R.id.menu_feedback;
      AppCompatTextView menuFeedback = ViewBindings.findChildViewById(rootView, id);
      if (menuFeedback == null) {
        break missingId;
      }

      id = R.id.menu_help;
      AppCompatTextView menuHelp = ViewBindings.findChildViewById(rootView, id);
      if (menuHelp == null) {
        break missingId;
      }

      id = R.id.menu_logout;
      AppCompatTextView menuLogout = ViewBindings.findChildViewById(rootView, id);
      if (menuLogout == null) {
        break missingId;
      }

      id = R.id.menu_preferences;
      AppCompatTextView menuPreferences = ViewBindings.findChildViewById(rootView, id);
      if (menuPreferences == null) {
        break missingId;
      }

      id = R.id.menu_terms;
      AppCompatTextView menuTerms = ViewBindings.findChildViewById(rootView, id);
      if (menuTerms == null) {
        break missingId;
      }

      // The cast sits among the lookups. A non-LinearLayout root throws ClassCastException only
      // after all seven menu lookups succeed, and before textview_app_version is checked, so a
      // missing menu view is reported first.
      LinearLayout settingsLayout = (LinearLayout) rootView;

      id = R.id.textview_app_version;
      TextView textviewAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textviewAppVersion == null) {
        break missingId;
      }

      return new ActivityMainSettingsBinding((LinearLayout) rootView, menuChangeEmail,
          menuChangePassword, menuFeedback, menuHelp, menuLogout, menuPreferences, menuTerms,
          settingsLayout, textviewAppVersion);
    }
    // If textview_app_version is the one missing, id still holds R.id.textview_app_version here,
    // and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
