/*
 * Gives typed access to the views of the checkin_fields layout, whose root is a LinearLayout. The
 * inflate overloads build that layout from a LayoutInflater and pass its root to bind, and bind
 * can also be called directly on an existing root. bind looks up each required child by resource
 * ID in a fixed order and throws a NullPointerException that names the first ID it cannot find. If
 * every view is found, it returns one immutable binding that holds them all, and each call yields
 * a separate instance over its own views.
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

public final class CheckinFieldsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root into this slot and into fieldsLayout, so both
   * refer to one view.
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
  public final Button checkInSubmit;

  @NonNull
  public final Button checkInUpdate;

  @NonNull
  public final LinearLayout customFields;

  @NonNull
  public final LinearLayout endAddressFields;

  /**
   * Not found by an ID lookup: bind casts the root itself into this field, so it is the same
   * object that getRoot returns.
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
   * Holds the stub itself. After ViewStub.inflate runs, the stub removes itself from its parent
   * and is replaced, so the new content must be reached through the view that inflate returns.
   */
  @NonNull
  public final ViewStub mapStub;

  @NonNull
  public final TextView messageActivityMinimized;

  @NonNull
  public final TextView mileageTextview;

  @NonNull
  public final LinearLayout startAddressFields;

  @NonNull
  public final LinearLayout tripCreateButtonsContainer;

  @NonNull
  public final LinearLayout userSettingsFields;

  @NonNull
  public final LinearLayout userSettingsSwitchFields;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private CheckinFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advancedCustomFieldsBottom,
      @NonNull View advancedCustomFieldsBottomSeparator,
      @NonNull LinearLayout advancedCustomFieldsTop, @NonNull View advancedCustomFieldsTopSeparator,
      @NonNull Button checkInSubmit, @NonNull Button checkInUpdate,
      @NonNull LinearLayout customFields, @NonNull LinearLayout endAddressFields,
      @NonNull LinearLayout fieldsLayout, @NonNull Button getMileageBtn,
      @NonNull LinearLayout headerFields, @NonNull LinearLayout headerMessages,
      @NonNull ImageView headerMessagesButton, @NonNull LinearLayout headerMessagesContainer,
      @NonNull Button mapBtn, @NonNull ViewStub mapStub,
      @NonNull TextView messageActivityMinimized, @NonNull TextView mileageTextview,
      @NonNull LinearLayout startAddressFields,
      @NonNull LinearLayout tripCreateButtonsContainer,
      @NonNull LinearLayout userSettingsFields,
      @NonNull LinearLayout userSettingsSwitchFields) {
    this.rootView = rootView;
    this.advancedCustomFieldsBottom = advancedCustomFieldsBottom;
    this.advancedCustomFieldsBottomSeparator = advancedCustomFieldsBottomSeparator;
    this.advancedCustomFieldsTop = advancedCustomFieldsTop;
    this.advancedCustomFieldsTopSeparator = advancedCustomFieldsTopSeparator;
    this.checkInSubmit = checkInSubmit;
    this.checkInUpdate = checkInUpdate;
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
    this.mileageTextview = mileageTextview;
    this.startAddressFields = startAddressFields;
    this.tripCreateButtonsContainer = tripCreateButtonsContainer;
    this.userSettingsFields = userSettingsFields;
    this.userSettingsSwitchFields = userSettingsSwitchFields;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters from a container and is left detached.
   */
  @NonNull
  public static CheckinFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because parent receives the root through
   * addView.
   */
  @NonNull
  public static CheckinFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the parent can still supply layout
    // parameters while the inflated root is returned. With true, LayoutInflater would return the
    // parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.checkin_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the casts below throw a ClassCastException.
   */
  @NonNull
  public static CheckinFieldsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it identifies the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return to reach the throw.
    // Because the checks run in order, only the first missing ID is reported, even when several
    // are absent.
    missingId: {
      id = R.id.advanced_custom_fields_bottom;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the ID. A view that has the ID but a different type fails at this
      // assignment with a ClassCastException.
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

      id = R.id.check_in_submit;
      Button checkInSubmit = ViewBindings.findChildViewById(rootView, id);
      if (checkInSubmit == null) {
        break missingId;
      }

      id = R.id.check_in_update;
      Button checkInUpdate = ViewBindings.findChildViewById(rootView, id);
      if (checkInUpdate == null) {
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

      // This view is the root, so it is taken by a cast instead of a search, and this step never
      // breaks out to the throw.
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

      // bind must run while the stub is still in the hierarchy. Once the stub is inflated it is
      // removed, so a later bind on the same root fails here unless the inflated view has this
      // same ID.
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

      id = R.id.mileage_textview;
      TextView mileageTextview = ViewBindings.findChildViewById(rootView, id);
      if (mileageTextview == null) {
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

      // Reached only when every lookup has succeeded; the root is cast again for the rootView
      // slot.
      return new CheckinFieldsBinding((LinearLayout) rootView, advancedCustomFieldsBottom,
          advancedCustomFieldsBottomSeparator, advancedCustomFieldsTop,
          advancedCustomFieldsTopSeparator, checkInSubmit, checkInUpdate, customFields,
          endAddressFields, fieldsLayout, getMileageBtn, headerFields, headerMessages,
          headerMessagesButton, headerMessagesContainer, mapBtn, mapStub, messageActivityMinimized,
          mileageTextview, startAddressFields, tripCreateButtonsContainer, userSettingsFields,
          userSettingsSwitchFields);
    }
    // Reached only through a break. getResourceName expands the numeric ID to its full name, for
    // example com.quarivo.selnerix:id/check_in_update if that was the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull contract, so callers never receive
    // a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
