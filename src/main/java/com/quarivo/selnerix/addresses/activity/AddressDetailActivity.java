/*
 * Drives one address form. onCreate reads the intent, sets each field's title and enabled state
 * and the buttons shown, then attaches AddressDetailPresenter and, for an existing id, asks it for
 * the record. User actions go to the presenter (zip lookup, validation, create, update, delete),
 * and its answers come back through the AddressesDetailView callbacks, which fill fields or close
 * the screen. Coordinates reach the read-only latitude and longitude fields from three sources:
 * the server check, the device location and a place picked in FindPlacesActivity, each passing
 * through setCoordinates. mAccuracy and mUserModified follow those sources, and save sends them
 * with the field values.
 */
package com.quarivo.selnerix.addresses.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.addresses.presenter.AddressDetailPresenter;
import com.quarivo.selnerix.addresses.view.AddressesDetailView;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.databinding.ActivityAddressDetailBinding;
import com.quarivo.selnerix.find.places.activity.FindPlacesActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.LocationUtil;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import java.util.Arrays;
import java.util.HashMap;

import selnerix.quarivo.com.sdk.model.address.AddressInfo;
import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.address.GoogleAddressValidateResult;
import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.search.DepartmentListResult;

/**
 * One address of the address book. Without ADDRESS_ID it creates an address; with ADDRESS_ID it
 * shows one, editable when ADDRESS_EDIT is true. Validation geocodes the address on the server
 * and fills its coordinates; the zip code fills the city and state.
 */
public class AddressDetailActivity extends BaseActivity implements AddressesDetailView {

    public static final String ADDRESS_ID = "ADDRESS_ID";
    public static final String ADDRESS_EDIT = "ADDRESS_EDIT";
    /**
     * Request code that onActivityResult matches to recognise the place picker's answer.
     */
    private static final int FIND_PLACES_REQUEST = 1001;
    /**
     * Order matches the address_detail_type_text array: index 0 maps to "P" and index 1 to "C".
     * save maps the selected text's index to a code, and showAddressInfo maps the code back to an
     * index.
     */
    private static final String[] ADDRESS_TYPE_VALUES = {"P", "C"};

    private ActivityAddressDetailBinding binding;
    private AddressDetailPresenter mPresenter;
    private String mAddressId;
    private boolean mEditable;
    /**
     * Accuracy of the coordinates now in the form, sent by save; it stays empty until
     * setCoordinates receives a non-null accuracy.
     */
    private String mAccuracy = "";
    /**
     * Sent as user_modified. It becomes "1" after a device fix, "0" after a successful server
     * check, and takes the record's value in showAddressInfo.
     */
    private String mUserModified = "0";
    /**
     * The location request in flight, kept so that a later tap or onDestroy can stop it; the
     * callback nulls it once its own fix arrives.
     */
    private LocationUtil mLocationUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddressDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new BottomBarViewHelper(this).setItemSelected(R.id.action_trips);

        mAddressId = getIntent().getStringExtra(ADDRESS_ID);
        // With no id the form is always editable. An id with no ADDRESS_EDIT extra gives a
        // read-only view, because the default is false.
        mEditable = mAddressId == null || getIntent().getBooleanExtra(ADDRESS_EDIT, false);
        setTitle(mAddressId == null ? R.string.title_activity_address_create
                : mEditable ? R.string.title_activity_address_edit : R.string.title_activity_address_detail);

        // initFields runs before mPresenter is assigned; its listeners read mPresenter only when
        // tapped, by which time onCreate has set it.
        initFields();
        mPresenter = new AddressDetailPresenter();
        mPresenter.attachView(this);
        // The record is requested only with an id and a connection; offline, the form stays empty
        // apart from its titles.
        if (mAddressId != null && Util.hasNetworkConnection(this)) {
            mPresenter.getAddressDetail(mAddressId, Session.getID(), true, true, 50, 0);
        }
    }

    private void initFields() {
        binding.addressNameField.setTitle(getString(R.string.address_label_address_name));
        binding.addressField.setTitle(getString(R.string.address));
        binding.suiteApartmentField.setTitle(getString(R.string.address_label_suite_apartment));
        binding.cityField.setTitle(getString(R.string.address_label_city));
        binding.stateField.setTitle(getString(R.string.address_label_state));
        binding.zipField.setTitle(getString(R.string.address_label_zip));
        binding.latitudeField.setTitle(getString(R.string.address_label_latitude));
        binding.longitudeField.setTitle(getString(R.string.address_label_longitude));
        binding.phoneNumberField.setTitle(getString(R.string.address_label_phone_number));
        binding.contactFirstNameField.setTitle(getString(R.string.address_label_contact_first_name));
        binding.contactLastNameField.setTitle(getString(R.string.address_label_contact_last_name));
        binding.locationField.setTitle(getString(R.string.address_label_location));
        binding.projectCodeField.setTitle(getString(R.string.address_label_project_code));
        binding.companyPersonalField.setTitle(getString(R.string.address_type));
        binding.companyPersonalField.update(getResources().getStringArray(R.array.address_detail_type_text), mEditable);
        binding.addressNameField.setRequired(true);
        binding.addressField.setRequired(true);
        binding.zipField.setRequired(true);
        for (EditTextFieldView field : new EditTextFieldView[]{binding.addressNameField, binding.addressField, binding.suiteApartmentField,
                binding.cityField, binding.stateField, binding.zipField, binding.phoneNumberField, binding.contactFirstNameField,
                binding.contactLastNameField, binding.locationField, binding.projectCodeField}) {
            field.setEnabled(mEditable);
        }
        // Coordinates are never typed in every mode; they change only through setCoordinates.
        binding.latitudeField.setEnabled(false);
        binding.longitudeField.setEnabled(false);
        // These views stay hidden whether creating, viewing or editing.
        for (View hidden : new View[]{binding.divisionField, binding.departamentsField, binding.customizedField, binding.statusField,
                binding.activeDateField, binding.inactiveField, binding.termDateField, binding.useAddressBtn, binding.validateAddressBtn}) {
            hidden.setVisibility(View.GONE);
        }

        // The lookup runs only online; its answer arrives in onZipInfoReturned, which overwrites
        // city and state.
        binding.zipField.setOnZipEnteredListener(zip -> {
            if (Util.hasNetworkConnection(this)) mPresenter.getInfoByZip(zip);
        });
        binding.validateGoogleBtn.setOnClickListener(v -> validate());
        binding.addAddressBtn.setOnClickListener(v -> save());
        binding.updateAddressBtn.setOnClickListener(v -> save());
        // The dialog names the address as currently shown, and deletion is sent only from its
        // confirm callback.
        binding.deleteAddressBtn.setOnClickListener(v -> DialogFactory.deleteConfirmationDialog(this,
                binding.addressNameField.getValue(), (dialog, which) -> mPresenter.deleteAddress(mAddressId)));
        binding.useGpsBtn.setOnClickListener(v -> useGps());
        binding.btnFindPlaces.setOnClickListener(v -> startActivityForResult(new Intent(this, FindPlacesActivity.class), FIND_PLACES_REQUEST));

        // Create shows only add. An id shows delete in both view and edit. update appears only for
        // an id that is editable.
        binding.addAddressBtn.setVisibility(mAddressId == null ? View.VISIBLE : View.GONE);
        binding.updateAddressBtn.setVisibility(mAddressId != null && mEditable ? View.VISIBLE : View.GONE);
        binding.deleteAddressBtn.setVisibility(mAddressId != null ? View.VISIBLE : View.GONE);
        for (View editOnly : new View[]{binding.validateGoogleBtn, binding.useGpsBtn, binding.btnFindPlaces}) {
            editOnly.setVisibility(mEditable ? View.VISIBLE : View.GONE);
        }
    }

    /** The required fields must be filled; each empty one is marked. */
    private boolean checkRequiredFields() {
        boolean valid = true;
        for (EditTextFieldView field : new EditTextFieldView[]{binding.addressNameField, binding.addressField, binding.zipField}) {
            // Trimming makes a value of only spaces count as empty.
            if (TextUtils.isEmpty(field.getValue().trim())) {
                field.showError();
                valid = false;
            } else {
                field.clearError();
            }
        }
        // A single dialog covers all missing fields, while each empty field carries its own mark.
        if (!valid) {
            DialogFactory.showError(this, getString(R.string.complete_all_required_fields));
        }
        return valid;
    }

    private void validate() {
        // With a filled address and a connection, the check is sent. An empty address is only
        // marked. A filled address with no connection does nothing here.
        if (!TextUtils.isEmpty(binding.addressField.getValue()) && Util.hasNetworkConnection(this)) {
            mPresenter.validateGoogleAddress(binding.addressField.getValue(), binding.cityField.getValue(),
                    binding.stateField.getValue(), binding.zipField.getValue());
        } else if (TextUtils.isEmpty(binding.addressField.getValue())) {
            binding.addressField.showError();
        }
    }

    private void save() {
        // The required check comes first, so empty fields are marked even when offline; the
        // connection check runs only once they pass.
        if (!checkRequiredFields() || !Util.hasNetworkConnection(this)) {
            return;
        }
        HashMap<String, String> values = new HashMap<>();
        // address_id is sent only for an update, which is also how the presenter call below is
        // chosen.
        if (mAddressId != null) {
            values.put("address_id", mAddressId);
        }
        values.put("address_name", binding.addressNameField.getValue());
        values.put("address", binding.addressField.getValue());
        values.put("address2", binding.suiteApartmentField.getValue());
        values.put("city", binding.cityField.getValue());
        values.put("state", binding.stateField.getValue());
        values.put("zip", binding.zipField.getValue());
        values.put("latitude", binding.latitudeField.getValue());
        values.put("longitude", binding.longitudeField.getValue());
        values.put("accuracy", mAccuracy);
        values.put("user_modified", mUserModified);
        // The label shown is matched against the type array. For example, the second label gives
        // index 1 and "C"; a label matching none gives -1, which falls back to index 0 and "P".
        int type = Arrays.asList(getResources().getStringArray(R.array.address_detail_type_text)).indexOf(binding.companyPersonalField.getValue());
        values.put("address_type", ADDRESS_TYPE_VALUES[type < 0 ? 0 : type]);
        values.put("phone_number", binding.phoneNumberField.getValue());
        values.put("contact_first_name", binding.contactFirstNameField.getValue());
        values.put("contact_last_name", binding.contactLastNameField.getValue());
        values.put("location", binding.locationField.getValue());
        values.put("project_code", binding.projectCodeField.getValue());
        if (mAddressId == null) {
            mPresenter.createAddress(values);
        } else {
            mPresenter.updateAddress(values);
        }
    }

    /** The device position becomes the address's coordinates, marked as set by the user. */
    private void useGps() {
        // Without the location permission, this call only asks for it and ends; a fix is requested
        // on a later call once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            return;
        }
        // An earlier request is stopped first, so only one callback writes coordinates.
        if (mLocationUtil != null) {
            mLocationUtil.stopLocationService();
        }
        LocationUtil locationUtil = new LocationUtil(this);
        mLocationUtil = locationUtil;
        // The callback uses the local reference to stop its own request. The identity check clears
        // mLocationUtil only if no newer request has replaced it meanwhile.
        locationUtil.setOnlocationReceiveListener((latitude, longitude) -> {
            setCoordinates(latitude, longitude, "8");
            mUserModified = "1";
            locationUtil.stopLocationService();
            if (mLocationUtil == locationUtil) {
                mLocationUtil = null;
            }
        });
        locationUtil.useMyLocation();
    }

    private void setCoordinates(Double latitude, Double longitude, String accuracy) {
        // Null coordinates become empty text, and a null accuracy becomes an empty string, so save
        // never sends null for them.
        binding.latitudeField.update(latitude == null ? "" : String.valueOf(latitude));
        binding.longitudeField.update(longitude == null ? "" : String.valueOf(longitude));
        mAccuracy = accuracy == null ? "" : accuracy;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the place picker's OK answer that carries address_result is applied; a cancel
        // leaves the form unchanged.
        if (requestCode == FIND_PLACES_REQUEST && resultCode == RESULT_OK && data != null && data.hasExtra("address_result")) {
            Address address = (Address) data.getSerializableExtra("address_result");
            // An address name already typed is kept; the place's name fills it only when empty.
            if (TextUtils.isEmpty(binding.addressNameField.getValue())) {
                binding.addressNameField.update(address.getAddressName());
            }
            binding.addressField.update(address.getAddress());
            binding.cityField.update(address.getCity());
            binding.stateField.update(address.getState());
            binding.zipField.update(address.getZip());
            setCoordinates(address.getLatitude(), address.getLongitude(), address.getAccuracy());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showAddressInfo(AddressInfo addressInfo) {
        AddressInfoData data = addressInfo.getResult().getAddressInfo();
        binding.addressNameField.update(data.getAddressName(), mEditable);
        binding.addressField.update(data.getAddress(), mEditable);
        binding.suiteApartmentField.update(data.getAddress2(), mEditable);
        binding.cityField.update(data.getCity(), mEditable);
        binding.stateField.update(data.getState(), mEditable);
        binding.zipField.update(data.getZip(), mEditable);
        binding.phoneNumberField.update(data.getPhoneNumber(), mEditable);
        binding.contactFirstNameField.update(data.getContactFirstName(), mEditable);
        binding.contactLastNameField.update(data.getContactLastName(), mEditable);
        binding.locationField.update(data.getLocation(), mEditable);
        binding.projectCodeField.update(data.getProjectCode(), mEditable);
        // A type of "C" in any letter case selects the second label; any other value, null
        // included, selects the first.
        binding.companyPersonalField.select(getResources().getStringArray(R.array.address_detail_type_text)["C".equalsIgnoreCase(data.getAddressType()) ? 1 : 0]);
        setCoordinates(data.getLatitude(), data.getLongitude(), data.getAccuracy());
        // A missing flag from the server counts as "0".
        mUserModified = data.getUserModified() == null ? "0" : data.getUserModified();
        // An empty status leaves the field's previous text in place.
        if (!TextUtils.isEmpty(data.getAddressStatus())) {
            binding.locationStatusField.setText(data.getAddressStatus());
        }
    }

    @Override
    public void onAddressDeleted(String message) {
        // The server's message is shown when present, otherwise the app's default text; the screen
        // closes either way.
        Toast.makeText(this, TextUtils.isEmpty(message) ? getString(R.string.address_deleted) : message, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onAddressSaved() {
        Toast.makeText(this, R.string.address_saved, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onZipInfoReturned(InfoByZipResult infoByZipResult) {
        // The zip answer overwrites city and state even if the user has already typed them.
        binding.cityField.update(infoByZipResult.getCity());
        binding.stateField.update(infoByZipResult.getState());
    }

    /** Called on success and on a failed validation; only a success carries coordinates. */
    @Override
    public void onGoogleValidateAddress(GoogleAddressValidateResult result) {
        // Success needs all of these: a result, an error code present and equal to 0, and a
        // latitude. For example, error code 0 with a null latitude counts as not validated and
        // leaves the coordinates unchanged.
        boolean valid = result != null && result.getErrorCode() != null && result.getErrorCode() == 0 && result.getLatitude() != null;
        binding.addressValidationAlert.setVisibility(View.VISIBLE);
        binding.addressValidationAlert.setText(valid ? R.string.address_validated : R.string.address_not_validated);
        if (valid) {
            setCoordinates(result.getLatitude(), result.getLongitude(), result.getAccuracy());
            // Coordinates from the server mark the address as not set by the user.
            mUserModified = "0";
        }
    }

    @Override
    public void onDepartamentsListReceived(DepartmentListResult departmentListResult) {
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            MaterialProgressFactory.show(this);
        } else {
            MaterialProgressFactory.hide();
        }
    }

    @Override
    public void showError(int errorCode, String message) {
        // The server message is HTML and is shown as its plain text.
        DialogFactory.showError(this, Html.fromHtml(message).toString(), getString(R.string.error_dialog_title));
    }

    @Override
    public void logoutUser(String message) {
        // The message travels to the login screen as LOGOUT_MESSAGE, and this screen closes.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("LOGOUT_MESSAGE", message);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The presenter is stopped on every onStop, not only when the activity is destroyed.
        mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stopping the request here keeps a late fix from writing into the views of a destroyed
        // activity.
        if (mLocationUtil != null) {
            mLocationUtil.stopLocationService();
            mLocationUtil = null;
        }
        super.onDestroy();
    }
}
