/*
 * Binds the address detail screen's layout to typed view references. inflate builds the tree from
 * activity_address_detail and hands it to bind, which looks up 39 child views by id and passes
 * them with the root to the private constructor, so a binding exists only when every view was
 * found. Callers reach the views through public final fields that never change after construction,
 * and reach the root CoordinatorLayout through getRoot. A layout missing any listed id fails in
 * bind with a NullPointerException naming the first missing id.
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
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.quarivo.selnerix.widget.fields.DropdownFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.ZipEditTextFieldView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityAddressDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed CoordinatorLayout because bind
   * casts the inflated root to that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field below is final and is set once, from the bind lookup of its matching id, so
   * it refers to the same view for the whole life of the binding.
   */
  @NonNull
  public final DateFieldView activeDateField;

  @NonNull
  public final Button addAddressBtn;

  /**
   * Typed as the app's MyScrollView, so the view under address_detail_scrollview must be of that
   * class for bind to succeed.
   */
  @NonNull
  public final MyScrollView addressDetailScrollview;

  @NonNull
  public final EditTextFieldView addressField;

  @NonNull
  public final EditTextFieldView addressNameField;

  @NonNull
  public final TextView addressValidationAlert;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final Button btnFindPlaces;

  @NonNull
  public final EditTextFieldView cityField;

  @NonNull
  public final DropdownFieldView companyPersonalField;

  @NonNull
  public final EditTextFieldView contactFirstNameField;

  @NonNull
  public final EditTextFieldView contactLastNameField;

  @NonNull
  public final EditTextFieldView customizedField;

  @NonNull
  public final Button deleteAddressBtn;

  @NonNull
  public final EditTextFieldView departamentsField;

  @NonNull
  public final EditTextFieldView divisionField;

  @NonNull
  public final LinearLayout fieldsContainer;

  @NonNull
  public final DateFieldView inactiveField;

  @NonNull
  public final EditTextFieldView latitudeField;

  @NonNull
  public final EditTextFieldView locationField;

  @NonNull
  public final TextView locationStatusField;

  @NonNull
  public final EditTextFieldView longitudeField;

  /**
   * Holds the ViewStub itself, not the view it inflates. Once inflated, the stub removes itself
   * from the tree, so the inflated view has to be taken from the stub's inflate return value
   * rather than from this field.
   */
  @NonNull
  public final ViewStub mapStub;

  @NonNull
  public final EditTextFieldView phoneNumberField;

  @NonNull
  public final EditTextFieldView projectCodeField;

  @NonNull
  public final EditTextFieldView stateField;

  @NonNull
  public final DropdownFieldView statusField;

  @NonNull
  public final EditTextFieldView suiteApartmentField;

  @NonNull
  public final DateFieldView termDateField;

  @NonNull
  public final LinearLayout threeBtnContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  @NonNull
  public final LinearLayout twoBtnConainer;

  @NonNull
  public final Button updateAddressBtn;

  @NonNull
  public final Button useAddressBtn;

  @NonNull
  public final Button useGpsBtn;

  @NonNull
  public final Button validateAddressBtn;

  @NonNull
  public final Button validateGoogleBtn;

  @NonNull
  public final ZipEditTextFieldView zipField;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The argument order matches the call in bind and follows the alphabetical order of the field
   * names.
   */
  private ActivityAddressDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DateFieldView activeDateField, @NonNull Button addAddressBtn,
      @NonNull MyScrollView addressDetailScrollview, @NonNull EditTextFieldView addressField,
      @NonNull EditTextFieldView addressNameField, @NonNull TextView addressValidationAlert,
      @NonNull BottomNavigationView bottomNavigation, @NonNull Button btnFindPlaces,
      @NonNull EditTextFieldView cityField, @NonNull DropdownFieldView companyPersonalField,
      @NonNull EditTextFieldView contactFirstNameField,
      @NonNull EditTextFieldView contactLastNameField, @NonNull EditTextFieldView customizedField,
      @NonNull Button deleteAddressBtn, @NonNull EditTextFieldView departamentsField,
      @NonNull EditTextFieldView divisionField, @NonNull LinearLayout fieldsContainer,
      @NonNull DateFieldView inactiveField, @NonNull EditTextFieldView latitudeField,
      @NonNull EditTextFieldView locationField, @NonNull TextView locationStatusField,
      @NonNull EditTextFieldView longitudeField, @NonNull ViewStub mapStub,
      @NonNull EditTextFieldView phoneNumberField, @NonNull EditTextFieldView projectCodeField,
      @NonNull EditTextFieldView stateField, @NonNull DropdownFieldView statusField,
      @NonNull EditTextFieldView suiteApartmentField, @NonNull DateFieldView termDateField,
      @NonNull LinearLayout threeBtnContainer, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarContainer, @NonNull LinearLayout twoBtnConainer,
      @NonNull Button updateAddressBtn, @NonNull Button useAddressBtn, @NonNull Button useGpsBtn,
      @NonNull Button validateAddressBtn, @NonNull Button validateGoogleBtn,
      @NonNull ZipEditTextFieldView zipField) {
    this.rootView = rootView;
    this.activeDateField = activeDateField;
    this.addAddressBtn = addAddressBtn;
    this.addressDetailScrollview = addressDetailScrollview;
    this.addressField = addressField;
    this.addressNameField = addressNameField;
    this.addressValidationAlert = addressValidationAlert;
    this.bottomNavigation = bottomNavigation;
    this.btnFindPlaces = btnFindPlaces;
    this.cityField = cityField;
    this.companyPersonalField = companyPersonalField;
    this.contactFirstNameField = contactFirstNameField;
    this.contactLastNameField = contactLastNameField;
    this.customizedField = customizedField;
    this.deleteAddressBtn = deleteAddressBtn;
    this.departamentsField = departamentsField;
    this.divisionField = divisionField;
    this.fieldsContainer = fieldsContainer;
    this.inactiveField = inactiveField;
    this.latitudeField = latitudeField;
    this.locationField = locationField;
    this.locationStatusField = locationStatusField;
    this.longitudeField = longitudeField;
    this.mapStub = mapStub;
    this.phoneNumberField = phoneNumberField;
    this.projectCodeField = projectCodeField;
    this.stateField = stateField;
    this.statusField = statusField;
    this.suiteApartmentField = suiteApartmentField;
    this.termDateField = termDateField;
    this.threeBtnContainer = threeBtnContainer;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.twoBtnConainer = twoBtnConainer;
    this.updateAddressBtn = updateAddressBtn;
    this.useAddressBtn = useAddressBtn;
    this.useGpsBtn = useGpsBtn;
    this.validateAddressBtn = validateAddressBtn;
    this.validateGoogleBtn = validateGoogleBtn;
    this.zipField = zipField;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's XML layout attributes are not resolved against any parent. The
   * caller must add getRoot() to a window or a parent itself.
   */
  @NonNull
  public static ActivityAddressDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns the layout's own
    // root rather than the parent. The parent, if any, is still used to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_address_detail, parent, false);
    // parent must be non-null when attachToParent is true. addView then places the root after the
    // parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds every id below. The root itself must also be a
   * CoordinatorLayout, because of the cast at the end.
   */
  @NonNull
  public static ActivityAddressDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in alphabetical order of field name and stop at the first miss. So with both
      // city_field and zip_field absent, the error names city_field and the later views are never
      // searched.
      id = R.id.active_date_field;
      // findChildViewById takes its return type from the variable. A view found under this id but
      // of another class throws ClassCastException at this assignment, not the
      // NullPointerException below.
      DateFieldView activeDateField = ViewBindings.findChildViewById(rootView, id);
      if (activeDateField == null) {
        break missingId;
      }

      id = R.id.add_address_btn;
      Button addAddressBtn = ViewBindings.findChildViewById(rootView, id);
      if (addAddressBtn == null) {
        break missingId;
      }

      id = R.id.address_detail_scrollview;
      MyScrollView addressDetailScrollview = ViewBindings.findChildViewById(rootView, id);
      if (addressDetailScrollview == null) {
        break missingId;
      }

      id = R.id.address_field;
      EditTextFieldView addressField = ViewBindings.findChildViewById(rootView, id);
      if (addressField == null) {
        break missingId;
      }

      id = R.id.address_name_field;
      EditTextFieldView addressNameField = ViewBindings.findChildViewById(rootView, id);
      if (addressNameField == null) {
        break missingId;
      }

      id = R.id.address_validation_alert;
      TextView addressValidationAlert = ViewBindings.findChildViewById(rootView, id);
      if (addressValidationAlert == null) {
        break missingId;
      }

      // Each search starts again from rootView, so the order of these lookups only decides which
      // missing id is reported, never which views are found.
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btn_find_places;
      Button btnFindPlaces = ViewBindings.findChildViewById(rootView, id);
      if (btnFindPlaces == null) {
        break missingId;
      }

      id = R.id.city_field;
      EditTextFieldView cityField = ViewBindings.findChildViewById(rootView, id);
      if (cityField == null) {
        break missingId;
      }

      id = R.id.company_personal_field;
      DropdownFieldView companyPersonalField = ViewBindings.findChildViewById(rootView, id);
      if (companyPersonalField == null) {
        break missingId;
      }

      id = R.id.contact_first_name_field;
      EditTextFieldView contactFirstNameField = ViewBindings.findChildViewById(rootView, id);
      if (contactFirstNameField == null) {
        break missingId;
      }

      id = R.id.contact_last_name_field;
      EditTextFieldView contactLastNameField = ViewBindings.findChildViewById(rootView, id);
      if (contactLastNameField == null) {
        break missingId;
      }

      id = R.id.customized_field;
      EditTextFieldView customizedField = ViewBindings.findChildViewById(rootView, id);
      if (customizedField == null) {
        break missingId;
      }

      id = R.id.delete_address_btn;
      Button deleteAddressBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteAddressBtn == null) {
        break missingId;
      }

      // Like every step here, a null result jumps straight past the constructor call to the error.
      // No partially filled binding is ever built.
      id = R.id.departaments_field;
      EditTextFieldView departamentsField = ViewBindings.findChildViewById(rootView, id);
      if (departamentsField == null) {
        break missingId;
      }

      id = R.id.division_field;
      EditTextFieldView divisionField = ViewBindings.findChildViewById(rootView, id);
      if (divisionField == null) {
        break missingId;
      }

      id = R.id.fields_container;
      LinearLayout fieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldsContainer == null) {
        break missingId;
      }

      id = R.id.inactive_field;
      DateFieldView inactiveField = ViewBindings.findChildViewById(rootView, id);
      if (inactiveField == null) {
        break missingId;
      }

      id = R.id.latitude_field;
      EditTextFieldView latitudeField = ViewBindings.findChildViewById(rootView, id);
      if (latitudeField == null) {
        break missingId;
      }

      id = R.id.location_field;
      EditTextFieldView locationField = ViewBindings.findChildViewById(rootView, id);
      if (locationField == null) {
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

      // Bind the tree before inflating this stub. After inflation the ViewStub is no longer in the
      // tree, so a later bind cannot find the stub under map_stub.
      id = R.id.map_stub;
      ViewStub mapStub = ViewBindings.findChildViewById(rootView, id);
      if (mapStub == null) {
        break missingId;
      }

      id = R.id.phone_number_field;
      EditTextFieldView phoneNumberField = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberField == null) {
        break missingId;
      }

      id = R.id.project_code_field;
      EditTextFieldView projectCodeField = ViewBindings.findChildViewById(rootView, id);
      if (projectCodeField == null) {
        break missingId;
      }

      id = R.id.state_field;
      EditTextFieldView stateField = ViewBindings.findChildViewById(rootView, id);
      if (stateField == null) {
        break missingId;
      }

      id = R.id.status_field;
      DropdownFieldView statusField = ViewBindings.findChildViewById(rootView, id);
      if (statusField == null) {
        break missingId;
      }

      id = R.id.suite_apartment_field;
      EditTextFieldView suiteApartmentField = ViewBindings.findChildViewById(rootView, id);
      if (suiteApartmentField == null) {
        break missingId;
      }

      id = R.id.term_date_field;
      DateFieldView termDateField = ViewBindings.findChildViewById(rootView, id);
      if (termDateField == null) {
        break missingId;
      }

      id = R.id.three_btn_container;
      LinearLayout threeBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (threeBtnContainer == null) {
        break missingId;
      }

      // Found by id anywhere below rootView, not only among its direct children, so the toolbar
      // can sit inside toolbar_container and still be found.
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

      id = R.id.two_btn_conainer;
      LinearLayout twoBtnConainer = ViewBindings.findChildViewById(rootView, id);
      if (twoBtnConainer == null) {
        break missingId;
      }

      id = R.id.update_address_btn;
      Button updateAddressBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateAddressBtn == null) {
        break missingId;
      }

      id = R.id.use_address_btn;
      Button useAddressBtn = ViewBindings.findChildViewById(rootView, id);
      if (useAddressBtn == null) {
        break missingId;
      }

      id = R.id.use_gps_btn;
      Button useGpsBtn = ViewBindings.findChildViewById(rootView, id);
      if (useGpsBtn == null) {
        break missingId;
      }

      id = R.id.validate_address_btn;
      Button validateAddressBtn = ViewBindings.findChildViewById(rootView, id);
      if (validateAddressBtn == null) {
        break missingId;
      }

      id = R.id.validate_google_btn;
      Button validateGoogleBtn = ViewBindings.findChildViewById(rootView, id);
      if (validateGoogleBtn == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all 39 child views were found.
      id = R.id.zip_field;
      ZipEditTextFieldView zipField = ViewBindings.findChildViewById(rootView, id);
      if (zipField == null) {
        break missingId;
      }

      // The root is cast without any prior check. A layout whose root is not a CoordinatorLayout
      // throws ClassCastException here, after every child lookup has already succeeded.
      return new ActivityAddressDetailBinding((CoordinatorLayout) rootView, activeDateField,
          addAddressBtn, addressDetailScrollview, addressField, addressNameField,
          addressValidationAlert, bottomNavigation, btnFindPlaces, cityField, companyPersonalField,
          contactFirstNameField, contactLastNameField, customizedField, deleteAddressBtn,
          departamentsField, divisionField, fieldsContainer, inactiveField, latitudeField,
          locationField, locationStatusField, longitudeField, mapStub, phoneNumberField,
          projectCodeField, stateField, statusField, suiteApartmentField, termDateField,
          threeBtnContainer, toolbar, toolbarContainer, twoBtnConainer, updateAddressBtn,
          useAddressBtn, useGpsBtn, validateAddressBtn, validateGoogleBtn, zipField);
    }
    // Converts the numeric id into its full resource name, for example
    // com.quarivo.selnerix:id/zip_field, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException even though nothing was dereferenced, so
    // code that handles a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
