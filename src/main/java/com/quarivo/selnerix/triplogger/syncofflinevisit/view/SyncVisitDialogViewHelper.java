/*
 * Builds and drives the destination part of a dialog that syncs an offline visit as a trip. It
 * holds the trip's start, which is restored from persistence, and offers a dropdown of ways to
 * pick the destination: capture by GPS, manual entry, nearby addresses, home, work or the
 * persisted destination. Each choice runs a selector method that resets a shared group of mode
 * flags, shows or hides fields, fills the destination values and coordinates, and then recomputes
 * the continue button. Location fixes, geocoding and presenter lookups feed back through
 * callbacks, and the dropdown is rebuilt after each nearby or persisted result. createFieldMap
 * gathers all of this into the request parameters.
 */
package com.quarivo.selnerix.triplogger.syncofflinevisit.view;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.addresses.activity.AddressesActivity;
import com.quarivo.selnerix.common.CMConstants;
import com.quarivo.selnerix.expense.activity.ExpenseSelectDataActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.map.util.Constant;
import com.quarivo.selnerix.triplogger.editvisitdialog.VisitHelper;
import com.quarivo.selnerix.triplogger.syncofflinevisit.activity.SyncVisitDialogActivity;
import com.quarivo.selnerix.triplogger.syncofflinevisit.presenter.SyncVisitDialogPresenter;
import com.quarivo.selnerix.util.DateUtil;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.login.settings.UserSettings;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.trip.Visit;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;

/**
 * Implements the dialog view's organizer, and the hosting context must be a
 * SyncVisitDialogActivity, because every picker launch casts mContext to it.
 */
public class SyncVisitDialogViewHelper implements SyncVisitDialogView.Organizer {

    /**
     * Used for creating field views, starting activities and showing dialogs.
     */
    private Context mContext;
    /**
     * Layout passed to showFieldLayouts; its root view is searched for the field groups and
     * buttons, so it must be set before any block is built.
     */
    private LinearLayout mFieldsLayout;

    private DateFieldView mDateFieldView;

    private TimeFieldView mStartTimeFieldView;
    private TimeFieldView mEndTimeFieldView;

    private final boolean isEditMode = true;

    private EditTextFieldView mReferencesTextFieldView;
    private EditTextFieldView mProjectCodesTextFieldView;
    private EditTextFieldView mJobCostingsTextFieldView;
    private TextAreaFieldView mMemoTextAreaFieldView;

    /**
     * Non-custom field views in the order they were added; the linked set keeps insertion order
     * and ignores a view added twice.
     */
    private Set<FieldView> mViews = new LinkedHashSet<>();
    /**
     * Fields registered as custom; no code here adds to it, because every addView call passes
     * false.
     */
    private Set<FieldView> mCustomViews = new LinkedHashSet<>();

    /**
     * Dropdown listing the destination choices; its items are rebuilt by
     * getCheckinLocationOptionsDropdownValues.
     */
    private DropdownWithIdType mCheckInLocationOptionsDropdown;
    /**
     * One-line read-only summary shown for the home, work and persisted choices.
     */
    private EditTextFieldView mDestAddressInputField;
    /**
     * Read-only summary of the chosen nearby or searched address; its select button opens the
     * address search.
     */
    private EditTextFieldView mNearbyAddressInputField;

    /**
     * Empty key and label for fields that are not sent as form values and show no title.
     */
    private static final String NO_FIELD_LABEL = "";
    private static final String NO_FIELD_KEY = "";

    /**
     * Named booleans passed to the field factories so the calls read as words.
     */
    private static final boolean IS_NOT_CUSTOM_FIELD = false;
    private static final boolean ENABLED = true;
    private static final boolean NOT_ENABLED = false;
    private static final boolean SELECTED = true;
    private static final boolean NOT_SELECTED = false;
    private static final boolean SELECT_ICON_VISIBLE = true;
    private static final boolean SELECT_ICON_NOT_VISIBLE = false;
    /**
     * Constructed along with the helper; geocoding in getLocationByGPS uses a fresh instance.
     */
    private AddressGeodecoder mAddressGeodecoder;
    /**
     * The five editable destination fields; changeDestAddressFieldsToStart can rekey them as start
     * fields.
     */
    private EditTextFieldView mDestinatioNameAddressFieldView;
    private EditTextFieldView mDestinationAddressTextFieldView;
    private EditTextFieldView mDestinationCityTextFieldView;
    private EditTextFieldView mDestinationStateTextFieldView;
    private ZipEditTextFieldView mDestinationZip;

    /**
     * Item ids for the location dropdown, matched in its selection listener;
     * NO_NEARBY_ADDRESS_AVAILABLE_ID is a placeholder that no case handles.
     */
    private static final int HOME_ID = 103;
    private static final int WORK_ID = 104;
    private static final int MANUALLY_ENTER_ADDRESS_ID = 106;
    private static final int NEARBY_ADDRESSES_ID = 107;
    private static final int CAPTURE_ADDRESS_ID = 108;
    private static final int NO_NEARBY_ADDRESS_AVAILABLE_ID = 110;
    private static final int PERSISTED_ADDRESSES_ID = 111;
    /**
     * Destination names reserved for the user's saved home and office; a destination with either
     * name is sent with address id "0", and users may not type them for new addresses.
     */
    private static final String HOME_VALUE = "home";
    private static final String OFFICE_VALUE = "office";
    /**
     * Route options set by setTripParams and written as "1" or "0" into the field map.
     */
    private boolean mAvoidTolls;
    private boolean mAvoidHighways;

    /**
     * Set by setTripLoggerInfo; displayHeaderBlock reads its job costing, so it must be set first.
     */
    private TripLoggerInfo mTripInfoResult;
    private String mRefNr;
    private String mJobCost;
    private String mMemo;

    /**
     * Exists only when the visit settings allow adding visit addresses, so every use checks it for
     * null.
     */
    private SwitchFieldView mAddToAddressBookTo;

    /**
     * Switch states for saving the start or destination to the address book; mIsToChecked follows
     * the destination switch.
     */
    private boolean mIsFromChecked;
    private boolean mIsToChecked;
    /**
     * Coordinates and radius of the last nearby-address lookup, kept as strings and passed to the
     * address search screen.
     */
    private String mCurrentLatitude;
    private String mCurrentLongitude;
    private String mMarkerDistance;
    /**
     * Start point values restored from persistence; setButtonStates may copy the destination
     * coordinates here or clear them.
     */
    private String mStartAccuracy;
    private String mStartLatitude;
    private String mStartLongitude;
    private String mStartAddressId;
    /**
     * Destination coordinates and accuracy as strings; an empty string is sent as 0.0 in the
     * address record.
     */
    private String mDestAccuracy;
    private String mDestLatitude;
    private String mDestLongitude;
    /**
     * Id of the chosen destination address; "0" means no saved address.
     */
    private String mDestinationAddressId;
    /**
     * Presenter that runs the zip and nearby-address lookups; it must be set through setPrezenter
     * before any lookup.
     */
    private SyncVisitDialogPresenter mCheckinPrezenter;
    /**
     * Shows which side asked for the last zip lookup, so setZipInfoData writes city and state only
     * into the destination fields.
     */
    private boolean mZipFromStart;
    private boolean mZipFromDest;
    private String mLastCheckinSource;
    private String mLastCheckInStartTime;
    /**
     * Addresses restored from persistence; the start one is required by createFieldMap and the
     * destination one by the persisted choice.
     */
    private Address mPersistedAddressDest;
    private Address mPersistedAddressStart;
    /**
     * Names that are sent as display names; setDestinationAddressFields overwrites mToDisplayName
     * with each new destination name.
     */
    private String mFromDisplayName;
    private String mToDisplayName;
    /**
     * Selection flags for start and destination modes. Each destination selector sets exactly one
     * destination flag and clears the others, while setButtonStates and checkFromToCheckFlags read
     * the start and destination flags in pairs.
     */
    private boolean mHasLastCheckin;
    private AddressInfoData mAddressInfoDataStart;
    private AddressInfoData mAddressInfoDataDest;
    private boolean mIsLastCheckInSelected;
    private boolean mIsStartingNewTripSelected;
    private boolean mIsHomeSelected;
    private boolean mIsWorkSelected;
    private boolean mIsSearchAddressSelected;
    private boolean mIsFindPlacesSelected;
    private boolean mIsManualSelectedStart;
    private boolean mIsNearbyAddressSelected;
    private boolean mCaptureAddressSelected;
    private boolean mIsHomeSelectedDest;
    private boolean mIsWorkSelectedDest;
    private boolean mIsManualSelectedDest;
    private boolean mIsPersistedSelectedDest;
    /**
     * True when the last nearby lookup returned at least one address, which adds the Nearby entry
     * to the dropdown.
     */
    private boolean mHasNearbyAddress;
    /**
     * True once a nearby or searched address has actually filled the destination; in nearby mode
     * it decides whether continue is enabled.
     */
    private boolean mHasNearbyAddressAddedByUser;
    /**
     * Keys and value for the sync request; every map from createFieldMap is marked incomplete with
     * "1".
     */
    private static final String FROM_ADDRESS_ID = "from_address_id";
    private static final String TO_ADDRESS_ID = "to_address_id";
    private static final String INCOMPLETE_DATA = "incomplete_data";
    private static final String INCOMPLETE_DATA_VALUE = "1";
    /**
     * Set when the user chooses Nearby from the dropdown itself.
     */
    private boolean mIsNearbySelectedByUser;
    /**
     * Becomes true after any destination choice; callers read it through showOneFieldAddress.
     */
    private boolean mShowOneFieldAddress;
    /**
     * Coordinates of the visit being synced, saved so that choosing Nearby again repeats the
     * lookup at the visit's position.
     */
    private String mOriginalLatitude;
    private String mOriginalLongitude;
    private String mDuplicateTripReason = "";
    /**
     * Epoch milliseconds of the trip start, used for the start time and duration in
     * createFieldMap.
     */
    private long mPersistedStartTime;

    /**
     * Resets every flag and coordinate to its empty state: address ids "0", coordinates "", both
     * completeness flags true and the persisted entry as the current dropdown choice. No views are
     * built here; showFieldLayouts or setTripLoggerInfo does that.
     */
    public SyncVisitDialogViewHelper(Context mContext){
        mShowOneFieldAddress = false;
        mHasLastCheckin = false;
        mHasNearbyAddress = false;
        mHasNearbyAddressAddedByUser = false;
        mZipFromStart = false;
        mZipFromDest = false;
        mLocationPermissionGranted = false;
        mCurrentLatitude = "";
        mCurrentLongitude = "";
        mMarkerDistance = "";
        mStartAddressId = "0";
        mStartLatitude = "";
        mStartLongitude = "";
        mStartAccuracy = "";
        mDestinationAddressId = "0";
        mDestLatitude = "";
        mDestLongitude = "";
        mDestAccuracy = "";
        mIsHome = 0;
        mIsCheckinFrom = 0;
        mIsCheckinTo = 0;
        mAddressInfoDataStart = new AddressInfoData();
        mAddressInfoDataDest = new AddressInfoData();
        mIsLastCheckInSelected = false;
        mIsStartingNewTripSelected = false;
        mIsHomeSelected = false;
        mIsWorkSelected = false;
        mIsSearchAddressSelected = false;
        mIsFindPlacesSelected = false;
        mIsManualSelectedStart = false;
        mIsNearbyAddressSelected = false;
        mCaptureAddressSelected = false;
        mIsHomeSelectedDest = false;
        mIsWorkSelectedDest = false;
        mIsManualSelectedDest = false;
        mIsPersistedSelectedDest = false;
        mIsNearbySelectedByUser = false;
        hasAllStartAddress = true;
        hasAllDestinationAddress = true;
        mSelectedSpinnerItemId = PERSISTED_ADDRESSES_ID;
        mDuplicateTripReason = "";
        this.mContext = mContext;
        mAddressGeodecoder = new AddressGeodecoder(mContext);

    }

    /**
     * Entry point for the view: stores the layout and builds the destination block into it, so it
     * must come before any selector or data setter that touches the fields.
     */
    public void showFieldLayouts(LinearLayout mFieldsLayout){
        this.mFieldsLayout = mFieldsLayout;
        displayDestinationAddressBlock();
    }

    public String getMemoText() {

        return mMemoTextAreaFieldView.getValue();

    }
    /**
     * Parses the stored latitude; an empty or non-numeric value such as the initial "" makes
     * valueOf throw, and the catch returns 0.0.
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
     * Copies the current destination field values into mAddressInfoDataDest and returns that
     * destination record; the start address is not read here.
     */
    public AddressInfoData getAddressInfoDataStart() {
        setDestinationAddressDataInfo(mDestinatioNameAddressFieldView
                        .getValue(), mDestinationAddressTextFieldView
                        .getValue(), mDestinationCityTextFieldView
                        .getValue(), mDestinationStateTextFieldView
                        .getValue(), mDestinationZip.getValue(),
                mDestLatitude, mDestLongitude, mDestAccuracy);

        return mAddressInfoDataDest;
    }

    /**
     * Recomputes the check-in flags first, so the returned "0" or "1" reflects the current mode
     * pair.
     */
    public String getIsCheckinTo() {
        checkFromToCheckFlags();
        return ""+ mIsCheckinTo;
    }

    /**
     * Fills the destination record from the given values and the ids stored from the last chosen
     * saved address. Latitude and longitude strings are parsed, and an empty one becomes 0.0.
     */
    private void setDestinationAddressDataInfo(String name, String address, String city, String state, String zip, String latitude, String longitude, String accuracy){
        // Home and office are sent with address id "0" rather than a saved address id; for example
        // "Office" matches without regard to case.
        if(name!= null && (name.equalsIgnoreCase(HOME_VALUE) || name.equalsIgnoreCase(OFFICE_VALUE))){
            mAddressInfoDataDest.setAddressId(""+0);
        }else{
            mAddressInfoDataDest.setAddressId(mDestinationAddressId);
        }
        // Keeps a display name that is already set and falls back to the typed name only when none
        // is set.
        if(TextUtils.isEmpty(mToDisplayName)){
            mToDisplayName = name;
        }
        mAddressInfoDataDest.setAddressName(name);
        mAddressInfoDataDest.setAddress(address);
        mAddressInfoDataDest.setCity(city);
        mAddressInfoDataDest.setState(state);
        mAddressInfoDataDest.setZip(zip);
        mAddressInfoDataDest.setAccuracy(accuracy);
        mAddressInfoDataDest.setClientno(mTclientNo);
        mAddressInfoDataDest.setProjectCode(mTprojectCode);
        mAddressInfoDataDest.setLocation(mTlocation);
        mAddressInfoDataDest.setDisplayName(mToDisplayName);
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
     * Pushes an address into the visible destination fields and the stored coordinates; it sets no
     * mode flag and does not touch the button.
     */
    private void setDestinationAddressFields(String name, String address, String city, String state, String zip, String latitude, String longitude, String accuracy) {

        mDestinatioNameAddressFieldView.update(name);
        mDestinationAddressTextFieldView.update(address);
        mDestinationCityTextFieldView.update(city);
        mDestinationStateTextFieldView.update(state);
        mDestinationZip.update(zip);
        mDestAccuracy = accuracy;
        mDestLatitude = latitude;
        mDestLongitude = longitude;
        mToDisplayName = name;
    }

    /**
     * Client number, project code and location of the last saved address chosen, copied into the
     * destination record.
     */
    private String mTprojectCode, mTclientNo, mTlocation;

    /**
     * Callback for the zip lookup started by the zip field; it fills city and state only when the
     * destination asked for the lookup.
     */
    public void setZipInfoData(InfoByZipResult zipInfoResult) {

        if (mZipFromDest){
            mDestinationCityTextFieldView.update(zipInfoResult.getCity());
            mDestinationStateTextFieldView.update(zipInfoResult.getState());
        }

    }

    /**
     * Handles a nearby-address result. An empty or null result hides the nearby field. Otherwise
     * it switches to nearby mode and fills the destination from the first address, and in both
     * cases the dropdown is then rebuilt.
     */
    public void setNearbyAddressData(AddressListResult listResult) {
        if (listResult == null || listResult.getAddresses().isEmpty()) {
            mHasNearbyAddress = false;
            mNearbyAddressInputField.setVisibility(View.GONE);
        } else {
            // Runs before the flags below, because setNearbyAddressFields clears
            // mHasNearbyAddressAddedByUser and this result sets it back to true.
            setNearbyAddressFields();
            mHasNearbyAddress = true;
            mHasNearbyAddressAddedByUser = true;
            // Only the first address is applied; with more than one, the select button lets the
            // user pick another through the address search.
            Address address = listResult.getAddresses().get(0);
            mTclientNo = address.getClientno();
            mTprojectCode = address.getProjectCode();
            mTlocation = address.getLocation();
            mToDisplayName = address.getAddressName();
            mDestinationAddressId = address.getAddressId();

            String addressResult = address.getAddressName() + ": " + address.getAddress() + ", " +
                    address.getCity() + ", " + address.getState() + ", " + address.getZip();
            mNearbyAddressInputField.update(addressResult);
            if(listResult.getAddresses().size() == 1){
                mNearbyAddressInputField.setSelectButtonVisibility(false);
            }else{
                mNearbyAddressInputField.setSelectButtonVisibility(true);
            }
            setDestinationAddressFields(address.getDisplayName(), address.getAddress(),
                    address.getCity(), address.getState(), address.getZip(),
                    address.getLatitude()+"", address.getLongitude()+"",
                    address.getAccuracy());
        }
        // Rebuilding the dropdown waits for a location fix and may then change the selection to
        // home, work or capture.
        getCheckinLocationOptionsDropdownValues();
    }
    /**
     * Builds a short destination with the display name in the address slot and city, state and zip
     * from the fields; ids and coordinates are left unset.
     */
    public Address getDestinationAddress() {
        Address address = new Address();

        address.setAddress(mToDisplayName);
        address.setCity(mDestinationCityTextFieldView.getValue() + "");
        address.setState(mDestinationStateTextFieldView.getValue() + "");
        address.setZip(mDestinationZip.getValue() + "");

        return address;

    }

    /**
     * Builds the sync request from the persisted start, the current destination and timing.
     * mPersistedAddressStart must be set through setStartAdressAndTimeFromPersistence first,
     * because its getters are called without a null check.
     */
    public Map<String, String> createFieldMap() {
        Map<String, String> map = new HashMap<>();

        map.put(FROM_ADDRESS_ID, mPersistedAddressStart.getAddressId());
        map.put("from_latitude", mPersistedAddressStart.getLatitude()+"");
        map.put("from_longitude", mPersistedAddressStart.getLongitude()+"");
        map.put("from_name", mPersistedAddressStart.getAddressName());
        map.put("from_address", mPersistedAddressStart.getAddress());
        map.put("from_city", mPersistedAddressStart.getCity());
        map.put("from_state", mPersistedAddressStart.getState());
        map.put("from_zip", mPersistedAddressStart.getZip());

        // The trip date is today's date and the end time is the current time, not the visit's.
        map.put("trip_date", DateUtil.formatDate(Calendar.getInstance().getTime()));
        map.put(INCOMPLETE_DATA, INCOMPLETE_DATA_VALUE);

        map.put("trip_end_time", Util.convertCurrentTimeToHHMMSS());
        // Start time comes from the persisted epoch milliseconds.
        map.put("trip_start_time", Util.convertTimeToHHMMSS(mPersistedStartTime));

        map.put("override_miles", "0");
        map.put("override_home_deduction", "0");

        map.put("memo", mMemo);

        map.put("miles", "100");
        // Duration in whole seconds since the persisted start; for example, a start 90,000 ms
        // before now gives "90", with the fraction cut off by the long division before the int
        // cast.
        map.put("trip_duration", (int)((System.currentTimeMillis() - mPersistedStartTime)/1000)+"");
        map.put("avoid_highways", mAvoidHighways? "1" : "0");
        map.put("avoid_tolls", mAvoidTolls? "1" : "0");

        // String concatenation turns a missing value into "null" rather than leaving it out.
        map.put(TO_ADDRESS_ID, mDestinationAddressId+"");
        map.put("to_latitude", mDestLatitude+"");
        map.put("to_longitude", mDestLongitude+"");
        map.put("to_name", mToDisplayName+"");
        map.put("to_address", mDestinationAddressTextFieldView.getValue()+"");
        map.put("to_city", mDestinationCityTextFieldView.getValue()+"");
        map.put("to_state", mDestinationStateTextFieldView.getValue()+"");
        map.put("to_zip", mDestinationZip.getValue()+"");

        return map;
    }

    /**
     * Sets the continue button and start or destination coordinates from the current start and
     * destination mode pair. Every block is checked in turn, so when more than one start flag is
     * set the last matching block decides the button.
     */
    private void setButtonStates() {
        // The button is looked up from the root view, so this must run after the dialog layout is
        // attached.
        Button button = mFieldsLayout.getRootView().findViewById(R.id.navigation_continue2);
        // For a new trip from a nearby or captured place, the start point takes the destination's
        // coordinates.
        if(mIsStartingNewTripSelected && mIsNearbyAddressSelected){
            mStartLatitude = mDestLatitude;
            mStartLongitude = mDestLongitude;
        }
        if(mIsStartingNewTripSelected && mCaptureAddressSelected){
            mStartLatitude = mDestLatitude;
            mStartLongitude = mDestLongitude;
        }
        // Manual entry carries no coordinates, so both ends are cleared and continue stays off for
        // a new trip.
        if(mIsStartingNewTripSelected && mIsManualSelectedDest){
            button.setEnabled(false);
            mStartLatitude = "";
            mStartLongitude = "";
            mDestLatitude = "";
            mDestLongitude = "";
        }
        if(mIsStartingNewTripSelected && mIsHomeSelectedDest){
            button.setEnabled(false);
            mStartLatitude = mDestLatitude;
            mStartLongitude = mDestLongitude;
        }
        if(mIsStartingNewTripSelected && mIsWorkSelectedDest){
            button.setEnabled(false);
            mStartLatitude = mDestLatitude;
            mStartLongitude = mDestLongitude;
        }
        // With a start from the last check-in, nearby mode needs a chosen address, while capture
        // and manual modes need a complete destination.
        if(mIsLastCheckInSelected && mIsNearbyAddressSelected){
            button.setEnabled(mHasNearbyAddressAddedByUser);
        } if(mIsLastCheckInSelected && mCaptureAddressSelected){
            button.setEnabled(hasAllDestinationAddress);
        } if(mIsLastCheckInSelected && mIsManualSelectedDest){
            button.setEnabled(hasAllDestinationAddress);
            mDestLatitude = "";
            mDestLongitude = "";
        } if(mIsLastCheckInSelected && mIsHomeSelectedDest){
            button.setEnabled(true);
        } if(mIsLastCheckInSelected && mIsWorkSelectedDest){
            button.setEnabled(true);
        }
        if(mIsHomeSelected && mIsNearbyAddressSelected){
            button.setEnabled(mHasNearbyAddressAddedByUser);
        } if(mIsHomeSelected && mCaptureAddressSelected){
            button.setEnabled(hasAllDestinationAddress);
        } if(mIsHomeSelected && mIsManualSelectedDest){
            button.setEnabled(hasAllDestinationAddress);
            mDestLatitude = "";
            mDestLongitude = "";
        } if(mIsHomeSelected && mIsHomeSelectedDest){
            button.setEnabled(true);
        } if(mIsHomeSelected && mIsWorkSelectedDest){
            button.setEnabled(true);
        }
        if(mIsWorkSelected && mIsNearbyAddressSelected){
            button.setEnabled(mHasNearbyAddressAddedByUser);
        } if(mIsWorkSelected && mCaptureAddressSelected){
            button.setEnabled(hasAllDestinationAddress);
        } if(mIsWorkSelected && mIsManualSelectedDest){
            button.setEnabled(hasAllDestinationAddress);
            mDestLatitude = "";
            mDestLongitude = "";
        } if(mIsWorkSelected && mIsHomeSelectedDest){
            button.setEnabled(true);
        } if(mIsWorkSelected && mIsWorkSelectedDest){
            button.setEnabled(true);
        }
        if(mIsSearchAddressSelected && mIsNearbyAddressSelected){
            button.setEnabled(mHasNearbyAddressAddedByUser);
        } if(mIsSearchAddressSelected && mCaptureAddressSelected){
            button.setEnabled(hasAllDestinationAddress);
        } if(mIsSearchAddressSelected && mIsManualSelectedDest){
            button.setEnabled(hasAllDestinationAddress);
            mDestLatitude = "";
            mDestLongitude = "";
        } if(mIsSearchAddressSelected && mIsHomeSelectedDest){
            button.setEnabled(true);
        } if(mIsSearchAddressSelected && mIsWorkSelectedDest){
            button.setEnabled(true);
        }
        if(mIsFindPlacesSelected && mIsNearbyAddressSelected){
            button.setEnabled(mHasNearbyAddressAddedByUser);
        } if(mIsFindPlacesSelected && mCaptureAddressSelected){
            button.setEnabled(hasAllDestinationAddress);
        } if(mIsFindPlacesSelected && mIsManualSelectedDest){
            button.setEnabled(hasAllDestinationAddress);
            mDestLatitude = "";
            mDestLongitude = "";
        } if(mIsFindPlacesSelected && mIsHomeSelectedDest){
            button.setEnabled(true);
        } if(mIsFindPlacesSelected && mIsWorkSelectedDest){
            button.setEnabled(true);
        }
        // With a manual start, the start coordinates are always cleared, and continue depends on
        // the start address being complete as well.
        if(mIsManualSelectedStart && mIsNearbyAddressSelected){
            button.setEnabled(mHasNearbyAddressAddedByUser);
            mStartLatitude = "";
            mStartLongitude = "";
        } if(mIsManualSelectedStart && mCaptureAddressSelected){
            button.setEnabled(hasAllStartAddress && hasAllDestinationAddress);
            mStartLatitude = "";
            mStartLongitude = "";
        } if(mIsManualSelectedStart && mIsManualSelectedDest){
            button.setEnabled(hasAllStartAddress && hasAllDestinationAddress);
            mStartLatitude = "";
            mStartLongitude = "";
            mDestLatitude = "";
            mDestLongitude = "";
        } if(mIsManualSelectedStart && mIsHomeSelectedDest){
            button.setEnabled(hasAllStartAddress);
            mStartLatitude = "";
            mStartLongitude = "";
        } if(mIsManualSelectedStart && mIsWorkSelectedDest){
            button.setEnabled(hasAllStartAddress);
            mStartLatitude = "";
            mStartLongitude = "";
            mDestLatitude = "";
            mDestLongitude = "";
        }
    }

    /**
     * Builds the destination block into visit_address_fields: the choice dropdown, the nearby
     * summary with its search button, the home, work and persisted summary, five required address
     * fields with separators, and, when allowed, the address-book switch. All five fields begin
     * hidden until a choice shows them.
     */
    @Override
    public void displayDestinationAddressBlock() {
        LinearLayout group = (LinearLayout)mFieldsLayout.getRootView()
                .findViewById(R.id.visit_address_fields);

        // Each selection stores its id in mSelectedSpinnerItemId before running the selector,
        // because the dropdown rebuild uses that id to decide whether to auto-select.
        mCheckInLocationOptionsDropdown = DropdownWithIdType.createField(mContext, NO_FIELD_KEY, NO_FIELD_LABEL, R.layout.dropdown_field2);
        mCheckInLocationOptionsDropdown.setOnItemSelectedListener(new DropdownWithIdType.OnItemSelectedListener() {
            @Override
            public void itemSelected(BaseSpinnerData itemSelected) {
                switch (itemSelected.getIntItemId()) {
                    case CAPTURE_ADDRESS_ID:
                        mSelectedSpinnerItemId = CAPTURE_ADDRESS_ID;
                        captureAddressSelected();
                        break;
                    case MANUALLY_ENTER_ADDRESS_ID:
                        mSelectedSpinnerItemId = MANUALLY_ENTER_ADDRESS_ID;
                        manuallyEnterDestinationAddressSelected();
                        break;
                    case PERSISTED_ADDRESSES_ID:
                        mSelectedSpinnerItemId = PERSISTED_ADDRESSES_ID;
                        persistedDestinationAddressSelected();
                        break;
                    case NEARBY_ADDRESSES_ID:
                        mSelectedSpinnerItemId = NEARBY_ADDRESSES_ID;
                        mIsNearbySelectedByUser = true;
                        nearbyAddressSelected();
                        break;
                    case HOME_ID:
                        mSelectedSpinnerItemId = HOME_ID;
                        homeSelectedDest();
                        break;
                    case WORK_ID:
                        mSelectedSpinnerItemId = WORK_ID;
                        workSelectedDest();
                    default:
                        break;
                }
            }
        });
        // Registered as non-custom so the view is kept in mViews.
        addView(group, mCheckInLocationOptionsDropdown, IS_NOT_CUSTOM_FIELD);

        group.addView(createHorizontalLine());

        // The select icon opens the address search with request code 102, and the result returns
        // through onActivityResult.
        mNearbyAddressInputField = EditTextFieldView.createField(mContext, NO_FIELD_KEY, NO_FIELD_LABEL, SELECT_ICON_VISIBLE, newDesign, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNearbyAddressList();
            }
        });
        mNearbyAddressInputField.setSelectButtonVisibility(SELECTED);
        // Read-only; it changes only through a lookup or a search result.
        mNearbyAddressInputField.setEnabled(NOT_ENABLED);
        addView(group, mNearbyAddressInputField, IS_NOT_CUSTOM_FIELD);

        // Single-line summary of home, work or the persisted address; it is hidden until one of
        // those is chosen.
        mDestAddressInputField = EditTextFieldView.createField(mContext, NO_FIELD_KEY, NO_FIELD_LABEL, SELECT_ICON_NOT_VISIBLE, newDesign, null);
        mDestAddressInputField.setVisibility(View.GONE);
        addView(group, mDestAddressInputField, IS_NOT_CUSTOM_FIELD);

        mDestinatioNameAddressFieldView = EditTextFieldView.createField(mContext, "to_name",
                StringUtils.title(mContext, "destination_name"), SELECT_ICON_NOT_VISIBLE, newDesign, null);
        mDestinatioNameAddressFieldView.setRequired(true);
        // When the name field loses focus in manual or capture mode, a trimmed name equal to home
        // or office in any case is rejected and cleared; for example " HOME " is cleared.
        mDestinatioNameAddressFieldView.setOnFocusChangedListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( !hasFocus && !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) &&
                        (mIsManualSelectedDest || mCaptureAddressSelected) && (mDestinatioNameAddressFieldView.getValue().trim()).equalsIgnoreCase(HOME_VALUE)){
                    DialogFactory.showError(mContext, mContext.getString(R.string.address_destination_name_cannot_be_saved_home));
                    mDestinatioNameAddressFieldView.update("");
                }
                if (!hasFocus && !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) && (mIsManualSelectedDest || mCaptureAddressSelected) &&
                        (mDestinatioNameAddressFieldView.getValue().trim()).equalsIgnoreCase(OFFICE_VALUE)) {
                    DialogFactory.showError(mContext, mContext.getString(R.string.address_destination_name_cannot_be_saved_office));
                    mDestinatioNameAddressFieldView.update("");
                }
            }
        });
        addView(group, mDestinatioNameAddressFieldView, IS_NOT_CUSTOM_FIELD);

        // Separator lines are kept so setDestinationViewVisiblity can show and hide them with the
        // fields.
        View view = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(view);
        group.addView(view);

        mDestinationAddressTextFieldView = EditTextFieldView.createField(mContext, "to_address",
                StringUtils.title(mContext, "destination_address"), SELECT_ICON_NOT_VISIBLE, newDesign, null);
        mDestinationAddressTextFieldView.setRequired(true);
        addView(group, mDestinationAddressTextFieldView, IS_NOT_CUSTOM_FIELD);

        View view1 = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(view1);
        group.addView(view1);

        mDestinationCityTextFieldView = EditTextFieldView.createField(mContext, "to_city",
                StringUtils.title(mContext, "destination_city"), SELECT_ICON_NOT_VISIBLE, newDesign, null);
        mDestinationCityTextFieldView.setRequired(true);
        addView(group, mDestinationCityTextFieldView, IS_NOT_CUSTOM_FIELD);

        View view2 = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(view2);
        group.addView(view2);

        mDestinationStateTextFieldView = EditTextFieldView.createField(mContext, "to_state",
                StringUtils.title(mContext, "state"), SELECT_ICON_NOT_VISIBLE, newDesign, null);
        mDestinationStateTextFieldView.setRequired(true);
        addView(group, mDestinationStateTextFieldView, IS_NOT_CUSTOM_FIELD);

        View view3 = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(view3);
        group.addView(view3);

        mDestinationZip = ZipEditTextFieldView.createField(mContext, "to_zip",
                StringUtils.title(mContext, "zip"), SELECT_ICON_NOT_VISIBLE, newDesign, null);

        mDestinationZip.setRequired(true);
        // Zip input is limited to numbers unless non-US addresses are allowed.
        if (!Session.AddressSettings.allowNonUsAddresses()) {
            mDestinationZip.setToNumeric();
        }
        // After a zip is entered, marks the destination as the lookup owner and looks up city and
        // state. It looks up only an all-digit zip while both city and state are empty, so it
        // never overwrites values the user typed.
        mDestinationZip.setOnZipEnteredListener(new ZipEditTextFieldView.IGetZip() {
            @Override
            public void onGetZip(String zip) {
                mZipFromStart = false;
                mZipFromDest = true;
                if ((TextUtils.isDigitsOnly(zip) && TextUtils.isEmpty(mDestinationCityTextFieldView.getValue()) &&
                        TextUtils.isEmpty(mDestinationStateTextFieldView.getValue()))) {
                    // Without a network connection it shows a dialog, and no lookup runs.
                    if (Util.hasNetworkConnection(mContext)) {
                        mCheckinPrezenter.getInfoByZip(zip);
                    } else {
                        DialogFactory.noNetworkAvailable(mContext);
                    }
                }
            }
        });
        addView(group, mDestinationZip, IS_NOT_CUSTOM_FIELD);

        View view4 = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(view4);
        group.addView(view4);

        if(Session.VisitSettings.allowAddVisitAddress()){
            mAddToAddressBookTo = SwitchFieldView.createField(mContext, "add_to_address_book_to", StringUtils.title(mContext, "add_to_address_book"), newDesign);

            // Turning the switch on applies the same home and office name check as losing focus,
            // and clears a reserved name.
            mAddToAddressBookTo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                    mIsToChecked = checked;
                    if(mIsToChecked && !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) && (mIsManualSelectedDest || mCaptureAddressSelected) && (mDestinatioNameAddressFieldView.getValue().trim()).equalsIgnoreCase(HOME_VALUE)){
                        DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_home));
                        mDestinatioNameAddressFieldView.update("");
                    }
                    if (mIsToChecked && !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) && (mIsManualSelectedDest || mCaptureAddressSelected) &&
                            (mDestinatioNameAddressFieldView.getValue().trim()).equalsIgnoreCase(OFFICE_VALUE)) {
                        DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_office));
                        mDestinatioNameAddressFieldView.update("");
                    }
                }
            });
            addView(group, mAddToAddressBookTo, IS_NOT_CUSTOM_FIELD);
        }
        // Hides the five fields, the switch and the separators until a destination mode needs
        // them.
        setDestinationViewVisiblity(View.GONE);
    }

    /**
     * Runs the reserved-name check on demand and returns true if the name was home or office and
     * has been cleared. After the first check clears the field, the second one finds it empty, so
     * at most one error shows.
     */
    public boolean checkIfHomeWasEntered(){
        boolean cannotBeSaved = false;
        if(!TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) && (mIsManualSelectedDest || mCaptureAddressSelected) && (mDestinatioNameAddressFieldView.getValue().trim()).equalsIgnoreCase(HOME_VALUE)){
            DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_home));
            mDestinatioNameAddressFieldView.update("");
            cannotBeSaved = true;
        }
        if (!TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) && (mIsManualSelectedDest || mCaptureAddressSelected) &&
                (mDestinatioNameAddressFieldView.getValue().trim()).equalsIgnoreCase(OFFICE_VALUE)) {
            DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_office));
            mDestinatioNameAddressFieldView.update("");
            cannotBeSaved = true;
        }
        return cannotBeSaved;
    }

    /**
     * Resets the stored CALL_NEARBY_ADDRESS flag to false and opens the address search, whose
     * result arrives as request 102.
     */
    private void startNearbyAddressList() {
        PersistentUtil.setBoolean(mContext, NOT_SELECTED, "CALL_NEARBY_ADDRESS");
        setStartAddressFromSearch(SELECTED, 102);

    }

    /**
     * Shows or hides the five fields and the switch together. With newDesign on, separators stay
     * hidden whatever visibility is given.
     */
    private void setDestinationViewVisiblity(int visibility){
        mDestinatioNameAddressFieldView.setVisibility(visibility);
        mDestinationAddressTextFieldView.setVisibility(visibility);
        mDestinationCityTextFieldView.setVisibility(visibility);
        mDestinationStateTextFieldView.setVisibility(visibility);
        mDestinationZip.setVisibility(visibility);
        if(mAddToAddressBookTo != null){
            mAddToAddressBookTo.setVisibility(visibility);
        }
        for(View v: mDestinationAddressHorizontalLines){
            if(newDesign){
                v.setVisibility(View.GONE);
            }else {
                v.setVisibility(visibility);
            }
        }
    }

    /**
     * Empties the fields and resets the address id to "0" and the display name, so a manual entry
     * does not carry a saved address's identity.
     */
    private void clearDestinationAddressFields() {
        mDestinatioNameAddressFieldView.clearValue();
        mDestinationAddressTextFieldView.clearValue();
        mDestinationCityTextFieldView.clearValue();
        mDestinationStateTextFieldView.clearValue();
        mDestinationZip.clearValue();
        mDestinationAddressId = "0";
        mToDisplayName = "";
        if(mAddToAddressBookTo != null){
            mAddToAddressBookTo.clearValue();
        }
    }

    /**
     * Rekeys and retitles the destination fields as start fields, and changeBackDestinationAddress
     * undoes it; the two must be paired so the form keys match the side being edited.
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

        if(mAddToAddressBookTo != null){
            mAddToAddressBookTo.setFieldKey("add_to_address_book_from");
        }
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

        if(mAddToAddressBookTo != null){
            mAddToAddressBookTo.setFieldKey("add_to_address_book_to");
        }
    }

    /**
     * Request codes 1 to 3 match the list_type pickers launched in displayHeaderBlock, and 102
     * matches the address search. A missing intent or extra leaves the field unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        switch (requestCode) {
            case 1: // reference list
                if(mReferencesTextFieldView != null && returnIntent != null && returnIntent.hasExtra("result")) {
                    String result = returnIntent.getStringExtra("result");

                    if (result != null) {
                        mReferencesTextFieldView.update(result);
                    }

                }
                break;
            case 2: // project code list
                if(mProjectCodesTextFieldView != null && returnIntent != null && returnIntent.hasExtra("result")) {
                    String result = returnIntent.getStringExtra("result");

                    if (result != null) {
                        mProjectCodesTextFieldView.update(result);
                    }

                }
                break;
            case 3: // job costing list
                if(mJobCostingsTextFieldView != null && returnIntent != null && returnIntent.hasExtra("result")) {
                    String result = returnIntent.getStringExtra("result");
                    if (result != null) {
                        mJobCostingsTextFieldView.update(result);
                    }
                }
                break;
            case 102: // address picked from search
                if (returnIntent != null && returnIntent.hasExtra("address_result")) {
                    // The picked address comes back as a serialized Address under address_result.
                    Address address = (Address) returnIntent.getSerializableExtra("address_result");
                    setDestAddressFromSearchResult(address);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies an address picked in the search. It counts as a user choice, so continue can enable
     * in nearby mode, and the address-book switch is disabled because the address is already
     * saved.
     */
    private void setDestAddressFromSearchResult(Address address) {

        mHasNearbyAddressAddedByUser = true;
        mTclientNo = address.getClientno();
        mTprojectCode = address.getProjectCode();
        mTlocation = address.getLocation();

        String addressResult = address.getAddressName() + ": " + address.getAddress() + ", " +
                address.getCity() + ", " + address.getState() + ", " + address.getZip();
        mNearbyAddressInputField.update(addressResult);
        // The summary stays read-only after it is filled.
        mNearbyAddressInputField.setEnabled(NOT_ENABLED);

        setDestinationAddressFields(address.getDisplayName(), address.getAddress(),
                address.getCity(), address.getState(), address.getZip(),
                address.getLatitude()+"", address.getLongitude()+"",
                address.getAccuracy());
        if(mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setEnabled(NOT_ENABLED);
        }
        setButtonStates();

    }

    /**
     * Opens the address list in return-result mode with the last lookup's coordinates and marker
     * distance; the result arrives in onActivityResult under requestNr.
     */
    private void setStartAddressFromSearch(boolean isSearchFinished, int requestNr) {

        Intent i = new Intent(mContext, AddressesActivity.class);
        i.putExtra("return_address_result", true);
        i.putExtra("has_extra_data", isSearchFinished);
        i.putExtra("latitude", mCurrentLatitude);
        i.putExtra("longitude", mCurrentLongitude);
        i.putExtra("marker_distance", mMarkerDistance);
        ((SyncVisitDialogActivity)mContext).startActivityForResult(i, requestNr);

    }

    /**
     * Separator lines created with the address fields, toggled by setDestinationViewVisiblity.
     */
    private ArrayList<View> mStartAddressHorizontalLines = new ArrayList<>();
    private ArrayList<View> mDestinationAddressHorizontalLines = new ArrayList<>();

    /**
     * Gates every location request; with it false, no fix is requested, so capture,
     * nearby-by-device and the dropdown rebuild wait for nothing.
     */
    private boolean mLocationPermissionGranted = false;

    /**
     * With the new design on, field views get the new layout and every separator stays hidden.
     */
    private boolean newDesign = true;

    public void setLocationPermissionGranted(boolean locationPermissionGranted) {
        mLocationPermissionGranted = locationPermissionGranted;
    }
    /**
     * Keeps the persisted start and its start time for createFieldMap and copies its coordinates
     * into the start values; no visible field shows the start.
     */
    public void setStartAdressAndTimeFromPersistence(Address address, long startTime) {
        mPersistedStartTime = startTime;
        mPersistedAddressStart = address;
        mStartAddressId = address.getAddressId();
        setStartAddressFields(address.getDisplayName(), address.getAddress(),
                address.getCity(), address.getState(), address.getZip(),
                address.getLatitude() + "", address.getLongitude() + "",
                address.getAccuracy());
    }

    /**
     * Makes the persisted destination current: it fills the fields and saved-address ids, disables
     * the address-book switch and rebuilds the dropdown.
     */
    public void setDestAddressFromPersistence(Address address) {
        mPersistedAddressDest = address;
        mTclientNo = address.getClientno();
        mTprojectCode = address.getProjectCode();
        mTlocation = address.getLocation();
        setDestinationAddressFields(address.getDisplayName(), address.getAddress(),
                address.getCity(), address.getState(), address.getZip(),
                address.getLatitude() + "", address.getLongitude() + "",
                address.getAccuracy());

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setEnabled(NOT_ENABLED);
        }
        getCheckinLocationOptionsDropdownValues();
    }
    /**
     * Last dropdown choice. While it is the persisted entry and a persisted destination exists, a
     * rebuild does not auto-select home, work or capture.
     */
    private int mSelectedSpinnerItemId = PERSISTED_ADDRESSES_ID;
    /**
     * Switches to nearby mode and repeats the lookup at the visit's own coordinates, not the
     * device's.
     */
    private void nearbyAddressSelected() {
        setNearbyAddressFields();
        callNearbyAddressForSyncVisit(mOriginalLatitude, mOriginalLongitude);
    }

    /**
     * Puts the UI in nearby mode: only the nearby summary shows, and the chosen flag is cleared so
     * continue stays off until a result or a search fills it.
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
     * Stores the visit's coordinates for later Nearby choices and looks up addresses around them.
     */
    public void callNearbyAddressForSyncVisit(Visit visit) {
        mOriginalLatitude = VisitHelper.getVisitLatitude(visit)+"";
        mOriginalLongitude = VisitHelper.getVisitLongitude(visit)+"";
        callNearbyAddressForSyncVisit(mOriginalLatitude, mOriginalLongitude);
    }

    /**
     * Records the coordinates and the company marker distance used for the lookup, which the
     * address search screen later receives too.
     */
    private void callNearbyAddressForSyncVisit(String latitude, String longitude) {
        String distance = Session.CompanySettings.getMarkerDistance() + "";
        mCurrentLatitude = latitude;
        mCurrentLongitude = longitude;
        mMarkerDistance = distance;
        if (Util.hasNetworkConnection(mContext)) {
            mCheckinPrezenter.getNearbyAddress(mCurrentLatitude, mCurrentLongitude, mMarkerDistance, "");
        } else {
            DialogFactory.noNetworkAvailable(mContext);
        }
    }
    /**
     * Looks up nearby addresses around the device's current fix instead of the visit; it does
     * nothing without location permission.
     */
    public void callNearbyAddress() {
        if (mLocationPermissionGranted) {

            final LocationUtil locationUtil = new LocationUtil(mContext);

            locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener() {
                @Override
                public void onLocationReceived(double currentLatitude, double currentLongitude) {

                    String distance = Session.CompanySettings.getMarkerDistance() + "";
                    mCurrentLatitude = currentLatitude+"";
                    mCurrentLongitude = currentLongitude+"";
                    mMarkerDistance = distance;
                    if (Util.hasNetworkConnection(mContext)) {
                        mCheckinPrezenter.getNearbyAddress(mCurrentLatitude, mCurrentLongitude, mMarkerDistance, "");
                    } else {
                        DialogFactory.noNetworkAvailable(mContext);
                    }
                    // Updates stop after the first fix, so each call makes one lookup.
                    locationUtil.stopLocationService();

                }
            });
            locationUtil.useMyLocation();
        }
    }



    /**
     * Switches to capture mode: it shows the editable fields, clears the name and fills the rest
     * from a GPS fix by reverse geocoding.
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
        // The progress indicator is hidden by each geocoder callback in getLocationByGPS.
        MaterialProgressFactory.show(mContext);
        setDestinationViewVisiblity(View.VISIBLE);
        if (mLocationPermissionGranted) {
            final LocationUtil locationUtil1 = new LocationUtil(mContext);
            locationUtil1.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener() {
                @Override
                public void onLocationReceived(double mCurrentLatitude, double mCurrentLongitude) {

                    getLocationByGPS(mCurrentLatitude, mCurrentLongitude);
                    locationUtil1.stopLocationService();


                }
            });
            locationUtil1.useMyLocation();
        }
    }

    /**
     * 1 while home is the destination and 0 after work, manual or persisted is chosen.
     */
    private int mIsHome = 0;

    /**
     * Sets home as the destination from the logged-in user's settings and shows it as one
     * read-only line.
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
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mDestAddressInputField.setVisibility(View.VISIBLE);
        mNearbyAddressInputField.setVisibility(View.GONE);

        setDestinationViewVisiblity(View.GONE);
        mDestAddressInputField.setSelectButtonVisibility(NOT_SELECTED);
        // The summary reads "home: address, city, state, zip".
        String addressResult = HOME_VALUE + ": " + userSettings.getHomeAddress() + ", " +
                userSettings.getHomeCity() + ", " + userSettings.getHomeState() + ", " + userSettings.getHomeZip();
        mDestAddressInputField.update(addressResult);
        mDestAddressInputField.setEnabled(NOT_ENABLED);
        // The name "home" makes setDestinationAddressDataInfo send address id "0".
        setDestinationAddressFields(HOME_VALUE, userSettings.getHomeAddress(), userSettings.getHomeCity(),
                userSettings.getHomeState(), userSettings.getHomeZip(), userSettings.getHomeLat()+"",
                userSettings.getHomeLong()+"", userSettings.getHomeAccuracy());
        setButtonStates();
    }

    /**
     * Same as the home choice but uses the work fields and the name "office".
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
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mDestAddressInputField.setVisibility(View.VISIBLE);
        mNearbyAddressInputField.setVisibility(View.GONE);

        setDestinationViewVisiblity(View.GONE);
        mDestAddressInputField.setSelectButtonVisibility(NOT_SELECTED);
        String addressResult = OFFICE_VALUE + ": " + userSettings.getWorkAddress() + ", " +
                userSettings.getWorkCity() + ", " + userSettings.getWorkState() + ", " + userSettings.getWorkZip();
        mDestAddressInputField.update(addressResult);
        mDestAddressInputField.setEnabled(NOT_ENABLED);
        setDestinationAddressFields(OFFICE_VALUE, userSettings.getWorkAddress(), userSettings.getWorkCity(),
                userSettings.getWorkState(), userSettings.getWorkZip(), userSettings.getWorkLat()+"",
                userSettings.getWorkLong()+"", userSettings.getWorkAccuracy());

        setButtonStates();
    }

    /**
     * Switches to manual mode with empty visible fields; setButtonStates then clears the
     * destination coordinates, because a typed address has none.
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
        // Clearing also resets the saved-address id, so a typed destination is never sent with a
        // previous address's id.
        clearDestinationAddressFields();
        setButtonStates();
    }

    /**
     * Shows the persisted destination as one read-only line and fills the fields from it;
     * mPersistedAddressDest must be set, because its getters are called without a null check.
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
        mDestAddressInputField.setSelectButtonVisibility(NOT_SELECTED);
        // The summary uses the address name, unlike the display name that the fields get.
        String addressResult = mPersistedAddressDest.getAddressName() + ": " + mPersistedAddressDest.getAddress() + ", " +
                mPersistedAddressDest.getCity() + ", " + mPersistedAddressDest.getState() + ", " + mPersistedAddressDest.getZip();
        mDestAddressInputField.update(addressResult);
        mDestAddressInputField.setEnabled(NOT_ENABLED);
        setDestinationAddressFields(mPersistedAddressDest.getAddressName(), mPersistedAddressDest.getAddress(),
                mPersistedAddressDest.getCity(), mPersistedAddressDest.getState(),
                mPersistedAddressDest.getZip(), mPersistedAddressDest.getLatitude()+"",
                mPersistedAddressDest.getLongitude()+"", mPersistedAddressDest.getAccuracy());
        setButtonStates();
    }

    /**
     * Completeness flags read by setButtonStates; the destination one goes false when the dropdown
     * shows the no-nearby placeholder.
     */
    private boolean hasAllStartAddress = true;
    private boolean hasAllDestinationAddress = true;

    /**
     * Rebuilds the dropdown once a location fix shows whether home and work are within the marker
     * radius, and may then auto-select a choice.
     */
    private void getCheckinLocationOptionsDropdownValues() {
        checkRadiusForHomeAndWork(new WorkAndHomeNearbyListener() {
            @Override
            public void onWorkAndHomeIsNear(boolean isHomeNear, boolean isWorkNear, boolean homeIsClosestThanWork, boolean workIsClosestThanHome) {
                List<BaseSpinnerData> items = new ArrayList<>();

                // Capture and manual entries appear only when visit settings allow adding
                // addresses.
                if(Session.VisitSettings.allowAddVisitAddress()) {
                    items.add(new BaseSpinnerData(CAPTURE_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.CAPTURE_ADDRESS)));
                    items.add(new BaseSpinnerData(MANUALLY_ENTER_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.MANUALLY_ENTER_ADDRESS)));
                }

                if(mHasNearbyAddress) {
                    items.add(new BaseSpinnerData(NEARBY_ADDRESSES_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.NEARBY_ADDRESSES)));
                }

                // Home is offered when it is valid and either near or radius changes are allowed;
                // work follows the same rule.
                if ((isHomeNear || Session.CompanySettings.allowRadiusChange()) && Session.UserSettings.isHomeValid()) {
                    items.add(new BaseSpinnerData(HOME_ID, CMConstants.getTranslationForLabel(mContext, "Home")));
                }

                if ((isWorkNear || Session.CompanySettings.allowRadiusChange()) && Session.UserSettings.isWorkValid()) {
                    items.add(new BaseSpinnerData(WORK_ID, CMConstants.getTranslationForLabel(mContext, "Work")));
                }

                // With nothing nearby and address entry not allowed, the placeholder is the only
                // entry added by this rule, and continue and finish-later are disabled.
                if (!mHasNearbyAddress && !isHomeNear && !isWorkNear &&
                        !Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                    items.add(new BaseSpinnerData(NO_NEARBY_ADDRESS_AVAILABLE_ID, CMConstants.getTranslationForLabel(mContext, "No Nearby Address Available")));
                    final Button button = mFieldsLayout.findViewById(R.id.checkin_continue);
                    final Button button1 = mFieldsLayout.findViewById(R.id.checkin_finish_later);
                    hasAllDestinationAddress = false;
                    button.setEnabled(false);
                    button1.setEnabled(false);
                }
                mCheckInLocationOptionsDropdown.updateListWithNoSelectItem(items, ENABLED);
                // Auto-selection is skipped only while a persisted destination exists and is the
                // current choice.
                if(mPersistedAddressDest == null || !(mSelectedSpinnerItemId == PERSISTED_ADDRESSES_ID)){
                    // For example, home near at 300 m and work near at 500 m picks home; with work
                    // at 200 m, the home test fails and work is picked.
                    if(!mHasNearbyAddress) {
                        // When home and work are both near, the closer one is selected.
                        if ((isHomeNear && !workIsClosestThanHome) || (homeIsClosestThanWork && Session.UserSettings.isHomeValid())) {
                            mCheckInLocationOptionsDropdown.selectById(HOME_ID);
                            homeSelectedDest();
                        } else if (isWorkNear || (workIsClosestThanHome && Session.UserSettings.isWorkValid())) {
                            mCheckInLocationOptionsDropdown.selectById(WORK_ID);
                            workSelectedDest();
                        }
                    }
                    // With no nearby, home or work match but address entry allowed, capture runs
                    // by default.
                    if (!mHasNearbyAddress && !isHomeNear && !isWorkNear && Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                        captureAddressSelected();

                    }
                }

                // The first rebuild always ends in capture mode, overriding any home or work
                // choice made just above.
                if(isFirstStart){
                    isFirstStart = false;
                    captureAddressSelected();
                }
            }
        });
    }

    /**
     * Cleared by the first dropdown rebuild, so only that rebuild forces capture mode.
     */
    private boolean isFirstStart = true;
    /**
     * Receives whether home and work are within the radius and which of the two is closer.
     */
    interface WorkAndHomeNearbyListener {
        void onWorkAndHomeIsNear(boolean isHomeNear, boolean isWorkNear, boolean homeIsClosestThanWork, boolean workIsClosestThanHome);
    }

    /**
     * Gets one fix and measures its distance to the user's home and work, then reports through the
     * listener. Nothing is reported without permission or without user settings.
     */
    private void checkRadiusForHomeAndWork(final WorkAndHomeNearbyListener workAndHomeNearbyListener) {

        if (mLocationPermissionGranted) {
            final LocationUtil locationUtil = new LocationUtil(mContext);
            locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener() {
                @Override
                public void onLocationReceived(double currentLatitude, double currentLongitude) {

                    locationUtil.stopLocationService();
                    float radius = (Session.CompanySettings.getMarkerDistance()/Constant.MILE)*1000; // miles to km to meters
                    float[] distanceHome = {Float.MAX_VALUE};
                    float[] distanceWork = {Float.MAX_VALUE};

                    // The user settings chain is checked level by level, and without it the
                    // listener is never called.
                    if (Session.getUser() != null && Session.getUser().getLoginResult() != null && Session.getUser().getLoginResult().getUserSettings() != null) {
                        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
                        if (userSettings.getHomeLat() != null && userSettings.getHomeLong() != null) {
                            // Location.distanceBetween writes the distance in meters into element
                            // 0. If the home coordinates are missing, the array keeps its initial
                            // Float.MAX_VALUE, so home is not near.
                            Location.distanceBetween(userSettings.getHomeLat(), userSettings.getHomeLong(), currentLatitude, currentLongitude, distanceHome);
                        }

                        if (userSettings.getWorkLat() != null && userSettings.getWorkLong() != null) {
                            Location.distanceBetween(userSettings.getWorkLat(), userSettings.getWorkLong(), currentLatitude, currentLongitude, distanceWork);
                        }

                        // A missing coordinate leaves the distance at Float.MAX_VALUE, which is
                        // never below the radius.
                        boolean isHomeNear = (distanceHome[0] < radius);
                        boolean isWorkNear = (distanceWork[0] < radius);
                        // The closer flags matter only when both are near; otherwise home is not
                        // closer and work keeps false. For example, with only home near, both
                        // flags are false and the home choice rests on isHomeNear.
                        boolean homeIsClosestThanWork = true;
                        boolean workIsClosestThanHome = false;
                        if (isHomeNear && isWorkNear) {
                            if (distanceHome[0] > distanceWork[0]) {
                                homeIsClosestThanWork = false;
                                workIsClosestThanHome = true;
                            }
                        } else {
                            homeIsClosestThanWork = false;
                        }
                        workAndHomeNearbyListener.onWorkAndHomeIsNear(isHomeNear, isWorkNear, homeIsClosestThanWork, workIsClosestThanHome);
                    }
                }
            });
            locationUtil.useMyLocation();
        }
    }

    /**
     * Adds the view to the group and records it in the custom or the non-custom set.
     */
    private void addView(ViewGroup group, FieldView view, boolean isCustom) {
        if (isCustom) {
            mCustomViews.add(view);
        } else {
            mViews.add(view);
        }

        group.addView(view);
    }

    private View createHorizontalLine() {
        // A full-width line one pixel tall with 10 px side margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        View line = new View(mContext);

        params.setMargins(10, 0, 10, 0);

        line.setLayoutParams(params);
        line.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_header_text_color));

        if (newDesign) {
            line.setVisibility(View.GONE);
        }

        return line;
    }

    /**
     * Uses the fix as the destination coordinates straight away, then reverse-geocodes it to fill
     * the fields.
     */
    private void getLocationByGPS(double currentLatitude, double currentLongitude) {

        mDestLatitude = ""+currentLatitude;
        mDestLongitude = ""+currentLongitude;
        final AddressGeodecoder addressGeodecoder = new AddressGeodecoder(mContext);
        addressGeodecoder.validateGps(currentLatitude,
                currentLongitude, true,
        new AddressGeodecoder.OnAddressReverseGeodecoderCallback() {
                    @Override
                    public void onSuccess(String address, String city, String state, String zip, String accuracy) {

                        mDestAccuracy = accuracy;
                        // The street address is also used as the destination name, since a
                        // captured place has no name of its own.
                        mDestinatioNameAddressFieldView.update(address);

                        mDestinationAddressTextFieldView.update(address);
                        mDestinationCityTextFieldView.update(city);
                        mDestinationStateTextFieldView.update(state);
                        mDestinationZip.update(zip);
                        MaterialProgressFactory.hide();
                    }

                    // With no address found, continue and finish-later are disabled, so the sync
                    // cannot go ahead on blank fields.
                    @Override
                    public void onEmptyResult() {

                        Snackbar.make(mFieldsLayout, R.string.address_not_found, Snackbar.LENGTH_SHORT).show();
                        mFieldsLayout.findViewById(R.id.checkin_finish_later).setEnabled(false);
                        mFieldsLayout.findViewById(R.id.checkin_continue).setEnabled(false);
                        MaterialProgressFactory.hide();
                    }

                    @Override
                    public void onError(String message) {

                        Snackbar.make(mFieldsLayout, message, Snackbar.LENGTH_SHORT).show();
                        mFieldsLayout.findViewById(R.id.checkin_finish_later).setEnabled(false);
                        mFieldsLayout.findViewById(R.id.checkin_continue).setEnabled(false);
                        MaterialProgressFactory.hide();
                    }
                });
    }

    /**
     * Builds the header fields into end_route_dialog_header_fields from mileage settings; the job
     * costing field reads mTripInfoResult, so setTripLoggerInfo must run first when that field is
     * shown.
     */
    public void displayHeaderBlock() {

        LinearLayout group = (LinearLayout)mFieldsLayout.getRootView()
                .findViewById(R.id.end_route_dialog_header_fields);

        mDateFieldView = (DateFieldView) DateFieldView.createField(mContext, "trip_date", StringUtils.title(mContext, "date"), newDesign).setEnableMode(ENABLED);
        mDateFieldView.setRequired(true);
        addView(group, mDateFieldView, !ENABLED);
        group.addView(createHorizontalLine());

        // 0 allows the start time only, 1 the end time only and 2 both. Another value creates both
        // fields hidden and disabled, and null creates neither.
        final Integer enterTimes = Session.MileageSettings.getAllowUsersToEnterTimes();

        if (enterTimes != null) {
            // For example, enterTimes 1 makes the start field hidden and disabled and the end
            // field visible and editable.
            boolean allowEnterStartTime = (enterTimes == 0 || enterTimes == 2) ? ENABLED : NOT_ENABLED;
            boolean allowEnterEndTime = (enterTimes == 1 || enterTimes == 2) ? ENABLED : NOT_ENABLED;
            int renderStartTime = (enterTimes == 0 || enterTimes == 2) ? View.VISIBLE : View.GONE;
            int renderEndTime = (enterTimes == 1 || enterTimes == 2) ? View.VISIBLE : View.GONE;

            // Required-ness follows the enter-times setting.
            mStartTimeFieldView = ((TimeFieldView) TimeFieldView.createField(mContext, "trip_start_time", StringUtils.title(mContext, "start_time"), newDesign).required(Session.MileageSettings.isEnterTimesRequired())).setEnableMode(allowEnterStartTime);
            mStartTimeFieldView.setVisibility(renderStartTime);
            addView(group, mStartTimeFieldView, !ENABLED);
            group.addView(createHorizontalLine());

            mEndTimeFieldView = ((TimeFieldView) TimeFieldView.createField(mContext, "trip_end_time", StringUtils.title(mContext, "end_time"), newDesign).required(Session.MileageSettings.isEnterTimesRequired())).setEnableMode(allowEnterEndTime);
            mEndTimeFieldView.setVisibility(renderEndTime);
            addView(group, mEndTimeFieldView, !ENABLED);
            group.addView(createHorizontalLine());
        }

        if (Session.MileageSettings.displayReference()) {
            mReferencesTextFieldView = EditTextFieldView.createField(mContext, "reference", StringUtils.title(mContext, "reference"), SELECT_ICON_VISIBLE, newDesign, new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                    intent.putExtra("list_type", 1);
                    ((SyncVisitDialogActivity)mContext).startActivityForResult(intent, 1);
                }
            });

            // Typing is allowed only when the reference is not limited to the list; the select
            // button still opens the picker.
            mReferencesTextFieldView.<EditTextFieldView>required(Session.MileageSettings.isReferenceMandatory()).setEnableMode(!Session.MileageSettings.displayReferenceLimitToList());
            mReferencesTextFieldView.setSelectButtonVisibility(true);
            addView(group, mReferencesTextFieldView, !ENABLED);
            group.addView(createHorizontalLine());
        }

        if (Session.MileageSettings.displayProjectCode()) {
            mProjectCodesTextFieldView = (EditTextFieldView) EditTextFieldView.createField(mContext, "project_code", StringUtils.title(mContext, "project_code"), SELECT_ICON_VISIBLE, newDesign, new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                    intent.putExtra("list_type", 2);
                    ((SyncVisitDialogActivity)mContext).startActivityForResult(intent, 2);
                }
            }).<EditTextFieldView>required(Session.MileageSettings.isProjectCodeMandatory()).<EditTextFieldView>required(Session.MileageSettings.isProjectCodeMandatory()).setEnableMode(!Session.MileageSettings.displayProjectCodeLimitToList());
            mProjectCodesTextFieldView.setSelectButtonVisibility(true);
            addView(group, mProjectCodesTextFieldView, !ENABLED);
            group.addView(createHorizontalLine());
        }

        // Job costing is prefilled from the trip info and, unlike the other fields, gets no
        // separator after it.
        if (Session.MileageSettings.displayJobCosting()) {
            mJobCostingsTextFieldView = (EditTextFieldView) EditTextFieldView.createField(mContext, "job_costing", StringUtils.title(mContext, "job_costing"), SELECT_ICON_VISIBLE, newDesign, new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                    intent.putExtra("list_type", 3);
                    ((SyncVisitDialogActivity) mContext).startActivityForResult(intent, 3);
                }
            }).<EditTextFieldView>required(Session.MileageSettings.isJobCostingMandatory()).setEnableMode(!Session.MileageSettings.displayJobCostingLimitToList());
            mJobCostingsTextFieldView.setSelectButtonVisibility(true);
            mJobCostingsTextFieldView.update(mTripInfoResult.getJobCosting());
            addView(group, mJobCostingsTextFieldView, !ENABLED);
        }
    }

    /**
     * Stores the trip info and builds the destination block if it is not built yet.
     */
    public void setTripLoggerInfo(TripLoggerInfo data) {

        mTripInfoResult = data;

        // Builds the destination block only once; the name field stays null until it is built.
        if (mDestinatioNameAddressFieldView == null) {
            displayDestinationAddressBlock();
        }

    }

    /**
     * Flags sent as check-in markers, computed by checkFromToCheckFlags from the mode pair.
     */
    private int mIsCheckinFrom = 0;
    private int mIsCheckinTo = 0;
    /**
     * Sets the from and to check-in flags from the start and destination mode pair. A new trip
     * marks the start as a check-in except for manual destinations, which set both flags to 0.
     * Every other start mode marks the destination as a check-in.
     */
    private void checkFromToCheckFlags() {
        if(mIsStartingNewTripSelected && mIsNearbyAddressSelected){
            mIsCheckinFrom = 1;
            mIsCheckinTo = 0;
        }
        if(mIsStartingNewTripSelected && mCaptureAddressSelected){
            mIsCheckinFrom = 1;
            mIsCheckinTo = 0;
        }
        if(mIsStartingNewTripSelected && mIsManualSelectedDest){
            mIsCheckinFrom = 0;
            mIsCheckinTo = 0;
        }
        if(mIsStartingNewTripSelected && mIsHomeSelectedDest){
            mIsCheckinFrom = 1;
            mIsCheckinTo = 0;
        }
        if(mIsStartingNewTripSelected && mIsWorkSelectedDest){
            mIsCheckinFrom = 1;
            mIsCheckinTo = 0;
        }
        // These blocks only set the to flag, so a from value set earlier stays as it is.
        if(mIsLastCheckInSelected && mIsNearbyAddressSelected){
            mIsCheckinTo = 1;
        } if(mIsLastCheckInSelected && mCaptureAddressSelected){
            mIsCheckinTo = 1;
        } if(mIsLastCheckInSelected && mIsManualSelectedDest){
            mIsCheckinTo = 1;
        } if(mIsLastCheckInSelected && mIsHomeSelectedDest){
            mIsCheckinTo = 1;
        } if(mIsLastCheckInSelected && mIsWorkSelectedDest){
            mIsCheckinTo = 1;
        }
        if(mIsHomeSelected && mIsNearbyAddressSelected){
            mIsCheckinTo = 1;
        } if(mIsHomeSelected && mCaptureAddressSelected){
            mIsCheckinTo = 1;
        } if(mIsHomeSelected && mIsManualSelectedDest){
            mIsCheckinTo = 1;
        } if(mIsHomeSelected && mIsHomeSelectedDest){
            mIsCheckinTo = 1;
        } if(mIsHomeSelected && mIsWorkSelectedDest){
            mIsCheckinTo = 1;
        }
        if(mIsWorkSelected && mIsNearbyAddressSelected){
            mIsCheckinTo = 1;
        } if(mIsWorkSelected && mCaptureAddressSelected){
            mIsCheckinTo = 1;
        } if(mIsWorkSelected && mIsManualSelectedDest){
            mIsCheckinTo = 1;
        } if(mIsWorkSelected && mIsHomeSelectedDest){
            mIsCheckinTo = 1;
        } if(mIsWorkSelected && mIsWorkSelectedDest){
            mIsCheckinTo = 1;
        }
        if(mIsSearchAddressSelected && mIsNearbyAddressSelected){
            mIsCheckinTo = 1;
        } if(mIsSearchAddressSelected && mCaptureAddressSelected){
            mIsCheckinTo = 1;
        } if(mIsSearchAddressSelected && mIsManualSelectedDest){
            mIsCheckinTo = 1;
        } if(mIsSearchAddressSelected && mIsHomeSelectedDest){
            mIsCheckinTo = 1;
        } if(mIsSearchAddressSelected && mIsWorkSelectedDest){
            mIsCheckinTo = 1;
        }
        if(mIsManualSelectedStart && mIsNearbyAddressSelected){
            mIsCheckinTo = 1;
        } if(mIsManualSelectedStart && mCaptureAddressSelected){
            mIsCheckinTo = 1;
        } if(mIsManualSelectedStart && mIsManualSelectedDest){
            mIsCheckinTo = 1;
        } if(mIsManualSelectedStart && mIsHomeSelectedDest){
            mIsCheckinTo = 1;
        } if(mIsManualSelectedStart && mIsWorkSelectedDest){
            mIsCheckinTo = 1;
        }
    }

    /**
     * Stores start coordinates, accuracy and name; no start field is on screen to update.
     */
    private void setStartAddressFields(String name, String address, String city, String state, String zip, String latitude, String longitude, String accuracy) {
        mStartAccuracy = accuracy;
        mStartLatitude = latitude;
        mStartLongitude = longitude;
        mFromDisplayName = name;
    }

    /**
     * True for captured or manually entered destinations, the two modes whose address is new
     * rather than a saved one.
     */
    public boolean checkForRadius() {

        return mIsManualSelectedDest || mCaptureAddressSelected;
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
     * True when home or work is chosen as either the start or the destination.
     */
    public boolean isHomeOrOfficeSelected() {
        return mIsHomeSelected || mIsWorkSelected || mIsHomeSelectedDest || mIsWorkSelectedDest;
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

    /**
     * Stored for the duplicate-trip case; createFieldMap does not include it.
     */
    public void setDuplicateReason(String duplicateTripReason) {
        mDuplicateTripReason = duplicateTripReason;
    }

    /**
     * Memo goes into the field map, while the reference and job cost values are only stored.
     */
    public void setManualInputTexts(String refNr, String jobCost, String memo) {
        mRefNr = refNr;
        mJobCost = jobCost;
        mMemo = memo;
    }

    /**
     * Must be called before any zip or nearby lookup, since lookups call the presenter without a
     * null check.
     */
    public void setPrezenter(SyncVisitDialogPresenter SyncVisitDialogPresenter) {
        mCheckinPrezenter = SyncVisitDialogPresenter;
    }

    public void setTripParams(boolean avoidHighways, boolean avoidTolls) {
        mAvoidHighways = avoidHighways;
        mAvoidTolls = avoidTolls;
    }

    /**
     * True after any destination choice has been made.
     */
    public boolean showOneFieldAddress() {
        return mShowOneFieldAddress;
    }

    /**
     * Receives the coordinates of an address that passed validation.
     */
    public interface AddressValidationListener{
        public void onAddressIsValid(LatLng latLng);
    }
}
