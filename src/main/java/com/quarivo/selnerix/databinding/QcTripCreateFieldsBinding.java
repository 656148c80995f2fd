/*
 * Gives typed access to the qc_trip_create_fields layout. It exposes the containers for header,
 * address, custom and settings fields, the address-clearing views, the mileage and map controls,
 * and the save and continue buttons. inflate builds the tree and passes its root to bind. bind
 * looks up fifteen children by id in the order shown, takes fieldsLayout from the root itself, and
 * throws an exception naming the first id it cannot find. Binding has to happen while the map
 * ViewStub is still in the tree, because bind looks the stub up by id.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

/**
 * Instances are built only by bind, because the constructor is private; every public field is
 * final and non-null once bind returns.
 */
public final class QcTripCreateFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so callers get only TextView methods on this view.
   */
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
  public final Button mapBtn;

  /**
   * Holds the ViewStub itself. After ViewStub.inflate the stub removes itself from its parent, so
   * this field then points at a detached view, and the inflated content has to be taken from
   * inflate's return value or looked up again.
   */
  @NonNull
  public final ViewStub mapStub;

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

  private QcTripCreateFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView clearDestAddressButton, @NonNull TextView clearStartAddressButton,
      @NonNull Button continueCreateTrip, @NonNull LinearLayout customFields,
      @NonNull LinearLayout endAddressFields, @NonNull LinearLayout fieldsLayout,
      @NonNull Button getMileageBtn, @NonNull LinearLayout headerFields, @NonNull Button mapBtn,
      @NonNull ViewStub mapStub, @NonNull TextView mileageTextview, @NonNull Button saveTrip,
      @NonNull LinearLayout startAddressFields, @NonNull LinearLayout tripCreateButtonsContainer,
      @NonNull LinearLayout userSettingsFields,
      @NonNull LinearLayout userSettingsSwitchFields) {
    this.rootView = rootView;
    this.clearDestAddressButton = clearDestAddressButton;
    this.clearStartAddressButton = clearStartAddressButton;
    this.continueCreateTrip = continueCreateTrip;
    this.customFields = customFields;
    this.endAddressFields = endAddressFields;
    this.fieldsLayout = fieldsLayout;
    this.getMileageBtn = getMileageBtn;
    this.headerFields = headerFields;
    this.mapBtn = mapBtn;
    this.mapStub = mapStub;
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
  public static QcTripCreateFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QcTripCreateFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; the explicit addView below
    // attaches the root, and only when asked to.
    View root = inflater.inflate(R.layout.qc_trip_create_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QcTripCreateFieldsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Each lookup that returns null breaks out of this labelled block and skips the return, so the
    // code after the block runs only for a missing view. Lookups stop at the first miss.
    missingId: {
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

      // fieldsLayout is the root itself, so it is taken by cast instead of a lookup and can never
      // be the id that is reported; fieldsLayout and getRoot return the same object.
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

      id = R.id.map_btn;
      Button mapBtn = ViewBindings.findChildViewById(rootView, id);
      if (mapBtn == null) {
        break missingId;
      }

      // This lookup succeeds only while the stub is still in the tree, so binding a root whose map
      // stub has already been inflated ends in the missing-id exception for map_stub.
      id = R.id.map_stub;
      ViewStub mapStub = ViewBindings.findChildViewById(rootView, id);
      if (mapStub == null) {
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

      // The cast repeats the one made for fieldsLayout, so a root that is not a LinearLayout has
      // already failed with a ClassCastException before this point.
      return new QcTripCreateFieldsBinding((LinearLayout) rootView, clearDestAddressButton,
          clearStartAddressButton, continueCreateTrip, customFields, endAddressFields, fieldsLayout,
          getMileageBtn, headerFields, mapBtn, mapStub, mileageTextview, saveTrip,
          startAddressFields, tripCreateButtonsContainer, userSettingsFields,
          userSettingsSwitchFields);
    }
    // id holds the lookup that broke out. For example, if save_trip is absent, the ten lookups
    // before it succeed and the eleventh breaks out. The message then ends with a name of the form
    // package:id/save_trip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
