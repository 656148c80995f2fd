/*
 * Binds the triplogger_info_fields layout. Its LinearLayout root holds header, start and end
 * address, route option, custom and settings groups, plus a save TextView. inflate creates the
 * tree and passes the root to bind. bind looks up eight children by id in a fixed order and throws
 * a NullPointerException naming the first one that is absent. It uses the root itself as
 * fieldsLayout, so fieldsLayout and getRoot return the same LinearLayout.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class TriploggerInfoFieldsBinding implements ViewBinding {
  /**
   * The inflated root, also published as fieldsLayout; ViewBinding exposes it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customFields;

  @NonNull
  public final LinearLayout endAddressFields;

  @NonNull
  public final LinearLayout fieldsLayout;

  @NonNull
  public final LinearLayout headerFields;

  @NonNull
  public final LinearLayout routeOptionFields;

  @NonNull
  public final LinearLayout startAddressFields;

  @NonNull
  public final TextView triploggerEditSaveBtn;

  @NonNull
  public final LinearLayout userSettingsFields;

  @NonNull
  public final LinearLayout userSettingsSwitchFields;

  /**
   * Private so that only bind, after finding every view, creates instances; no argument is checked
   * here.
   */
  private TriploggerInfoFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customFields, @NonNull LinearLayout endAddressFields,
      @NonNull LinearLayout fieldsLayout, @NonNull LinearLayout headerFields,
      @NonNull LinearLayout routeOptionFields, @NonNull LinearLayout startAddressFields,
      @NonNull TextView triploggerEditSaveBtn, @NonNull LinearLayout userSettingsFields,
      @NonNull LinearLayout userSettingsSwitchFields) {
    this.rootView = rootView;
    this.customFields = customFields;
    this.endAddressFields = endAddressFields;
    this.fieldsLayout = fieldsLayout;
    this.headerFields = headerFields;
    this.routeOptionFields = routeOptionFields;
    this.startAddressFields = startAddressFields;
    this.triploggerEditSaveBtn = triploggerEditSaveBtn;
    this.userSettingsFields = userSettingsFields;
    this.userSettingsSwitchFields = userSettingsSwitchFields;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TriploggerInfoFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TriploggerInfoFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns this layout's root and not the parent,
    // which bind needs to cast to LinearLayout.
    View root = inflater.inflate(R.layout.triplogger_info_fields, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TriploggerInfoFieldsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup stores its id first so the error path below can name it. With only
      // custom_fields present, the block breaks with id set to end_address_fields.
      id = R.id.custom_fields;
      LinearLayout customFields = ViewBindings.findChildViewById(rootView, id);
      if (customFields == null) {
        break missingId;
      }

      id = R.id.end_address_fields;
      LinearLayout endAddressFields = ViewBindings.findChildViewById(rootView, id);
      if (endAddressFields == null) {
        break missingId;
      }

      // Taken by cast because findChildViewById only searches below rootView. A non-LinearLayout
      // root throws ClassCastException here, before the later ids are checked.
      LinearLayout fieldsLayout = (LinearLayout) rootView;

      id = R.id.header_fields;
      LinearLayout headerFields = ViewBindings.findChildViewById(rootView, id);
      if (headerFields == null) {
        break missingId;
      }

      id = R.id.route_option_fields;
      LinearLayout routeOptionFields = ViewBindings.findChildViewById(rootView, id);
      if (routeOptionFields == null) {
        break missingId;
      }

      id = R.id.start_address_fields;
      LinearLayout startAddressFields = ViewBindings.findChildViewById(rootView, id);
      if (startAddressFields == null) {
        break missingId;
      }

      id = R.id.triplogger_edit_save_btn;
      TextView triploggerEditSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (triploggerEditSaveBtn == null) {
        break missingId;
      }

      id = R.id.user_settings_fields;
      LinearLayout userSettingsFields = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsFields == null) {
        break missingId;
      }

      id = R.id.user_settings_switch_fields;
      LinearLayout userSettingsSwitchFields = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsSwitchFields == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as fieldsLayout.
      return new TriploggerInfoFieldsBinding((LinearLayout) rootView, customFields,
          endAddressFields, fieldsLayout, headerFields, routeOptionFields, startAddressFields,
          triploggerEditSaveBtn, userSettingsFields, userSettingsSwitchFields);
    }
    // getResourceName yields package:id/entry, so the message names the first missing view instead
    // of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
