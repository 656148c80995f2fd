/*
 * Wraps the trip_info_fields layout as public final fields: a LinearLayout root with field
 * containers, two separator views, a map button and a map ViewStub. Inflation always flows through
 * bind, which checks each required child by ID in a fixed order and only then calls the private
 * constructor, so a binding never exists with a null view. The root is both rootView, reached by
 * getRoot, and the public fieldsLayout field.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class TripInfoFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout advancedCustomFieldsBottom;

  @NonNull
  public final View advancedCustomFieldsBottomSeparator;

  @NonNull
  public final LinearLayout advancedCustomFieldsTop;

  @NonNull
  public final View advancedCustomFieldsTopSeparator;

  @NonNull
  public final LinearLayout customFields;

  @NonNull
  public final LinearLayout endAddressFields;

  /**
   * Same object as the root rather than a child, since bind assigns it from the cast root view.
   */
  @NonNull
  public final LinearLayout fieldsLayout;

  @NonNull
  public final LinearLayout headerFields;

  @NonNull
  public final Button mapBtn;

  /**
   * Holds the stub, not its inflated content; after ViewStub.inflate the stub leaves the
   * hierarchy, so this field then points at a detached view.
   */
  @NonNull
  public final ViewStub mapStub;

  @NonNull
  public final LinearLayout routeOptionFields;

  @NonNull
  public final LinearLayout startAddressFields;

  @NonNull
  public final LinearLayout userSettingsFields;

  @NonNull
  public final LinearLayout userSettingsSwitchFields;

  /**
   * Private and called only from bind after all null checks; several LinearLayout parameters sit
   * next to each other, so swapped arguments would compile and silently mislabel views.
   */
  private TripInfoFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advancedCustomFieldsBottom,
      @NonNull View advancedCustomFieldsBottomSeparator,
      @NonNull LinearLayout advancedCustomFieldsTop,
      @NonNull View advancedCustomFieldsTopSeparator, @NonNull LinearLayout customFields,
      @NonNull LinearLayout endAddressFields, @NonNull LinearLayout fieldsLayout,
      @NonNull LinearLayout headerFields, @NonNull Button mapBtn, @NonNull ViewStub mapStub,
      @NonNull LinearLayout routeOptionFields, @NonNull LinearLayout startAddressFields,
      @NonNull LinearLayout userSettingsFields, @NonNull LinearLayout userSettingsSwitchFields) {
    this.rootView = rootView;
    this.advancedCustomFieldsBottom = advancedCustomFieldsBottom;
    this.advancedCustomFieldsBottomSeparator = advancedCustomFieldsBottomSeparator;
    this.advancedCustomFieldsTop = advancedCustomFieldsTop;
    this.advancedCustomFieldsTopSeparator = advancedCustomFieldsTopSeparator;
    this.customFields = customFields;
    this.endAddressFields = endAddressFields;
    this.fieldsLayout = fieldsLayout;
    this.headerFields = headerFields;
    this.mapBtn = mapBtn;
    this.mapStub = mapStub;
    this.routeOptionFields = routeOptionFields;
    this.startAddressFields = startAddressFields;
    this.userSettingsFields = userSettingsFields;
    this.userSettingsSwitchFields = userSettingsSwitchFields;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripInfoFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes are not turned into LayoutParams, so the
    // container it is later added to applies its own defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripInfoFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, because inflating with attach returns
    // the parent, not the layout root that bind needs. A true attachToParent with a null parent
    // throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.trip_info_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripInfoFieldsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it names the view that failed. With both
      // map_btn and route_option_fields absent, the message names only map_btn, the earlier one.
      id = R.id.advanced_custom_fields_bottom;
      LinearLayout advancedCustomFieldsBottom = ViewBindings.findChildViewById(rootView, id);
      if (advancedCustomFieldsBottom == null) {
        break missingId;
      }

      id = R.id.advanced_custom_fields_bottom_separator;
      View advancedCustomFieldsBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (advancedCustomFieldsBottomSeparator == null) {
        break missingId;
      }

      id = R.id.advanced_custom_fields_top;
      LinearLayout advancedCustomFieldsTop = ViewBindings.findChildViewById(rootView, id);
      if (advancedCustomFieldsTop == null) {
        break missingId;
      }

      id = R.id.advanced_custom_fields_top_separator;
      View advancedCustomFieldsTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (advancedCustomFieldsTopSeparator == null) {
        break missingId;
      }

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

      // findChildViewById looks only among the root's children, so the root is cast directly
      // instead of searched for. A root of any other class throws ClassCastException here, after
      // the six lookups above have passed.
      LinearLayout fieldsLayout = (LinearLayout) rootView;

      id = R.id.header_fields;
      LinearLayout headerFields = ViewBindings.findChildViewById(rootView, id);
      if (headerFields == null) {
        break missingId;
      }

      id = R.id.map_btn;
      Button mapBtn = ViewBindings.findChildViewById(rootView, id);
      if (mapBtn == null) {
        break missingId;
      }

      id = R.id.map_stub;
      ViewStub mapStub = ViewBindings.findChildViewById(rootView, id);
      if (mapStub == null) {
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

      id = R.id.user_settings_fields;
      LinearLayout userSettingsFields = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsFields == null) {
        break missingId;
      }

      // Final check; passing it leads to the return and skips the throw.
      id = R.id.user_settings_switch_fields;
      LinearLayout userSettingsSwitchFields = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsSwitchFields == null) {
        break missingId;
      }

      return new TripInfoFieldsBinding((LinearLayout) rootView, advancedCustomFieldsBottom,
          advancedCustomFieldsBottomSeparator, advancedCustomFieldsTop,
          advancedCustomFieldsTopSeparator, customFields, endAddressFields, fieldsLayout,
          headerFields, mapBtn, mapStub, routeOptionFields, startAddressFields, userSettingsFields,
          userSettingsSwitchFields);
    }
    // Only reached through a break; getResourceName makes the message read as the layout ID
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
