/*
 * Lets a signed-in user confirm a home or work address: it fills street, city, state, zip and
 * coordinate fields from the session's user settings, shows the point on a map with a pin,
 * geocodes the typed address, and sends the result to the presenter. onCreate builds the screen
 * only when an ADDRESS_TYPE extra is present and otherwise finishes at once.
 * mCurrentAddressInfoData is the shared state; geocode results and pin drags write coordinates,
 * accuracy and a user-modified flag into it. Any text edit disables the save button. Only a
 * geocode with accuracy "8" or a manual drag enables it again. A successful save clears the
 * session's need-confirm flag for that address type.
 */
package com.quarivo.selnerix.addresses.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.addresses.presenter.NeedAddressPresenter;
import com.quarivo.selnerix.addresses.view.NeedAddressView;
import com.quarivo.selnerix.common.activity.PermissionSupportActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.map.view.MapWebView;
import com.quarivo.selnerix.map.view.NewPoiView;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.LogStatisticsUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.ZipEditTextFieldView;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.address.GoogleAddressValidateResult;
import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.login.settings.UserSettings;

/**
 * Acts as the presenter's view, handles clicks on the save and validate buttons, and receives
 * pin-drag events from the map.
 */
public class NeedAddressActivity extends PermissionSupportActivity implements NeedAddressView, View.OnClickListener, MapWebView.DragCallback {
    public static final String ADDRESS_TYPE = "ADDRESS_TYPE";
    public static final String HAS_BACK = "HAS_BACK";
    protected NeedAddressPresenter needAddressPresenter;
    protected EditTextFieldView mAddress1Field;
    protected EditTextFieldView mCityField;
    protected EditTextFieldView mStateField;
    protected ZipEditTextFieldView mZipField;
    protected EditTextFieldView mLatitudeField;
    protected EditTextFieldView mLongitudeField;
    private Button saveButton;
    private ScrollView scrollView;
    private TextView mLocationStatusTxt;
    /**
     * Starts as EDIT, and startEditMode is the only place that assigns it, so the VIEW/EDIT checks
     * below always see EDIT.
     */
    private MODE mCurrentState = MODE.EDIT;
    /**
     * True only when the ADDRESS_TYPE extra equals "P" (ignoring case); any other value means the
     * work address.
     */
    boolean isHomeAddress;
    protected boolean hasBack;
    /**
     * Holds the coordinates, accuracy and user-modified flag that saveAddress sends. The street,
     * city, state and zip sent come from the fields instead.
     */
    protected AddressInfoData mCurrentAddressInfoData;
    private MapWebView map;
    private NewPoiView poiView = null;
    private RelativeLayout mapLayout = null;
    @SuppressWarnings("unused")
    private boolean isCaptureAddress = false;

    /**
     * Shared by all four address fields: each time one of them loses focus, a geocode is
     * attempted, but only if all four have text.
     */
    private View.OnFocusChangeListener onEditextFocusLost = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b)//When Lost focus
            {
                checkAddresValid();

            }
        }
    };
    /**
     * Only afterTextChanged acts. Any edit in the four address fields disables save, so
     * coordinates found for the old text cannot be saved until a new geocode or a pin drag enables
     * it again.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            saveButton.setEnabled(false);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_confirm_address);
        // Without the extra, nothing is set up and the activity finishes. map and poiView then
        // stay null, which is why the lifecycle methods below check them.
        if (getIntent().hasExtra(ADDRESS_TYPE)) {
            isHomeAddress = getIntent().getStringExtra(ADDRESS_TYPE).equalsIgnoreCase("P");
            hasBack = getIntent().getBooleanExtra(HAS_BACK, false);
            // The text watcher dereferences saveButton, so saveButton is looked up before any
            // field is initialised or filled.
            scrollView = findViewById(R.id.need_confirm_address_scrollview);

            mCurrentAddressInfoData = new AddressInfoData();
            needAddressPresenter = new NeedAddressPresenter();
            needAddressPresenter.attachView(this);

            saveButton = findViewById(R.id.save_btn);
            saveButton.setOnClickListener(this);

            // The map layout is inflated from a stub here, and poiView must exist before initMap,
            // which uses it without a null check.
            ViewStub mapStub = findViewById(R.id.map_stub);
            mapLayout = mapStub.inflate().findViewById(R.id.map_layout);
            mapLayout.setVisibility(View.VISIBLE);
            map = mapLayout.findViewById(R.id.mapquestMapView);
            poiView = new NewPoiView(mapLayout, map);
            // Runs while mCurrentAddressInfoData is still the empty object made above; the stored
            // address is applied later by setAddressFromUserSettings.
            initMap();

            initViews();
            // Sets the home/work title. setAddressFromUserSettings then replaces it with the
            // address name, and startEditMode calls refreshToolbar again, so the title the user
            // ends up with is the home or work address string.
            refreshToolbar();
            showMap();
            setAddressFromUserSettings();
            startEditMode();

            TextView an_address = findViewById(R.id.enter_address_title);
            // The lower-cased "home" or "work" word is inserted into the prompt text, for example
            // as the argument of please_enter_your_address.
            String addressValue = getString(isHomeAddress ? R.string.home : R.string.work).toLowerCase(Locale.ROOT);
            an_address.setText(getString(R.string.please_enter_your_address, addressValue));
        } else {
            finish();
        }
    }

    /**
     * Each lifecycle callback forwards to the map view so its own lifecycle follows the
     * activity's.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (map != null) {
            map.onResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (map != null) {
            map.onPause();
        }
    }

    /**
     * The poi wrapper is dropped before the map is destroyed, and super runs last, after the map
     * has been torn down.
     */
    @Override
    public void onDestroy() {
        if (poiView != null) {
            poiView = null;
        }
        if (map != null) {
            map.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (map != null) {
            map.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (map != null) {
            map.onSaveInstanceState(outState);
        }
    }

    /**
     * invalidateOptionsMenu rebuilds the menu, and the up arrow is shown only when HAS_BACK was
     * passed as true.
     */
    protected void refreshToolbar() {
        invalidateOptionsMenu();

        // Set Actionbar as Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(getString(isHomeAddress ? R.string.home_address : R.string.work_address));


        getSupportActionBar().setDisplayHomeAsUpEnabled(hasBack);

    }

    private void initViews() {
        mLocationStatusTxt = findViewById(R.id.location_status_field);

        initFields();
    }

    /**
     * Every address field gets the same focus listener and text watcher. The latitude and
     * longitude fields get neither, so changing them does not trigger a geocode or disable save.
     */
    private void initFields() {
        mAddress1Field = findViewById(R.id.address_field);
        mAddress1Field.setOnFocusChangedListener(onEditextFocusLost);
        mAddress1Field.setTextWatcherListener(textWatcher);


        mCityField = findViewById(R.id.city_field);
        mCityField.setOnFocusChangedListener(onEditextFocusLost);
        mCityField.setTextWatcherListener(textWatcher);

        mStateField = findViewById(R.id.state_field);
        mStateField.setOnFocusChangedListener(onEditextFocusLost);
        mStateField.setTextWatcherListener(textWatcher);


        mZipField = findViewById(R.id.zip_field);
        mZipField.setOnFocusChangedListener(onEditextFocusLost);
        mZipField.setTextWatcherListener(textWatcher);

        // Numeric zip input is forced only when the session does not allow non-US addresses.
        if (!Session.AddressSettings.allowNonUsAddresses()) {
            mZipField.setToNumeric();
        }

        mZipField.setOnZipEnteredListener(new ZipEditTextFieldView.IGetZip() {
            @Override
            public void onGetZip(String zip) {

                // The zip lookup runs only for an all-digit zip and only when both city and state
                // are empty. If either one already has text, nothing is requested, so typed values
                // are never overwritten.
                if (TextUtils.isDigitsOnly(zip)) {
                    boolean city = true;
                    boolean state = true;
                    if (TextUtils.isEmpty(mCityField.getValue())) {
                        city = false;
                    }
                    if (TextUtils.isEmpty(mStateField.getValue())) {
                        state = false;
                    }

                    if (!city && !state) {
                        if (Util.hasNetworkConnection(NeedAddressActivity.this))
                            needAddressPresenter.getInfoByZip(zip);
                        else
                            DialogFactory.noNetworkAvailable(NeedAddressActivity.this);
                    }
                }
            }
        });

        mLatitudeField = findViewById(R.id.latitude_field);
        mLongitudeField = findViewById(R.id.longitude_field);
        findViewById(R.id.validate_address_btn).setOnClickListener(this);

    }


    /**
     * Copies the stored home or work values into mCurrentAddressInfoData and the fields, choosing
     * each getter by isHomeAddress. When the settings are null, the fields keep what they had and
     * the empty data object is still shown on the map.
     */
    private void setAddressFromUserSettings() {
        if (mCurrentAddressInfoData == null) {
            mCurrentAddressInfoData = new AddressInfoData();
        }

        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        if (userSettings != null) {
            mCurrentAddressInfoData.setAddress(isHomeAddress ? userSettings.getHomeAddress() : userSettings.getWorkAddress());
            mCurrentAddressInfoData.setCity(isHomeAddress ? userSettings.getHomeCity() : userSettings.getWorkCity());
            mCurrentAddressInfoData.setState(isHomeAddress ? userSettings.getHomeState() : userSettings.getWorkState());
            mCurrentAddressInfoData.setZip(isHomeAddress ? userSettings.getHomeZip() : userSettings.getWorkZip());
            mCurrentAddressInfoData.setLatitude(isHomeAddress ? userSettings.getHomeLat() : userSettings.getWorkLat());
            mCurrentAddressInfoData.setLongitude(isHomeAddress ? userSettings.getHomeLong() : userSettings.getWorkLong());
            mCurrentAddressInfoData.setAccuracy(isHomeAddress ? userSettings.getHomeAccuracy() : userSettings.getWorkAccuracy());
            mCurrentAddressInfoData.setUserModified(isHomeAddress ? userSettings.getHomeUserModified() : userSettings.getWorkUserModified());

            mAddress1Field.update(mCurrentAddressInfoData.getAddress(), false);
            mZipField.update(mCurrentAddressInfoData.getZip(), false);
            mStateField.update(mCurrentAddressInfoData.getState(), false);
            mCityField.update(mCurrentAddressInfoData.getCity(), false);

            // Coordinates are turned into text by string concatenation, so they appear in whatever
            // form the getters' types print.
            mLatitudeField.update(mCurrentAddressInfoData.getLatitude() + "", false);
            mLongitudeField.update(mCurrentAddressInfoData.getLongitude() + "", false);
        }

        if ((mCurrentState == MODE.VIEW) ||
                (mCurrentState == MODE.EDIT)) {
            if (mCurrentAddressInfoData != null && poiView != null) {
                poiView.displayPoi(mCurrentAddressInfoData);
            }
        }
        setTitle(mCurrentAddressInfoData.getAddressName());
        displayMap();
    }

    /**
     * Marks the address as confirmed in the in-memory session settings with "0" before showing the
     * dialog. checkConfirmUserSettings runs only when the user presses the dialog's confirm
     * button.
     */
    @Override
    public void onAddressSaved() {

        if (isHomeAddress)
            Session.getUser().getLoginResult().getUserSettings().setNeedConfirmHomeAddress("0");
        else
            Session.getUser().getLoginResult().getUserSettings().setNeedConfirmWorkAddress("0");
        DialogFactory.showConfirm(this,
                getString(R.string.address_validation),
                getString(R.string.address_confirmed, getString(isHomeAddress ? R.string.home : R.string.work).toLowerCase(Locale.ROOT)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        checkConfirmUserSettings();
                    }
                });

    }

    /**
     * Applies the result only when latitude and longitude are both present and the accuracy parses
     * to 8. Any other result changes neither the fields, the map nor the status line.
     */
    @Override
    public void onGoogleValidateAddress(GoogleAddressValidateResult validateAddress) {

        if (validateAddress != null && validateAddress.getLatitude() != null && validateAddress.getLongitude() != null &&
                (Integer.parseInt(validateAddress.getAccuracy()) == 8)) {

            mLongitudeField.setValue(validateAddress.getLongitude() + "");
            mLatitudeField.setValue(validateAddress.getLatitude() + "");
            mCurrentAddressInfoData.setLatitude(validateAddress.getLatitude());
            mCurrentAddressInfoData.setLongitude(validateAddress.getLongitude());
            mCurrentAddressInfoData.setAccuracy(validateAddress.getAccuracy());
            // A geocoded position counts as not user-modified, so "0" replaces any earlier "1"
            // left by a drag.
            mCurrentAddressInfoData.setUserModified("0");
            if (poiView != null) {
                poiView.displayPoi(mCurrentAddressInfoData);
            }
            updateLocationStatusView(Integer.parseInt(validateAddress.getAccuracy()), false);
        }
    }

    /**
     * Fills only the fields that are still empty and marks them dirty. For example, with city
     * empty and state "NY", only the city is taken from the lookup.
     */
    @Override
    public void onZipInfoReturned(InfoByZipResult infoByZipResult) {

        if (TextUtils.isEmpty(mCityField.getValue())) {
            mCityField.update(infoByZipResult.getCity());
            mCityField.setDirty(true);
        }

        if (TextUtils.isEmpty(mStateField.getValue())) {
            mStateField.update(infoByZipResult.getState());
            mStateField.setDirty(true);
        }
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
    public void showError(int code, String message) {
        // The message is passed through Html.fromHtml and toString, so markup in a server message
        // is stripped and only plain text is shown.
        DialogFactory.showError(this, Html.fromHtml(message).toString(), getString(R.string.error));
    }

    @Override
    public void logoutUser(String message) {
        // The message travels to the login screen under the "LOGOUT_MESSAGE" extra, and this
        // activity finishes so the user cannot return to it.
        Intent intent = new Intent(NeedAddressActivity.this, LoginActivity.class);
        intent.putExtra("LOGOUT_MESSAGE", message);
        startActivity(intent);
        finish();
    }

    public void startEditMode() {
        mCurrentState = MODE.EDIT;
        refreshToolbar();
        setFieldsVisibility();
        setFieldsEditable();
        // Restores the status line from the stored data. For example, a stored accuracy "8" with
        // userModified "1" shows the modified-placement text with a warning icon and lets the pin
        // be dragged. With an empty accuracy the status line is left as it is.
        if (!TextUtils.isEmpty(mCurrentAddressInfoData.getAccuracy()))
            updateLocationStatusView(Integer.parseInt(mCurrentAddressInfoData.getAccuracy()), "1".equalsIgnoreCase(mCurrentAddressInfoData.getUserModified()));
    }

    private void setFieldsEditable() {

        mAddress1Field.setEnabled(true);
        mCityField.setEnabled(true);
        mStateField.setEnabled(true);

        mZipField.setEnabled(true);

        setRequiredFields();
    }

    private void setRequiredFields() {

        mAddress1Field.setRequired(true);
        mCityField.setRequired(true);
        mStateField.setRequired(true);
        mZipField.setRequired(true);
    }

    /**
     * Latitude and longitude are shown but are not in the required list, so validation never
     * checks them.
     */
    private void setFieldsVisibility() {
        mLatitudeField.setVisibility(View.VISIBLE);
        mLongitudeField.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Save and validate both check the same four fields. Save sends the address to the
        // presenter, and validate geocodes it.
        if (id == R.id.save_btn) {
            if (isFormValid())
                saveAddress();
        } else if (id == R.id.validate_address_btn) {
            if (isAddressFormValid())
                validateMapQuestAddress();
        }
    }

    /**
     * Street, city, state and zip are read from the fields at save time. Accuracy, user-modified
     * flag and coordinates come from mCurrentAddressInfoData, which holds the last geocode or
     * drag.
     */
    protected void saveAddress() {
        if (isHomeAddress) {
            needAddressPresenter.confirmHomeAddress(
                    mAddress1Field.getValue(),
                    mCityField.getValue(),
                    mStateField.getValue(),
                    mZipField.getValue(),
                    mCurrentAddressInfoData.getAccuracy(),
                    mCurrentAddressInfoData.getUserModified(),
                    mCurrentAddressInfoData.getLatitude().toString(),
                    mCurrentAddressInfoData.getLongitude() + ""
            );
        } else {
            needAddressPresenter.confirmWorkAddress(
                    mAddress1Field.getValue(),
                    mCityField.getValue(),
                    mStateField.getValue(),
                    mZipField.getValue(),
                    mCurrentAddressInfoData.getAccuracy(),
                    mCurrentAddressInfoData.getUserModified(),
                    mCurrentAddressInfoData.getLatitude().toString(),
                    mCurrentAddressInfoData.getLongitude() + ""
            );
        }
    }

    private void displayMap() {
        if (poiView != null) {
            if (mCurrentAddressInfoData != null) {
                poiView.displayPoi(mCurrentAddressInfoData);
            }
            poiView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new geocoder is created for each request, and the typed values are passed in the order
     * address, city, state, zip.
     */
    private void validateMapQuestAddress() {
        AddressGeodecoder addressGeodecoder = new AddressGeodecoder(this);
        addressGeodecoder.validateNeedAddress(mAddress1Field.getValue(),
                mCityField.getValue(),
                mStateField.getValue(),
                mZipField.getValue(), true,
                new AddressGeodecoder.OnAddressGeodecoderCallback() {
                    @Override
                    public void onSuccess(LatLng latLng, String accuracy) {
                        setMapData(latLng, accuracy, false);
                    }

                    // No match: the status becomes "unable to locate" (code 6), an error dialog
                    // names home or work, and save stays disabled. The stored coordinates are not
                    // changed.
                    @Override
                    public void onEmptyResult() {
                        updateLocationStatusView(6, false);
                        DialogFactory.showError(NeedAddressActivity.this,
                                getString(R.string.cannot_determine_address, getString(isHomeAddress ? R.string.home : R.string.work).toLowerCase(Locale.ROOT)),
                                getString(R.string.validate));
                        saveButton.setEnabled(false);
                    }

                    @Override
                    public void onError(String error, String accuracy, LatLng geolocCoordinates) {
                        // When the service still returns coordinates, the pin is placed there with
                        // accuracy "6" and made draggable so the user can move it by hand. Without
                        // coordinates, only the status line changes.
                        if (geolocCoordinates != null) {
                            setMapData(geolocCoordinates, "6", true);
                        } else {
                            updateLocationStatusView(6, false);
                        }

                        DialogFactory.showError(NeedAddressActivity.this,
                                error,
                                getString(R.string.validate));
                        saveButton.setEnabled(false);
                    }

                    @Override
                    public void onError(String message, LatLng geolocCoordinates) {

                        if (geolocCoordinates != null) {
                            setMapData(geolocCoordinates, "6", true);
                        } else {
                            updateLocationStatusView(6, false);
                        }

                        DialogFactory.showError(NeedAddressActivity.this,
                                message,
                                getString(R.string.validate));
                        saveButton.setEnabled(false);
                    }
                }
        );

    }


    /**
     * Writes the coordinates into the fields and the shared data, resets the user-modified flag to
     * "0", and updates the status line from the accuracy code. The save button and the pin are
     * updated to match. A null coordinate leaves everything unchanged.
     */
    private void setMapData(LatLng coordinates, String accuracy, boolean draggable) {
        if (coordinates != null) {

            mLongitudeField.update(coordinates.getLongitude() + "");

            mLatitudeField.update(coordinates.getLatitude() + "");
            if (mCurrentAddressInfoData == null)
                mCurrentAddressInfoData = new AddressInfoData();
            mCurrentAddressInfoData.setLatitude(coordinates.getLatitude());
            mCurrentAddressInfoData.setLongitude(coordinates.getLongitude());
            mCurrentAddressInfoData.setAccuracy(accuracy);
            mCurrentAddressInfoData.setUserModified("0");
            updateLocationStatusView(Integer.parseInt(accuracy), false);

            // Because userModified was just set to "0", this reduces to accuracy not equal to "8".
            // For example, onSuccess with "8" enables save, while an error path passing "6"
            // disables it.
            if (mCurrentAddressInfoData.getAccuracy() != null && !mCurrentAddressInfoData.getAccuracy().equalsIgnoreCase("8") &&
                mCurrentAddressInfoData.getUserModified()!=null && !mCurrentAddressInfoData.getUserModified().equalsIgnoreCase("1")) {
                saveButton.setEnabled(false);
            } else {
                saveButton.setEnabled(true);
            }
            if (poiView != null) {
                poiView.displayPoi(mCurrentAddressInfoData, false);
                poiView.setDraggable(draggable);
            }
        }

    }


    /**
     * Checks address, city, state and zip in that order, and resets every field's background to
     * valid or invalid on each call. When any field fails, firstInvalid is non-null, so the scroll
     * to its Y position is always possible. isAddressFormValid below follows the same steps for
     * the validate button.
     */
    private boolean isFormValid() {
        boolean valid = true;
        List<FieldView> fieldViewList = new ArrayList<>();
        FieldView firstInvalid = null;
        fieldViewList.add(mAddress1Field);
        fieldViewList.add(mCityField);
        fieldViewList.add(mStateField);
        fieldViewList.add(mZipField);
        for (FieldView fieldView : fieldViewList) {
            if (!fieldView.isValid()) {
                if (firstInvalid == null)
                    firstInvalid = fieldView;

                fieldView.setInvalidBackground();
                valid = false;
            } else
                fieldView.setvalidBackground();
        }
        if (!valid) {
            Snackbar.make(scrollView, R.string.complete_all_required_fields, Snackbar.LENGTH_LONG).show();
            scrollView.smoothScrollTo(0, (int) firstInvalid.getY());
        }
        return valid;
    }

    private boolean isAddressFormValid() {
        boolean valid = true;
        List<FieldView> fieldViewList = new ArrayList<>();
        FieldView firstInvalid = null;
        fieldViewList.add(mAddress1Field);
        fieldViewList.add(mCityField);
        fieldViewList.add(mStateField);
        fieldViewList.add(mZipField);
        for (FieldView fieldView : fieldViewList) {
            if (!fieldView.isValid()) {
                if (firstInvalid == null)
                    firstInvalid = fieldView;

                fieldView.setInvalidBackground();
                valid = false;
            } else
                fieldView.setvalidBackground();
        }
        if (!valid) {
            Snackbar.make(scrollView, R.string.complete_all_required_fields, Snackbar.LENGTH_LONG).show();
            scrollView.smoothScrollTo(0, (int) firstInvalid.getY());
        }
        return valid;
    }


    /**
     * The "map" statistic is logged only when a network connection is present; showing the map
     * itself does not depend on the network.
     */
    private void showMap() {
        if (poiView != null)
            poiView.setVisibility(View.VISIBLE);
        if (Util.hasNetworkConnection(this))
            LogStatisticsUtil.logThisAction("map");
    }

    private void hideMap() {
        if (poiView != null)
            poiView.setVisibility(View.GONE);
    }

    /**
     * Geocodes only when all four address fields have text, whichever field just lost focus.
     */
    private void checkAddresValid() {
        if (!TextUtils.isEmpty(mAddress1Field.getValue()) && !TextUtils.isEmpty(mZipField.getValue()) && !TextUtils.isEmpty(mStateField.getValue()) && !TextUtils.isEmpty(mCityField.getValue())) {
            validateMapQuestAddress();
        }
    }

    /**
     * Maps an accuracy code to a status. With userModification, codes 9, 6, 8 and 0 all give
     * USER_MODIFIED with different texts. Without it, 8 gives LOCATED, 6 gives NO_LOCATION and 9
     * gives PREMISE_LEVEL_ACCURACY. Any other code, such as 0 without userModification, leaves the
     * status line unchanged.
     */
    private void updateLocationStatusView(int location_status, boolean userModification) {
        if (userModification) {
            if (location_status == 9) {
                setTextLocationStatus(LOCATION_STATUS.USER_MODIFIED, getString(R.string.location_close_match));
            }
            if (location_status == 6)
                setTextLocationStatus(LOCATION_STATUS.USER_MODIFIED, getString(R.string.location_user_located));
            if (location_status == 8)
                setTextLocationStatus(LOCATION_STATUS.USER_MODIFIED, getString(R.string.modified_placement));
            if (location_status == 0)
                setTextLocationStatus(LOCATION_STATUS.USER_MODIFIED, getString(R.string.location_user_located));
        } else {
            if (location_status == 8)
                setTextLocationStatus(LOCATION_STATUS.LOCATED, getResources().getString(R.string.located));
            if (location_status == 6)
                setTextLocationStatus(LOCATION_STATUS.NO_LOCATION, getResources().getString(R.string.unable_to_locate));
            if (location_status == 9)
                setTextLocationStatus(LOCATION_STATUS.PREMISE_LEVEL_ACCURACY, getResources().getString(R.string.premise_level_accuracy));
        }

    }

    /**
     * Shows the text with an icon that matches the status and sets whether the pin can be dragged.
     * LOCATED (checked icon) locks the pin unless the session user level is 1; all other statuses
     * unlock it.
     */
    private void setTextLocationStatus(int locationStatus, String text) {
        mLocationStatusTxt.setVisibility(View.VISIBLE);

        int userLevel = Session.getUser().getLoginResult().getUserSettings().getUserLevel();

        Drawable start = null;
        switch (locationStatus) {
            case LOCATION_STATUS.LOCATED:
                mLocationStatusTxt.setText(text);
                start = getResources().getDrawable(R.drawable.icon_checked);

                if (userLevel != 1) {
                    if (poiView != null) {
                        poiView.setDraggable(false);
                    }
                }

                break;
            case LOCATION_STATUS.USER_MODIFIED:
                if (poiView != null) {
                    poiView.setDraggable(true);
                }
                mLocationStatusTxt.setText(text);
                start = getResources().getDrawable(R.drawable.icon_warning);
                break;
            case LOCATION_STATUS.NO_LOCATION:
            case LOCATION_STATUS.PREMISE_LEVEL_ACCURACY:
                if (poiView != null) {
                    poiView.setDraggable(true);
                }
                mLocationStatusTxt.setText(text);
                start = getResources().getDrawable(R.drawable.icon_error);
                break;
        }
        mLocationStatusTxt.setCompoundDrawablesWithIntrinsicBounds(start, null, null, null);
        // density is multiplied before the cast to int. For example, density 2.75 gives 27.5,
        // truncated to 27 px.
        int pad10dp = (int) (getResources().getDisplayMetrics().density * 10);
        mLocationStatusTxt.setCompoundDrawablePadding(pad10dp);
    }

    /**
     * Gives the base activity the scroll view to use as its anchor view.
     */
    @Override
    protected View getViewAnchor() {
        return scrollView;
    }

    private void initMap() {
        poiView.setDragCallback(this);
        if (mCurrentAddressInfoData != null) poiView.displayPoi(mCurrentAddressInfoData, mCurrentState == MODE.EDIT);
        poiView.setVisibility(View.VISIBLE);
    }

    /**
     * Posts to the UI thread so the data, fields and button are changed there whatever thread
     * delivers the drag. A drag always sets userModified to "1" and shows status code 0 as
     * user-located.
     */
    @Override
    public void onDrag(LatLng latLng) {
        runOnUiThread(() -> {

            if (mCurrentAddressInfoData == null) {
                mCurrentAddressInfoData = new AddressInfoData();
            }
            mCurrentAddressInfoData.setLatitude(latLng.getLat());
            mCurrentAddressInfoData.setLongitude(latLng.getLng());
            mCurrentAddressInfoData.setUserModified("1");
            updateLocationStatusView(0, true);
            mLatitudeField.update(latLng.getLat() + "", false);
            mLongitudeField.update(latLng.getLng() + "", false);

            // userModified was just set to "1", so this condition is false and a drag always
            // enables save, whatever the stored accuracy.
            if (mCurrentAddressInfoData.getAccuracy() != null && !mCurrentAddressInfoData.getAccuracy().equalsIgnoreCase("8") &&
                    mCurrentAddressInfoData.getUserModified()!=null && !mCurrentAddressInfoData.getUserModified().equalsIgnoreCase("1")) {
                saveButton.setEnabled(false);
            } else {
                saveButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void onPermissonGranted() {
    }

    /**
     * Plain int constants so they can serve as switch cases in setTextLocationStatus; the four
     * values are distinct.
     */
    private interface LOCATION_STATUS {
        int NO_LOCATION = 1;
        int USER_MODIFIED = 2;
        int LOCATED = 3;
        int PREMISE_LEVEL_ACCURACY = 4;
    }

    /**
     * Screen modes; only EDIT is ever assigned in this class.
     */
    public enum MODE {
        CREATE,
        EDIT,
        VIEW
    }
}
