/*
 * Binds the triplogger_create_fields layout. Its LinearLayout root holds start and end address
 * groups with a divider between them, top and bottom advanced custom field groups, header and
 * settings groups, a dialog title text and a save button. inflate hands the new root to bind. bind
 * looks up eleven child views by id, throws a NullPointerException on the first one missing, and
 * otherwise builds the binding. fieldsLayout is the root itself rather than a child.
 * TriploggerCreateTripContentBinding also calls bind on an included view, so the same checks apply
 * to that nested layout.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class TriploggerCreateFieldsBinding implements ViewBinding {
  /**
   * The inflated root, the same object as fieldsLayout; exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View addressDivider;

  @NonNull
  public final LinearLayout advancedCustomFieldsBottom;

  @NonNull
  public final LinearLayout advancedCustomFieldsTop;

  @NonNull
  public final LinearLayout customFields;

  @NonNull
  public final LinearLayout endAddressFields;

  @NonNull
  public final TextView endRouteDialogTitle;

  @NonNull
  public final LinearLayout fieldsLayout;

  @NonNull
  public final LinearLayout headerFields;

  @NonNull
  public final Button saveTrip;

  @NonNull
  public final LinearLayout startAddressFields;

  @NonNull
  public final LinearLayout userSettingsFields;

  @NonNull
  public final LinearLayout userSettingsSwitchFields;

  /**
   * Private so that instances only exist after bind has found every view; the arguments are stored
   * without checks.
   */
  private TriploggerCreateFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull View addressDivider, @NonNull LinearLayout advancedCustomFieldsBottom,
      @NonNull LinearLayout advancedCustomFieldsTop, @NonNull LinearLayout customFields,
      @NonNull LinearLayout endAddressFields, @NonNull TextView endRouteDialogTitle,
      @NonNull LinearLayout fieldsLayout, @NonNull LinearLayout headerFields,
      @NonNull Button saveTrip, @NonNull LinearLayout startAddressFields,
      @NonNull LinearLayout userSettingsFields, @NonNull LinearLayout userSettingsSwitchFields) {
    this.rootView = rootView;
    this.addressDivider = addressDivider;
    this.advancedCustomFieldsBottom = advancedCustomFieldsBottom;
    this.advancedCustomFieldsTop = advancedCustomFieldsTop;
    this.customFields = customFields;
    this.endAddressFields = endAddressFields;
    this.endRouteDialogTitle = endRouteDialogTitle;
    this.fieldsLayout = fieldsLayout;
    this.headerFields = headerFields;
    this.saveTrip = saveTrip;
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
  public static TriploggerCreateFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's own layout attributes aren't applied until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TriploggerCreateFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the returned view is this layout's root, which bind
    // and the LinearLayout cast depend on.
    View root = inflater.inflate(R.layout.triplogger_create_fields, parent, false);
    // With attachToParent true, a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TriploggerCreateFieldsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Views are checked in this order and the first null breaks out. If address_divider and the
      // top advanced group exist but the bottom one doesn't, the error names
      // advanced_custom_fields_bottom and nothing after it is checked.
      id = R.id.address_divider;
      View addressDivider = ViewBindings.findChildViewById(rootView, id);
      if (addressDivider == null) {
        break missingId;
      }

      id = R.id.advanced_custom_fields_bottom;
      LinearLayout advancedCustomFieldsBottom = ViewBindings.findChildViewById(rootView, id);
      if (advancedCustomFieldsBottom == null) {
        break missingId;
      }

      id = R.id.advanced_custom_fields_top;
      LinearLayout advancedCustomFieldsTop = ViewBindings.findChildViewById(rootView, id);
      if (advancedCustomFieldsTop == null) {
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

      id = R.id.end_route_dialog_title;
      TextView endRouteDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (endRouteDialogTitle == null) {
        break missingId;
      }

      // The root is used directly because findChildViewById only searches below rootView. A root
      // that isn't a LinearLayout throws ClassCastException here, before header_fields and the
      // later ids are looked up.
      LinearLayout fieldsLayout = (LinearLayout) rootView;

      id = R.id.header_fields;
      LinearLayout headerFields = ViewBindings.findChildViewById(rootView, id);
      if (headerFields == null) {
        break missingId;
      }

      id = R.id.save_trip;
      Button saveTrip = ViewBindings.findChildViewById(rootView, id);
      if (saveTrip == null) {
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

      id = R.id.user_settings_switch_fields;
      LinearLayout userSettingsSwitchFields = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsSwitchFields == null) {
        break missingId;
      }

      // The same LinearLayout is passed as both rootView and fieldsLayout.
      return new TriploggerCreateFieldsBinding((LinearLayout) rootView, addressDivider,
          advancedCustomFieldsBottom, advancedCustomFieldsTop, customFields, endAddressFields,
          endRouteDialogTitle, fieldsLayout, headerFields, saveTrip, startAddressFields,
          userSettingsFields, userSettingsSwitchFields);
    }
    // The resource name, of the form package:id/entry, replaces the bare int in the message so the
    // missing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
