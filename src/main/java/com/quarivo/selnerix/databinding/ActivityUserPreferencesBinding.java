/*
 * Binds the activity_user_preferences layout: a RelativeLayout root with an app bar, a toolbar, a
 * trip-entry-method group (label, disabled text, LinearLayout and spinner), an app version text,
 * and biometrics, navigation and offline-mode settings. Each setting is a text view plus a
 * SwitchCompat, and the last two also have RelativeLayout containers. Callers either inflate or
 * hand an already inflated root to bind, then read the public fields. bind checks all fifteen
 * child views before constructing anything, so a layout missing any one of them never yields a
 * partial binding.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A view binding for the layout resource R.layout.activity_user_preferences
 */
public final class ActivityUserPreferencesBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot with its concrete RelativeLayout type, so callers can
   * add it to a window without a cast; bind's cast means the layout root must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView chooseTripEntryMethodDisabled;

  @NonNull
  public final TextView chooseTripEntryMethodLabel;

  @NonNull
  public final LinearLayout chooseTripEntryMethodLayout;

  @NonNull
  public final AppCompatSpinner chooseTripEntryMethodSpinner;

  @NonNull
  public final TextView textviewAppVersion;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView userPreferencesBiometricsSetting;

  /**
   * Declared as SwitchCompat, so the view found under this ID must be that class or a subclass;
   * the assignment in bind casts the looked-up view and throws ClassCastException on any other
   * type rather than returning null.
   */
  @NonNull
  public final SwitchCompat userPreferencesBiometricsSwitch;

  @NonNull
  public final RelativeLayout userPreferencesNavigationContainer;

  @NonNull
  public final TextView userPreferencesNavigationSetting;

  @NonNull
  public final SwitchCompat userPreferencesNavigationSwitch;

  @NonNull
  public final RelativeLayout userPreferencesOfflineModeContainer;

  @NonNull
  public final TextView userPreferencesOfflineModeSetting;

  @NonNull
  public final SwitchCompat userPreferencesOfflineModeSwitch;

  /**
   * Private and taking every view as an argument, so bind is the only way to get an instance and
   * does so only after all fifteen lookups succeed; the fields are final and keep these references
   * for the binding's lifetime.
   */
  private ActivityUserPreferencesBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView chooseTripEntryMethodDisabled,
      @NonNull TextView chooseTripEntryMethodLabel,
      @NonNull LinearLayout chooseTripEntryMethodLayout,
      @NonNull AppCompatSpinner chooseTripEntryMethodSpinner,
      @NonNull TextView textviewAppVersion, @NonNull Toolbar toolbar,
      @NonNull TextView userPreferencesBiometricsSetting,
      @NonNull SwitchCompat userPreferencesBiometricsSwitch,
      @NonNull RelativeLayout userPreferencesNavigationContainer,
      @NonNull TextView userPreferencesNavigationSetting,
      @NonNull SwitchCompat userPreferencesNavigationSwitch,
      @NonNull RelativeLayout userPreferencesOfflineModeContainer,
      @NonNull TextView userPreferencesOfflineModeSetting,
      @NonNull SwitchCompat userPreferencesOfflineModeSwitch) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.chooseTripEntryMethodDisabled = chooseTripEntryMethodDisabled;
    this.chooseTripEntryMethodLabel = chooseTripEntryMethodLabel;
    this.chooseTripEntryMethodLayout = chooseTripEntryMethodLayout;
    this.chooseTripEntryMethodSpinner = chooseTripEntryMethodSpinner;
    this.textviewAppVersion = textviewAppVersion;
    this.toolbar = toolbar;
    this.userPreferencesBiometricsSetting = userPreferencesBiometricsSetting;
    this.userPreferencesBiometricsSwitch = userPreferencesBiometricsSwitch;
    this.userPreferencesNavigationContainer = userPreferencesNavigationContainer;
    this.userPreferencesNavigationSetting = userPreferencesNavigationSetting;
    this.userPreferencesNavigationSwitch = userPreferencesNavigationSwitch;
    this.userPreferencesOfflineModeContainer = userPreferencesOfflineModeContainer;
    this.userPreferencesOfflineModeSetting = userPreferencesOfflineModeSetting;
    this.userPreferencesOfflineModeSwitch = userPreferencesOfflineModeSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout parameters derived from a
    // container; use the three-argument overload when the view will live inside a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent generate layout parameters
    // for the root; attachment happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.activity_user_preferences, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserPreferencesBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each step assigns id before searching, so when a break leaves the block, id still holds the
    // ID whose lookup returned null. The successful path returns from inside the block and never
    // reaches the code after it.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.choose_trip_entry_method_disabled;
      TextView chooseTripEntryMethodDisabled = ViewBindings.findChildViewById(rootView, id);
      if (chooseTripEntryMethodDisabled == null) {
        break missingId;
      }

      id = R.id.choose_trip_entry_method_label;
      TextView chooseTripEntryMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (chooseTripEntryMethodLabel == null) {
        break missingId;
      }

      id = R.id.choose_trip_entry_method_layout;
      LinearLayout chooseTripEntryMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseTripEntryMethodLayout == null) {
        break missingId;
      }

      // Lookups run in field declaration order, which decides which ID is reported. For example,
      // if both this spinner and the toolbar were absent, the exception would name
      // chooseTripEntryMethodSpinner, because it is checked six steps earlier.
      id = R.id.chooseTripEntryMethodSpinner;
      AppCompatSpinner chooseTripEntryMethodSpinner = ViewBindings.findChildViewById(rootView, id);
      if (chooseTripEntryMethodSpinner == null) {
        break missingId;
      }

      id = R.id.textview_app_version;
      TextView textviewAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textviewAppVersion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_preferences_biometrics_setting;
      TextView userPreferencesBiometricsSetting = ViewBindings.findChildViewById(rootView, id);
      if (userPreferencesBiometricsSetting == null) {
        break missingId;
      }

      id = R.id.user_preferences_biometrics_switch;
      SwitchCompat userPreferencesBiometricsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (userPreferencesBiometricsSwitch == null) {
        break missingId;
      }

      id = R.id.user_preferences_navigation_container;
      RelativeLayout userPreferencesNavigationContainer = ViewBindings.findChildViewById(rootView, id);
      if (userPreferencesNavigationContainer == null) {
        break missingId;
      }

      id = R.id.user_preferences_navigation_setting;
      TextView userPreferencesNavigationSetting = ViewBindings.findChildViewById(rootView, id);
      if (userPreferencesNavigationSetting == null) {
        break missingId;
      }

      id = R.id.user_preferences_navigation_switch;
      SwitchCompat userPreferencesNavigationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (userPreferencesNavigationSwitch == null) {
        break missingId;
      }

      id = R.id.user_preferences_offline_mode_container;
      RelativeLayout userPreferencesOfflineModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (userPreferencesOfflineModeContainer == null) {
        break missingId;
      }

      id = R.id.user_preferences_offline_mode_setting;
      TextView userPreferencesOfflineModeSetting = ViewBindings.findChildViewById(rootView, id);
      if (userPreferencesOfflineModeSetting == null) {
        break missingId;
      }

      id = R.id.user_preferences_offline_mode_switch;
      SwitchCompat userPreferencesOfflineModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (userPreferencesOfflineModeSwitch == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned views; the root cast is the last check and
      // fails with ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityUserPreferencesBinding((RelativeLayout) rootView, appbar,
          chooseTripEntryMethodDisabled, chooseTripEntryMethodLabel,
          chooseTripEntryMethodLayout, chooseTripEntryMethodSpinner, textviewAppVersion, toolbar,
          userPreferencesBiometricsSetting, userPreferencesBiometricsSwitch,
          userPreferencesNavigationContainer, userPreferencesNavigationSetting,
          userPreferencesNavigationSwitch, userPreferencesOfflineModeContainer,
          userPreferencesOfflineModeSetting, userPreferencesOfflineModeSwitch);
    }
    // Converts the integer left in id into its resource name, so the message identifies the layout
    // entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resolved name appended, so a caller catching that
    // type sees which view was missing in getMessage().
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
