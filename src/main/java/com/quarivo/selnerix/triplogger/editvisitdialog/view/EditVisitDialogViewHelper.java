/*
 * Builds and drives the destination-address block of the edit-visit dialog: a dropdown of address
 * sources, read-only summary fields, and five editable fields for name, address, city, state and
 * zip. Each dropdown choice runs a selector that sets one destination mode flag, clears the rest,
 * and fills the fields and coordinate strings. The selector then calls setButtonStates, which
 * enables the continue button from the start and destination flags. Location fixes drive the
 * home/work proximity check, nearby-address lookups and reverse geocoding of captured addresses.
 * Address-book and places results return through onActivityResult, and getAddressInfoDataStart
 * packs the destination fields into an AddressInfoData.
 */
package com.quarivo.selnerix.triplogger.editvisitdialog.view;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.addresses.activity.AddressesActivity;
import com.quarivo.selnerix.common.CMConstants;
import com.quarivo.selnerix.find.places.activity.FindPlacesActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.map.util.Constant;
import com.quarivo.selnerix.triplogger.editvisitdialog.activity.EditVisitDialogActivity;
import com.quarivo.selnerix.triplogger.editvisitdialog.presenter.EditVisitDialogPresenter;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.LocationUtil;
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.TextAreaFieldView;
import com.quarivo.selnerix.widget.fields.TimeFieldView;
import com.quarivo.selnerix.widget.fields.ZipEditTextFieldView;
import com.quarivo.selnerix.widget.fields.adapter.BaseSpinnerData;
import com.quarivo.selnerix.widget.fields.expense.DropdownWithIdType;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.login.settings.UserSettings;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;

public class EditVisitDialogViewHelper implements EditVisitDialogView.Organizer {

    private static final String TAG = EditVisitDialogViewHelper.class.getSimpleName();

    private static final String TRIPS_CHECKIN = "TRIPS_CHECKIN";
    private static final String NO_ACCURACY = "";
    private static final String IS_HOME = "is_home";
    private static final String IS_MOBILE_CHECKIN = "is_mobile_checkin";
    private static final String NO_FIELD_KEY = "";
    private static final String NO_FIELD_LABEL = "";
    private static final boolean ENABLED = true;
    private static final boolean NOT_ENABLED = false;
    private static final boolean HAS_NO_EXTRA_DATA = false;
    private static final boolean IS_NOT_CUSTOM_FIELD = false;

    private static final String INCOMPLETE_DATA = "incomplete_data";
    private static final String INCOMPLETE_DATA_VALUE = "1";

    /**
     * Item ids for the start and destination dropdowns. STARTING_NEW_TRIP_ID (102) is also the
     * request code for the nearby-address picker, and onActivityResult routes its result to the
     * destination fields.
     */
    private static final int LAST_CHECK_IN_LOCATION_ID = 101;
    private static final int STARTING_NEW_TRIP_ID = 102;
    private static final int HOME_ID = 103;
    private static final int WORK_ID = 104;
    private static final int SEARCH_ADDRESS_BOOK_ID = 105;
    private static final int MANUALLY_ENTER_ADDRESS_ID = 106;
    private static final int NEARBY_ADDRESSES_ID = 107;
    private static final int CAPTURE_ADDRESS_ID = 108;
    private static final int FIND_PLACES_ID = 109;
    private static final int NO_NEARBY_ADDRESS_AVAILABLE_ID = 110;
    private static final int PERSISTED_ADDRESSES_ID = 111;

    private static final boolean SELECT_ICON_VISIBLE = true;
    private static final boolean SELECTED = true;
    private static final boolean NOT_SELECTED = false;
    private static final boolean SELECT_ICON_NOT_VISIBLE = false;
    private final boolean isEditMode = true;
    /**
     * Destination names written for the home and work choices. setDestinationAddressDataInfo sends
     * address id "0" for either one, and a typed name equal to either is rejected in manual and
     * capture modes.
     */
    private static final String HOME_VALUE = "home";
    private static final String OFFICE_VALUE = "office";
    private static final String FROM_ADDRESS_ID = "from_address_id";
    private static final String TO_ADDRESS_ID = "to_address_id";
    private static final String FROM_LATITUDE = "from_latitude";
    private static final String FROM_LONGITUDE = "from_longitude";
    private static final String TO_LATITUDE = "to_latitude";
    private static final String TO_LONGITUDE = "to_longitude";
    private static final String FEWEST_MILES = "fewest_miles";

    private DropdownWithIdType mCheckInLocationOptionsDropdown;
    private DropdownWithIdType mCheckInOptionsDropdown;
    private Context mContext;
    private EditTextFieldView mStartAddressTextFieldView;
    private EditTextFieldView mStartCityTextFieldView;
    private EditTextFieldView mStartStateTextFieldView;
    private EditTextFieldView mDestinationAddressTextFieldView;
    private EditTextFieldView mDestinatioNameAddressFieldView;
    private EditTextFieldView mStartNameAddressFieldView;
    private EditTextFieldView mDestinationCityTextFieldView;
    private EditTextFieldView mDestinationStateTextFieldView;
    private SwitchFieldView mAddToAddressBookFrom;
    private SwitchFieldView mAddToAddressBookTo;
    private TextAreaFieldView mMemoTextAreaFieldView;
    private DateFieldView mDateFieldView;
    private TimeFieldView mStartTimeFieldView;
    private TimeFieldView mEndTimeFieldView;
    private LinearLayout mFieldsLayout;
    private ZipEditTextFieldView mDestinationZip;
    private ZipEditTextFieldView mStartZip;
    private String mLastCheckInStartTime;
    private String mLastCheckinSource;
    /**
     * addView puts every built field into one of these two sets. LinkedHashSet keeps build order
     * and ignores a field that is added twice.
     */
    private Set<FieldView> mViews = new LinkedHashSet<>();
    private Set<FieldView> mCustomViews = new LinkedHashSet<>();

    private EditTextFieldView mStartInputFieldView;
    private EditTextFieldView mNearbyAddressInputField;
    private EditTextFieldView mDestAddressInputField;
    private EditTextFieldView mProjectCodesTextFieldView;
    private EditTextFieldView mJobCostingsTextFieldView;
    private EditTextFieldView mReferencesTextFieldView;

    private boolean mIsToChecked;
    private boolean mIsFromChecked;
    private boolean mAvoidHighways;
    private boolean mAvoidTolls;

    private String mRefNr;
    private String mJobCost;
    private String mMemo;

    /**
     * Separator views for each block, kept so that visibility changes can reach them. Under
     * newDesign they stay hidden whatever visibility is requested.
     */
    private List<View> mStartAddressHorizontalLines = new ArrayList<>();
    private List<View> mDestinationAddressHorizontalLines = new ArrayList<>();


    /**
     * Presenter used for zip and nearby-address lookups. It is set through setPrezenter and is
     * called without a null check.
     */
    private EditVisitDialogPresenter mCheckinPrezenter;
    private long mPersistedStartTime;
    private Address mPersistedAddressStart;
    private Address mPersistedAddressDest;
    private TripLoggerInfo mTripInfoResult;

    private boolean mLocationPermissionGranted = false;

    /**
     * These flags tell setZipInfoData which block receives a zip lookup's city and state. The
     * destination zip listener sets the destination flag and clears the start flag.
     */
    private boolean mZipFromStart = false;
    private boolean mZipFromDest = false;
    private boolean mHasLastCheckin = false;
    private boolean mHasNearbyAddress = false;
    private boolean mHasNearbyAddressAddedByUser = false;
    /**
     * Every destination selector sets this to true, and showOneFieldAddress reads it back.
     */
    private boolean mShowOneFieldAddress = false;

    /**
     * True only when all five start or destination fields are non-empty. Both start as true, are
     * recomputed by checkForStartAddressFields and checkForDestinationAddressFields, and are read
     * by setButtonStates.
     */
    private boolean hasAllStartAddress = true;
    private boolean hasAllDestinationAddress = true;
    /**
     * Coordinates are kept as strings. An empty string means there is no fix yet, and the latitude
     * and longitude getters turn that into 0.0.
     */
    private String mCurrentLatitude = "";
    private String mCurrentLongitude = "";
    private String mMarkerDistance = "";
    /**
     * Address ids default to "0", and clearStartAddressField and clearDestinationAddressFields
     * restore that value.
     */
    private String mStartAddressId = "0";
    private String mStartLatitude = "";
    private String mStartLongitude = "";
    private String mStartAccuracy = "";
    private String mDestinationAddressId = "0";
    private String mDestLatitude = "";
    private String mDestLongitude = "";
    private String mDestAccuracy = "";

    /**
     * Becomes 1 only in homeSelectedDest. Every other selector that writes this field writes 0.
     */
    private int mIsHome = 0;
    private int mIsCheckinFrom = 0;
    private int mIsCheckinTo = 0;
    private AddressInfoData mAddressInfoDataStart = new AddressInfoData();
    private AddressInfoData mAddressInfoDataDest = new AddressInfoData();

    /**
     * Start mode flags. Each start selector sets one flag and clears the others, and
     * setButtonStates pairs them with the destination flags below.
     */
    private boolean mIsLastCheckInSelected = false;
    private boolean mIsStartingNewTripSelected = false;
    private boolean mIsHomeSelected = false;
    private boolean mIsWorkSelected = false;
    private boolean mIsSearchAddressSelected = false;
    private boolean mIsFindPlacesSelected = false;
    private boolean mIsManualSelectedStart = false;

    /**
     * Destination mode flags. The destination selectors keep them mutually exclusive by clearing
     * all but the chosen one.
     */
    private boolean mIsNearbyAddressSelected = false;
    private boolean mCaptureAddressSelected = false;
    private boolean mIsHomeSelectedDest = false;
    private boolean mIsWorkSelectedDest = false;
    private boolean mIsManualSelectedDest = false;
    private boolean mIsPersistedSelectedDest = false;
    private boolean mIsNearbySelectedByUser = false;

    private String mDuplicateTripReason = "";

    /**
     * Defaults to the persisted-address item, so the first dropdown rebuild selects the route
     * destination when one exists. Any pick by the user overwrites it.
     */
    private int mSelectedSpinnerItemId = PERSISTED_ADDRESSES_ID;
    /**
     * Display names sent with the address data. Each selector sets the destination name, which
     * getDestinationAddress and setDestinationAddressDataInfo then read.
     */
    private String mFromDisplayName;
    private String mToDisplayName;
    private AddressGeodecoder mAddressGeodecoder;
    private String mTclientNo;
    private String mTprojectCode;
    private String mTlocation;

    private boolean newDesign = true;

    /**
     * Keeps the context for views, dialogs and intents. The search launchers later cast this
     * context to EditVisitDialogActivity.
     */
    public EditVisitDialogViewHelper(final Context context) {
        mContext = context;
        mAddressGeodecoder = new AddressGeodecoder(mContext);
    }

    /**
     * Stores the dialog layout before building the block. Its root view is searched for the
     * address container and the navigation button, so this must run before any selector or lookup.
     */
    public void showFieldLayouts(final LinearLayout linearLayout) {
        mFieldsLayout = linearLayout;
        displayDestinationAddressBlock();
    }

    public String getMemoText() {
        return mMemoTextAreaFieldView.getValue();
    }

    /**
     * Parses the latitude of the last fix. Before any fix the string is empty, Double.valueOf
     * throws, and 0.0 is returned instead.
     */
    public Double getCurrentLatitude() {
        try {
            return Double.valueOf(mCurrentLatitude);
        } catch (Exception e) {
            return 0.0;
        }
    }

    public Double getCurrentLongitude() {
        try {
            return Double.valueOf(mCurrentLongitude);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Refreshes and returns the destination AddressInfoData from the destination fields and
     * coordinate strings; no start data is read. The same instance is returned on every call, so a
     * caller holding it sees later refreshes.
     */
    public AddressInfoData getAddressInfoDataStart() {
        setDestinationAddressDataInfo(mDestinatioNameAddressFieldView.getValue(),
                mDestinationAddressTextFieldView.getValue(), mDestinationCityTextFieldView.getValue(),
                mDestinationStateTextFieldView.getValue(), mDestinationZip.getValue(), mDestLatitude,
                mDestLongitude, mDestAccuracy);

        return mAddressInfoDataDest;
    }

    private void setDestinationAddressDataInfo(final String addressName, final String address,
                                               final String city, final String state,
                                               final String zip, final String latitude,
                                               final String longitude, final String accuracy) {

        // A name of home or office maps to address id "0" whatever mDestinationAddressId holds.
        // The check ignores case, so "Home" also matches, but the name is not trimmed here.
        if (addressName != null &&
                (addressName.equalsIgnoreCase(HOME_VALUE) ||
                        addressName.equalsIgnoreCase(OFFICE_VALUE))) {
            mAddressInfoDataDest.setAddressId("0");
        } else {
            mAddressInfoDataDest.setAddressId(mDestinationAddressId);
        }

        // An existing display name wins. The typed name is used only when no selector has set a
        // display name.
        if (TextUtils.isEmpty(mToDisplayName)) {
            mToDisplayName = addressName;
        }

        mAddressInfoDataDest.setAddressName(addressName);
        mAddressInfoDataDest.setAddress(address);
        mAddressInfoDataDest.setCity(city);
        mAddressInfoDataDest.setState(state);
        mAddressInfoDataDest.setZip(zip);
        mAddressInfoDataDest.setAccuracy(accuracy);
        mAddressInfoDataDest.setClientno(mTclientNo);
        mAddressInfoDataDest.setProjectCode(mTprojectCode);
        mAddressInfoDataDest.setLocation(mTlocation);
        mAddressInfoDataDest.setDisplayName(mToDisplayName);

        // Empty coordinate strings become 0.0, such as those left by the manual modes in
        // setButtonStates. Any other text is parsed as a double.
        if (!TextUtils.isEmpty(latitude)) {
            mAddressInfoDataDest.setLatitude(Double.parseDouble(latitude));
        } else {
            mAddressInfoDataDest.setLatitude(0.0);
        }
        if (!TextUtils.isEmpty(longitude)) {
            mAddressInfoDataDest.setLongitude(Double.parseDouble(longitude));
        } else {
            mAddressInfoDataDest.setLongitude(0.0);
        }
    }

    /**
     * Writes the visible destination fields and the hidden coordinate and accuracy strings
     * together. The title also becomes the display name that setDestinationAddressDataInfo sends.
     */
    private void setDestinationAddressFields(String title, String address, String city,
                                             String state, String zip, String tlat, String tlong,
                                             String accuracy) {
        mDestinatioNameAddressFieldView.update(title);
        mDestinationAddressTextFieldView.update(address);
        mDestinationCityTextFieldView.update(city);
        mDestinationStateTextFieldView.update(state);
        mDestinationZip.update(zip);
        mDestAccuracy = accuracy;
        mDestLatitude = tlat;
        mDestLongitude = tlong;
        mToDisplayName = title;
    }

    /**
     * Copies a zip lookup's city and state into the block that last requested it, as marked by
     * mZipFromStart and mZipFromDest.
     */
    public void setZipInfoData(InfoByZipResult infoByZipResult) {
        if (mZipFromStart) {
            mStartCityTextFieldView.update(infoByZipResult.getCity());
            mStartStateTextFieldView.update(infoByZipResult.getState());
        }
        if (mZipFromDest) {
            mDestinationCityTextFieldView.update(infoByZipResult.getCity());
            mDestinationStateTextFieldView.update(infoByZipResult.getState());
        }
    }

    /**
     * Only the first address of a nearby result is shown and copied into the destination fields
     * and the client, project and location values. setNearbyAddressFields must run first, because
     * it resets mHasNearbyAddressAddedByUser; the flag is then set true so the continue button can
     * enable.
     */
    public void setNearbyAddressData(AddressListResult addressListResult) {
        if (addressListResult != null && !addressListResult.getAddresses().isEmpty()) {
            setNearbyAddressFields();
            mHasNearbyAddress = true;
            mHasNearbyAddressAddedByUser = true;
            Address address = addressListResult.getAddresses().get(0);
            mTclientNo = address.getClientno();
            mTprojectCode = address.getProjectCode();
            mTlocation = address.getLocation();
            mToDisplayName = address.getAddressName();
            mDestinationAddressId = address.getAddressId();
            String textToDisplay = address.getAddressName() + ": " + address.getAddress() + ", " +
                    address.getCity() + ", " + address.getState() + ", " + address.getZip();
            mNearbyAddressInputField.update(textToDisplay);
            // The select button lets the user pick another address. It is hidden for a single
            // result and shown when there are two or more.
            if (addressListResult.getAddresses().size() == 1) {
                mNearbyAddressInputField.setSelectButtonVisibility(false);
            } else {
                mNearbyAddressInputField.setSelectButtonVisibility(true);
            }
            setDestinationAddressFields(address.getDisplayName(), address.getAddress(),
                    address.getCity(), address.getState(), address.getZip(),
                    address.getLatitude() + "", address.getLongitude() + "", address.getAccuracy());
        } else {
            // A null or empty result hides the nearby summary, and the next dropdown build leaves
            // out the nearby option.
            mHasNearbyAddress = false;
            mNearbyAddressInputField.setVisibility(View.GONE);
        }
        // Rebuilds the dropdown in either case so the nearby option matches mHasNearbyAddress. The
        // rebuild waits for a location fix and only happens with location permission.
        getCheckinLocationOptionsDropdownValues();
    }

    /**
     * Builds a new Address whose address text is the destination display name rather than the
     * street field. Only address, city, state and zip are set.
     */
    public Address getDestinationAddress() {
        Address address = new Address();
        address.setAddress(mToDisplayName);
        address.setCity("" + mDestinationCityTextFieldView.getValue());
        address.setState("" + mDestinationStateTextFieldView.getValue());
        address.setZip("" + mDestinationZip.getValue());

        return address;
    }

    /**
     * Enables or disables the continue button from the current start and destination flags, and
     * clears coordinates that a typed address would not match. Each flag group holds at most one
     * true flag, so at most one block below applies. A combination with no block, such as the
     * persisted destination, leaves the button as it was.
     */
    private void setButtonStates() {
        Button button2 = (Button) mFieldsLayout.getRootView().findViewById(R.id.navigation_continue2);

        // In new-trip mode the destination block is relabelled as the start, so the destination
        // coordinates are copied into the start coordinates.
        if (mIsStartingNewTripSelected && mIsNearbyAddressSelected) {
            mStartLatitude = mDestLatitude;
            mStartLongitude = mDestLongitude;
        }

        if (mIsStartingNewTripSelected && mCaptureAddressSelected) {
            mStartLatitude = mDestLatitude;
            mStartLongitude = mDestLongitude;
        }

        // A manual entry carries no coordinates, so both coordinate sets are cleared, and the
        // button stays disabled in new-trip mode.
        if (mIsStartingNewTripSelected && mIsManualSelectedDest) {
            button2.setEnabled(NOT_ENABLED);
            mStartLatitude = "";
            mStartLongitude = "";
            mDestLatitude = "";
            mDestLongitude = "";
        }

        if (mIsStartingNewTripSelected && mIsHomeSelectedDest) {
            button2.setEnabled(NOT_ENABLED);
            mStartLatitude = mDestLatitude;
            mStartLongitude = mDestLongitude;
        }

        if (mIsStartingNewTripSelected && mIsWorkSelectedDest) {
            button2.setEnabled(NOT_ENABLED);
            mStartLatitude = mDestLatitude;
            mStartLongitude = mDestLongitude;
        }

        // With the last check-in as the start, a nearby destination enables the button only after
        // an address was loaded or picked. The capture and manual destinations need all five
        // destination fields filled.
        if (mIsLastCheckInSelected && mIsNearbyAddressSelected) {
            button2.setEnabled(mHasNearbyAddressAddedByUser ? ENABLED : NOT_ENABLED);
        }

        if (mIsLastCheckInSelected && mCaptureAddressSelected) {
            button2.setEnabled(hasAllDestinationAddress ? ENABLED : NOT_ENABLED);
        }

        if (mIsLastCheckInSelected && mIsManualSelectedDest) {
            button2.setEnabled(hasAllDestinationAddress ? ENABLED : NOT_ENABLED);
            mDestLatitude = "";
            mDestLongitude = "";
        }

        if (mIsLastCheckInSelected && mIsHomeSelectedDest) {
            button2.setEnabled(ENABLED);
        }

        if (mIsLastCheckInSelected && mIsWorkSelectedDest) {
            button2.setEnabled(ENABLED);
        }

        // The home, work, address-book and places starts repeat the last check-in rules for each
        // destination mode.
        if (mIsHomeSelected && mIsNearbyAddressSelected) {
            button2.setEnabled(mHasNearbyAddressAddedByUser ? ENABLED : NOT_ENABLED);
        }

        if (mIsHomeSelected && mCaptureAddressSelected) {
            button2.setEnabled(hasAllDestinationAddress ? ENABLED : NOT_ENABLED);
        }

        if (mIsHomeSelected && mIsManualSelectedDest) {
            button2.setEnabled(hasAllDestinationAddress ? ENABLED : NOT_ENABLED);
            mDestLatitude = "";
            mDestLongitude = "";
        }

        if (mIsHomeSelected && mIsHomeSelectedDest) {
            button2.setEnabled(ENABLED);
        }

        if (mIsHomeSelected && mIsWorkSelectedDest) {
            button2.setEnabled(ENABLED);
        }

        if (mIsWorkSelected && mIsNearbyAddressSelected) {
            button2.setEnabled(mHasNearbyAddressAddedByUser ? ENABLED : NOT_ENABLED);
        }

        if (mIsWorkSelected && mCaptureAddressSelected) {
            button2.setEnabled(hasAllDestinationAddress ? ENABLED : NOT_ENABLED);
        }

        if (mIsWorkSelected && mIsManualSelectedDest) {
            button2.setEnabled(hasAllDestinationAddress ? ENABLED : NOT_ENABLED);
            mDestLatitude = "";
            mDestLongitude = "";
        }

        if (mIsWorkSelected && mIsHomeSelectedDest) {
            button2.setEnabled(ENABLED);
        }

        if (mIsWorkSelected && mIsWorkSelectedDest) {
            button2.setEnabled(ENABLED);
        }

        if (mIsSearchAddressSelected && mIsNearbyAddressSelected) {
            button2.setEnabled(mHasNearbyAddressAddedByUser ? ENABLED : NOT_ENABLED);
        }

        if (mIsSearchAddressSelected && mCaptureAddressSelected) {
            button2.setEnabled(hasAllDestinationAddress ? ENABLED : NOT_ENABLED);
        }

        if (mIsSearchAddressSelected && mIsManualSelectedDest) {
            button2.setEnabled(hasAllDestinationAddress ? ENABLED : NOT_ENABLED);
            mDestLatitude = "";
            mDestLongitude = "";
        }

        if (mIsSearchAddressSelected && mIsHomeSelectedDest) {
            button2.setEnabled(ENABLED);
        }

        if (mIsSearchAddressSelected && mIsWorkSelectedDest) {
            button2.setEnabled(ENABLED);
        }

        if (mIsFindPlacesSelected && mIsNearbyAddressSelected) {
            button2.setEnabled(mHasNearbyAddressAddedByUser ? ENABLED : NOT_ENABLED);
        }

        if (mIsFindPlacesSelected && mCaptureAddressSelected) {
            button2.setEnabled(hasAllDestinationAddress ? ENABLED : NOT_ENABLED);
        }

        if (mIsFindPlacesSelected && mIsManualSelectedDest) {
            button2.setEnabled(hasAllDestinationAddress ? ENABLED : NOT_ENABLED);
            mDestLatitude = "";
            mDestLongitude = "";
        }

        if (mIsFindPlacesSelected && mIsHomeSelectedDest) {
            button2.setEnabled(ENABLED);
        }

        if (mIsFindPlacesSelected && mIsWorkSelectedDest) {
            button2.setEnabled(ENABLED);
        }

        // A typed start clears the start coordinates. With a typed or captured destination both
        // blocks must be complete. For example, an empty start zip keeps the button disabled even
        // when every destination field is filled.
        if (mIsManualSelectedStart && mIsNearbyAddressSelected) {
            button2.setEnabled(mHasNearbyAddressAddedByUser ? ENABLED : NOT_ENABLED);
            mStartLatitude = "";
            mStartLongitude = "";
        }

        if (mIsManualSelectedStart && mCaptureAddressSelected) {
            button2.setEnabled(hasAllStartAddress && hasAllDestinationAddress ? ENABLED : NOT_ENABLED);
            mStartLatitude = "";
            mStartLongitude = "";
        }

        if (mIsManualSelectedStart && mIsManualSelectedDest) {
            button2.setEnabled(hasAllStartAddress && hasAllDestinationAddress ? ENABLED : NOT_ENABLED);
            mStartLatitude = "";
            mStartLongitude = "";
            mDestLatitude = "";
            mDestLongitude = "";
        }

        // Home and work destinations already hold an address, so only the start fields decide the
        // button state here.
        if (mIsManualSelectedStart && mIsHomeSelectedDest) {
            button2.setEnabled(hasAllStartAddress ? ENABLED : NOT_ENABLED);
            mStartLatitude = "";
            mStartLongitude = "";
        }

        if (mIsManualSelectedStart && mIsWorkSelectedDest) {
            button2.setEnabled(hasAllStartAddress ? ENABLED : NOT_ENABLED);
            mStartLatitude = "";
            mStartLongitude = "";
            mDestLatitude = "";
            mDestLongitude = "";
        }
    }

    /**
     * Builds the destination controls in order into the visit_address_fields container: source
     * dropdown, nearby summary and persisted summary. These are followed by name, address, city,
     * state and zip fields, each with a separator. Every call creates new views and appends them,
     * which is why setTripLoggerInfo calls this only while the dropdown is still null.
     */
    @Override
    public void displayDestinationAddressBlock() {
        LinearLayout linearLayout = (LinearLayout) mFieldsLayout.getRootView().findViewById(R.id.visit_address_fields);
        final Context mAppContext = mContext;

        mCheckInLocationOptionsDropdown = DropdownWithIdType.createField(mContext, "", "", R.layout.dropdown_field2);
        mCheckInLocationOptionsDropdown.setOnItemSelectedListener(new DropdownWithIdType.OnItemSelectedListener() {
            @Override
            public void itemSelected(final BaseSpinnerData item) {
                // Each pick records its id in mSelectedSpinnerItemId before running its selector,
                // so later rebuilds do not force the persisted address back. Ids that are not
                // listed, such as the no-address placeholder, do nothing.
                final int id = item.getIntItemId();
                switch (id) {
                    case HOME_ID: {
                        mSelectedSpinnerItemId = HOME_ID;
                        homeSelectedDest();
                        break;
                    }
                    case WORK_ID: {
                        mSelectedSpinnerItemId = WORK_ID;
                        workSelectedDest();
                        break;
                    }
                    case MANUALLY_ENTER_ADDRESS_ID: {
                        mSelectedSpinnerItemId = MANUALLY_ENTER_ADDRESS_ID;
                        manuallyEnterDestinationAddressSelected();
                        break;
                    }
                    case NEARBY_ADDRESSES_ID: {
                        mSelectedSpinnerItemId = NEARBY_ADDRESSES_ID;
                        // Marks that the nearby mode was chosen by the user rather than set by an
                        // incoming result.
                        mIsNearbySelectedByUser = true;
                        nearbyAddressSelected();
                        break;
                    }
                    case CAPTURE_ADDRESS_ID: {
                        mSelectedSpinnerItemId = CAPTURE_ADDRESS_ID;
                        captureAddressSelected();
                        break;
                    }
                    case PERSISTED_ADDRESSES_ID: {
                        mSelectedSpinnerItemId = PERSISTED_ADDRESSES_ID;
                        persistedDestinationAddressSelected();
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        addView(linearLayout, mCheckInLocationOptionsDropdown, IS_NOT_CUSTOM_FIELD);

        linearLayout.addView(createHorizontalLine());

        // The nearby summary is read-only. Its select button opens the address book for the
        // destination, and the result returns under request code STARTING_NEW_TRIP_ID.
        mNearbyAddressInputField = EditTextFieldView.createField(
                mContext, NO_FIELD_KEY, NO_FIELD_LABEL, SELECT_ICON_VISIBLE, newDesign,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startNearbyAddressList();
                    }
                });
        mNearbyAddressInputField.setSelectButtonVisibility(true);
        mNearbyAddressInputField.setEnabled(NOT_ENABLED);
        addView(linearLayout, mNearbyAddressInputField, IS_NOT_CUSTOM_FIELD);

        // persisted address
        mDestAddressInputField = EditTextFieldView.createField(
                mContext, NO_FIELD_KEY, NO_FIELD_LABEL, SELECT_ICON_NOT_VISIBLE, newDesign, null);
        // A single read-only summary serves the home, work and persisted destination choices. It
        // stays hidden until one of them is selected.
        mDestAddressInputField.setVisibility(View.GONE);
        addView(linearLayout, mDestAddressInputField, IS_NOT_CUSTOM_FIELD);

        // Destination Address
        mDestinatioNameAddressFieldView = EditTextFieldView.createField(mAppContext, "to_name",
                StringUtils.title(mAppContext, "destination_name"),
                SELECT_ICON_NOT_VISIBLE, newDesign, null);
        mDestinatioNameAddressFieldView.setRequired(true);
        // When the field loses focus in manual or capture mode, a name equal to home or office
        // (after trimming, in any case) shows an error and is cleared. Those names would make
        // setDestinationAddressDataInfo send address id "0". The second check reads the value
        // again, so after the home check clears it, the office check sees an empty value and
        // skips.
        mDestinatioNameAddressFieldView.setOnFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue())) {
                        if ((mIsManualSelectedDest || mCaptureAddressSelected)) {
                            if (mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase(HOME_VALUE)) {
                                DialogFactory.showError(mContext, mContext.getString(R.string.address_destination_name_cannot_be_saved_home));
                                mDestinatioNameAddressFieldView.update("");
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue())) {
                        if ((mIsManualSelectedDest || mCaptureAddressSelected)) {
                            if (mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase(OFFICE_VALUE)) {
                                DialogFactory.showError(mContext, mContext.getString(R.string.address_destination_name_cannot_be_saved_office));
                                mDestinatioNameAddressFieldView.update("");
                            }
                        }
                    }
                }
            }
        });
        addView(linearLayout, mDestinatioNameAddressFieldView, IS_NOT_CUSTOM_FIELD);

        final View horizontalLine1 = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(horizontalLine1);
        linearLayout.addView(horizontalLine1);

        mDestinationAddressTextFieldView = EditTextFieldView.createField(
                mAppContext, "to_address",
                StringUtils.title(mAppContext, "destination_address"),
                SELECT_ICON_NOT_VISIBLE, newDesign, null);
        mDestinationAddressTextFieldView.setRequired(true);
        addView(linearLayout, mDestinationAddressTextFieldView, IS_NOT_CUSTOM_FIELD);

        final View horizontalLine2 = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(horizontalLine2);
        linearLayout.addView(horizontalLine2);

        mDestinationCityTextFieldView = EditTextFieldView.createField(
                mAppContext, "to_city",
                StringUtils.title(mAppContext, "destination_city"),
                SELECT_ICON_NOT_VISIBLE, newDesign, null);
        mDestinationCityTextFieldView.setRequired(true);
        addView(linearLayout, mDestinationCityTextFieldView, IS_NOT_CUSTOM_FIELD);

        final View horizontalLine3 = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(horizontalLine3);
        linearLayout.addView(horizontalLine3);

        mDestinationStateTextFieldView = EditTextFieldView.createField(
                mAppContext, "to_state",
                StringUtils.title(mAppContext, "state"), SELECT_ICON_NOT_VISIBLE, newDesign,
                null);
        mDestinationStateTextFieldView.setRequired(true);
        addView(linearLayout, mDestinationStateTextFieldView, IS_NOT_CUSTOM_FIELD);

        final View horizontalLine4 = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(horizontalLine4);
        linearLayout.addView(horizontalLine4);

        mDestinationZip = ZipEditTextFieldView.createField(mAppContext, "to_zip",
                StringUtils.title(mAppContext, "zip"), SELECT_ICON_NOT_VISIBLE, newDesign,
                null);
        mDestinationZip.setRequired(true);
        // Unless non-US addresses are allowed, the zip field is switched to numeric input.
        if (!Session.AddressSettings.allowNonUsAddresses())
            mDestinationZip.setToNumeric();
        mDestinationZip.setOnZipEnteredListener(new ZipEditTextFieldView.IGetZip() {
            @Override
            public void onGetZip(final String zip) {
                // Marks the destination as the target for setZipInfoData. City and state are
                // looked up only for a digit-only zip while both are still empty, so typed values
                // are never overwritten. mCheckinPrezenter must already be set through
                // setPrezenter.
                mZipFromStart = false;
                mZipFromDest = true;
                if (TextUtils.isDigitsOnly(zip)) {
                    if (TextUtils.isEmpty(mDestinationCityTextFieldView.getValue()) && TextUtils.isEmpty(mDestinationStateTextFieldView.getValue())) {
                        if (Util.hasNetworkConnection(mContext))
                            mCheckinPrezenter.getInfoByZip(zip);
                        else
                            DialogFactory.noNetworkAvailable(mContext);
                    }
                }
            }
        });
        addView(linearLayout, mDestinationZip, IS_NOT_CUSTOM_FIELD);

        final View horizontalLine5 = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(horizontalLine5);
        linearLayout.addView(horizontalLine5);

        // The editable fields start hidden; only the manual and capture choices reveal them.
        setDestinationViewVisiblity(View.GONE);
    }

    /**
     * One watcher instance serves all five start fields, so any edit recomputes hasAllStartAddress
     * and then the button state.
     */
    private void setTextWatcherToStartFields() {
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                checkForStartAddressFields();
            }

            @Override
            public void afterTextChanged(final Editable editable) {

            }
        };
        mStartNameAddressFieldView.setTextWatcherListener(watcher);
        mStartAddressTextFieldView.setTextWatcherListener(watcher);
        mStartCityTextFieldView.setTextWatcherListener(watcher);
        mStartStateTextFieldView.setTextWatcherListener(watcher);
        mStartZip.setTextWatcherListener(watcher);
    }

    /**
     * Recomputes the flag from scratch on each call. It is true only when name, address, city,
     * state and zip are all non-empty, and a null value counts as empty.
     */
    private void checkForStartAddressFields() {
        hasAllStartAddress = true;
        if (TextUtils.isEmpty(mStartNameAddressFieldView.getValue())) {
            hasAllStartAddress = false;
        }
        if (TextUtils.isEmpty(mStartAddressTextFieldView.getValue())) {
            hasAllStartAddress = false;
        }
        if (TextUtils.isEmpty(mStartCityTextFieldView.getValue())) {
            hasAllStartAddress = false;
        }
        if (TextUtils.isEmpty(mStartStateTextFieldView.getValue())) {
            hasAllStartAddress = false;
        }
        if (TextUtils.isEmpty(mStartZip.getValue())) {
            hasAllStartAddress = false;
        }
        setButtonStates();
    }

    private void setTextWatcherToDestinationFields() {
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                checkForDestinationAddressFields();
            }

            @Override
            public void afterTextChanged(final Editable editable) {

            }
        };
        mDestinatioNameAddressFieldView.setTextWatcherListener(watcher);
        mDestinationAddressTextFieldView.setTextWatcherListener(watcher);
        mDestinationCityTextFieldView.setTextWatcherListener(watcher);
        mDestinationStateTextFieldView.setTextWatcherListener(watcher);
        mDestinationZip.setTextWatcherListener(watcher);
    }

    /**
     * Applies the rule of checkForStartAddressFields to the destination fields. The result gates
     * the capture and manual modes in setButtonStates.
     */
    private void checkForDestinationAddressFields() {
        hasAllDestinationAddress = true;
        if (TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue())) {
            hasAllDestinationAddress = false;
        }
        if (TextUtils.isEmpty(mDestinationAddressTextFieldView.getValue())) {
            hasAllDestinationAddress = false;
        }
        if (TextUtils.isEmpty(mDestinationCityTextFieldView.getValue())) {
            hasAllDestinationAddress = false;
        }
        if (TextUtils.isEmpty(mDestinationStateTextFieldView.getValue())) {
            hasAllDestinationAddress = false;
        }
        if (TextUtils.isEmpty(mDestinationZip.getValue())) {
            hasAllDestinationAddress = false;
        }
        setButtonStates();
    }

    /**
     * Resets the stored CALL_NEARBY_ADDRESS flag to false, then opens the address book with extra
     * data requested and request code 102. That result lands in setDestAddressFromSearchResult.
     */
    private void startNearbyAddressList() {
        PersistentUtil.setBoolean(mContext, false, "CALL_NEARBY_ADDRESS");
        setStartAddressFromSearch(!HAS_NO_EXTRA_DATA, STARTING_NEW_TRIP_ID);
    }

    /**
     * Shows or hides the start fields and the add-to-address-book switch when the switch exists.
     * Separator lines stay hidden under newDesign, and the navigation_continue2 button takes the
     * same visibility.
     */
    private void setStartAddressViewVisibilty(int visibility) {
        mStartNameAddressFieldView.setVisibility(visibility);
        mStartAddressTextFieldView.setVisibility(visibility);
        mStartCityTextFieldView.setVisibility(visibility);
        mStartStateTextFieldView.setVisibility(visibility);
        mStartZip.setVisibility(visibility);
        if (mAddToAddressBookFrom != null)
            mAddToAddressBookFrom.setVisibility(visibility);
        for (final View v : mStartAddressHorizontalLines) {
            if(newDesign){
                v.setVisibility(View.GONE);
            }else{
                v.setVisibility(visibility);
            }
        }
        mFieldsLayout.getRootView().findViewById(R.id.navigation_continue2).setVisibility(visibility);
    }

    /**
     * Destination counterpart of the start visibility method. Unlike that method, it leaves the
     * continue button alone.
     */
    private void setDestinationViewVisiblity(int visibility) {
        mDestinatioNameAddressFieldView.setVisibility(visibility);
        mDestinationAddressTextFieldView.setVisibility(visibility);
        mDestinationCityTextFieldView.setVisibility(visibility);
        mDestinationStateTextFieldView.setVisibility(visibility);
        mDestinationZip.setVisibility(visibility);
        if (mAddToAddressBookTo != null)
            mAddToAddressBookTo.setVisibility(visibility);
        for (final View v : mDestinationAddressHorizontalLines) {
            if(newDesign){
                v.setVisibility(View.GONE);
            }else{
                v.setVisibility(visibility);
            }
        }
    }

    /**
     * Empties the start fields and resets the start id to "0" and the display name to empty, so a
     * newly typed address carries no earlier identity.
     */
    private void clearStartAddressField() {
        mStartNameAddressFieldView.clearValue();
        mStartAddressTextFieldView.clearValue();
        mStartCityTextFieldView.clearValue();
        mStartStateTextFieldView.clearValue();
        mStartAddressId = "0";
        mFromDisplayName = "";
        mStartZip.clearValue();
        if (mAddToAddressBookFrom != null)
            mAddToAddressBookFrom.clearValue();
    }

    /**
     * Same reset for the destination: the fields are emptied, the id goes back to "0" and the
     * display name to empty.
     */
    private void clearDestinationAddressFields() {
        mDestinatioNameAddressFieldView.clearValue();
        mDestinationAddressTextFieldView.clearValue();
        mDestinationCityTextFieldView.clearValue();
        mDestinationStateTextFieldView.clearValue();
        mDestinationZip.clearValue();
        mDestinationAddressId = "0";
        mToDisplayName = "";
        if (mAddToAddressBookTo != null)
            mAddToAddressBookTo.clearValue();
    }

    /**
     * Relabels the destination fields as start fields by switching their keys to from_* and their
     * titles to start titles. changeBackDestinationAddress is the exact reverse. New-trip mode
     * uses this to reuse one block for the start.
     */
    private void changeDestAddressFieldsToStart() {
        mDestinatioNameAddressFieldView.setFieldKey("from_name");
        mDestinatioNameAddressFieldView.setTitle(StringUtils.title(mContext, "start_name"));
        mDestinationAddressTextFieldView.setFieldKey("from_address");
        mDestinationAddressTextFieldView.setTitle(StringUtils.title(mContext, "start_address"));
        mDestinationCityTextFieldView.setFieldKey("from_city");
        mDestinationCityTextFieldView.setTitle(StringUtils.title(mContext, "start_city"));
        mDestinationStateTextFieldView.setFieldKey("from_state");
        mDestinationStateTextFieldView.setTitle(StringUtils.title(mContext, "state"));
        mDestinationZip.setFieldKey("from_zip");
        mDestinationZip.setTitle(StringUtils.title(mContext, "zip"));
        if (mAddToAddressBookTo != null)
            mAddToAddressBookTo.setFieldKey("add_to_address_book_from");
    }

    private void changeBackDestinationAddress() {
        mDestinatioNameAddressFieldView.setFieldKey("to_name");
        mDestinatioNameAddressFieldView.setTitle(StringUtils.title(mContext, "destination_name"));
        mDestinationAddressTextFieldView.setFieldKey("to_address");
        mDestinationAddressTextFieldView.setTitle(StringUtils.title(mContext, "destination_address"));
        mDestinationCityTextFieldView.setFieldKey("to_city");
        mDestinationCityTextFieldView.setTitle(StringUtils.title(mContext, "destination_city"));
        mDestinationStateTextFieldView.setFieldKey("to_state");
        mDestinationStateTextFieldView.setTitle(StringUtils.title(mContext, "state"));
        mDestinationZip.setFieldKey("to_zip");
        mDestinationZip.setTitle(StringUtils.title(mContext, "zip"));
        if (mAddToAddressBookTo != null)
            mAddToAddressBookTo.setFieldKey("add_to_address_book_to");
    }

    /**
     * Routes screen results by request code. Codes 1, 2 and 3 fill the reference, project code and
     * job costing fields from the result extra when those fields exist. Codes 101 and 1001 fill
     * the start address and 102 fills the destination. Codes not listed change nothing, and null
     * data is skipped.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 1:
                if (mReferencesTextFieldView != null && data != null && data.hasExtra("result")) {
                    String reference = data.getStringExtra("result");
                    if (reference != null) {
                        mReferencesTextFieldView.update(reference);
                    }
                }
                break;
            case 2:
                if (mProjectCodesTextFieldView != null && data != null && data.hasExtra("result")) {
                    String project = data.getStringExtra("result");
                    if (project != null) {
                        mProjectCodesTextFieldView.update(project);
                    }
                }
                break;
            case 3:
                if (mJobCostingsTextFieldView != null && data != null && data.hasExtra("result")) {
                    String job = data.getStringExtra("result");
                    if (job != null) {
                        mJobCostingsTextFieldView.update(job);
                    }
                }
                break;
            case 101:
                if (data != null && data.hasExtra("address_result"))
                    setStartAddressFromSearchResult((Address) data.getSerializableExtra("address_result"));
                break;
            case STARTING_NEW_TRIP_ID:
                if (data != null && data.hasExtra("address_result"))
                    setDestAddressFromSearchResult((Address) data.getSerializableExtra("address_result"));
                break;
            case 1001:
                if (data != null && data.hasExtra("address_result"))
                    setStartAddressFromSearchResult((Address) data.getSerializableExtra("address_result"));
                // When the places screen returns no data, the start summary is hidden if it is
                // still empty. A null value changes only visibility, while an empty value also
                // hides the select button.
                if (data == null) {
                    if (mStartInputFieldView.getValue() == null)
                        mStartInputFieldView.setVisibility(View.GONE);
                    else if (mStartInputFieldView.getValue().isEmpty()) {
                        mStartInputFieldView.setVisibility(View.GONE);
                        mStartInputFieldView.setSelectButtonVisibility(false);
                    }
                }
                break;
        }
    }

    /**
     * Shows the picked start as "name: address, city, state, zip" and stores its id and
     * coordinates. It locks the summary and the add-to-address-book switch, since the address
     * already exists, and reveals the continue button.
     */
    private void setStartAddressFromSearchResult(final Address address) {
        final String textToDisplay = address.getAddressName() + ": " + address.getAddress() + ", " +
                address.getCity() + ", " + address.getState() + ", " + address.getZip();
        mStartInputFieldView.update(textToDisplay);
        mStartInputFieldView.setEnabled(NOT_ENABLED);
        mFromDisplayName = address.getAddressName();
        mStartAddressId = address.getAddressId();
        setStartAddressFields(address.getDisplayName(), address.getAddress(),
                address.getCity(), address.getState(), address.getZip(),
                address.getLatitude() + "", address.getLongitude() + "", address.getAccuracy());
        if (mAddToAddressBookFrom != null)
            mAddToAddressBookFrom.setEnabled(NOT_ENABLED);
        mFieldsLayout.getRootView().findViewById(R.id.navigation_continue2).setVisibility(View.VISIBLE);
    }

    /**
     * Applies a picked destination: stores its id and its client, project and location values, and
     * fills the nearby summary and destination fields. It also sets mHasNearbyAddressAddedByUser
     * so that setButtonStates enables continue in nearby mode.
     */
    private void setDestAddressFromSearchResult(final Address address) {
        mDestinationAddressId = address.getAddressId();
        mHasNearbyAddressAddedByUser = true;
        mTclientNo = address.getClientno();
        mTprojectCode = address.getProjectCode();
        mTlocation = address.getLocation();
        final String textToDisplay = address.getAddressName() + ": " + address.getAddress() + ", " +
                address.getCity() + ", " + address.getState() + ", " + address.getZip();
        mNearbyAddressInputField.update(textToDisplay);
        mNearbyAddressInputField.setEnabled(NOT_ENABLED);
        setDestinationAddressFields(address.getDisplayName(), address.getAddress(),
                address.getCity(), address.getState(), address.getZip(),
                address.getLatitude() + "", address.getLongitude() + "", address.getAccuracy());
        if (mAddToAddressBookTo != null)
            mAddToAddressBookTo.setEnabled(NOT_ENABLED);
        setButtonStates();
    }

    /**
     * Keeps the persisted start address and time for the getters, and copies the address id,
     * coordinates, accuracy and display name. No start view is updated here.
     */
    public void setStartAdressAndTimeFromPersistence(Address address, long time) {
        mPersistedStartTime = time;
        mPersistedAddressStart = address;
        mStartAddressId = address.getAddressId();
        setStartAddressFields(address.getDisplayName(), address.getAddress(), address.getCity(),
                address.getState(), address.getZip(), address.getLatitude() + "",
                address.getLongitude() + "", address.getAccuracy());
    }

    /**
     * Keeps the persisted route destination, fills the destination fields, locks
     * add-to-address-book and rebuilds the dropdown. While mSelectedSpinnerItemId is still at its
     * default, that rebuild selects this address.
     */
    public void setDestAddressFromPersistence(Address address) {
        mPersistedAddressDest = address;
        mTclientNo = address.getClientno();
        mTprojectCode = address.getProjectCode();
        mTlocation = address.getLocation();
        setDestinationAddressFields(address.getDisplayName(), address.getAddress(),
                address.getCity(), address.getState(), address.getZip(),
                address.getLatitude() + "", address.getLongitude() + "", address.getAccuracy());
        if (mAddToAddressBookTo != null)
            mAddToAddressBookTo.setEnabled(NOT_ENABLED);
        getCheckinLocationOptionsDropdownValues();
    }


    /**
     * Enters last check-in mode and warns when there is no network connection.
     */
    private void lastCheckInLocationSelected() {
        setLastCheckInFields();
        if (!Util.hasNetworkConnection(mContext))
            DialogFactory.noNetworkAvailable(mContext);
    }

    /**
     * Clears every other start flag and shows the start summary without its select button. It also
     * hides the typed start fields and restores the destination labels.
     */
    private void setLastCheckInFields() {
        mIsLastCheckInSelected = true;
        mIsStartingNewTripSelected = false;
        mIsHomeSelected = false;
        mIsWorkSelected = false;
        mIsSearchAddressSelected = false;
        mIsFindPlacesSelected = false;
        mIsManualSelectedStart = false;
        mStartInputFieldView.setVisibility(View.VISIBLE);
        setStartAddressViewVisibilty(View.GONE);
        changeBackDestinationAddress();
        mStartInputFieldView.setSelectButtonVisibility(false);
        setButtonStates();
    }

    private void startingNewTripSelected() {
        setStartTripFields();
    }

    /**
     * New-trip mode hides both start inputs and relabels the destination block as the start.
     * setButtonStates then uses the destination coordinates as the start coordinates.
     */
    private void setStartTripFields() {
        mIsLastCheckInSelected = false;
        mIsStartingNewTripSelected = true;
        mIsHomeSelected = false;
        mIsWorkSelected = false;
        mIsSearchAddressSelected = false;
        mIsFindPlacesSelected = false;
        mIsManualSelectedStart = false;
        mStartInputFieldView.setVisibility(View.GONE);
        setStartAddressViewVisibilty(View.GONE);
        changeDestAddressFieldsToStart();
        setButtonStates();
    }

    /**
     * Opens the address book for a result, passing the last known coordinates and the marker
     * distance as strings; before any fix these are empty. mContext must be an
     * EditVisitDialogActivity, or the cast fails.
     */
    private void setStartAddressFromSearch(final boolean hasExtraData, final int searchAddress) {
        final Intent searchIntent = new Intent(mContext, AddressesActivity.class);
        searchIntent.putExtra("return_address_result", true);
        searchIntent.putExtra("has_extra_data", hasExtraData);
        searchIntent.putExtra("latitude", mCurrentLatitude);
        searchIntent.putExtra("longitude", mCurrentLongitude);
        searchIntent.putExtra("marker_distance", mMarkerDistance);

        ((EditVisitDialogActivity) mContext).startActivityForResult(searchIntent, searchAddress);
    }

    /**
     * The places screen reports back under request code 1001, which onActivityResult treats as a
     * start address.
     */
    private void setStartAddressFromPlaces() {
        final Intent placesIntent = new Intent(mContext, FindPlacesActivity.class);

        ((EditVisitDialogActivity) mContext).startActivityForResult(placesIntent, 1001);
    }

    /**
     * Typed start mode clears the home marker and all other start flags. It shows empty start
     * fields and restores the destination labels.
     */
    private void manuallyEnterStartAddressSelected() {
        mIsHome = 0;
        mIsLastCheckInSelected = false;
        mIsStartingNewTripSelected = false;
        mIsHomeSelected = false;
        mIsWorkSelected = false;
        mIsSearchAddressSelected = false;
        mIsFindPlacesSelected = false;
        mIsManualSelectedStart = true;
        mStartInputFieldView.setVisibility(View.GONE);
        setStartAddressViewVisibilty(View.VISIBLE);

        changeBackDestinationAddress();

        clearStartAddressField();
        setButtonStates();
    }

    private void nearbyAddressSelected() {
        setNearbyAddressFields();
        callNearbyAddress();
    }

    /**
     * Shared by the nearby choice and by setNearbyAddressData. It resets
     * mHasNearbyAddressAddedByUser, so continue stays disabled until an address is loaded or
     * picked.
     */
    private void setNearbyAddressFields() {
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelected = true;
        mCaptureAddressSelected = false;
        mIsHomeSelectedDest = false;
        mIsWorkSelectedDest = false;
        mIsManualSelectedDest = false;
        mIsPersistedSelectedDest = false;
        mHasNearbyAddressAddedByUser = false;

        mNearbyAddressInputField.setVisibility(View.VISIBLE);
        mDestAddressInputField.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.GONE);
        setButtonStates();
    }

    /**
     * Does nothing without location permission. On a fix, the position is saved as the current one
     * together with the marker distance and sent to the presenter when the network is up. The
     * location service is then stopped.
     */
    public void callNearbyAddress() {
        if (mLocationPermissionGranted) {
            final LocationUtil locationUtil = new LocationUtil(mContext);
            locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener() {
                @Override
                public void onLocationReceived(double latitude, double longitude) {
                    // The company marker distance is sent unchanged, as text, alongside the
                    // coordinates.
                    String distance = "" + Session.CompanySettings.getMarkerDistance();
                    mCurrentLatitude = "" + latitude;
                    mCurrentLongitude = "" + longitude;
                    mMarkerDistance = distance;
                    if (Util.hasNetworkConnection(mContext))
                        mCheckinPrezenter.getNearbyAddress(mCurrentLatitude, mCurrentLongitude, mMarkerDistance, "");
                    else
                        DialogFactory.noNetworkAvailable(mContext);

                    locationUtil.stopLocationService();
                }
            });
            locationUtil.useMyLocation();
        }
    }

    /**
     * Capture mode shows the editable destination fields with an empty name and a progress
     * indicator. It then reverse geocodes the location fix into those fields, and the
     * getLocationByGPS callbacks hide the progress indicator.
     */
    private void captureAddressSelected() {
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelected = false;
        mCaptureAddressSelected = true;
        mIsHomeSelectedDest = false;
        mIsWorkSelectedDest = false;
        mIsManualSelectedDest = false;
        mIsPersistedSelectedDest = false;
        mHasNearbyAddressAddedByUser = false;

        mNearbyAddressInputField.setVisibility(View.GONE);
        mDestAddressInputField.setVisibility(View.GONE);
        mDestinatioNameAddressFieldView.update("");
        MaterialProgressFactory.show(mContext);
        setDestinationViewVisiblity(View.VISIBLE);
        if (mLocationPermissionGranted) {
            final LocationUtil locationUtil = new LocationUtil(mContext);
            locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener() {
                @Override
                public void onLocationReceived(double latitude, double longitude) {
                    getLocationByGPS(latitude, longitude);
                    locationUtil.stopLocationService();
                }
            });
            locationUtil.useMyLocation();
        }
    }

    /**
     * Home destination builds the summary "home: address, city, state, zip" from the session user
     * settings and stores the home coordinates and accuracy. It writes the title home, which later
     * maps to address id "0", and sets mIsHome to 1.
     */
    private void homeSelectedDest() {
        mIsHome = 1;
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelected = false;
        mCaptureAddressSelected = false;
        mIsHomeSelectedDest = true;
        mIsWorkSelectedDest = false;
        mIsManualSelectedDest = false;
        mIsPersistedSelectedDest = false;
        mHasNearbyAddressAddedByUser = false;

        final UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();

        mDestAddressInputField.setVisibility(View.VISIBLE);
        mNearbyAddressInputField.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.GONE);

        mDestAddressInputField.setSelectButtonVisibility(false);

        final String textToDisplay = HOME_VALUE + ": " + userSettings.getHomeAddress() + ", " + userSettings.getHomeCity() +
                ", " + userSettings.getHomeState() + ", " + userSettings.getHomeZip();

        mDestAddressInputField.update(textToDisplay);
        mDestAddressInputField.setEnabled(NOT_ENABLED);

        setDestinationAddressFields(HOME_VALUE, userSettings.getHomeAddress(),
                userSettings.getHomeCity(), userSettings.getHomeState(), userSettings.getHomeZip(),
                userSettings.getHomeLat() + "", userSettings.getHomeLong() + "", userSettings.getHomeAccuracy());
        setButtonStates();
    }

    /**
     * Works like homeSelectedDest, using the work address and the title office; mIsHome goes back
     * to 0.
     */
    private void workSelectedDest() {
        mIsHome = 0;
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelected = false;
        mCaptureAddressSelected = false;
        mIsHomeSelectedDest = false;
        mIsWorkSelectedDest = true;
        mIsManualSelectedDest = false;
        mIsPersistedSelectedDest = false;
        mHasNearbyAddressAddedByUser = false;

        final UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();

        mDestAddressInputField.setVisibility(View.VISIBLE);
        mNearbyAddressInputField.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.GONE);

        mDestAddressInputField.setSelectButtonVisibility(false);

        final String textToDisplay = OFFICE_VALUE + ": " + userSettings.getWorkAddress() + ", " + userSettings.getWorkCity() +
                ", " + userSettings.getWorkState() + ", " + userSettings.getWorkZip();

        mDestAddressInputField.update(textToDisplay);
        mDestAddressInputField.setEnabled(NOT_ENABLED);

        setDestinationAddressFields(OFFICE_VALUE, userSettings.getWorkAddress(),
                userSettings.getWorkCity(), userSettings.getWorkState(), userSettings.getWorkZip(),
                userSettings.getWorkLat() + "", userSettings.getWorkLong() + "", userSettings.getWorkAccuracy());
        setButtonStates();
    }

    /**
     * Manual destination shows empty editable fields with id "0" and no display name.
     * setButtonStates then clears the destination coordinates.
     */
    private void manuallyEnterDestinationAddressSelected() {
        mIsHome = 0;
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelected = false;
        mCaptureAddressSelected = false;
        mIsHomeSelectedDest = false;
        mIsWorkSelectedDest = false;
        mIsManualSelectedDest = true;
        mIsPersistedSelectedDest = false;
        mHasNearbyAddressAddedByUser = false;

        mNearbyAddressInputField.setVisibility(View.GONE);
        mDestAddressInputField.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.VISIBLE);
        clearDestinationAddressFields();
        setButtonStates();
    }

    /**
     * Requires mPersistedAddressDest to be set; the dropdown offers this item only when it is.
     * Unlike the other choices, it uses the address name rather than the display name as the
     * title.
     */
    private void persistedDestinationAddressSelected() {
        mSelectedSpinnerItemId = PERSISTED_ADDRESSES_ID;
        mIsHome = 0;
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelected = false;
        mCaptureAddressSelected = false;
        mIsHomeSelectedDest = false;
        mIsWorkSelectedDest = false;
        mIsManualSelectedDest = false;
        mIsPersistedSelectedDest = true;
        mHasNearbyAddressAddedByUser = false;

        mNearbyAddressInputField.setVisibility(View.GONE);
        mDestAddressInputField.setVisibility(View.VISIBLE);
        setDestinationViewVisiblity(View.GONE);

        mDestAddressInputField.setSelectButtonVisibility(false);

        final String textToDisplay = mPersistedAddressDest.getAddressName() + ": " +
                mPersistedAddressDest.getAddress() + ", " + mPersistedAddressDest.getCity() +
                ", " + mPersistedAddressDest.getState() + ", " + mPersistedAddressDest.getZip();

        mDestAddressInputField.update(textToDisplay);
        mDestAddressInputField.setEnabled(NOT_ENABLED);

        setDestinationAddressFields(mPersistedAddressDest.getAddressName(), mPersistedAddressDest.getAddress(),
                mPersistedAddressDest.getCity(), mPersistedAddressDest.getState(), mPersistedAddressDest.getZip(),
                mPersistedAddressDest.getLatitude() + "", mPersistedAddressDest.getLongitude() + "",
                mPersistedAddressDest.getAccuracy());
        setButtonStates();
    }

    /**
     * Builds the start-source items in display order. Last check-in, home, work, places and manual
     * entry are added only when their session settings or state allow. Without a last check-in, it
     * also switches to new-trip mode.
     */
    private List<BaseSpinnerData> getCheckInOptionsDropdownValues() {

        List<BaseSpinnerData> items = new ArrayList<>();

        if (mHasLastCheckin) {
            items.add(new BaseSpinnerData(LAST_CHECK_IN_LOCATION_ID, CMConstants.getTranslationForLabel(mContext, "Last Check-In Location")));
        }

        items.add(new BaseSpinnerData(STARTING_NEW_TRIP_ID, CMConstants.getTranslationForLabel(mContext, "Starting New Trip")));

        if (Session.UserSettings.isHomeValid()) {
            items.add(new BaseSpinnerData(HOME_ID, CMConstants.getTranslationForLabel(mContext, "Home")));
        }

        if (Session.UserSettings.isWorkValid()) {
            items.add(new BaseSpinnerData(WORK_ID, CMConstants.getTranslationForLabel(mContext, "Work")));
        }
        items.add(new BaseSpinnerData(SEARCH_ADDRESS_BOOK_ID, CMConstants.getTranslationForLabel(mContext, "Search Address Book")));
        if (Session.CompanySettings.allowSearchPlaces()) {
            items.add(new BaseSpinnerData(FIND_PLACES_ID, CMConstants.getTranslationForLabel(mContext, "Find Places")));
        }
        if (Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
            items.add(new BaseSpinnerData(MANUALLY_ENTER_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.MANUALLY_ENTER_ADDRESS)));
        }
        if (!mHasLastCheckin) {
            setStartTripFields();
        }
        return items;
    }

    /**
     * Waits for a location fix, then rebuilds the destination dropdown with items in this order:
     * route destination, nearby, home, work, capture and manual. Home is listed when it is valid
     * and either within range or radius change is allowed; work follows the same rule.
     */
    private void getCheckinLocationOptionsDropdownValues() {
        checkRadiusForHomeAndWork(new WorkAndHomeNearbyListener() {
            @Override
            public void onWorkAndHomeIsNear(boolean isNearHome, boolean isNearWork,
                                            boolean homeIsPreferred, boolean workIsPreferred) {
                List<BaseSpinnerData> items = new ArrayList<>();
                if (mPersistedAddressDest != null) {
                    items.add(new BaseSpinnerData(PERSISTED_ADDRESSES_ID, CMConstants
                            .getTranslationForLabel(mContext, "Route Destination Address")));
                }
                if (mHasNearbyAddress) {
                    items.add(new BaseSpinnerData(NEARBY_ADDRESSES_ID,
                            CMConstants.getTranslationForLabel(mContext, CMConstants.NEARBY_ADDRESSES)));
                }
                if ((isNearHome || Session.CompanySettings.allowRadiusChange()) && Session.UserSettings.isHomeValid()) {
                    items.add(new BaseSpinnerData(HOME_ID,
                            CMConstants.getTranslationForLabel(mContext, "Home")));
                }
                if ((isNearWork || Session.CompanySettings.allowRadiusChange()) && Session.UserSettings.isWorkValid()) {
                    items.add(new BaseSpinnerData(WORK_ID,
                            CMConstants.getTranslationForLabel(mContext, "Work")));
                }
                if (Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                    items.add(new BaseSpinnerData(CAPTURE_ADDRESS_ID,
                            CMConstants.getTranslationForLabel(mContext, CMConstants.CAPTURE_ADDRESS)));
                    items.add(new BaseSpinnerData(MANUALLY_ENTER_ADDRESS_ID,
                            CMConstants.getTranslationForLabel(mContext, CMConstants.MANUALLY_ENTER_ADDRESS)));
                }

                // With no usable source at all, a placeholder item is listed and continue and
                // finish-later are disabled. These buttons are looked up inside mFieldsLayout, not
                // its root view.
                if (mPersistedAddressDest == null &&
                        !mHasNearbyAddress &&
                        !isNearHome &&
                        !isNearWork &&
                        !Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                    items.add(new BaseSpinnerData(NO_NEARBY_ADDRESS_AVAILABLE_ID,
                            CMConstants.getTranslationForLabel(mContext, "No Nearby Address Available")));
                    Button continueButton = (Button) mFieldsLayout.findViewById(R.id.checkin_continue);
                    Button finishLaterButton = (Button) mFieldsLayout.findViewById(R.id.checkin_finish_later);
                    hasAllDestinationAddress = false;
                    continueButton.setEnabled(NOT_ENABLED);
                    finishLaterButton.setEnabled(NOT_ENABLED);
                }
                mCheckInLocationOptionsDropdown.updateListWithNoSelectItem(items, true);
                // The route destination stays selected as long as the user has not picked anything
                // else.
                if (mPersistedAddressDest != null && mSelectedSpinnerItemId == PERSISTED_ADDRESSES_ID) {
                    persistedDestinationAddressSelected();
                } else {
                    if (!mHasNearbyAddress) {
                        // Auto-selection applies only when there is no nearby address. When both
                        // home and work are near and valid, the preferred one is selected.
                        final boolean homeOk = isNearHome && Session.UserSettings.isHomeValid();
                        final boolean workOk = isNearWork && Session.UserSettings.isWorkValid();
                        // For example, if both places are near, with home 200 m away and work 350
                        // m away, homeIsPreferred is true and home is chosen. If only work is near
                        // and valid, work is chosen.
                        if (homeOk && (!workOk || homeIsPreferred)) {
                            mCheckInLocationOptionsDropdown.selectById(HOME_ID);
                            homeSelectedDest();
                        } else if (workOk) {
                            mCheckInLocationOptionsDropdown.selectById(WORK_ID);
                            workSelectedDest();
                        }
                    }
                    // With nothing near and manual entry allowed, capture mode starts
                    // automatically.
                    if (!mHasNearbyAddress &&
                            !isNearHome &&
                            !isNearWork &&
                            Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                        captureAddressSelected();
                    }
                }
            }
        });
    }

    /**
     * Needs location permission; without it the listener never fires. The listener is also skipped
     * when the session has no user settings.
     */
    private void checkRadiusForHomeAndWork(final WorkAndHomeNearbyListener workAndHomeNearbyListener) {
        if (mLocationPermissionGranted) {
            final LocationUtil locationUtil = new LocationUtil(mContext);
            locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener() {
                @Override
                public void onLocationReceived(double latitude, double longitude) {
                    // marker distance is in miles, radius in meters
                    float radius = (Session.CompanySettings.getMarkerDistance() / Constant.MILE) * 1000;
                    // Each distanceBetween call writes meters into index 0. An array stays 0 when
                    // its coordinates are missing, which is why the nearness tests repeat the null
                    // checks.
                    float[] results = new float[1];
                    float[] resultsW = new float[1];
                    boolean isNearHome = false;
                    boolean isNearOffice = false;
                    boolean homeIsPreferred = false;
                    boolean workIsPreferred = false;
                    if (Session.getUser() != null &&
                            Session.getUser().getLoginResult() != null &&
                            Session.getUser().getLoginResult().getUserSettings() != null) {
                        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();

                        if (userSettings.getHomeLat() != null && userSettings.getHomeLong() != null) {
                            Location.distanceBetween(userSettings.getHomeLat(), userSettings.getHomeLong(), latitude, longitude, results);
                        }
                        if (userSettings.getWorkLat() != null && userSettings.getWorkLong() != null) {
                            Location.distanceBetween(userSettings.getWorkLat(), userSettings.getWorkLong(), latitude, longitude, resultsW);
                        }

                        isNearHome = userSettings.getHomeLat() != null && userSettings.getHomeLong() != null
                                && results[0] < radius;
                        isNearOffice = userSettings.getWorkLat() != null && userSettings.getWorkLong() != null
                                && resultsW[0] < radius;

                        // a preference is only given when both places are in range
                        if (isNearHome && isNearOffice) {
                            // Ties go to home: with both home and work 300 m away, home is
                            // preferred.
                            homeIsPreferred = !(results[0] > resultsW[0]);
                            workIsPreferred = !homeIsPreferred;
                        }
                        workAndHomeNearbyListener.onWorkAndHomeIsNear(isNearHome, isNearOffice, homeIsPreferred, workIsPreferred);
                    }
                    locationUtil.stopLocationService();
                }
            });
            locationUtil.useMyLocation();
        }
    }

    /**
     * Built-in and custom fields are tracked in separate sets before the view is added to the
     * group.
     */
    private void addView(final ViewGroup viewGroup, final FieldView fieldView, final boolean isCustomField) {
        if (isCustomField)
            mCustomViews.add(fieldView);
        else
            mViews.add(fieldView);
        viewGroup.addView(fieldView);
    }

    /**
     * Creates a one-pixel separator that spans the width with 10-pixel side margins. newDesign is
     * true and never reassigned in this class, so each line starts hidden.
     */
    private View createHorizontalLine() {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        final View line = new View(mContext);
        params.setMargins(10, 0, 10, 0);
        line.setLayoutParams(params);
        line.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_header_text_color));
        if (newDesign) line.setVisibility(View.GONE);
        return line;
    }

    /**
     * Stores the fix as the destination coordinates at once, then reverse geocodes it. On success,
     * the name and street fields both receive the same address text. An empty result or an error
     * shows a snackbar and disables finish-later and continue. Every path hides the progress
     * indicator.
     */
    private void getLocationByGPS(double lat, double lon) {
        mDestLatitude = lat + "";
        mDestLongitude = lon + "";
        AddressGeodecoder addressGeodecoder = new AddressGeodecoder(mContext);
        addressGeodecoder.validateGps(lat, lon, true, new AddressGeodecoder.OnAddressReverseGeodecoderCallback() {
            @Override
            public void onSuccess(final String address, final String city, final String state, final String zip, final String accuracy) {
                mDestAccuracy = accuracy;
                mDestinatioNameAddressFieldView.update(address);
                mDestinationAddressTextFieldView.update(address);
                mDestinationCityTextFieldView.update(city);
                mDestinationStateTextFieldView.update(state);
                mDestinationZip.update(zip);

                MaterialProgressFactory.hide();
            }

            @Override
            public void onEmptyResult() {
                Snackbar
                        .make(mFieldsLayout, R.string.address_not_found, Snackbar.LENGTH_SHORT)
                        .show();
                mFieldsLayout.findViewById(R.id.checkin_finish_later).setEnabled(NOT_ENABLED);
                mFieldsLayout.findViewById(R.id.checkin_continue).setEnabled(NOT_ENABLED);
                MaterialProgressFactory.hide();
            }

            @Override
            public void onError(final String err) {
                Snackbar
                        .make(mFieldsLayout, err, Snackbar.LENGTH_SHORT)
                        .show();
                mFieldsLayout.findViewById(R.id.checkin_finish_later).setEnabled(NOT_ENABLED);
                mFieldsLayout.findViewById(R.id.checkin_continue).setEnabled(NOT_ENABLED);
                MaterialProgressFactory.hide();
            }

        });
    }

    /**
     * The destination block is built after the trip info is stored, unless it already exists.
     */
    public void setTripLoggerInfo(final TripLoggerInfo tripInfoResult) {
        mTripInfoResult = tripInfoResult;
        // Building the block here relies on showFieldLayouts having already stored mFieldsLayout.
        if (mCheckInLocationOptionsDropdown == null) {
            displayDestinationAddressBlock();
        }
    }

    /**
     * Stores only the start coordinates, accuracy and display name; no start view is touched.
     */
    private void setStartAddressFields(final String title, final String address, final String city,
                                       final String state, final String zip, String tlat,
                                       String tlong, String accuracy) {
        mStartAccuracy = accuracy;
        mStartLatitude = tlat;
        mStartLongitude = tlong;
        mFromDisplayName = title;
    }

    /**
     * Result of checkRadiusForHomeAndWork. Both preference flags are false unless home and work
     * are both in range.
     */
    interface WorkAndHomeNearbyListener {
        void onWorkAndHomeIsNear(boolean isNearHome,
                                 boolean isNearOffice,
                                 boolean homeIsPreferred,
                                 boolean workIsPreferred);
    }

    public interface AddressValidationListener {
        void onAddressIsValid(final LatLng latLng);
    }

    public String getLastCheckInStartTime() {
        return mLastCheckInStartTime;
    }

    public Address getPersistedAddressStart() {
        return mPersistedAddressStart;
    }

    public boolean isFromChecked() {
        return mIsFromChecked;
    }

    /**
     * True for a home or work choice on either the start or the destination side.
     */
    public boolean isHomeOrOfficeSelected() {
        return mIsHomeSelected || mIsWorkSelected
                || mIsHomeSelectedDest || mIsWorkSelectedDest;
    }

    public boolean isLastCheckInSelected() {
        return mIsLastCheckInSelected;
    }

    public boolean isManualSelected() {
        return mIsManualSelectedStart;
    }

    public boolean isToChecked() {
        return mIsToChecked;
    }

    public void setDuplicateReason(String reason) {
        mDuplicateTripReason = reason;
    }

    /**
     * Gates every location lookup in this class: nearby addresses, capture mode and the dropdown
     * rebuild.
     */
    public void setLocationPermissionGranted(boolean locationPermissionGranted) {
        mLocationPermissionGranted = locationPermissionGranted;
    }

    public void setManualInputTexts(String ref, String jobCost, String memo) {
        mRefNr = ref;
        mJobCost = jobCost;
        mMemo = memo;
    }

    /**
     * Must be called before zip or nearby lookups, which call the presenter without a null check.
     */
    public void setPrezenter(EditVisitDialogPresenter prezenter) {
        mCheckinPrezenter = prezenter;
    }

    public void setTripParams(boolean avoidHighways, boolean avoidTolls) {
        mAvoidHighways = avoidHighways;
        mAvoidTolls = avoidTolls;
    }

    public boolean showOneFieldAddress() {
        return mShowOneFieldAddress;
    }
}
