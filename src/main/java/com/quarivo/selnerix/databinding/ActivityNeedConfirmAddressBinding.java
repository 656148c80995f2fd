/*
 * Binds the address confirmation screen: a CoordinatorLayout root with an app bar and toolbar, a
 * scroll view, a fields container, and address, city, state, zip, latitude and longitude fields.
 * It also holds status and title text, two buttons, and a ViewStub for a map. Callers get an
 * instance from either inflate overload, which inflates detached and can then add the view to a
 * parent, or from bind on an existing view. bind checks fifteen IDs one after another and builds
 * the holder only if every one is found, throwing for the first that is missing.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.MyScrollView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.ZipEditTextFieldView;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityNeedConfirmAddressBinding implements ViewBinding {
  /**
   * The same object that bind received, cast to CoordinatorLayout only after all children are
   * found.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as EditTextFieldView, so the layout must declare that class under this ID. A different
   * class makes the assignment in bind fail with ClassCastException.
   */
  @NonNull
  public final EditTextFieldView addressField;

  @NonNull
  public final EditTextFieldView cityField;

  @NonNull
  public final TextView enterAddressTitle;

  @NonNull
  public final LinearLayout fieldsContainer;

  @NonNull
  public final EditTextFieldView latitudeField;

  @NonNull
  public final TextView locationStatusField;

  @NonNull
  public final EditTextFieldView longitudeField;

  /**
   * A ViewStub is replaced in the hierarchy when inflated and can be inflated only once. This
   * field keeps referring to the stub, not the inflated view, and a second inflate call throws
   * IllegalStateException.
   */
  @NonNull
  public final ViewStub mapStub;

  @NonNull
  public final MyScrollView needConfirmAddressScrollview;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final EditTextFieldView stateField;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  @NonNull
  public final Button validateAddressBtn;

  /**
   * Declared as ZipEditTextFieldView while the other address fields use EditTextFieldView, so
   * zip_field needs that subtype in the layout.
   */
  @NonNull
  public final ZipEditTextFieldView zipField;

  /**
   * Private, so the only caller is bind, where every child argument has passed a null check.
   */
  private ActivityNeedConfirmAddressBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditTextFieldView addressField, @NonNull EditTextFieldView cityField,
      @NonNull TextView enterAddressTitle, @NonNull LinearLayout fieldsContainer,
      @NonNull EditTextFieldView latitudeField, @NonNull TextView locationStatusField,
      @NonNull EditTextFieldView longitudeField, @NonNull ViewStub mapStub,
      @NonNull MyScrollView needConfirmAddressScrollview, @NonNull Button saveBtn,
      @NonNull EditTextFieldView stateField, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarContainer, @NonNull Button validateAddressBtn,
      @NonNull ZipEditTextFieldView zipField) {
    this.rootView = rootView;
    this.addressField = addressField;
    this.cityField = cityField;
    this.enterAddressTitle = enterAddressTitle;
    this.fieldsContainer = fieldsContainer;
    this.latitudeField = latitudeField;
    this.locationStatusField = locationStatusField;
    this.longitudeField = longitudeField;
    this.mapStub = mapStub;
    this.needConfirmAddressScrollview = needConfirmAddressScrollview;
    this.saveBtn = saveBtn;
    this.stateField = stateField;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.validateAddressBtn = validateAddressBtn;
    this.zipField = zipField;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNeedConfirmAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNeedConfirmAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attachment on it returns the parent
    // instead of the layout root, and bind needs the layout root. Here parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_need_confirm_address, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNeedConfirmAddressBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    // id is reassigned before each lookup so that after a break it names the view that failed. For
    // example, if every view through map_stub exists but need_confirm_address_scrollview does not,
    // id is R.id.need_confirm_address_scrollview when the block exits.
    missingId: {
      id = R.id.address_field;
      EditTextFieldView addressField = ViewBindings.findChildViewById(rootView, id);
      if (addressField == null) {
        break missingId;
      }

      id = R.id.city_field;
      EditTextFieldView cityField = ViewBindings.findChildViewById(rootView, id);
      if (cityField == null) {
        break missingId;
      }

      id = R.id.enter_address_title;
      TextView enterAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (enterAddressTitle == null) {
        break missingId;
      }

      id = R.id.fields_container;
      LinearLayout fieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldsContainer == null) {
        break missingId;
      }

      id = R.id.latitude_field;
      EditTextFieldView latitudeField = ViewBindings.findChildViewById(rootView, id);
      if (latitudeField == null) {
        break missingId;
      }

      id = R.id.location_status_field;
      TextView locationStatusField = ViewBindings.findChildViewById(rootView, id);
      if (locationStatusField == null) {
        break missingId;
      }

      id = R.id.longitude_field;
      EditTextFieldView longitudeField = ViewBindings.findChildViewById(rootView, id);
      if (longitudeField == null) {
        break missingId;
      }

      id = R.id.map_stub;
      ViewStub mapStub = ViewBindings.findChildViewById(rootView, id);
      if (mapStub == null) {
        break missingId;
      }

      id = R.id.need_confirm_address_scrollview;
      MyScrollView needConfirmAddressScrollview = ViewBindings.findChildViewById(rootView, id);
      if (needConfirmAddressScrollview == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.state_field;
      EditTextFieldView stateField = ViewBindings.findChildViewById(rootView, id);
      if (stateField == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      AppBarLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.validate_address_btn;
      Button validateAddressBtn = ViewBindings.findChildViewById(rootView, id);
      if (validateAddressBtn == null) {
        break missingId;
      }

      id = R.id.zip_field;
      ZipEditTextFieldView zipField = ViewBindings.findChildViewById(rootView, id);
      if (zipField == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with ClassCastException, and only after
      // all fifteen child lookups have passed.
      return new ActivityNeedConfirmAddressBinding((CoordinatorLayout) rootView, addressField,
          cityField, enterAddressTitle, fieldsContainer, latitudeField, locationStatusField,
          longitudeField, mapStub, needConfirmAddressScrollview, saveBtn, stateField, toolbar,
          toolbarContainer, validateAddressBtn, zipField);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the number is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
