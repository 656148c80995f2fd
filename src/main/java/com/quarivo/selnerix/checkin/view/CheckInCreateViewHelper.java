/*
 * Builds and drives a check-in form inside a host activity: a start block and a destination block,
 * each chosen through a dropdown, plus a memo field. showFieldLayouts must run first, because it
 * creates every field view the other methods read. setPrezenter and setLocationPermissionGranted
 * must be set before zip lookups, last-check-in requests or location requests; without them those
 * calls throw or do nothing. Dropdown choices set exclusive start and destination mode flags and
 * fill fields from session home/work settings, the address book, place search, GPS or presenter
 * callbacks, then rerun setButtonStates to enable the two action buttons. Before saving,
 * addressesValid geocodes typed or captured addresses, and createFieldMap turns fields, ids,
 * coordinates and flags into multipart request parts.
 */
package com.quarivo.selnerix.checkin.view;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.addresses.activity.AddressesActivity;
import com.quarivo.selnerix.checkin.activity.CheckInCreateActivity;
import com.quarivo.selnerix.checkin.presenter.CheckInCreatePrezenter;
import com.quarivo.selnerix.common.CMConstants;
import com.quarivo.selnerix.find.places.activity.FindPlacesActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.RequestUtil;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.LocationUtil;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.TextAreaFieldView;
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

import okhttp3.RequestBody;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.checkin.GetLastCheckInResponse;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.login.settings.UserSettings;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;

/**
 * Implements CheckInCreateView.Organizer, whose display* methods build the three field blocks. All
 * form state lives in plain instance fields, so one helper serves one form. mContext is cast to
 * CheckInCreateActivity whenever a picker is launched.
 */
public class CheckInCreateViewHelper implements CheckInCreateView.Organizer {
    /**
     * Receives the final destination coordinates once validation succeeds. It is not called when
     * geocoding returns an empty result or an accuracy other than "8".
     */
    public interface AddressValidationListener {
        void onAddressIsValid(LatLng finalAddressLatlng);
    }

    /**
     * Receives one location reading measured against the saved home and work points: whether each
     * lies inside the company marker distance and, only when both do, which is nearer. Only
     * checkRadiusForHomeAndWork calls it.
     */
    interface WorkAndHomeNearbyListener {
        void onWorkAndHomeIsNear(boolean homeInRadius, boolean workInRadius, boolean isHomeClosestLocation, boolean isWorkClosestLocation);
    }

    /**
     * Every field view passed through addView, kept in insertion order: start block, then
     * destination block, then memo. createFieldMap sends each one's value under its current field
     * key. The set ignores a view added twice.
     */
    private Set<FieldView> mViews = new LinkedHashSet<>();
    /**
     * Separator lines between the start address fields, collected so setStartAddressViewVisibilty
     * can hide or show them together with the fields.
     */
    private List<View> mStartAddressHorizontalLines = new ArrayList<>();
    /**
     * Separator lines of the destination block, toggled by setDestinationViewVisiblity together
     * with the destination fields.
     */
    private List<View> mDestinationAddressHorizontalLines = new ArrayList<>();
    /**
     * Gates every location request in this class. While false, callNearbyAddress,
     * captureAddressSelected, checkRadiusForHomeAndWork, updateCapturedCheckinCoordinates and the
     * destination fallback start no request.
     */
    private boolean mLocationPermissionGranted = false;
    private static final String TAG = CheckInCreateViewHelper.class.getSimpleName();
    /**
     * Item ids for the two dropdowns. HOME_ID, WORK_ID and MANUALLY_ENTER_ADDRESS_ID appear in
     * both lists; which dropdown's listener receives the id tells start from destination.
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
    /**
     * Fixed request values: every saved check-in carries incomplete_data set to 1. TRIPS_CHECKIN
     * is compared, ignoring case, with the source of the last check-in.
     */
    private static final String INCOMPLETE_DATA = "incomplete_data";
    private static final String INCOMPLETE_DATA_VALUE = "1";
    private static final String TRIPS_CHECKIN = "TRIPS_CHECKIN";
    private static final String FEWEST_MILES = "fewest_miles";
    private static final boolean NOT_SELECTED = false;
    private static final boolean IS_NOT_CUSTOM_FIELD = false;
    private static final boolean ENABLED = true;
    private static final boolean NOT_ENABLED = false;
    private static final boolean HAS_NO_EXTRA_DATA = false;
    private static final boolean SELECT_ICON_VISIBLE = true;
    private static final boolean SELECT_ICON_NOT_VISIBLE = false;
    /**
     * NO_ACCURACY is the start accuracy before any address is chosen. HOME_VALUE and OFFICE_VALUE
     * are the names that make the AddressInfoData carry address id 0 and that manual entry
     * refuses.
     */
    private static final String NO_ACCURACY = "";
    private static final String HOME_VALUE = "home";
    private static final String OFFICE_VALUE = "office";
    private static final String NO_FIELD_LABEL = "";
    private static final String NO_FIELD_KEY = "";
    /**
     * Multipart keys used by createFieldMap; the from_* and to_* keys are rewritten or removed
     * there when a new trip is started.
     */
    private static final String IS_HOME = "is_home";
    private static final String IS_MOBILE_CHECKIN = "is_mobile_checkin";
    private static final String FROM_ADDRESS_ID = "from_address_id";
    private static final String FROM_LATITUDE = "from_latitude";
    private static final String FROM_LONGITUDE = "from_longitude";
    private static final String TO_ADDRESS_ID = "to_address_id";
    private static final String TO_LATITUDE = "to_latitude";
    private static final String TO_LONGITUDE = "to_longitude";
    private static final boolean SELECTED = true;
    private Context mContext;
    /**
     * Start-mode dropdown and destination dropdown. Their item lists are rebuilt when
     * last-check-in and nearby-address data arrive.
     */
    private DropdownWithIdType mCheckInOptionsDropdown;
    private DropdownWithIdType mCheckInLocationOptionsDropdown;
    /**
     * Single-line, disabled summary of the chosen start. It is shown instead of the five start
     * fields for every start mode except manual entry and new trip.
     */
    private EditTextFieldView mStartInputFieldView;
    /**
     * Summary line for a nearby destination; its select icon opens the nearby address list through
     * startNearbyAddressList.
     */
    private EditTextFieldView mNearbyAddressInputField;
    /**
     * Summary line for a home or work destination, shown in place of the five destination fields.
     */
    private EditTextFieldView mDestAddressInputField;
    /**
     * Device point stored by updateCapturedCheckinCoordinates. It stays null until the first
     * reading arrives and feeds the captured_* request parts and the getCaptured* methods.
     */
    protected Double mCapturedCheckInLatitude;
    protected Double mCapturedCheckInLongitude;
    private TextAreaFieldView mMemoTextAreaFieldView;
    private EditTextFieldView mStartNameAddressFieldView;
    private EditTextFieldView mStartAddressTextFieldView;
    private EditTextFieldView mStartCityTextFieldView;
    private EditTextFieldView mStartStateTextFieldView;
    private ZipEditTextFieldView mStartZip;
    private SwitchFieldView mAddToAddressBookFrom;
    private EditTextFieldView mDestinatioNameAddressFieldView;
    private EditTextFieldView mDestinationAddressTextFieldView;
    private EditTextFieldView mDestinationCityTextFieldView;
    private EditTextFieldView mDestinationStateTextFieldView;
    private ZipEditTextFieldView mDestinationZip;
    private SwitchFieldView mAddToAddressBookTo;
    /**
     * Presenter that performs the zip, last-check-in and nearby-address requests. It reports back
     * through setZipInfoData, setLastCheckInData and setNearbyAddressData.
     */
    private CheckInCreatePrezenter mCheckinPrezenter;
    private AddressGeodecoder mAddressGeodecoder;
    /**
     * Request codes for startActivityForResult. onActivityResult maps REQUEST_LAST_CHECKIN and
     * CAPTURE_ADDRESS_REQUEST_START_ADDRESS to the start block, and REQUEST_NEARBY to the
     * destination block.
     */
    private static final int REQUEST_NEARBY = 102;
    private static final int REQUEST_LAST_CHECKIN = 101;
    private static final int CAPTURE_ADDRESS_REQUEST_START_ADDRESS = 1001;
    /**
     * Client number, project code and location of the chosen nearby destination, copied onto the
     * destination AddressInfoData.
     */
    private String mTclientNo;
    private String mTprojectCode;
    private String mTlocation;
    /**
     * Which zip field triggered the last lookup. setZipInfoData writes city and state only into
     * that block, so the zip listeners set these flags before calling the presenter.
     */
    private boolean mZipFromStart;
    private boolean mZipFromDest;
    /**
     * mHasLastCheckin adds the last-check-in item to the start dropdown. mHasNearbyAddress adds
     * the nearby item to the destination dropdown and turns off the automatic choice of home, work
     * or capture.
     */
    private boolean mHasLastCheckin;
    private boolean mHasNearbyAddress;
    /**
     * True once a concrete nearby address is known, from a single result or a pick from the list.
     * Every destination choice clears it. It enables the buttons for nearby destinations.
     */
    private boolean mHasNearbyAddressAddedByUser;
    /**
     * Set true by every destination choice and not reset anywhere here; exposed through
     * showOneFieldAddress.
     */
    private boolean mShowOneFieldAddress;
    /**
     * Whether all five start or destination fields hold text. Both start true and are recomputed
     * by the text watchers. hasAllDestinationAddress is also forced false when no destination
     * option exists.
     */
    private boolean hasAllStartAddress;
    private boolean hasAllDestinationAddress;
    /**
     * Last device position and marker distance as strings, handed to the address list and the
     * nearby search. They stay empty until callNearbyAddress receives a reading.
     */
    private String mCurrentLatitude;
    private String mCurrentLongitude;
    private String mMarkerDistance;
    /**
     * Start and destination address ids, "0" when no saved address is chosen, plus their
     * coordinates and accuracies as strings. Empty coordinates become 0.0 in the AddressInfoData
     * objects.
     */
    private String mStartAddressId;
    private String mStartLatitude;
    private String mStartLongitude;
    private String mStartAccuracy;
    private String mDestinationAddressId;
    private String mDestLatitude;
    private String mDestLongitude;
    private String mDestAccuracy;
    /**
     * Sent as is_home. Home as start or destination sets 1, and the other choices that touch it
     * set 0, so the latest such choice wins.
     */
    private int mIsHome;
    /**
     * Values for is_checkin_from and is_checkin_to. checkFromToCheckFlags recomputes them each
     * time they are read or sent.
     */
    private int mIsCheckinFrom;
    private int mIsCheckinTo;
    /**
     * is_checkin_from value of the last check-in. When the last check-in is the start, its
     * absolute integer value becomes mIsCheckinFrom.
     */
    private String isCheckinFromLast;
    /**
     * Reused AddressInfoData instances. The public getters overwrite them and return the same
     * object on every call.
     */
    private AddressInfoData mAddressInfoDataStart;
    private AddressInfoData mAddressInfoDataDest;
    private LinearLayout mFieldsLayout;
    /**
     * Start mode flags. Each start choice sets one and clears the rest, so at most one is true.
     */
    private boolean mIsLastCheckInSelected;
    private boolean mIsStartingNewTripSelected;
    private boolean mIsHomeSelected;
    private boolean mIsWorkSelected;
    private boolean mIsSearchAddressSelected;
    private boolean mIsFindPlacesSelected;
    private boolean mIsManualSelectedStart;
    /**
     * Destination mode flags, exclusive in the same way. setButtonStates and
     * checkFromToCheckFlagsOld combine one start flag with one of these.
     */
    private boolean mIsNearbyAddressSelected;
    private boolean mCaptureAddressSelected;
    private boolean mIsHomeSelectedDest;
    private boolean mIsWorkSelectedDest;
    private boolean mIsManualSelectedDest;
    /**
     * Captured point, source and start time of the last check-in. They supply captured_from_* and
     * trip_start_time when the last check-in is the start.
     */
    private Double mLastCheckinCapturedLatitude;
    private Double mLastCheckinCapturedLongitude;
    private String mLastCheckinSource;
    private String mLastCheckInStartTime;
    /**
     * Set when the user picks the nearby option, so that a result with several addresses opens the
     * list once. setNearbyAddressData clears it after opening.
     */
    private boolean mIsNearbySelectedByUser;
    private boolean mIsFromChecked;
    /**
     * Current states of the two add-to-address-book switches, exposed through isFromChecked and
     * isToChecked.
     */
    private boolean mIsToChecked;
    /**
     * Display names written into the AddressInfoData objects. setStartAddressFields and
     * setDestinationAddressFields overwrite them; the *DataInfo methods fill them only while
     * empty.
     */
    private String mFromDisplayName;
    private String mToDisplayName;
    /**
     * Sent as to_user_modified. Every destination dropdown choice clears it, and it is set when
     * the user accepts the device location after destination geocoding fails.
     */
    private boolean toUserModified;

    /**
     * Sets defaults only. No field view exists yet, so showFieldLayouts must run before any method
     * that touches a field.
     */
    public CheckInCreateViewHelper(Context context) {
        hasAllStartAddress = true;
        hasAllDestinationAddress = true;

        mCurrentLatitude = "";
        mCurrentLongitude = "";
        mMarkerDistance = "";

        mStartAddressId = "0";
        mStartLatitude = "";
        mStartLongitude = "";
        mStartAccuracy = NO_ACCURACY;

        mDestinationAddressId = "0";
        mDestLatitude = "";
        mDestLongitude = "";
        mDestAccuracy = "";

        mIsHome = 0;

        mIsCheckinFrom = 0;
        mIsCheckinTo = 0;
        isCheckinFromLast = null;

        mAddressInfoDataStart = new AddressInfoData();
        mAddressInfoDataDest = new AddressInfoData();

        toUserModified = false;

        this.mContext = context;
        mAddressGeodecoder = new AddressGeodecoder(mContext);
    }

    /**
     * Creates the three blocks in a fixed order inside the given layout. That layout must contain
     * the start, end and user-settings containers and both action buttons, which later methods
     * look up by id.
     */
    public void showFieldLayouts(LinearLayout linearLayout) {
        mFieldsLayout = linearLayout;
        displayStartAddressBlock();
        displayDestinationAddressBlock();
        displayUserSettingsBlock();
    }

    public String getMemoText() {
        return mMemoTextAreaFieldView.getValue();
    }

    /**
     * Parses the stored string. The initial empty value or any unparsable text yields 0.0;
     * getCurrentLongitude follows the same rule.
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
     * Copies the start fields' current text and the stored coordinates into mAddressInfoDataStart
     * and returns that shared instance, so a reference kept from an earlier call changes as well.
     */
    public AddressInfoData getAddressInfoDataStart() {
        setStartAddressDataInfo(
                mStartNameAddressFieldView.getValue(),
                mStartAddressTextFieldView.getValue(),
                mStartCityTextFieldView.getValue(),
                mStartStateTextFieldView.getValue(),
                mStartZip.getValue(),
                mStartLatitude,
                mStartLongitude,
                mStartAccuracy
        );
        return mAddressInfoDataStart;
    }

    /**
     * Destination counterpart of getAddressInfoDataStart, adding the nearby client number, project
     * code and location.
     */
    public AddressInfoData getAddressInfoDataDest() {
        setDestinationAddressDataInfo(
                mDestinatioNameAddressFieldView.getValue(),
                mDestinationAddressTextFieldView.getValue(),
                mDestinationCityTextFieldView.getValue(),
                mDestinationStateTextFieldView.getValue(),
                mDestinationZip.getValue(),
                mDestLatitude,
                mDestLongitude,
                mDestAccuracy
        );
        return mAddressInfoDataDest;
    }

    /**
     * Recomputes the flags first, so the result follows the current mode rather than the last
     * save; with home as start, for example, it returns "0".
     */
    public String getIsCheckinFrom() {
        checkFromToCheckFlags();
        return "" + mIsCheckinFrom;
    }

    public String getIsCheckinTo() {
        checkFromToCheckFlags();
        return "" + mIsCheckinTo;
    }

    /**
     * A home or office name in any case forces address id 0, so a saved id is not sent; name
     * "Home" gives id 0 even when mStartAddressId is "57". Empty coordinate strings become 0.0,
     * and a non-numeric one throws NumberFormatException.
     */
    private void setStartAddressDataInfo(String name, String address, String city, String state, String zipcode,
                                         String latitude, String longitude, String accuracy) {
        if (name != null && (name.equalsIgnoreCase(HOME_VALUE) || name.equalsIgnoreCase(OFFICE_VALUE))) {
            mAddressInfoDataStart.setAddressId("0");
        } else {
            mAddressInfoDataStart.setAddressId(mStartAddressId);
        }
        // mFromDisplayName is taken from the name only while it is empty; once set, later calls
        // keep it even if the name field changes.
        if (TextUtils.isEmpty(mFromDisplayName)) {
            mFromDisplayName = name;
        }

        mAddressInfoDataStart.setAddressName(name);
        mAddressInfoDataStart.setAddress(address);
        mAddressInfoDataStart.setCity(city);
        mAddressInfoDataStart.setState(state);
        mAddressInfoDataStart.setZip(zipcode);
        mAddressInfoDataStart.setAccuracy(accuracy);
        mAddressInfoDataStart.setDisplayName(mFromDisplayName);

        if (!TextUtils.isEmpty(latitude)) {
            mAddressInfoDataStart.setLatitude(Double.parseDouble(latitude));
        } else {
            mAddressInfoDataStart.setLatitude(0.0);
        }

        if (!TextUtils.isEmpty(longitude)) {
            mAddressInfoDataStart.setLongitude(Double.parseDouble(longitude));
        } else {
            mAddressInfoDataStart.setLongitude(0.0);
        }
    }

    /**
     * Writes values into the visible start fields and stores coordinates, accuracy and display
     * name, which getAddressInfoDataStart and createFieldMap read later.
     */
    private void setStartAddressFields(String name, String address, String city, String state, String zipcode,
                                       String latitude, String longitude, String accuracy) {
        mStartNameAddressFieldView.update(name);
        mStartAddressTextFieldView.update(address);
        mStartCityTextFieldView.update(city);
        mStartStateTextFieldView.update(state);
        mStartZip.update(zipcode);

        mStartAccuracy = accuracy;
        mStartLatitude = latitude;
        mStartLongitude = longitude;
        mFromDisplayName = name;
    }

    /**
     * Same id, display-name and coordinate rules as the start version. It also attaches the nearby
     * address's client number, project code and location.
     */
    private void setDestinationAddressDataInfo(String name, String address, String city, String state, String zipcode,
                                               String latitude, String longitude, String accuracy) {
        if (name != null && (name.equalsIgnoreCase("home") || name.equalsIgnoreCase("office"))) {
            mAddressInfoDataDest.setAddressId("0");
        } else {
            mAddressInfoDataDest.setAddressId(mDestinationAddressId);
        }
        if (TextUtils.isEmpty(mToDisplayName)) {
            mToDisplayName = name;
        }
        mAddressInfoDataDest.setAddressName(name);
        mAddressInfoDataDest.setAddress(address);
        mAddressInfoDataDest.setCity(city);
        mAddressInfoDataDest.setState(state);
        mAddressInfoDataDest.setZip(zipcode);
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
     * Destination counterpart of setStartAddressFields; the stored coordinates are what
     * createFieldMap sends as to_latitude and to_longitude.
     */
    private void setDestinationAddressFields(String name, String address, String city, String state, String zipcode,
                                             String latitude, String longitude, String accuracy) {
        mDestinatioNameAddressFieldView.update(name);
        mDestinationAddressTextFieldView.update(address);
        mDestinationCityTextFieldView.update(city);
        mDestinationStateTextFieldView.update(state);
        mDestinationZip.update(zipcode);

        mDestAccuracy = accuracy;
        mDestLatitude = latitude;
        mDestLongitude = longitude;
        mToDisplayName = name;
    }

    /**
     * Presenter callback for a zip lookup. It fills city and state of whichever block last
     * reported a zip; with both flags false the form stays unchanged.
     */
    public void setZipInfoData(InfoByZipResult result) {
        if (mZipFromStart) {
            mStartCityTextFieldView.update(result.getCity());
            mStartStateTextFieldView.update(result.getState());
        }
        if (mZipFromDest) {
            mDestinationCityTextFieldView.update(result.getCity());
            mDestinationStateTextFieldView.update(result.getState());
        }
    }

    /**
     * Presenter callback for the last check-in. A null response still rebuilds the start dropdown,
     * which then lacks the last-check-in item and switches the form to new-trip mode.
     */
    public void setLastCheckInData(GetLastCheckInResponse lastCheckInData) {
        if (lastCheckInData != null) {
            isCheckinFromLast = lastCheckInData.getIsCheckinFrom();
            mLastCheckinSource = lastCheckInData.getSource() != null ? lastCheckInData.getSource() : "";
            mLastCheckinCapturedLatitude = lastCheckInData.getCapturedLatitude();
            mLastCheckinCapturedLongitude = lastCheckInData.getCapturedLongitude();

            // A start time is built only when hour and minute are present, and a missing second
            // counts as 0. Hour "9", minute "5" and an empty second lead to convertToHHMMSS(9, 5,
            // 0).
            if (!TextUtils.isEmpty(lastCheckInData.getCheckInStartHour()) && !TextUtils.isEmpty(lastCheckInData.getCheckInStartMinute())) {
                mLastCheckInStartTime = Util.convertToHHMMSS(Integer.parseInt(lastCheckInData.getCheckInStartHour()),
                        Integer.parseInt(lastCheckInData.getCheckInStartMinute()),
                        TextUtils.isEmpty(lastCheckInData.getCheckInStartSecond()) ? 0 : Integer.parseInt(lastCheckInData.getCheckInStartSecond()));
            }

            if (lastCheckInData.getFromAddressId() != null && !lastCheckInData.getFromAddressId().isEmpty()) {
                mStartAddressId = lastCheckInData.getFromAddressId();
            }

            // A stored memo is copied into the memo field; last-check-in mode leaves the memo
            // alone, so this value survives.
            if (!TextUtils.isEmpty(lastCheckInData.getCheckInMemo())) {
                mMemoTextAreaFieldView.update(lastCheckInData.getCheckInMemo(), true);
            }

            // Only a last check-in with a from name and address becomes the start. Last-check-in
            // mode is set first; mHasLastCheckin must be true before the dropdown rebuild below.
            if (lastCheckInData.getFromName() != null && lastCheckInData.getFromAddress() != null) {
                setLastCheckInFields();
                mStartInputFieldView.setVisibility(View.VISIBLE);
                mHasLastCheckin = true;
                // Summary format shared with the other pickers: "name: address, city, state, zip".
                // A null part prints as the text null.
                String fromLocation = lastCheckInData.getFromName() + ": "
                        + lastCheckInData.getFromAddress() + ", "
                        + lastCheckInData.getFromCity() + ", "
                        + lastCheckInData.getFromState() + ", "
                        + lastCheckInData.getFromZip();
                mStartInputFieldView.update(fromLocation);
                mStartInputFieldView.setEnabled(NOT_ENABLED);
                setStartAddressFields(
                        lastCheckInData.getFromName(),
                        lastCheckInData.getFromAddress(),
                        lastCheckInData.getFromCity(),
                        lastCheckInData.getFromState(),
                        lastCheckInData.getFromZip(),
                        lastCheckInData.getFromLatitude() + "",
                        lastCheckInData.getFromLongitude() + "",
                        ""
                );
            }
        }
        // Rebuilding the list here is what adds the last-check-in item.
        // getCheckInOptionsDropdownValues also switches to new-trip mode when there is none.
        mCheckInOptionsDropdown.updateListWithNoSelectItem(getCheckInOptionsDropdownValues(), true);
    }

    /**
     * Presenter callback for the nearby search, with three outcomes by result size. Exactly one
     * address fills the destination directly, more than one asks the user to pick, and none or a
     * null result hides the nearby field. The destination dropdown is rebuilt in every case.
     */
    public void setNearbyAddressData(AddressListResult result) {
        if (result != null && !result.getAddresses().isEmpty() && result.getAddresses().size() == 1) {
            setNearbyAddressFields();
            mHasNearbyAddress = true;
            mHasNearbyAddressAddedByUser = true;
            Address address = result.getAddresses().get(0);
            mTclientNo = address.getClientno();
            mTprojectCode = address.getProjectCode();
            mTlocation = address.getLocation();

            mToDisplayName = address.getAddressName();

            mDestinationAddressId = address.getAddressId();
            String nearbyAddressLabel = address.getAddressName() + ": "
                    + address.getAddress() + ", "
                    + address.getCity() + ", "
                    + address.getState() + ", "
                    + address.getZip();
            mNearbyAddressInputField.update(nearbyAddressLabel);
            mNearbyAddressInputField.setSelectButtonVisibility(SELECT_ICON_NOT_VISIBLE);
            // Save-later is enabled at once. Continue is enabled only outside new-trip mode, where
            // setButtonStates keeps it disabled.
            Button buttonSaveLater = mFieldsLayout.findViewById(com.quarivo.selnerix.R.id.checkin_finish_later);
            buttonSaveLater.setEnabled(ENABLED);
            if (!mIsStartingNewTripSelected) {
                Button buttonContinue = mFieldsLayout.findViewById(com.quarivo.selnerix.R.id.checkin_continue);
                buttonContinue.setEnabled(ENABLED);
            }
            setDestinationAddressFields(
                    address.getDisplayName(),
                    address.getAddress(),
                    address.getCity(),
                    address.getState(),
                    address.getZip(),
                    "" + address.getLatitude(),
                    "" + address.getLongitude(),
                    address.getAccuracy()
            );
        } else if (result != null && !result.getAddresses().isEmpty() && result.getAddresses().size() > 1) {
            // Several nearby addresses: the field shows a prompt. The list opens only when the
            // user picked the nearby option, not after the automatic search.
            setNearbyAddressFields();
            mHasNearbyAddress = true;
            mNearbyAddressInputField.update(mContext.getString(com.quarivo.selnerix.R.string.select_nearby_location));
            mNearbyAddressInputField.setSelectButtonVisibility(SELECT_ICON_VISIBLE);
            if (mIsNearbySelectedByUser) {
                startNearbyAddressList();
                mIsNearbySelectedByUser = false;
            }
        } else {
            mHasNearbyAddress = false;
            mNearbyAddressInputField.setVisibility(View.GONE);
        }
        // Starts a location request. The destination dropdown is rebuilt, and may choose a
        // destination automatically, only when that reading arrives.
        getCheckinLocationOptionsDropdownValues();
    }

    /**
     * Builds the multipart body for saving. It adds every registered field under its current key,
     * then fixed trip parts, ids, coordinates and flags, and last the captured points chosen by
     * start mode. What happens to a key added twice is up to RequestUtil.addToRequest.
     */
    public Map<String, RequestBody> createFieldMap() {
        Map<String, RequestBody> map = new HashMap<>();
        if (!mViews.isEmpty()) {
            for (FieldView view : mViews) {
                // Each view's current key is used, so the from_* rekeying done for a new trip
                // reaches the request here.
                RequestUtil.addToRequest(map, view.getFieldKey(), RequestUtil.stringToRequestBody("" + view.getValue()));
            }
        }

        // trip_date and trip_end_time come from the device clock at the moment the map is built.
        RequestUtil.addToRequest(map, "trip_date", RequestUtil.stringToRequestBody(DateUtil.formatDate(Calendar.getInstance().getTime())));
        RequestUtil.addToRequest(map, INCOMPLETE_DATA, RequestUtil.stringToRequestBody(INCOMPLETE_DATA_VALUE));
        RequestUtil.addToRequest(map, "trip_end_time", RequestUtil.stringToRequestBody(Util.convertCurrentTimeToHHMMSS()));

        // trip_start_time is sent only when the last check-in is the start and its source is
        // TRIPS_CHECKIN. A missing time is sent as an empty string.
        if (mLastCheckinSource != null && mLastCheckinSource.equalsIgnoreCase(TRIPS_CHECKIN) && mIsLastCheckInSelected) {
            RequestUtil.addToRequest(map, "trip_start_time", RequestUtil.stringToRequestBody(mLastCheckInStartTime == null ? "" : mLastCheckInStartTime));
        }

        RequestUtil.addToRequest(map, FROM_ADDRESS_ID, RequestUtil.stringToRequestBody("" + mStartAddressId));
        RequestUtil.addToRequest(map, FROM_LATITUDE, RequestUtil.stringToRequestBody("" + mStartLatitude));
        RequestUtil.addToRequest(map, FROM_LONGITUDE, RequestUtil.stringToRequestBody("" + mStartLongitude));
        RequestUtil.addToRequest(map, TO_ADDRESS_ID, RequestUtil.stringToRequestBody("" + mDestinationAddressId));
        RequestUtil.addToRequest(map, TO_LATITUDE, RequestUtil.stringToRequestBody("" + mDestLatitude));
        RequestUtil.addToRequest(map, TO_LONGITUDE, RequestUtil.stringToRequestBody("" + mDestLongitude));

        // A switch value of "Y", any case, is sent as 1 and anything else as 0. The switches exist
        // only when the settings allow adding addresses.
        if (mAddToAddressBookFrom != null) {
            RequestUtil.addToRequest(map, "add_to_address_book_from", RequestUtil.stringToRequestBody(mAddToAddressBookFrom.getValue().equalsIgnoreCase("Y") ? "1" : "0"));
        }
        if (mAddToAddressBookTo != null) {
            // In new-trip mode the destination block stands for the start, so its switch goes out
            // as add_to_address_book_from.
            RequestUtil.addToRequest(map, mIsStartingNewTripSelected ? "add_to_address_book_from" : "add_to_address_book_to", RequestUtil.stringToRequestBody(mAddToAddressBookTo.getValue().equalsIgnoreCase("Y") ? "1" : "0"));
        }

        RequestUtil.addToRequest(map, IS_HOME, RequestUtil.stringToRequestBody("" + mIsHome));
        // The flags are recomputed here, so they match the mode at save time.
        checkFromToCheckFlags();
        RequestUtil.addToRequest(map, "is_checkin_from", RequestUtil.stringToRequestBody("" + mIsCheckinFrom));
        RequestUtil.addToRequest(map, "is_checkin_to", RequestUtil.stringToRequestBody("" + mIsCheckinTo));
        RequestUtil.addToRequest(map, IS_MOBILE_CHECKIN, RequestUtil.stringToRequestBody("1"));
        RequestUtil.addToRequest(map, FEWEST_MILES, RequestUtil.stringToRequestBody(com.quarivo.selnerix.login.Session.MileageSettings.isFewestMilesOn() ? "1" : "0"));
        RequestUtil.addToRequest(map, "to_user_modified", RequestUtil.stringToRequestBody(isToUserModified() ? "1" : "0"));

        // Captured points by start mode. For the last check-in, its own captured point is from and
        // the current device point is to. A new trip uses the device point as from. Every other
        // start sends 0 for from and the device point as to.
        if (mIsLastCheckInSelected) {
            RequestUtil.addToRequest(map, "captured_from_latitude", RequestUtil.stringToRequestBody("" + mLastCheckinCapturedLatitude));
            RequestUtil.addToRequest(map, "captured_from_longitude", RequestUtil.stringToRequestBody("" + mLastCheckinCapturedLongitude));
            RequestUtil.addToRequest(map, "captured_to_latitude", RequestUtil.stringToRequestBody("" + mCapturedCheckInLatitude));
            RequestUtil.addToRequest(map, "captured_to_longitude", RequestUtil.stringToRequestBody("" + mCapturedCheckInLongitude));
        } else if (mIsStartingNewTripSelected) {
            RequestUtil.addToRequest(map, "captured_from_latitude", RequestUtil.stringToRequestBody("" + mCapturedCheckInLatitude));
            RequestUtil.addToRequest(map, "captured_from_longitude", RequestUtil.stringToRequestBody("" + mCapturedCheckInLongitude));
            // New trip has no destination, so the destination id and time become the start values.
            // All to_* parts and trip_end_time are removed, and the from coordinates are replaced
            // by the destination block's. For example, to_address_id 57 becomes from_address_id
            // 57.
            RequestUtil.addToRequest(map, FROM_ADDRESS_ID, map.get(TO_ADDRESS_ID));
            RequestUtil.addToRequest(map, "trip_start_time", map.get("trip_end_time"));
            map.remove("captured_to_latitude");
            map.remove("captured_to_longitude");
            map.remove(TO_LATITUDE);
            map.remove("is_checkin_to");
            map.remove(TO_LONGITUDE);
            map.remove("trip_end_time");
            map.remove(TO_ADDRESS_ID);
            RequestUtil.addToRequest(map, FROM_LATITUDE, RequestUtil.stringToRequestBody("" + mDestLatitude));
            RequestUtil.addToRequest(map, FROM_LONGITUDE, RequestUtil.stringToRequestBody("" + mDestLongitude));
        } else {
            RequestUtil.addToRequest(map, "captured_from_latitude", RequestUtil.stringToRequestBody("0"));
            RequestUtil.addToRequest(map, "captured_from_longitude", RequestUtil.stringToRequestBody("0"));
            RequestUtil.addToRequest(map, "captured_to_latitude", RequestUtil.stringToRequestBody("" + mCapturedCheckInLatitude));
            RequestUtil.addToRequest(map, "captured_to_longitude", RequestUtil.stringToRequestBody("" + mCapturedCheckInLongitude));
        }

        return map;
    }

    /**
     * The four getCaptured* methods return the captured_* values of createFieldMap as doubles. The
     * to getters return 0.0 in new-trip mode, where the map omits those parts.
     */
    public Double getCapturedFromLatitude() {
        if (mIsLastCheckInSelected) {
            return mLastCheckinCapturedLatitude;
        } else if (mIsStartingNewTripSelected) {
            return mCapturedCheckInLatitude;
        } else {
            return 0.0;
        }
    }

    public Double getCapturedFromLongitude() {
        if (mIsLastCheckInSelected) {
            return mLastCheckinCapturedLongitude;
        } else if (mIsStartingNewTripSelected) {
            return mCapturedCheckInLongitude;
        } else {
            return 0.0;
        }
    }

    public Double getCapturedToLatitude() {
        if (mIsLastCheckInSelected) {
            return mCapturedCheckInLatitude;
        } else if (mIsStartingNewTripSelected) {
            return 0.0;
        } else {
            return mCapturedCheckInLatitude;
        }
    }

    public Double getCapturedToLongitude() {
        if (mIsLastCheckInSelected) {
            return mCapturedCheckInLongitude;
        } else if (mIsStartingNewTripSelected) {
            return 0.0;
        } else {
            return mCapturedCheckInLongitude;
        }
    }

    /**
     * Derives both check-in flags from the start mode. to is always 1. from is 1 for a new trip
     * and 0 for home, work, address book or manual start. For the last check-in it is the absolute
     * value of its stored flag, or 1 when missing. Find places matches no branch, so from keeps
     * its previous value, 0 unless set earlier.
     */
    private void checkFromToCheckFlags() {
        mIsCheckinTo = 1;
        if (mIsStartingNewTripSelected) {
            mIsCheckinFrom = 1;
        }
        if (mIsHomeSelected || mIsWorkSelected || mIsSearchAddressSelected || mIsManualSelectedStart) {
            mIsCheckinTo = 1;
            mIsCheckinFrom = 0;
        }
        if (mIsLastCheckInSelected) {
            mIsCheckinFrom = isCheckinFromLast != null && !isCheckinFromLast.isEmpty() ? Math.abs(Util.convertStringtoInt(isCheckinFromLast)) : 1;
        }
    }

    /**
     * Sets Continue and Save-later for the current pair of start and destination modes. The mode
     * groups are exclusive, so at most one branch applies; before a destination is chosen the
     * buttons keep their state. Branches also change coordinates: new-trip branches copy the
     * destination point to the start, and manual branches blank the matching coordinates, which
     * addressesValid refills by geocoding.
     */
    private void setButtonStates() {
        Button buttonContinue = (Button) mFieldsLayout.findViewById(R.id.checkin_continue);
        Button buttonSaveLater = (Button) mFieldsLayout.findViewById(R.id.checkin_finish_later);
        // New trip never allows Continue. Save-later depends on whether the destination block,
        // which stands for the start, is concrete or complete.
        if (mIsStartingNewTripSelected && mIsNearbyAddressSelected) {
            buttonContinue.setEnabled(NOT_ENABLED);
            buttonSaveLater.setEnabled(mHasNearbyAddressAddedByUser);
            mStartLatitude = mDestLatitude;
            mStartLongitude = mDestLongitude;
        }
        if (mIsStartingNewTripSelected && mCaptureAddressSelected) {
            buttonContinue.setEnabled(NOT_ENABLED);
            buttonSaveLater.setEnabled(hasAllDestinationAddress);
            mStartLatitude = mDestLatitude;
            mStartLongitude = mDestLongitude;
        }
        // A new trip with a manual destination blanks both points, because the typed address still
        // has to be geocoded.
        if (mIsStartingNewTripSelected && mIsManualSelectedDest) {
            buttonContinue.setEnabled(NOT_ENABLED);
            buttonSaveLater.setEnabled(hasAllDestinationAddress);
            mStartLatitude = "";
            mStartLongitude = "";
            mDestLatitude = "";
            mDestLongitude = "";
        }
        if (mIsStartingNewTripSelected && mIsHomeSelectedDest) {
            buttonContinue.setEnabled(NOT_ENABLED);
            buttonSaveLater.setEnabled(ENABLED);
            mStartLatitude = mDestLatitude;
            mStartLongitude = mDestLongitude;
        }
        if (mIsStartingNewTripSelected && mIsWorkSelectedDest) {
            buttonContinue.setEnabled(NOT_ENABLED);
            buttonSaveLater.setEnabled(ENABLED);
            mStartLatitude = mDestLatitude;
            mStartLongitude = mDestLongitude;
        }
        // For a last-check-in start, a nearby destination needs a concrete address, captured and
        // manual ones need all five fields, and home or work are always complete. The home, work,
        // address-book and place-search starts repeat this pattern.
        if (mIsLastCheckInSelected && mIsNearbyAddressSelected) {
            buttonContinue.setEnabled(mHasNearbyAddressAddedByUser);
            buttonSaveLater.setEnabled(mHasNearbyAddressAddedByUser);
        }
        if (mIsLastCheckInSelected && mCaptureAddressSelected) {
            buttonContinue.setEnabled(hasAllDestinationAddress);
            buttonSaveLater.setEnabled(hasAllDestinationAddress);
        }
        if (mIsLastCheckInSelected && mIsManualSelectedDest) {
            buttonContinue.setEnabled(hasAllDestinationAddress);
            buttonSaveLater.setEnabled(hasAllDestinationAddress);
            mDestLatitude = "";
            mDestLongitude = "";
        }
        if (mIsLastCheckInSelected && mIsHomeSelectedDest) {
            buttonContinue.setEnabled(ENABLED);
            buttonSaveLater.setEnabled(ENABLED);
        }
        if (mIsLastCheckInSelected && mIsWorkSelectedDest) {
            buttonContinue.setEnabled(ENABLED);
            buttonSaveLater.setEnabled(ENABLED);
        }
        if (mIsHomeSelected && mIsNearbyAddressSelected) {
            buttonContinue.setEnabled(mHasNearbyAddressAddedByUser);
            buttonSaveLater.setEnabled(mHasNearbyAddressAddedByUser);
        }
        if (mIsHomeSelected && mCaptureAddressSelected) {
            buttonContinue.setEnabled(hasAllDestinationAddress);
            buttonSaveLater.setEnabled(hasAllDestinationAddress);
        }
        if (mIsHomeSelected && mIsManualSelectedDest) {
            buttonContinue.setEnabled(hasAllDestinationAddress);
            buttonSaveLater.setEnabled(hasAllDestinationAddress);
            mDestLatitude = "";
            mDestLongitude = "";
        }
        if (mIsHomeSelected && mIsHomeSelectedDest) {
            buttonContinue.setEnabled(ENABLED);
            buttonSaveLater.setEnabled(ENABLED);
        }
        if (mIsHomeSelected && mIsWorkSelectedDest) {
            buttonContinue.setEnabled(ENABLED);
            buttonSaveLater.setEnabled(ENABLED);
        }
        if (mIsWorkSelected && mIsNearbyAddressSelected) {
            buttonContinue.setEnabled(mHasNearbyAddressAddedByUser);
            buttonSaveLater.setEnabled(mHasNearbyAddressAddedByUser);
        }
        if (mIsWorkSelected && mCaptureAddressSelected) {
            buttonContinue.setEnabled(hasAllDestinationAddress);
            buttonSaveLater.setEnabled(hasAllDestinationAddress);
        }
        if (mIsWorkSelected && mIsManualSelectedDest) {
            buttonContinue.setEnabled(hasAllDestinationAddress);
            buttonSaveLater.setEnabled(hasAllDestinationAddress);
            mDestLatitude = "";
            mDestLongitude = "";
        }
        if (mIsWorkSelected && mIsHomeSelectedDest) {
            buttonContinue.setEnabled(ENABLED);
            buttonSaveLater.setEnabled(ENABLED);
        }
        if (mIsWorkSelected && mIsWorkSelectedDest) {
            buttonContinue.setEnabled(ENABLED);
            buttonSaveLater.setEnabled(ENABLED);
        }
        if (mIsSearchAddressSelected && mIsNearbyAddressSelected) {
            buttonContinue.setEnabled(mHasNearbyAddressAddedByUser);
            buttonSaveLater.setEnabled(mHasNearbyAddressAddedByUser);
        }
        if (mIsSearchAddressSelected && mCaptureAddressSelected) {
            buttonContinue.setEnabled(hasAllDestinationAddress);
            buttonSaveLater.setEnabled(hasAllDestinationAddress);
        }
        if (mIsSearchAddressSelected && mIsManualSelectedDest) {
            buttonContinue.setEnabled(hasAllDestinationAddress);
            buttonSaveLater.setEnabled(hasAllDestinationAddress);
            mDestLatitude = "";
            mDestLongitude = "";
        }
        if (mIsSearchAddressSelected && mIsHomeSelectedDest) {
            buttonContinue.setEnabled(ENABLED);
            buttonSaveLater.setEnabled(ENABLED);
        }
        if (mIsSearchAddressSelected && mIsWorkSelectedDest) {
            buttonContinue.setEnabled(ENABLED);
            buttonSaveLater.setEnabled(ENABLED);
        }
        if (mIsFindPlacesSelected && mIsNearbyAddressSelected) {
            buttonContinue.setEnabled(mHasNearbyAddressAddedByUser);
            buttonSaveLater.setEnabled(mHasNearbyAddressAddedByUser);
        }
        if (mIsFindPlacesSelected && mCaptureAddressSelected) {
            buttonContinue.setEnabled(hasAllDestinationAddress);
            buttonSaveLater.setEnabled(hasAllDestinationAddress);
        }
        if (mIsFindPlacesSelected && mIsManualSelectedDest) {
            buttonContinue.setEnabled(hasAllDestinationAddress);
            buttonSaveLater.setEnabled(hasAllDestinationAddress);
            mDestLatitude = "";
            mDestLongitude = "";
        }
        if (mIsFindPlacesSelected && mIsHomeSelectedDest) {
            buttonContinue.setEnabled(ENABLED);
            buttonSaveLater.setEnabled(ENABLED);
        }
        if (mIsFindPlacesSelected && mIsWorkSelectedDest) {
            buttonContinue.setEnabled(ENABLED);
            buttonSaveLater.setEnabled(ENABLED);
        }
        // A manual start also needs its own five fields when the destination is captured, manual,
        // home or work. With a nearby destination only the nearby address is checked.
        if (mIsManualSelectedStart && mIsNearbyAddressSelected) {
            buttonContinue.setEnabled(mHasNearbyAddressAddedByUser);
            buttonSaveLater.setEnabled(mHasNearbyAddressAddedByUser);
            mStartLatitude = "";
            mStartLongitude = "";
        }
        if (mIsManualSelectedStart && mCaptureAddressSelected) {
            buttonContinue.setEnabled(hasAllStartAddress && hasAllDestinationAddress);
            buttonSaveLater.setEnabled(hasAllStartAddress && hasAllDestinationAddress);
            mStartLatitude = "";
            mStartLongitude = "";
        }
        if (mIsManualSelectedStart && mIsManualSelectedDest) {
            buttonContinue.setEnabled(hasAllStartAddress && hasAllDestinationAddress);
            buttonSaveLater.setEnabled(hasAllStartAddress && hasAllDestinationAddress);
            mStartLatitude = "";
            mStartLongitude = "";
            mDestLatitude = "";
            mDestLongitude = "";
        }
        if (mIsManualSelectedStart && mIsHomeSelectedDest) {
            buttonContinue.setEnabled(hasAllStartAddress);
            buttonSaveLater.setEnabled(hasAllStartAddress);
            mStartLatitude = "";
            mStartLongitude = "";
        }
        if (mIsManualSelectedStart && mIsWorkSelectedDest) {
            buttonContinue.setEnabled(hasAllStartAddress);
            buttonSaveLater.setEnabled(hasAllStartAddress);
            mStartLatitude = "";
            mStartLongitude = "";
        }
    }

    /**
     * Builds the start block: mode dropdown, hidden summary line, five required address fields
     * with separators and the optional add-to-address-book switch. The five fields stay hidden
     * until manual entry is chosen.
     */
    @Override
    public void displayStartAddressBlock() {
        LinearLayout linearLayout = mFieldsLayout.findViewById(R.id.start_address_fields);
        mCheckInOptionsDropdown = DropdownWithIdType.createField(mContext, NO_FIELD_LABEL, NO_FIELD_KEY);
        mCheckInOptionsDropdown.setOnItemSelectedListener(new DropdownWithIdType.OnItemSelectedListener() {
            @Override
            public void itemSelected(BaseSpinnerData spinner) {
                // The start list never contains nearby, capture or placeholder ids, so those ids
                // fall through the switch unhandled.
                switch (spinner.getIntItemId()) {
                    case LAST_CHECK_IN_LOCATION_ID:
                        lastCheckInLocationSelected();
                        break;
                    case STARTING_NEW_TRIP_ID:
                        startingNewTripSelected();
                        break;
                    case HOME_ID:
                        homeSelected();
                        break;
                    case WORK_ID:
                        workSelected();
                        break;
                    case SEARCH_ADDRESS_BOOK_ID:
                        searchAddressBookSelected();
                        break;
                    case FIND_PLACES_ID:
                        findPlacesSelected();
                        break;
                    case MANUALLY_ENTER_ADDRESS_ID:
                        manuallyEnterStartAddressSelected();
                        break;
                }
            }
        });
        addView(linearLayout, mCheckInOptionsDropdown, IS_NOT_CUSTOM_FIELD);
        linearLayout.addView(createHorizontalLine());
        mStartInputFieldView = EditTextFieldView.createField(mContext, NO_FIELD_KEY, NO_FIELD_LABEL, SELECT_ICON_NOT_VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the summary reopens the chosen picker: the address book in address-book
                // mode, place search in find-places mode. Other modes ignore the tap.
                if (mIsSearchAddressSelected) {
                    setStartAddressFromSearch(HAS_NO_EXTRA_DATA, REQUEST_LAST_CHECKIN);
                }
                if (mIsFindPlacesSelected) {
                    setStartAddressFromPlaces();
                }
            }
        });

        mStartInputFieldView.setVisibility(View.GONE);
        addView(linearLayout, mStartInputFieldView, IS_NOT_CUSTOM_FIELD);
        mStartNameAddressFieldView = EditTextFieldView.createField(mContext, "from_name", StringUtils.title(mContext, "start_name"), IS_NOT_CUSTOM_FIELD, null);
        mStartNameAddressFieldView.setRequired(ENABLED);
        mStartNameAddressFieldView.setOnFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When focus leaves the field in manual mode, a start name of home or office (any
                // case, outer spaces ignored) is refused and cleared, because those names make
                // setStartAddressDataInfo send address id 0.
                if (!b && !TextUtils.isEmpty(mStartNameAddressFieldView.getValue()) && mIsManualSelectedStart &&
                        mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase(HOME_VALUE)) {
                    DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_home));
                    mStartNameAddressFieldView.update("");
                }
                if (!b && !TextUtils.isEmpty(mStartNameAddressFieldView.getValue()) && mIsManualSelectedStart &&
                        mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase(OFFICE_VALUE)) {
                    DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_office));
                    mStartNameAddressFieldView.update("");
                }
            }
        });
        addView(linearLayout, mStartNameAddressFieldView, IS_NOT_CUSTOM_FIELD);
        View view = createHorizontalLine();
        mStartAddressHorizontalLines.add(view);
        linearLayout.addView(view);

        mStartAddressTextFieldView = EditTextFieldView.createField(mContext, "from_address", StringUtils.title(mContext, "start_address"), IS_NOT_CUSTOM_FIELD, null);
        mStartAddressTextFieldView.setRequired(ENABLED);
        addView(linearLayout, mStartAddressTextFieldView, IS_NOT_CUSTOM_FIELD);
        view = createHorizontalLine();
        mStartAddressHorizontalLines.add(view);
        linearLayout.addView(view);

        mStartCityTextFieldView = EditTextFieldView.createField(mContext, "from_city", StringUtils.title(mContext, "start_city"), IS_NOT_CUSTOM_FIELD, null);
        mStartCityTextFieldView.setRequired(ENABLED);
        addView(linearLayout, mStartCityTextFieldView, IS_NOT_CUSTOM_FIELD);
        view = createHorizontalLine();
        mStartAddressHorizontalLines.add(view);
        linearLayout.addView(view);
        mStartStateTextFieldView = EditTextFieldView.createField(mContext, "from_state", StringUtils.title(mContext, "state"), IS_NOT_CUSTOM_FIELD, null);
        mStartStateTextFieldView.setRequired(ENABLED);
        addView(linearLayout, mStartStateTextFieldView, IS_NOT_CUSTOM_FIELD);
        view = createHorizontalLine();
        mStartAddressHorizontalLines.add(view);
        linearLayout.addView(view);
        mStartZip = ZipEditTextFieldView.createField(mContext, "from_zip", StringUtils.title(mContext, "zip"), IS_NOT_CUSTOM_FIELD, null);
        mStartZip.setRequired(ENABLED);

        // Zip entry is limited to digits unless the settings allow non-US addresses.
        if (!Session.AddressSettings.allowNonUsAddresses()) {
            mStartZip.setToNumeric();
        }
        mStartZip.setOnZipEnteredListener(new ZipEditTextFieldView.IGetZip() {
            @Override
            public void onGetZip(String zipCode) {
                // Marks the start block as the lookup target before the request. A lookup runs
                // only for an all-digit zip while city and state are both empty, so text the user
                // typed is not overwritten.
                mZipFromStart = true;
                mZipFromDest = false;
                if (TextUtils.isDigitsOnly(zipCode) && TextUtils.isEmpty(mStartCityTextFieldView.getValue()) && TextUtils.isEmpty(mStartStateTextFieldView.getValue())) {
                    if (Util.hasNetworkConnection(mContext)) {
                        mCheckinPrezenter.getInfoByZip(zipCode);
                    } else {
                        DialogFactory.noNetworkAvailable(mContext);
                    }
                }
            }
        });
        addView(linearLayout, mStartZip, IS_NOT_CUSTOM_FIELD);
        view = createHorizontalLine();
        mStartAddressHorizontalLines.add(view);
        linearLayout.addView(view);
        // The switch is created only when the settings allow adding addresses, so every later use
        // checks it for null.
        if (Session.MileageSettings.allowAddAddress()) {
            mAddToAddressBookFrom = SwitchFieldView.createField(mContext, "add_to_address_book_from", StringUtils.title(mContext, "add_to_address_book"));
            mAddToAddressBookFrom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    mIsFromChecked = b;
                    // Turning the switch on applies the same home/office name rule as leaving the
                    // field.
                    if (mIsFromChecked && !TextUtils.isEmpty(mStartNameAddressFieldView.getValue()) && mIsManualSelectedStart &&
                            mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase(HOME_VALUE)) {
                        DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_home));
                        mStartNameAddressFieldView.update("");
                    }
                    if (mIsFromChecked && !TextUtils.isEmpty(mStartNameAddressFieldView.getValue()) && mIsManualSelectedStart &&
                            mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase(OFFICE_VALUE)) {
                        DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_office));
                        mStartNameAddressFieldView.update("");
                    }
                }
            });
            addView(linearLayout, mAddToAddressBookFrom, IS_NOT_CUSTOM_FIELD);
        }
        // Watchers are attached only after all fields exist, because every change runs
        // setButtonStates, which reads each field and both buttons.
        setTextWatcherToStartFields();
        setStartAddressViewVisibilty(View.GONE);
    }

    /**
     * Builds the destination block the same way: dropdown, nearby summary line with a select icon,
     * hidden home/work summary line, five fields with separators and the optional switch.
     */
    @Override
    public void displayDestinationAddressBlock() {
        LinearLayout linearLayout = (LinearLayout) mFieldsLayout.findViewById(R.id.end_address_fields);
        mCheckInLocationOptionsDropdown = DropdownWithIdType.createField(mContext, NO_FIELD_LABEL, NO_FIELD_KEY);
        mCheckInLocationOptionsDropdown.setOnItemSelectedListener(new DropdownWithIdType.OnItemSelectedListener() {
            @Override
            public void itemSelected(BaseSpinnerData spinner) {
                // Any destination choice clears the user-modified mark set by the device-location
                // fallback.
                toUserModified = false;
                switch (spinner.getIntItemId()) {
                    case NEARBY_ADDRESSES_ID:
                        mIsNearbySelectedByUser = true;
                        nearbyAddressSelected();
                        break;
                    case CAPTURE_ADDRESS_ID:
                        captureAddressSelected();
                        break;
                    case HOME_ID:
                        // Home and work need a logged-in user, since they read the session's user
                        // settings.
                        if (Session.getUser() != null) {
                            homeSelectedDest();
                        }
                        break;
                    case WORK_ID:
                        if (Session.getUser() != null) {
                            workSelectedDest();
                        }
                        break;
                    case MANUALLY_ENTER_ADDRESS_ID:
                        manuallyEnterDestinationAddressSelected();
                        break;
                }
            }
        });
        addView(linearLayout, mCheckInLocationOptionsDropdown, IS_NOT_CUSTOM_FIELD);
        linearLayout.addView(createHorizontalLine());
        mNearbyAddressInputField = EditTextFieldView.createField(mContext, NO_FIELD_KEY, NO_FIELD_LABEL, SELECT_ICON_VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNearbyAddressList();
            }
        });
        mNearbyAddressInputField.setSelectButtonVisibility(SELECT_ICON_VISIBLE);
        // The field is disabled; its text is set only by the nearby callbacks.
        mNearbyAddressInputField.setEnabled(NOT_ENABLED);
        addView(linearLayout, mNearbyAddressInputField, IS_NOT_CUSTOM_FIELD);
        mDestAddressInputField = EditTextFieldView.createField(mContext, NO_FIELD_KEY, NO_FIELD_LABEL, SELECT_ICON_NOT_VISIBLE, null);
        mDestAddressInputField.setVisibility(View.GONE);
        addView(linearLayout, mDestAddressInputField, IS_NOT_CUSTOM_FIELD);

        mDestinatioNameAddressFieldView = EditTextFieldView.createField(mContext, "to_name", StringUtils.title(mContext, "destination_name"), IS_NOT_CUSTOM_FIELD, null);
        mDestinatioNameAddressFieldView.setRequired(ENABLED);
        mDestinatioNameAddressFieldView.setOnFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Destination names home and office are refused only for manual and captured
                // destinations, where the name is typed by the user.
                if (!b && !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) &&
                        (mIsManualSelectedDest || mCaptureAddressSelected) &&
                        mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase(HOME_VALUE)) {
                    DialogFactory.showError(mContext, mContext.getString(R.string.address_destination_name_cannot_be_saved_home));
                    mDestinatioNameAddressFieldView.update("");
                }
                if (!b && !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) &&
                        (mIsManualSelectedDest || mCaptureAddressSelected) &&
                        mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase(OFFICE_VALUE)) {
                    DialogFactory.showError(mContext, mContext.getString(R.string.address_destination_name_cannot_be_saved_office));
                    mDestinatioNameAddressFieldView.update("");
                }
            }
        });
        addView(linearLayout, mDestinatioNameAddressFieldView, IS_NOT_CUSTOM_FIELD);
        View view = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(view);
        linearLayout.addView(view);
        mDestinationAddressTextFieldView = EditTextFieldView.createField(mContext, "to_address", StringUtils.title(mContext, "destination_address"), IS_NOT_CUSTOM_FIELD, null);
        mDestinationAddressTextFieldView.setRequired(ENABLED);
        addView(linearLayout, mDestinationAddressTextFieldView, IS_NOT_CUSTOM_FIELD);
        view = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(view);
        linearLayout.addView(view);
        mDestinationCityTextFieldView = EditTextFieldView.createField(mContext, "to_city", StringUtils.title(mContext, "destination_city"), IS_NOT_CUSTOM_FIELD, null);
        mDestinationCityTextFieldView.setRequired(ENABLED);
        addView(linearLayout, mDestinationCityTextFieldView, IS_NOT_CUSTOM_FIELD);
        view = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(view);
        linearLayout.addView(view);
        mDestinationStateTextFieldView = EditTextFieldView.createField(mContext, "to_state", StringUtils.title(mContext, "state"), IS_NOT_CUSTOM_FIELD, null);
        mDestinationStateTextFieldView.setRequired(ENABLED);
        addView(linearLayout, mDestinationStateTextFieldView, IS_NOT_CUSTOM_FIELD);
        view = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(view);
        linearLayout.addView(view);
        mDestinationZip = ZipEditTextFieldView.createField(mContext, "to_zip", StringUtils.title(mContext, "zip"), IS_NOT_CUSTOM_FIELD, null);
        mDestinationZip.setRequired(ENABLED);
        if (!Session.AddressSettings.allowNonUsAddresses()) {
            mDestinationZip.setToNumeric();
        }
        mDestinationZip.setOnZipEnteredListener(new ZipEditTextFieldView.IGetZip() {
            @Override
            public void onGetZip(String zipCode) {
                mZipFromStart = false;
                mZipFromDest = true;
                // Same lookup rule as the start zip, with the destination block as target.
                if (TextUtils.isDigitsOnly(zipCode) && TextUtils.isEmpty(mDestinationCityTextFieldView.getValue()) && TextUtils.isEmpty(mDestinationStateTextFieldView.getValue())) {
                    if (Util.hasNetworkConnection(mContext)) {
                        mCheckinPrezenter.getInfoByZip(zipCode);
                    } else {
                        DialogFactory.noNetworkAvailable(mContext);
                    }
                }
            }
        });
        addView(linearLayout, mDestinationZip, IS_NOT_CUSTOM_FIELD);
        view = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(view);
        linearLayout.addView(view);
        if (Session.MileageSettings.allowAddAddress()) {
            mAddToAddressBookTo = SwitchFieldView.createField(mContext, "add_to_address_book_to", StringUtils.title(mContext, "add_to_address_book"));
            mAddToAddressBookTo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    mIsToChecked = b;
                    if (mIsToChecked && !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) &&
                            (mIsManualSelectedDest || mCaptureAddressSelected) &&
                            mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase(HOME_VALUE)) {
                        DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_home));
                        mDestinatioNameAddressFieldView.update("");
                    }
                    if (mIsToChecked && !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) &&
                            (mIsManualSelectedDest || mCaptureAddressSelected) &&
                            mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase(OFFICE_VALUE)) {
                        DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_office));
                        mDestinatioNameAddressFieldView.update("");
                    }
                }
            });
            addView(linearLayout, mAddToAddressBookTo, IS_NOT_CUSTOM_FIELD);
        }
        setTextWatcherToDestinationFields();
        setDestinationViewVisiblity(View.GONE);
    }

    /**
     * One watcher serves all five start fields. Only onTextChanged acts, rechecking completeness
     * after each change.
     */
    private void setTextWatcherToStartFields() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkForStartAddressFields();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        mStartNameAddressFieldView.setTextWatcherListener(textWatcher);
        mStartAddressTextFieldView.setTextWatcherListener(textWatcher);
        mStartCityTextFieldView.setTextWatcherListener(textWatcher);
        mStartStateTextFieldView.setTextWatcherListener(textWatcher);
        mStartZip.setTextWatcherListener(textWatcher);
    }

    /**
     * Recomputes completeness from scratch: any of the five start fields empty makes
     * hasAllStartAddress false. Then the button states are refreshed.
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
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkForDestinationAddressFields();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        mDestinatioNameAddressFieldView.setTextWatcherListener(textWatcher);
        mDestinationAddressTextFieldView.setTextWatcherListener(textWatcher);
        mDestinationCityTextFieldView.setTextWatcherListener(textWatcher);
        mDestinationStateTextFieldView.setTextWatcherListener(textWatcher);
        mDestinationZip.setTextWatcherListener(textWatcher);
    }

    /**
     * Memo length is capped by the mileage settings. The field is required unless the memo
     * requirement is switched off.
     */
    @Override
    public void displayUserSettingsBlock() {
        LinearLayout linearLayout = (LinearLayout) mFieldsLayout.findViewById(R.id.user_settings_fields);
        mMemoTextAreaFieldView = (TextAreaFieldView) TextAreaFieldView.createField(mContext, "memo", StringUtils.title(mContext, "memo")).max(Session.MileageSettings.getMaxMemoField());
        mMemoTextAreaFieldView.required(!Session.MileageSettings.isRequiredMemoOff());
        addView(linearLayout, mMemoTextAreaFieldView.setTextLengthFilter().setEnableMode(true), IS_NOT_CUSTOM_FIELD);
        linearLayout.addView(createHorizontalLine());
    }

    /**
     * Destination counterpart of checkForStartAddressFields; captured destinations also depend on
     * it, since their name starts empty.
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
     * Applies the home/office name rule on demand. It returns true when either name was found and
     * cleared. Other names, and destinations not typed or captured, return false.
     */
    public boolean checkIfHomeWasEntered() {
        boolean isHome = false;
        if (!TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) &&
                (mIsManualSelectedDest || mCaptureAddressSelected) &&
                mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase(HOME_VALUE)) {
            DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_home));
            mDestinatioNameAddressFieldView.update("");
            isHome = true;
        }
        if (!TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) &&
                (mIsManualSelectedDest || mCaptureAddressSelected) &&
                mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase(OFFICE_VALUE)) {
            DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_office));
            mDestinatioNameAddressFieldView.update("");
            isHome = true;
        }
        return isHome;
    }

    /**
     * Clears the persisted CALL_NEARBY_ADDRESS flag, then opens the address list with extra data
     * and the nearby request code, so the pick fills the destination.
     */
    private void startNearbyAddressList() {
        PersistentUtil.setBoolean(mContext, false, "CALL_NEARBY_ADDRESS");
        setStartAddressFromSearch(true, REQUEST_NEARBY);
    }

    /**
     * Shows or hides the five start fields, the optional switch and their separators together.
     */
    private void setStartAddressViewVisibilty(int selectedScreen) {
        mStartNameAddressFieldView.setVisibility(selectedScreen);
        mStartAddressTextFieldView.setVisibility(selectedScreen);
        mStartCityTextFieldView.setVisibility(selectedScreen);
        mStartStateTextFieldView.setVisibility(selectedScreen);
        mStartZip.setVisibility(selectedScreen);
        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(selectedScreen);
        }
        for (View line : mStartAddressHorizontalLines) {
            line.setVisibility(selectedScreen);
        }
    }

    private void setDestinationViewVisiblity(int selectedScreen) {
        mDestinatioNameAddressFieldView.setVisibility(selectedScreen);
        mDestinationAddressTextFieldView.setVisibility(selectedScreen);
        mDestinationCityTextFieldView.setVisibility(selectedScreen);
        mDestinationStateTextFieldView.setVisibility(selectedScreen);
        mDestinationZip.setVisibility(selectedScreen);
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(selectedScreen);
        }
        for (View line : mDestinationAddressHorizontalLines) {
            line.setVisibility(selectedScreen);
        }
    }

    /**
     * Also resets the start id to "0" and the display name, so no earlier saved address carries
     * into manual entry.
     */
    private void clearStartAddressField() {
        mStartNameAddressFieldView.clearValue();
        mStartAddressTextFieldView.clearValue();
        mStartCityTextFieldView.clearValue();
        mStartStateTextFieldView.clearValue();
        mStartAddressId = "0";
        mFromDisplayName = "";
        mStartZip.clearValue();
        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.clearValue();
        }
    }

    /**
     * Also resets the destination id to "0" and the display name before manual entry.
     */
    private void clearDestinationAddressFields() {
        mDestinatioNameAddressFieldView.clearValue();
        mDestinationAddressTextFieldView.clearValue();
        mDestinationCityTextFieldView.clearValue();
        mDestinationStateTextFieldView.clearValue();
        mDestinationZip.clearValue();
        mDestinationAddressId = "0";
        mToDisplayName = "";
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.clearValue();
        }
    }

    /**
     * Relabels the destination fields and rekeys them to from_* for new-trip mode, so
     * createFieldMap sends them as the start. changeBackDestinationAddress undoes this.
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
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setFieldKey("add_to_address_book_from");
        }
    }

    /**
     * Restores the to_* keys and destination titles. Every start choice except new trip calls it,
     * so leaving new-trip mode returns the block to its destination role.
     */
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
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setFieldKey("add_to_address_book_to");
        }
    }

    /**
     * Routes picker results by request code. The result code is not checked; only an intent
     * carrying address_result changes anything. Address-book and place-search picks fill the
     * start, and nearby-list picks fill the destination.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_LAST_CHECKIN:
                if (data != null && data.hasExtra("address_result")) {
                    Address address = (Address) data.getSerializableExtra("address_result");
                    setStartAddressFromSearchResult(address);
                }
                break;

            case REQUEST_NEARBY:
                if (data != null && data.hasExtra("address_result")) {
                    Address address = (Address) data.getSerializableExtra("address_result");
                    setDestAddressFromSearchResult(address);
                }
                break;
            case CAPTURE_ADDRESS_REQUEST_START_ADDRESS:
                if (data != null && data.hasExtra("address_result")) {
                    Address address = (Address) data.getSerializableExtra("address_result");
                    setStartAddressFromSearchResult(address);
                }
                break;
        }
    }

    /**
     * Fills the start from a chosen address and disables the summary line and switch.
     * mFromDisplayName ends as the address's display name, because setStartAddressFields writes it
     * after the address name.
     */
    private void setStartAddressFromSearchResult(Address address) {
        String displayName = address.getAddressName() + ": "
                + address.getAddress() + ", "
                + address.getCity() + ", "
                + address.getState() + ", "
                + address.getZip();
        mStartInputFieldView.update(displayName);
        mStartInputFieldView.setEnabled(NOT_ENABLED);

        mFromDisplayName = address.getAddressName();
        mStartAddressId = address.getAddressId();
        setStartAddressFields(
                address.getDisplayName(),
                address.getAddress(),
                address.getCity(),
                address.getState(),
                address.getZip(),
                "" + address.getLatitude(),
                "" + address.getLongitude(),
                address.getAccuracy()
        );
        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setEnabled(NOT_ENABLED);
        }
    }

    /**
     * Fills the destination from a picked nearby address and marks it concrete so the buttons can
     * enable. It also records client number, project code and location for the AddressInfoData.
     */
    private void setDestAddressFromSearchResult(Address address) {
        mHasNearbyAddressAddedByUser = true;
        mTclientNo = address.getClientno();
        mTprojectCode = address.getProjectCode();
        mTlocation = address.getLocation();
        String displayName = address.getAddressName() + ": "
                + address.getAddress() + ", "
                + address.getCity() + ", "
                + address.getState() + ", "
                + address.getZip();
        mNearbyAddressInputField.update(displayName);
        mNearbyAddressInputField.setEnabled(false);
        mDestinationAddressId = address.getAddressId();
        setDestinationAddressFields(
                address.getDisplayName(),
                address.getAddress(),
                address.getCity(),
                address.getState(),
                address.getZip(),
                "" + address.getLatitude(),
                "" + address.getLongitude(),
                address.getAccuracy()
        );
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setEnabled(false);
        }
        setButtonStates();
    }

    /**
     * Switches to last-check-in mode at once, then asks the presenter for the data, which arrives
     * in setLastCheckInData. Without network only a dialog is shown.
     */
    private void lastCheckInLocationSelected() {
        setLastCheckInFields();
        if (Util.hasNetworkConnection(mContext)) {
            mCheckinPrezenter.getLastCheckInLocation();
        } else {
            DialogFactory.noNetworkAvailable(mContext);
        }
    }

    /**
     * Leaves the memo untouched, unlike the other start choices, so setLastCheckInData can fill
     * it.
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
        mStartInputFieldView.setSelectButtonVisibility(SELECT_ICON_NOT_VISIBLE);
        setButtonStates();
    }

    private void startingNewTripSelected() {
        setStartTripFields();
    }

    /**
     * New trip hides the whole start block and turns the destination block into the start.
     */
    private void setStartTripFields() {
        mIsLastCheckInSelected = false;
        mIsStartingNewTripSelected = true;
        mIsHomeSelected = false;
        mIsWorkSelected = false;
        mIsSearchAddressSelected = false;
        mIsFindPlacesSelected = false;
        mIsManualSelectedStart = false;
        mMemoTextAreaFieldView.update("", true);
        mStartInputFieldView.setVisibility(View.GONE);
        setStartAddressViewVisibilty(View.GONE);
        changeDestAddressFieldsToStart();
        setButtonStates();
    }

    /**
     * Home as start fills the fields from the session's home settings with the name home, so
     * setStartAddressDataInfo sends id 0, and sets is_home to 1. It needs a logged-in user.
     */
    private void homeSelected() {
        mIsHome = 1;
        mStartAddressId = "0";
        mIsLastCheckInSelected = false;
        mIsStartingNewTripSelected = false;
        mIsHomeSelected = true;
        mIsWorkSelected = false;
        mIsSearchAddressSelected = false;
        mIsFindPlacesSelected = false;
        mIsManualSelectedStart = false;
        mMemoTextAreaFieldView.update("", true);

        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mStartInputFieldView.setVisibility(View.VISIBLE);
        mStartInputFieldView.setSelectButtonVisibility(SELECT_ICON_NOT_VISIBLE);

        String homeAddressLabel = "home: "
                + userSettings.getHomeAddress() + ", "
                + userSettings.getHomeCity() + ", "
                + userSettings.getHomeState() + ", "
                + userSettings.getHomeZip();
        mStartInputFieldView.update(homeAddressLabel);
        setStartAddressFields(
                HOME_VALUE,
                userSettings.getHomeAddress(),
                userSettings.getHomeCity(),
                userSettings.getHomeState(),
                userSettings.getHomeZip(),
                "" + userSettings.getHomeLat(),
                "" + userSettings.getHomeLong(),
                userSettings.getHomeAccuracy()
        );
        setStartAddressViewVisibilty(View.GONE);
        changeBackDestinationAddress();
        setButtonStates();
    }

    /**
     * Work as start works like homeSelected, using the work settings and the name office, and sets
     * is_home to 0.
     */
    private void workSelected() {
        mIsHome = 0;
        mStartAddressId = "0";
        mIsLastCheckInSelected = false;
        mIsStartingNewTripSelected = false;
        mIsHomeSelected = false;
        mIsWorkSelected = true;
        mIsSearchAddressSelected = false;
        mIsFindPlacesSelected = false;
        mIsManualSelectedStart = false;
        mMemoTextAreaFieldView.update("", true);

        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mStartInputFieldView.setVisibility(View.VISIBLE);
        mStartInputFieldView.setSelectButtonVisibility(SELECT_ICON_NOT_VISIBLE);
        String workAddressLabel = "office: "
                + userSettings.getWorkAddress() + ", "
                + userSettings.getWorkCity() + ", "
                + userSettings.getWorkState() + ", "
                + userSettings.getWorkZip();
        mStartInputFieldView.update(workAddressLabel);
        setStartAddressFields(
                OFFICE_VALUE,
                userSettings.getWorkAddress(),
                userSettings.getWorkCity(),
                userSettings.getWorkState(),
                userSettings.getWorkZip(),
                "" + userSettings.getWorkLat(),
                "" + userSettings.getWorkLong(),
                userSettings.getWorkAccuracy()
        );
        setStartAddressViewVisibilty(View.GONE);
        changeBackDestinationAddress();
        setButtonStates();
    }

    /**
     * Opens the address book at once; the pick comes back to onActivityResult under
     * REQUEST_LAST_CHECKIN.
     */
    private void searchAddressBookSelected() {
        mIsHome = 0;
        mIsLastCheckInSelected = false;
        mIsStartingNewTripSelected = false;
        mIsHomeSelected = false;
        mIsWorkSelected = false;
        mIsSearchAddressSelected = true;
        mIsFindPlacesSelected = false;
        mIsManualSelectedStart = false;
        mMemoTextAreaFieldView.update("", true);

        mStartInputFieldView.setVisibility(View.VISIBLE);
        mStartInputFieldView.setSelectButtonVisibility(SELECT_ICON_VISIBLE);
        setStartAddressViewVisibilty(View.GONE);
        changeBackDestinationAddress();
        setStartAddressFromSearch(HAS_NO_EXTRA_DATA, REQUEST_LAST_CHECKIN);
        setButtonStates();
    }

    /**
     * Opens place search at once; the pick comes back under CAPTURE_ADDRESS_REQUEST_START_ADDRESS.
     */
    private void findPlacesSelected() {
        mIsHome = 0;
        mIsLastCheckInSelected = false;
        mIsStartingNewTripSelected = false;
        mIsHomeSelected = false;
        mIsWorkSelected = false;
        mIsSearchAddressSelected = false;
        mIsFindPlacesSelected = true;
        mIsManualSelectedStart = false;
        mMemoTextAreaFieldView.update("", true);

        mStartInputFieldView.setVisibility(View.VISIBLE);
        mStartInputFieldView.setSelectButtonVisibility(SELECT_ICON_VISIBLE);
        setStartAddressViewVisibilty(View.GONE);
        changeBackDestinationAddress();
        setStartAddressFromPlaces();
        setButtonStates();
    }

    /**
     * Passes the last device position and marker distance to the address list. mContext must be a
     * CheckInCreateActivity, or the cast throws ClassCastException.
     */
    private void setStartAddressFromSearch(boolean hasExtraData, int requestCode) {
        Intent intent = new Intent(mContext, AddressesActivity.class);
        intent.putExtra("return_address_result", true);
        intent.putExtra("has_extra_data", hasExtraData);
        intent.putExtra("latitude", mCurrentLatitude);
        intent.putExtra("longitude", mCurrentLongitude);
        intent.putExtra("marker_distance", mMarkerDistance);
        ((CheckInCreateActivity) mContext).startActivityForResult(intent, requestCode);
    }

    private void setStartAddressFromPlaces() {
        Intent intent = new Intent(mContext, FindPlacesActivity.class);
        ((CheckInCreateActivity) mContext).startActivityForResult(intent, CAPTURE_ADDRESS_REQUEST_START_ADDRESS);
    }

    /**
     * Manual start shows five empty start fields. setButtonStates then blanks the start
     * coordinates until addressesValid geocodes them.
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
        mMemoTextAreaFieldView.update("", true);

        mStartInputFieldView.setVisibility(View.GONE);
        setStartAddressViewVisibilty(View.VISIBLE);
        changeBackDestinationAddress();
        clearStartAddressField();
        setButtonStates();
    }

    /**
     * Resets the destination to nearby mode, then starts a fresh search from the current location.
     */
    private void nearbyAddressSelected() {
        setNearbyAddressFields();
        callNearbyAddress();
    }

    /**
     * Clearing mHasNearbyAddressAddedByUser keeps the buttons disabled until a concrete nearby
     * address is set.
     */
    private void setNearbyAddressFields() {
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelected = SELECTED;
        mCaptureAddressSelected = NOT_SELECTED;
        mIsHomeSelectedDest = NOT_SELECTED;
        mIsWorkSelectedDest = NOT_SELECTED;
        mIsManualSelectedDest = NOT_SELECTED;
        mHasNearbyAddressAddedByUser = NOT_SELECTED;
        mNearbyAddressInputField.setVisibility(View.VISIBLE);
        mDestAddressInputField.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.GONE);
        setButtonStates();
    }

    /**
     * Takes one location reading, stores it with the company marker distance, and asks the
     * presenter for addresses within that distance. The listener stops the location service after
     * the first reading.
     */
    public void callNearbyAddress() {
        if (mLocationPermissionGranted) {
            final LocationUtil locationUtil = new LocationUtil(mContext);
            locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener() {
                @Override
                public void onLocationReceived(double latitude, double longitude) {
                    String newMarkerDistance = Session.CompanySettings.getMarkerDistance() + "";
                    mCurrentLatitude = latitude + "";
                    mCurrentLongitude = longitude + "";
                    mMarkerDistance = newMarkerDistance;
                    if (Util.hasNetworkConnection(mContext)) {
                        mCheckinPrezenter.getNearbyAddress(mCurrentLatitude, mCurrentLongitude, mMarkerDistance, "");
                    } else {
                        DialogFactory.noNetworkAvailable(mContext);
                    }
                    locationUtil.stopLocationService();
                }
            });
            locationUtil.useMyLocation();
        }
    }

    /**
     * Captured destination shows the five destination fields with an empty name and a progress
     * indicator, then reverse-geocodes one location reading into them. The user must type a name
     * before the block counts as complete.
     */
    private void captureAddressSelected() {
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelected = NOT_SELECTED;
        mCaptureAddressSelected = SELECTED;
        mIsHomeSelectedDest = NOT_SELECTED;
        mIsWorkSelectedDest = NOT_SELECTED;
        mIsManualSelectedDest = NOT_SELECTED;
        mHasNearbyAddressAddedByUser = NOT_SELECTED;
        mNearbyAddressInputField.setVisibility(View.GONE);
        mDestAddressInputField.setVisibility(View.GONE);
        mDestinatioNameAddressFieldView.update("");

        // The indicator is hidden only by the callbacks in getLocationByGPS.
        MaterialProgressFactory.show(mContext);
        setDestinationViewVisiblity(View.VISIBLE);
        if (mLocationPermissionGranted) {
            final LocationUtil locationUtil = new LocationUtil(mContext);
            locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener() {
                @Override
                public void onLocationReceived(double latitude, double longitude) {
                    locationUtil.stopLocationService();
                    getLocationByGPS(latitude, longitude);
                }
            });
            locationUtil.useMyLocation();
        }
    }

    /**
     * Home as destination shows the summary line, fills the hidden fields with the name home and
     * id 0, and sets is_home to 1.
     */
    private void homeSelectedDest() {
        mIsHome = 1;
        mDestinationAddressId = "0";
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelected = NOT_SELECTED;
        mCaptureAddressSelected = NOT_SELECTED;
        mIsHomeSelectedDest = SELECTED;
        mIsWorkSelectedDest = NOT_SELECTED;
        mIsManualSelectedDest = NOT_SELECTED;
        mHasNearbyAddressAddedByUser = NOT_SELECTED;

        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mDestAddressInputField.setVisibility(View.VISIBLE);
        mNearbyAddressInputField.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.GONE);
        mDestAddressInputField.setSelectButtonVisibility(SELECT_ICON_NOT_VISIBLE);
        String homeAddressLabel = "home: "
                + userSettings.getHomeAddress() + ", "
                + userSettings.getHomeCity() + ", "
                + userSettings.getHomeState() + ", "
                + userSettings.getHomeZip();
        mDestAddressInputField.update(homeAddressLabel);
        mDestAddressInputField.setEnabled(NOT_ENABLED);
        setDestinationAddressFields(
                HOME_VALUE,
                userSettings.getHomeAddress(),
                userSettings.getHomeCity(),
                userSettings.getHomeState(),
                userSettings.getHomeZip(),
                "" + userSettings.getHomeLat(),
                "" + userSettings.getHomeLong(),
                userSettings.getHomeAccuracy()
        );
        setButtonStates();
    }

    /**
     * Work as destination works the same way with the work settings and the name office; is_home
     * becomes 0.
     */
    private void workSelectedDest() {
        mIsHome = 0;
        mDestinationAddressId = "0";
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelected = NOT_SELECTED;
        mCaptureAddressSelected = NOT_SELECTED;
        mIsHomeSelectedDest = NOT_SELECTED;
        mIsWorkSelectedDest = SELECTED;
        mIsManualSelectedDest = NOT_SELECTED;
        mHasNearbyAddressAddedByUser = NOT_SELECTED;

        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mDestAddressInputField.setVisibility(View.VISIBLE);
        mNearbyAddressInputField.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.GONE);
        mDestAddressInputField.setSelectButtonVisibility(SELECT_ICON_NOT_VISIBLE);
        String workAddressLabel = "office: "
                + userSettings.getWorkAddress() + ", "
                + userSettings.getWorkCity() + ", "
                + userSettings.getWorkState() + ", "
                + userSettings.getWorkZip();
        mDestAddressInputField.update(workAddressLabel);
        mDestAddressInputField.setEnabled(NOT_ENABLED);
        setDestinationAddressFields(
                OFFICE_VALUE,
                userSettings.getWorkAddress(),
                userSettings.getWorkCity(),
                userSettings.getWorkState(),
                userSettings.getWorkZip(),
                "" + userSettings.getWorkLat(),
                "" + userSettings.getWorkLong(),
                userSettings.getWorkAccuracy()
        );
        setButtonStates();
    }

    /**
     * Manual destination shows five empty fields. setButtonStates blanks the destination
     * coordinates until they are geocoded.
     */
    private void manuallyEnterDestinationAddressSelected() {
        mIsHome = 0;
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelected = NOT_SELECTED;
        mCaptureAddressSelected = NOT_SELECTED;
        mIsHomeSelectedDest = NOT_SELECTED;
        mIsWorkSelectedDest = NOT_SELECTED;
        mIsManualSelectedDest = SELECTED;
        mHasNearbyAddressAddedByUser = NOT_SELECTED;
        mNearbyAddressInputField.setVisibility(View.GONE);
        mDestAddressInputField.setVisibility(View.GONE);

        setDestinationViewVisiblity(View.VISIBLE);
        clearDestinationAddressFields();
        setButtonStates();
    }

    /**
     * Lists start options in a fixed order, each gated by data or settings. Last check-in appears
     * only when known, new trip always, home and work when valid, address book always, and place
     * search and manual entry when allowed. Building the list switches to new-trip mode when there
     * is no last check-in.
     */
    private List<BaseSpinnerData> getCheckInOptionsDropdownValues() {
        List<BaseSpinnerData> list = new ArrayList<>();
        if (mHasLastCheckin) {
            list.add(new BaseSpinnerData(LAST_CHECK_IN_LOCATION_ID, CMConstants.getTranslationForLabel(mContext, "Last Check-In Location")));
        }
        list.add(new BaseSpinnerData(STARTING_NEW_TRIP_ID, CMConstants.getTranslationForLabel(mContext, "Starting New Trip")));
        if (Session.UserSettings.isHomeValid()) {
            list.add(new BaseSpinnerData(HOME_ID, CMConstants.getTranslationForLabel(mContext, "Home")));
        }
        if (Session.UserSettings.isWorkValid()) {
            list.add(new BaseSpinnerData(WORK_ID, CMConstants.getTranslationForLabel(mContext, "Work")));
        }
        list.add(new BaseSpinnerData(SEARCH_ADDRESS_BOOK_ID, CMConstants.getTranslationForLabel(mContext, "Search Address Book")));
        if (Session.CompanySettings.allowSearchPlaces()) {
            list.add(new BaseSpinnerData(FIND_PLACES_ID, CMConstants.getTranslationForLabel(mContext, "Find Places")));
        }
        if (Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
            list.add(new BaseSpinnerData(MANUALLY_ENTER_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.MANUALLY_ENTER_ADDRESS)));
        }
        if (!mHasLastCheckin) {
            setStartTripFields();
        }
        return list;
    }

    /**
     * Builds the destination options after a location reading and may choose one automatically.
     * Nearby appears when addresses were found. Home and work appear when inside the radius or
     * when radius change is allowed, and only if valid. Capture and manual appear when allowed.
     */
    private void getCheckinLocationOptionsDropdownValues() {
        checkRadiusForHomeAndWork(new WorkAndHomeNearbyListener() {
            @Override
            public void onWorkAndHomeIsNear(boolean homeInRadius, boolean workInRadius, boolean isHomeClosestLocation, boolean isWorkClosestLocation) {
                List<BaseSpinnerData> list = new ArrayList<>();
                if (mHasNearbyAddress){
                    list.add(new BaseSpinnerData(NEARBY_ADDRESSES_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.NEARBY_ADDRESSES)));
                }
                if (homeInRadius || Session.CompanySettings.allowRadiusChange()) {
                    if (Session.UserSettings.isHomeValid()) {
                        list.add(new BaseSpinnerData(HOME_ID, CMConstants.getTranslationForLabel(mContext, "Home")));
                    }
                }
                if (workInRadius ||Session.CompanySettings.allowRadiusChange()) {
                    if (Session.UserSettings.isWorkValid()) {
                        list.add(new BaseSpinnerData(WORK_ID, CMConstants.getTranslationForLabel(mContext, "Work")));
                    }
                }
                if (Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                    list.add(new BaseSpinnerData(CAPTURE_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.CAPTURE_ADDRESS)));
                    list.add(new BaseSpinnerData(MANUALLY_ENTER_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.MANUALLY_ENTER_ADDRESS)));
                }
                // When nothing is available, a placeholder item is shown and both buttons are
                // disabled.
                if (!mHasNearbyAddress && !homeInRadius && !workInRadius && !Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                    list.add(new BaseSpinnerData(NO_NEARBY_ADDRESS_AVAILABLE_ID, CMConstants.getTranslationForLabel(mContext, "No Nearby Address Available")));
                    Button buttonContinue = (Button) mFieldsLayout.findViewById(com.quarivo.selnerix.R.id.checkin_continue);
                    Button buttonSaveLater = (Button) mFieldsLayout.findViewById(com.quarivo.selnerix.R.id.checkin_finish_later);
                    hasAllDestinationAddress = false;
                    buttonContinue.setEnabled(NOT_ENABLED);
                    buttonSaveLater.setEnabled(NOT_ENABLED);
                }
                mCheckInLocationOptionsDropdown.updateListWithNoSelectItem(list, true);
                // Auto-selection happens only when there is no nearby address. If both home and
                // work are within the radius, the closer one is selected (home only if valid).
                if (!mHasNearbyAddress) {
                    if ((homeInRadius && !workInRadius) || (isHomeClosestLocation && Session.UserSettings.isHomeValid())) {
                        mCheckInLocationOptionsDropdown.selectById(HOME_ID);
                        homeSelectedDest();
                    } else if (workInRadius || (isWorkClosestLocation && Session.UserSettings.isWorkValid())) {
                        mCheckInLocationOptionsDropdown.selectById(WORK_ID);
                        workSelectedDest();
                    }
                }
                // With no nearby address and neither home nor work in range, but address entry
                // allowed, capture is chosen automatically and starts a GPS lookup.
                if (!mHasNearbyAddress && !homeInRadius && !workInRadius && Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                    captureAddressSelected();
                }
            }

        });
    }

    /**
     * Takes one location reading and measures it against the saved home and work points; the
     * listener runs only when the session holds user settings. A marker distance of 1 gives about
     * 1609 m. Home at 900 m and work at 1200 m are both inside, and home is nearer, so
     * isHomeClosestLocation is true. Equal distances also count as home nearer.
     */
    private void checkRadiusForHomeAndWork(final WorkAndHomeNearbyListener workAndHomeNearbyListener) {
        if (mLocationPermissionGranted) {
            final LocationUtil locationUtil = new LocationUtil(mContext);
            locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener() {
                @Override
                public void onLocationReceived(double latitude, double longitude) {
                    locationUtil.stopLocationService();
                    // marker distance is in miles; convert to meters
                    float markerDistanceMeters = 1000.0f * (Session.CompanySettings.getMarkerDistance() / 0.6213712f);
                    float[] resultsHome = new float[1];
                    float[] resultsWork = new float[1];

                    if (Session.getUser() != null && Session.getUser().getLoginResult() != null && Session.getUser().getLoginResult().getUserSettings() != null) {
                        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
                        if (userSettings.getHomeLat() != null && userSettings.getHomeLong() != null) {
                            Location.distanceBetween(userSettings.getHomeLat(),
                                    userSettings.getHomeLong(),
                                    latitude,
                                    longitude,
                                    resultsHome
                            );
                        }
                        if (userSettings.getWorkLat() != null && userSettings.getWorkLong() != null) {
                            Location.distanceBetween(userSettings.getWorkLat(),
                                    userSettings.getWorkLong(),
                                    latitude,
                                    longitude,
                                    resultsWork
                            );
                        }
                        boolean homeInRadius = resultsHome[0] < markerDistanceMeters;
                        boolean workInRadius = resultsWork[0] < markerDistanceMeters;
                        boolean isHomeClosestLocation = false;
                        boolean isWorkClosestLocation = false;
                        if (homeInRadius && workInRadius) {
                            if (resultsHome[0] > resultsWork[0]) {
                                isWorkClosestLocation = true;
                            } else {
                                isHomeClosestLocation = true;
                            }
                        } else {
                            isHomeClosestLocation = false;
                        }
                        workAndHomeNearbyListener.onWorkAndHomeIsNear(homeInRadius, workInRadius, isHomeClosestLocation, isWorkClosestLocation);
                    }
                }
            });
            locationUtil.useMyLocation();
        }
    }

    /**
     * Registers the view for createFieldMap and attaches it to the parent. A view added to a
     * layout any other way is not sent.
     */
    private void addView(ViewGroup parent, FieldView fieldView, boolean isCustomField) {
        mViews.add(fieldView);
        parent.addView(fieldView);
    }

    /**
     * A 1-pixel separator spanning the parent's width, with 10-pixel side margins.
     */
    private View createHorizontalLine() {
        LinearLayout.LayoutParams horizontalLineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        View horizontalLineView = new View(mContext);
        horizontalLineParam.setMargins(10, 0, 10, 0);
        horizontalLineView.setLayoutParams(horizontalLineParam);
        horizontalLineView.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_header_text_color));
        return horizontalLineView;
    }

    /**
     * Stores the raw GPS point as destination coordinates before reverse geocoding, then fills
     * address, city, state and zip on success. An empty result or an error shows a snackbar and
     * disables both buttons. Every path hides the progress indicator opened by
     * captureAddressSelected.
     */
    private void getLocationByGPS(double latitude, double longitude) {
        mDestLatitude = latitude + "";
        mDestLongitude = longitude + "";
        AddressGeodecoder addressGeodecoder = new AddressGeodecoder(mContext);
        addressGeodecoder.validateGps(latitude, longitude, true, new AddressGeodecoder.OnAddressReverseGeodecoderCallback() {
            @Override
            public void onSuccess(String address, String city, String state, String zip, String accuracy) {
                mDestAccuracy = accuracy;
                mDestinationAddressTextFieldView.update(address);
                mDestinationCityTextFieldView.update(city);
                mDestinationStateTextFieldView.update(state);
                mDestinationZip.update(zip);
                MaterialProgressFactory.hide();
            }

            @Override
            public void onEmptyResult() {
                Snackbar.make(mFieldsLayout, R.string.address_not_found, Snackbar.LENGTH_SHORT).show();
                Button buttonSaveLater = (Button) mFieldsLayout.findViewById(com.quarivo.selnerix.R.id.checkin_finish_later);
                Button buttonContinue = (Button) mFieldsLayout.findViewById(com.quarivo.selnerix.R.id.checkin_continue);
                buttonSaveLater.setEnabled(NOT_ENABLED);
                buttonContinue.setEnabled(NOT_ENABLED);
                MaterialProgressFactory.hide();
            }

            @Override
            public void onError(String errorMsg) {
                Snackbar.make(mFieldsLayout, errorMsg, Snackbar.LENGTH_SHORT).show();
                Button buttonSaveLater = (Button) mFieldsLayout.findViewById(com.quarivo.selnerix.R.id.checkin_finish_later);
                Button buttonContinue = (Button) mFieldsLayout.findViewById(com.quarivo.selnerix.R.id.checkin_continue);
                buttonSaveLater.setEnabled(NOT_ENABLED);
                buttonContinue.setEnabled(NOT_ENABLED);
                MaterialProgressFactory.hide();
            }
        });
    }

    /**
     * Entry point for checks before saving. The listener gets the destination point only after the
     * start check (manual start only) and the destination check pass.
     */
    public void addressesValid(AddressValidationListener addressValidationListener) {
        validateStartAddressFinalize(addressValidationListener);
    }

    /**
     * A manual start is geocoded first; on success its coordinates are stored and the destination
     * check follows. A failure stops the chain with a dialog, and an empty result stops it with
     * nothing shown. Other starts go straight to the destination check.
     */
    private void validateStartAddressFinalize(final AddressValidationListener addressValidationListener) {
        String streetAddress = mStartAddressTextFieldView.getValue();
        String city = mStartCityTextFieldView.getValue();
        String state = mStartStateTextFieldView.getValue();
        String zipCode = mStartZip.getValue();
        if (mIsManualSelectedStart) {
            mAddressGeodecoder.decodeAddress(streetAddress, city, state, zipCode, true, true, new AddressGeodecoder.OnAddressGeodecoderCallback() {
                @Override
                public void onSuccess(LatLng validatedAddressLatlng, String accuracy) {
                    Log.d(TAG, "## onSuccess: ");
                    // An accuracy other than "8" stops the chain with an info dialog. "8" is let
                    // through like no accuracy.
                    if (!TextUtils.isEmpty(accuracy) && !accuracy.equalsIgnoreCase("8")) {
                        DialogFactory.showInfo(mContext, "Invalid Start Address", mContext.getResources().getString(R.string.invalid_destination_address));
                    } else if (validatedAddressLatlng != null) {
                        // Coordinates are stored only when accepted, so a refused start keeps
                        // blank coordinates and no destination check runs.
                        mStartLatitude = Double.toString(validatedAddressLatlng.getLatitude());
                        mStartLongitude = Double.toString(validatedAddressLatlng.getLongitude());
                        validateDestinationAddressFinalize(addressValidationListener);
                    }
                }

                @Override
                public void onEmptyResult() {
                }

                @Override
                public void onError(String error, LatLng validatedAddressLatlng) {

                }

                @Override
                public void onError(String error, String accuracy, LatLng validatedAddressLatlng) {
                    DialogFactory.showInfo(mContext, mContext.getResources().getString(R.string.invalid_starting_address_title), mContext.getResources().getString(R.string.invalid_destination_address));
                }
            });
        } else {
            validateDestinationAddressFinalize(addressValidationListener);
        }
    }

    /**
     * Manual and captured destinations are geocoded, and an error offers the device location
     * instead. Other destinations already carry coordinates, which are passed on only when both
     * are non-empty and parse; otherwise the listener is not called.
     */
    private void validateDestinationAddressFinalize(final AddressValidationListener addressValidationListener) {
        String streetAddress = mDestinationAddressTextFieldView.getValue();
        String city = mDestinationCityTextFieldView.getValue();
        String state = mDestinationStateTextFieldView.getValue();
        String zipCode = mDestinationZip.getValue();
        if(mIsManualSelectedDest || mCaptureAddressSelected) {
            mAddressGeodecoder.decodeAddress(streetAddress, city, state, zipCode, true, false, new AddressGeodecoder.OnAddressGeodecoderCallback() {
                @Override
                public void onSuccess(LatLng validatedAddressLatlng, String accuracy) {
                    if (!TextUtils.isEmpty(accuracy) && !accuracy.equalsIgnoreCase("8")) {
                        DialogFactory.showInfo(mContext, mContext.getResources().getString(R.string.invalid_destination_address_title), mContext.getResources().getString(R.string.invalid_destination_address));
                    } else if (validatedAddressLatlng != null &&
                            addressValidationListener != null) {
                        // Stores the geocoded destination so createFieldMap sends it as
                        // to_latitude and to_longitude.
                        mDestLatitude = Double.toString(validatedAddressLatlng.getLatitude());
                        mDestLongitude = Double.toString(validatedAddressLatlng.getLongitude());
                        addressValidationListener.onAddressIsValid(validatedAddressLatlng);
                    }
                }

                @Override
                public void onEmptyResult() {
                }

                @Override
                public void onError(String error, LatLng validatedAddressLatlng) {

                }

                @Override
                public void onError(String error, String accuracy, LatLng validatedAddressLatlng) {
                    DialogFactory.showAddressValidationDialog(mContext,
                            mContext.getResources().getString(R.string.invalid_destination_address_title),
                            mContext.getResources().getString(R.string.invalid_destination_address_on_checkin), (dialogInterface, i) -> {
                                // fall back to the current device location as destination
                                if (mLocationPermissionGranted) {
                                    LocationUtil locationUtil = new LocationUtil(mContext);
                                    locationUtil.setOnlocationReceiveListener((latitude, longitude) -> {
                                        locationUtil.stopLocationService();
                                        LatLng finalAddressLatlng = new LatLng(latitude, longitude);
                                        if (addressValidationListener != null) {
                                            toUserModified = true;
                                            mDestLatitude = Double.toString(finalAddressLatlng.getLatitude());
                                            mDestLongitude = Double.toString(finalAddressLatlng.getLongitude());
                                            addressValidationListener.onAddressIsValid(finalAddressLatlng);
                                        }
                                    });
                                    locationUtil.useMyLocation();
                                }
                            });
                    // The indicator is hidden as soon as the dialog opens, not after the user
                    // answers.
                    MaterialProgressFactory.hide();
                }
            });
        } else if (addressValidationListener != null && !TextUtils.isEmpty(mDestLatitude) && !TextUtils.isEmpty(mDestLongitude)) {
            try {
                addressValidationListener.onAddressIsValid(new LatLng(Double.valueOf(mDestLatitude), Double.valueOf(mDestLongitude)));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Requests one location reading and stores it as the captured check-in point used by
     * createFieldMap and the getCaptured* methods. Without permission nothing changes.
     */
    public void updateCapturedCheckinCoordinates() {
        if (mLocationPermissionGranted) {
            LocationUtil locationUtil = new LocationUtil(mContext);
            locationUtil.setOnlocationReceiveListener((latitude, longitude) -> {
                mCapturedCheckInLatitude = latitude;
                mCapturedCheckInLongitude = longitude;
                locationUtil.stopLocationService();
            });
            locationUtil.useMyLocation();
        }
    }

    /**
     * Another mapping of mode pairs to the check-in flags. A new trip gives from 1 and to 0,
     * except with a manual destination, which gives both 0. The other listed start modes set to to
     * 1 and leave from unchanged.
     */
    private void checkFromToCheckFlagsOld() {
        if (mIsStartingNewTripSelected && mIsNearbyAddressSelected) {
            mIsCheckinFrom = 1;
            mIsCheckinTo = 0;
        }
        if (mIsStartingNewTripSelected && mCaptureAddressSelected) {
            mIsCheckinFrom = 1;
            mIsCheckinTo = 0;
        }
        if (mIsStartingNewTripSelected && mIsManualSelectedDest) {
            mIsCheckinFrom = 0;
            mIsCheckinTo = 0;
        }
        if (mIsStartingNewTripSelected && mIsHomeSelectedDest) {
            mIsCheckinFrom = 1;
            mIsCheckinTo = 0;
        }
        if (mIsStartingNewTripSelected && mIsWorkSelectedDest) {
            mIsCheckinFrom = 1;
            mIsCheckinTo = 0;
        }
        if (mIsLastCheckInSelected && mIsNearbyAddressSelected) {
            mIsCheckinTo = 1;
        }
        if (mIsLastCheckInSelected && mCaptureAddressSelected) {
            mIsCheckinTo = 1;
        }
        if (mIsLastCheckInSelected && mIsManualSelectedDest) {
            mIsCheckinTo = 1;
        }
        if (mIsLastCheckInSelected && mIsHomeSelectedDest) {
            mIsCheckinTo = 1;
        }
        if (mIsLastCheckInSelected && mIsWorkSelectedDest) {
            mIsCheckinTo = 1;
        }
        if (mIsHomeSelected && mIsNearbyAddressSelected) {
            mIsCheckinTo = 1;
        }
        if (mIsHomeSelected && mCaptureAddressSelected) {
            mIsCheckinTo = 1;
        }
        if (mIsHomeSelected && mIsManualSelectedDest) {
            mIsCheckinTo = 1;
        }
        if (mIsHomeSelected && mIsHomeSelectedDest) {
            mIsCheckinTo = 1;
        }
        if (mIsHomeSelected && mIsWorkSelectedDest) {
            mIsCheckinTo = 1;
        }
        if (mIsWorkSelected && mIsNearbyAddressSelected) {
            mIsCheckinTo = 1;
        }
        if (mIsWorkSelected && mCaptureAddressSelected) {
            mIsCheckinTo = 1;
        }
        if (mIsWorkSelected && mIsManualSelectedDest) {
            mIsCheckinTo = 1;
        }
        if (mIsWorkSelected && mIsHomeSelectedDest) {
            mIsCheckinTo = 1;
        }
        if (mIsWorkSelected && mIsWorkSelectedDest) {
            mIsCheckinTo = 1;
        }
        if (mIsSearchAddressSelected && mIsNearbyAddressSelected) {
            mIsCheckinTo = 1;
        }
        if (mIsSearchAddressSelected && mCaptureAddressSelected) {
            mIsCheckinTo = 1;
        }
        if (mIsSearchAddressSelected && mIsManualSelectedDest) {
            mIsCheckinTo = 1;
        }
        if (mIsSearchAddressSelected && mIsHomeSelectedDest) {
            mIsCheckinTo = 1;
        }
        if (mIsSearchAddressSelected && mIsWorkSelectedDest) {
            mIsCheckinTo = 1;
        }
        if (mIsManualSelectedStart && mIsNearbyAddressSelected) {
            mIsCheckinTo = 1;
        }
        if (mIsManualSelectedStart && mCaptureAddressSelected) {
            mIsCheckinTo = 1;
        }
        if (mIsManualSelectedStart && mIsManualSelectedDest) {
            mIsCheckinTo = 1;
        }
        if (mIsManualSelectedStart && mIsHomeSelectedDest) {
            mIsCheckinTo = 1;
        }
        if (mIsManualSelectedStart && mIsWorkSelectedDest) {
            mIsCheckinTo = 1;
        }
    }

    /**
     * True for destinations the user typed or captured, the same ones addressesValid geocodes.
     */
    public boolean checkForRadius() {
        return mIsManualSelectedDest || mCaptureAddressSelected;
    }

    public String getLastCheckInStartTime() {
        return mLastCheckInStartTime;
    }

    public boolean hasNearbyAddress() {
        return mHasNearbyAddress;
    }

    public boolean isFromChecked() {
        return mIsFromChecked;
    }

    /**
     * True when home or work is the start or the destination.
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

    public boolean isToUserModified() {
        return toUserModified;
    }

    /**
     * Read at the moment each location request would start, so it must be set before any
     * location-based choice.
     */
    public void setLocationPermissionGranted(boolean locationPermissionGranted) {
        mLocationPermissionGranted = locationPermissionGranted;
    }

    /**
     * Needed before zip entry, last-check-in selection or a nearby search, which call the
     * presenter without a null check.
     */
    public void setPrezenter(CheckInCreatePrezenter checkinPrezenter) {
        mCheckinPrezenter = checkinPrezenter;
    }

    public boolean showOneFieldAddress() {
        return mShowOneFieldAddress;
    }
}
