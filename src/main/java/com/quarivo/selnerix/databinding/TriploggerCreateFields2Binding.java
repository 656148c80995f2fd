/*
 * Binds the triplogger_create_fields2 layout. Its LinearLayout root holds address, header-message,
 * custom and settings field groups, several buttons, a mileage text and a map ViewStub. inflate
 * builds the view tree and hands its root to bind. bind fetches nineteen child views by id in a
 * fixed order and throws on the first one that is absent. fieldsLayout is not looked up: it is the
 * root itself, so it and getRoot return the same object. All fields are final and set once, so the
 * binding reflects the tree as it was at bind time.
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

public final class TriploggerCreateFields2Binding implements ViewBinding {
  /**
   * Same object as fieldsLayout; both come from the root cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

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
   * A ViewStub removes itself from its parent when it is inflated. After that, this field points
   * at a detached stub, and the views the stub produced are not part of this binding.
   */
  @NonNull
  public final ViewStub mapStub;

  @NonNull
  public final TextView messageActivityMinimized;

  @NonNull
  public final TextView mileageTextview;

  @NonNull
  public final Button saveTrip;

  @NonNull
  public final LinearLayout startAddressFields;

  @NonNull
  public final LinearLayout tripCreateButtonsContainer;

  @NonNull
  public final LinearLayout userSettingsFields;

  @NonNull
  public final LinearLayout userSettingsSwitchFields;

  /**
   * Takes the root and fieldsLayout as separate parameters, although bind passes the same
   * LinearLayout for both.
   */
  private TriploggerCreateFields2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView clearDestAddressButton, @NonNull TextView clearStartAddressButton,
      @NonNull Button continueCreateTrip, @NonNull LinearLayout customFields,
      @NonNull LinearLayout endAddressFields, @NonNull LinearLayout fieldsLayout,
      @NonNull Button getMileageBtn, @NonNull LinearLayout headerFields,
      @NonNull LinearLayout headerMessages, @NonNull ImageView headerMessagesButton,
      @NonNull LinearLayout headerMessagesContainer, @NonNull Button mapBtn,
      @NonNull ViewStub mapStub, @NonNull TextView messageActivityMinimized,
      @NonNull TextView mileageTextview, @NonNull Button saveTrip,
      @NonNull LinearLayout startAddressFields, @NonNull LinearLayout tripCreateButtonsContainer,
      @NonNull LinearLayout userSettingsFields, @NonNull LinearLayout userSettingsSwitchFields) {
    this.rootView = rootView;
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
    this.mileageTextview = mileageTextview;
    this.saveTrip = saveTrip;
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

  @NonNull
  public static TriploggerCreateFields2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent with no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TriploggerCreateFields2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed false so that inflate returns the layout root itself, which bind
    // needs; parent only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.triplogger_create_fields2, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TriploggerCreateFields2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order listed. The first null leaves the block with id still naming that
      // view, so later views are never checked and the message names only one.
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

      // The root is taken by cast rather than looked up, because findChildViewById searches only
      // the views below rootView. A root that isn't a LinearLayout throws ClassCastException here,
      // before the remaining lookups run. id is left unchanged, so a later failure never names
      // this view.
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

      // A stub that has already been inflated is no longer in the tree. Binding such a tree fails
      // at this step unless another view carries the same id.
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

      // The root goes in twice, once as rootView and once as fieldsLayout.
      return new TriploggerCreateFields2Binding((LinearLayout) rootView, clearDestAddressButton,
          clearStartAddressButton, continueCreateTrip, customFields, endAddressFields, fieldsLayout,
          getMileageBtn, headerFields, headerMessages, headerMessagesButton,
          headerMessagesContainer, mapBtn, mapStub, messageActivityMinimized, mileageTextview,
          saveTrip, startAddressFields, tripCreateButtonsContainer, userSettingsFields,
          userSettingsSwitchFields);
    }
    // Converts the numeric id to its package:id/entry name so the exception names the missing
    // view, such as one ending in id/save_trip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
