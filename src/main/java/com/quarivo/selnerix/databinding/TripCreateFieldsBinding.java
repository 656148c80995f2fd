/*
 * Wraps the views of the trip_create_fields layout so callers reach each one through a typed final
 * field instead of repeated ID lookups. Both inflate overloads end in bind, which is the only
 * caller of the private constructor. bind looks up every required child by ID and casts the root
 * to LinearLayout, then either builds the binding or throws naming the first ID it could not find.
 * The root is stored twice, as rootView behind getRoot and as the public fieldsLayout field, so
 * both refer to one object. Every field is assigned once in the constructor, and no view here is
 * optional.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

/**
 * Each public field holds a view found by ID in the inflated tree; the IDs checked in bind must
 * match the layout, since a removed or renamed view makes bind throw for every caller.
 */
public final class TripCreateFieldsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows View to LinearLayout so
   * callers need no cast.
   */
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
  public final TextView clearDestAddressButton;

  @NonNull
  public final TextView clearStartAddressButton;

  @NonNull
  public final Button continueCreateTrip;

  @NonNull
  public final LinearLayout customFields;

  @NonNull
  public final LinearLayout endAddressFields;

  /**
   * Same object as rootView, not a separate child: bind assigns both from the root, so changing
   * this view's visibility or children changes the root's.
   */
  @NonNull
  public final LinearLayout fieldsLayout;

  @NonNull
  public final Button getMileageBtn;

  @NonNull
  public final LinearLayout headerFields;

  @NonNull
  public final LinearLayout headerMessages;

  @NonNull
  public final ImageView headerMessagesButton;

  @NonNull
  public final LinearLayout headerMessagesContainer;

  @NonNull
  public final Button mapBtn;

  /**
   * Holds the ViewStub itself, not the view it inflates into; once inflated, a ViewStub is removed
   * from the hierarchy, so the inflated content is reached through the view that inflate()
   * returns, not through this field.
   */
  @NonNull
  public final ViewStub mapStub;

  @NonNull
  public final TextView messageActivityMinimized;

  @NonNull
  public final TextView mileagePolicy;

  @NonNull
  public final TextView mileageTextview;

  @NonNull
  public final Button saveTrip;

  @NonNull
  public final LinearLayout startAddressFields;

  @NonNull
  public final LinearLayout tripCreateButtonsContainer;

  @NonNull
  public final LinearLayout tripDeductionParent;

  @NonNull
  public final TextView tripDeductionTv;

  @NonNull
  public final LinearLayout tripMilesParent;

  @NonNull
  public final TextView tripMilesTv;

  @NonNull
  public final LinearLayout tripTotalMilesParent;

  @NonNull
  public final LinearLayout userSettingsFields;

  @NonNull
  public final LinearLayout userSettingsSwitchFields;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   * Many parameters share a type (LinearLayout, TextView, Button), so two of them passed in
   * swapped order still compile; the call in bind must keep the exact parameter order.
   */
  private TripCreateFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advancedCustomFieldsBottom,
      @NonNull View advancedCustomFieldsBottomSeparator,
      @NonNull LinearLayout advancedCustomFieldsTop,
      @NonNull View advancedCustomFieldsTopSeparator, @NonNull TextView clearDestAddressButton,
      @NonNull TextView clearStartAddressButton, @NonNull Button continueCreateTrip,
      @NonNull LinearLayout customFields, @NonNull LinearLayout endAddressFields,
      @NonNull LinearLayout fieldsLayout, @NonNull Button getMileageBtn,
      @NonNull LinearLayout headerFields, @NonNull LinearLayout headerMessages,
      @NonNull ImageView headerMessagesButton, @NonNull LinearLayout headerMessagesContainer,
      @NonNull Button mapBtn, @NonNull ViewStub mapStub,
      @NonNull TextView messageActivityMinimized, @NonNull TextView mileagePolicy,
      @NonNull TextView mileageTextview, @NonNull Button saveTrip,
      @NonNull LinearLayout startAddressFields, @NonNull LinearLayout tripCreateButtonsContainer,
      @NonNull LinearLayout tripDeductionParent, @NonNull TextView tripDeductionTv,
      @NonNull LinearLayout tripMilesParent, @NonNull TextView tripMilesTv,
      @NonNull LinearLayout tripTotalMilesParent, @NonNull LinearLayout userSettingsFields,
      @NonNull LinearLayout userSettingsSwitchFields) {
    // Every field is final and set only here, so a binding always describes the tree it was built
    // from; a re-inflated layout needs a new binding.
    this.rootView = rootView;
    this.advancedCustomFieldsBottom = advancedCustomFieldsBottom;
    this.advancedCustomFieldsBottomSeparator = advancedCustomFieldsBottomSeparator;
    this.advancedCustomFieldsTop = advancedCustomFieldsTop;
    this.advancedCustomFieldsTopSeparator = advancedCustomFieldsTopSeparator;
    this.clearDestAddressButton = clearDestAddressButton;
    this.clearStartAddressButton = clearStartAddressButton;
    this.continueCreateTrip = continueCreateTrip;
    this.customFields = customFields;
    this.endAddressFields = endAddressFields;
    this.fieldsLayout = fieldsLayout;
    this.getMileageBtn = getMileageBtn;
    this.headerFields = headerFields;
    this.headerMessages = headerMessages;
    this.headerMessagesButton = headerMessagesButton;
    this.headerMessagesContainer = headerMessagesContainer;
    this.mapBtn = mapBtn;
    this.mapStub = mapStub;
    this.messageActivityMinimized = messageActivityMinimized;
    this.mileagePolicy = mileagePolicy;
    this.mileageTextview = mileageTextview;
    this.saveTrip = saveTrip;
    this.startAddressFields = startAddressFields;
    this.tripCreateButtonsContainer = tripCreateButtonsContainer;
    this.tripDeductionParent = tripDeductionParent;
    this.tripDeductionTv = tripDeductionTv;
    this.tripMilesParent = tripMilesParent;
    this.tripMilesTv = tripMilesTv;
    this.tripTotalMilesParent = tripTotalMilesParent;
    this.userSettingsFields = userSettingsFields;
    this.userSettingsSwitchFields = userSettingsSwitchFields;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripCreateFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no LayoutParams from its layout_* XML attributes; when it
    // is later added to a container without params, that container's defaults apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripCreateFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout_* attributes become LayoutParams for that parent,
    // but attachment stays false because inflating with attach returns the parent instead of the
    // layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.trip_create_fields, parent, false);
    // When attachToParent is true, parent must be non-null: a null parent throws
    // NullPointerException on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the root is already added to parent when
    // the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static TripCreateFieldsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets every failed lookup jump straight to the throw below with id still
    // holding the ID just tried; reaching the return skips the throw entirely.
    missingId: {
      // Lookups run in alphabetical order of field name. If both map_btn and save_trip are
      // missing, id holds map_btn's ID at the break and only that name appears in the message.
      id = R.id.advanced_custom_fields_bottom;
      // The generic result is cast to the declared type on assignment, so a view that has this ID
      // but a different class throws ClassCastException here instead of being reported as missing.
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

      id = R.id.clear_dest_address_button;
      TextView clearDestAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (clearDestAddressButton == null) {
        break missingId;
      }

      id = R.id.clear_start_address_button;
      TextView clearStartAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (clearStartAddressButton == null) {
        break missingId;
      }

      id = R.id.continue_create_trip;
      Button continueCreateTrip = ViewBindings.findChildViewById(rootView, id);
      if (continueCreateTrip == null) {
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

      // The root needs no lookup: findChildViewById searches only among the root's children, so
      // the root is cast directly. The cast throws ClassCastException if the inflated root is not
      // a LinearLayout, and it runs after the first nine lookups, so their failures are reported
      // first.
      LinearLayout fieldsLayout = (LinearLayout) rootView;

      id = R.id.get_mileage_btn;
      Button getMileageBtn = ViewBindings.findChildViewById(rootView, id);
      if (getMileageBtn == null) {
        break missingId;
      }

      id = R.id.header_fields;
      LinearLayout headerFields = ViewBindings.findChildViewById(rootView, id);
      if (headerFields == null) {
        break missingId;
      }

      id = R.id.header_messages;
      LinearLayout headerMessages = ViewBindings.findChildViewById(rootView, id);
      if (headerMessages == null) {
        break missingId;
      }

      id = R.id.header_messages_button;
      ImageView headerMessagesButton = ViewBindings.findChildViewById(rootView, id);
      if (headerMessagesButton == null) {
        break missingId;
      }

      id = R.id.header_messages_container;
      LinearLayout headerMessagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerMessagesContainer == null) {
        break missingId;
      }

      id = R.id.map_btn;
      Button mapBtn = ViewBindings.findChildViewById(rootView, id);
      if (mapBtn == null) {
        break missingId;
      }

      // The stub is found only while it is uninflated: an inflated ViewStub has left the
      // hierarchy, so bind on such a tree stops here with map_stub named, unless the inflated view
      // carries the same ID.
      id = R.id.map_stub;
      ViewStub mapStub = ViewBindings.findChildViewById(rootView, id);
      if (mapStub == null) {
        break missingId;
      }

      id = R.id.message_activity_minimized;
      TextView messageActivityMinimized = ViewBindings.findChildViewById(rootView, id);
      if (messageActivityMinimized == null) {
        break missingId;
      }

      id = R.id.mileage_policy;
      TextView mileagePolicy = ViewBindings.findChildViewById(rootView, id);
      if (mileagePolicy == null) {
        break missingId;
      }

      id = R.id.mileage_textview;
      TextView mileageTextview = ViewBindings.findChildViewById(rootView, id);
      if (mileageTextview == null) {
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

      id = R.id.trip_create_buttons_container;
      LinearLayout tripCreateButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripCreateButtonsContainer == null) {
        break missingId;
      }

      id = R.id.trip_deduction_parent;
      LinearLayout tripDeductionParent = ViewBindings.findChildViewById(rootView, id);
      if (tripDeductionParent == null) {
        break missingId;
      }

      id = R.id.trip_deduction_tv;
      TextView tripDeductionTv = ViewBindings.findChildViewById(rootView, id);
      if (tripDeductionTv == null) {
        break missingId;
      }

      id = R.id.trip_miles_parent;
      LinearLayout tripMilesParent = ViewBindings.findChildViewById(rootView, id);
      if (tripMilesParent == null) {
        break missingId;
      }

      id = R.id.trip_miles_tv;
      TextView tripMilesTv = ViewBindings.findChildViewById(rootView, id);
      if (tripMilesTv == null) {
        break missingId;
      }

      id = R.id.trip_total_miles_parent;
      LinearLayout tripTotalMilesParent = ViewBindings.findChildViewById(rootView, id);
      if (tripTotalMilesParent == null) {
        break missingId;
      }

      id = R.id.user_settings_fields;
      LinearLayout userSettingsFields = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsFields == null) {
        break missingId;
      }

      // Last check; once it passes, the block can only reach the return.
      id = R.id.user_settings_switch_fields;
      LinearLayout userSettingsSwitchFields = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsSwitchFields == null) {
        break missingId;
      }

      // All lookups have succeeded, so every constructor argument is non-null; the root is cast
      // again for the rootView parameter, giving the same object as fieldsLayout.
      return new TripCreateFieldsBinding((LinearLayout) rootView, advancedCustomFieldsBottom,
          advancedCustomFieldsBottomSeparator, advancedCustomFieldsTop,
          advancedCustomFieldsTopSeparator, clearDestAddressButton, clearStartAddressButton,
          continueCreateTrip, customFields, endAddressFields, fieldsLayout, getMileageBtn,
          headerFields, headerMessages, headerMessagesButton, headerMessagesContainer, mapBtn,
          mapStub, messageActivityMinimized, mileagePolicy, mileageTextview, saveTrip,
          startAddressFields, tripCreateButtonsContainer, tripDeductionParent, tripDeductionTv,
          tripMilesParent, tripMilesTv, tripTotalMilesParent, userSettingsFields,
          userSettingsSwitchFields);
    }
    // Reached only by a break, with id set to the failed lookup; getResourceName turns it into the
    // package:type/entry form, for example ending in id/save_trip, so the message names the layout
    // ID rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: a missing view always ends in this
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
