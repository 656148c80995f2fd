/*
 * Binds the trip fields layout, a LinearLayout root with ten child views, to typed fields. The
 * children are eight LinearLayout groups, a dialog title TextView and a save Button. The inflate
 * methods produce the root view, and bind resolves every child by id in a fixed order. bind either
 * returns a complete binding or throws NullPointerException naming the first id not found, so no
 * field is ever left null.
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

public final class TriploggerSyncTripFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  /**
   * Not a child: bind assigns the root itself here, so fieldsLayout and getRoot() return the same
   * LinearLayout.
   */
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

  private TriploggerSyncTripFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advancedCustomFieldsBottom,
      @NonNull LinearLayout advancedCustomFieldsTop, @NonNull LinearLayout customFields,
      @NonNull LinearLayout endAddressFields, @NonNull TextView endRouteDialogTitle,
      @NonNull LinearLayout fieldsLayout, @NonNull LinearLayout headerFields,
      @NonNull Button saveTrip, @NonNull LinearLayout startAddressFields,
      @NonNull LinearLayout userSettingsFields, @NonNull LinearLayout userSettingsSwitchFields) {
    this.rootView = rootView;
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
  public static TriploggerSyncTripFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML have nothing to build
    // LayoutParams from and are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TriploggerSyncTripFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; adding the view is left to the
    // attachToParent branch.
    View root = inflater.inflate(R.layout.triplogger_sync_trip_fields, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TriploggerSyncTripFieldsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id in id before the lookup, and any null result breaks out to the throw
    // below. Lookups run in declaration order, so when several views are missing only the earliest
    // is reported.
    missingId: {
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
      // The generic result is cast to the variable's type, so a view with this id that is not a
      // TextView throws ClassCastException instead of breaking out.
      TextView endRouteDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (endRouteDialogTitle == null) {
        break missingId;
      }

      // Placed between lookups but sets no id, because the root is cast rather than searched for;
      // a non-LinearLayout root fails with ClassCastException.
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

      return new TriploggerSyncTripFieldsBinding((LinearLayout) rootView,
          advancedCustomFieldsBottom, advancedCustomFieldsTop, customFields, endAddressFields,
          endRouteDialogTitle, fieldsLayout, headerFields, saveTrip, startAddressFields,
          userSettingsFields, userSettingsSwitchFields);
    }
    // Example: if every view through header_fields exists but save_trip does not, id is still
    // R.id.save_trip here and the message ends in id/save_trip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
