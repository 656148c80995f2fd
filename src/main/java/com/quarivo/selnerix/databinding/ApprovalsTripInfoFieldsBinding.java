/*
 * Binds the approvals_trip_info_fields layout, whose LinearLayout root holds nine required
 * sections found by id: eight LinearLayout containers and the flags title TextView. inflate
 * creates the tree without attaching it and optionally adds it to a parent. It then passes the
 * root to bind, which checks each id in alphabetical field order and builds the binding only when
 * every one resolves. The root is cast, not looked up, and is stored twice, as the private root
 * and as fieldsLayout. A missing section ends binding with a NullPointerException naming the first
 * absent id.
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

public final class ApprovalsTripInfoFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout advancedCustomFieldsBottom;

  @NonNull
  public final LinearLayout customFields;

  @NonNull
  public final LinearLayout endAddressFields;

  @NonNull
  public final LinearLayout fieldsLayout;

  @NonNull
  public final LinearLayout flagsField;

  @NonNull
  public final TextView flagsTitle;

  @NonNull
  public final LinearLayout headerFields;

  @NonNull
  public final LinearLayout routeOptionFields;

  @NonNull
  public final LinearLayout startAddressFields;

  @NonNull
  public final LinearLayout userSettingsFields;

  /**
   * Private; bind is its only caller, after all nine lookups pass.
   */
  private ApprovalsTripInfoFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advancedCustomFieldsBottom, @NonNull LinearLayout customFields,
      @NonNull LinearLayout endAddressFields, @NonNull LinearLayout fieldsLayout,
      @NonNull LinearLayout flagsField, @NonNull TextView flagsTitle,
      @NonNull LinearLayout headerFields, @NonNull LinearLayout routeOptionFields,
      @NonNull LinearLayout startAddressFields, @NonNull LinearLayout userSettingsFields) {
    this.rootView = rootView;
    this.advancedCustomFieldsBottom = advancedCustomFieldsBottom;
    this.customFields = customFields;
    this.endAddressFields = endAddressFields;
    this.fieldsLayout = fieldsLayout;
    this.flagsField = flagsField;
    this.flagsTitle = flagsTitle;
    this.headerFields = headerFields;
    this.routeOptionFields = routeOptionFields;
    this.startAddressFields = startAddressFields;
    this.userSettingsFields = userSettingsFields;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalsTripInfoFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to apply them and the view
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalsTripInfoFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so the returned view stays the layout root that
    // bind expects.
    View root = inflater.inflate(R.layout.approvals_trip_info_fields, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalsTripInfoFieldsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.advanced_custom_fields_bottom;
      LinearLayout advancedCustomFieldsBottom = ViewBindings.findChildViewById(rootView, id);
      if (advancedCustomFieldsBottom == null) {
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

      // This cast runs only after the first three lookups succeed; a root of another type then
      // fails with a ClassCastException rather than the missing-view error.
      LinearLayout fieldsLayout = (LinearLayout) rootView;

      id = R.id.flags_field;
      LinearLayout flagsField = ViewBindings.findChildViewById(rootView, id);
      if (flagsField == null) {
        break missingId;
      }

      id = R.id.flags_title;
      // The only non-LinearLayout lookup; a view with this id of another type fails at this
      // assignment with a ClassCastException.
      TextView flagsTitle = ViewBindings.findChildViewById(rootView, id);
      if (flagsTitle == null) {
        break missingId;
      }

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

      id = R.id.user_settings_fields;
      LinearLayout userSettingsFields = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsFields == null) {
        break missingId;
      }

      return new ApprovalsTripInfoFieldsBinding((LinearLayout) rootView,
          advancedCustomFieldsBottom, customFields, endAddressFields, fieldsLayout, flagsField,
          flagsTitle, headerFields, routeOptionFields, startAddressFields, userSettingsFields);
    }
    // Example: if header_fields is absent but every earlier id resolves, id holds
    // R.id.header_fields here, and the message ends with its package:id/header_fields name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
