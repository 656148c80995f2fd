/*
 * Builds and runs the start-address and destination-address form on the trip destination screen,
 * and tracks which source the user picked for each end: home, work, nearby, last check-in,
 * captured location, manual entry or place search. showFieldLayouts must run before anything else,
 * because it creates every field view that the other methods dereference. Each choice from the
 * start dropdown or a destination icon sets a group of selection flags, fills hidden detail fields
 * and coordinate strings, and switches which views are visible. Results from the address and
 * places screens arrive through onActivityResult. Before saving,
 * validateDestinationAddressFinalize chains into validateNewStartAddressFinalize, and the two
 * getAddressInfoData getters copy the field values into two reused AddressInfoData objects.
 */
package com.quarivo.selnerix.triplogger.selectdestination.view;

import android.content.Intent;
import android.location.Location;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.addresses.activity.AddressesActivity;
import com.quarivo.selnerix.common.CMConstants;
import com.quarivo.selnerix.find.places.activity.FindPlacesActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.triplogger.selectdestination.activity.SelectDestinationActivity;
import com.quarivo.selnerix.triplogger.selectdestination.presenter.SelectDestinationPresenter;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.LocationUtil;
import com.quarivo.selnerix.util.location.MyCoordinate;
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

/**
 * Class used to control the ui components on Select Destination screen
 */
public class SelectDestinationViewHelper implements SelectDestinationView.Organizer {
    private static final String TAG = "SelectDestinationViewHelper";
    private static final String NO_FIELD_LABEL = "";
    private static final String NO_FIELD_KEY = "";
    /**
     * Hosting activity. It supplies resources, error dialogs and the loading indicator, and it
     * starts the address and places screens for a result.
     */
    public SelectDestinationActivity mContext;
    /**
     * Set by showFieldLayouts. Containers and buttons are found through its root view, so every
     * method that touches the layout needs showFieldLayouts to have run first.
     */
    protected RelativeLayout mFieldsLayout;
    /**
     * Null until setPrezenter is called. Zip lookups and nearby-address queries go through it, so
     * it must be set before the user can enter a zip or trigger a nearby search.
     */
    private SelectDestinationPresenter mCheckinPrezenter;
    /**
     * Read-only one-line summary of the start address, shown for home, work and offline captured
     * starts in place of the detail fields.
     */
    private EditTextFieldView mStartAddressInputField;
    /**
     * One-line summary for nearby, searched and last check-in start addresses. Typing is disabled,
     * and its select button opens the address list that returns under request code 101.
     */
    private EditTextFieldView mStartNearbyAddressInputField;
    private EditTextFieldView mStartNameAddressFieldView;
    private EditTextFieldView mStartAddressTextFieldView;
    private EditTextFieldView mStartCityTextFieldView;
    private EditTextFieldView mStartStateTextFieldView;
    private ZipEditTextFieldView mStartZip;

    /**
     * One-line summary of the destination. Clicking it reopens the places screen, but only while
     * the find-places mode is active.
     */
    private EditTextFieldView mDestInputFieldView;
    private EditTextFieldView mDestNameAddressFieldView;
    private EditTextFieldView mDestAddressTextFieldView;
    private EditTextFieldView mDestCityTextFieldView;
    private EditTextFieldView mDestStateTextFieldView;
    private ZipEditTextFieldView mDestZip;
    /**
     * Start-location chooser. Each entry's int id is one of the *_ID constants below, and the
     * item-selected switch in displayStartAddressBlock dispatches on that id.
     */
    private DropdownWithIdType mStartCheckInLocationOptionsDropdown;

    //user settings fields
    private SwitchFieldView mAvoidHighwaysSwitchField;
    private SwitchFieldView mAvoidTollsSwitchField;
    private SwitchFieldView mDestAddToAddressBook;
    private SwitchFieldView mStartAddToAddressBook;
    private TextAreaFieldView mMemoTextAreaFieldView2;
    private SwitchFieldView mTurnByTurnSwitchField;
    /**
     * Client number, project code and location are copied from a chosen nearby or searched address
     * and written onto the start AddressInfoData when it is built.
     */
    private String mTclientNo;
    private String mTprojectCode;
    private String mTlocation;
    /**
     * Both AddressInfoData objects are created once and reused. Each getter overwrites their
     * fields and returns the same instance, so a caller holding an earlier reference sees the
     * later values.
     */
    private final AddressInfoData mAddressInfoDataDest = new AddressInfoData();
    private final AddressInfoData mAddressInfoDataStart = new AddressInfoData();
    /**
     * Used only for forward geocoding during the two validate*Finalize methods. Reverse geocoding
     * in getLocationByGPS creates its own instance.
     */
    private AddressGeodecoder mAddressGeodecoder;
    /**
     * Guards every device-location lookup. While it is false, callNearbyAddress, the capture
     * methods and checkRadiusForHomeAndWork do nothing, so none of their callbacks run and the
     * dropdown is never filled.
     */
    public boolean mLocationPermissionGranted = false;
    /**
     * When true, separator lines stay hidden whatever visibility their block is given.
     */
    public boolean isNewDesign = true;
    /**
     * Ordered sets of every field added through addView. The LinkedHashSet keeps insertion order
     * and ignores a view added twice, and the customField flag decides which set receives it.
     */
    private Set<FieldView> mViews = new LinkedHashSet<>();
    private Set<FieldView> mCustomViews = new LinkedHashSet<>();
    /**
     * Dropdown entry ids, matched in the item-selected switch and passed to selectById.
     */
    private static final int MANUALLY_ENTER_ADDRESS_ID = 106;
    private static final int NEARBY_ADDRESSES_ID = 107;
    private static final int CAPTURE_ADDRESS_ID = 108;
    private static final int NO_NEARBY_ADDRESS_AVAILABLE_ID = 110;
    private static final int HOME_ID = 103;
    private static final int WORK_ID = 104;
    private static final String HOME_VALUE = "home";
    private static final String OFFICE_VALUE = "office";
    private static final int LAST_ADDRESS_ID = 1108;
    private static final boolean IS_NOT_CUSTOM_FIELD = false;
    private static final boolean NOT_SELECTED = false;
    private static final boolean SELECTED = true;
    private static final boolean HAS_NO_EXTRA_DATA = false;
    private static final int CAPTURE_LOCATION_ID = 117;

    /**
     * Separator lines are collected per block so the visibility methods can toggle them together
     * with the fields they separate.
     */
    private List<View> mDestAddressHorizontalLines = new ArrayList<>();
    private List<View> mStartAddressHorizontalLines = new ArrayList<>();
    /**
     * Records which block fired the last zip lookup, so setZipInfoData writes city and state into
     * that block only. Each zip listener sets one flag and clears the other.
     */
    private boolean mZipFromDest = false;
    private boolean mZipFromStart = false;
    private boolean mHasLastCheckin = false;
    /**
     * Set by setNearbyAddressDataStart when the query returned at least one address. It decides
     * whether a Nearby entry is offered and whether home or work may be auto-selected.
     */
    private boolean mHasNearbyAddress = false;
    /**
     * Starts false and becomes true on the first start-location choice. It is read through
     * showOneFieldAddress.
     */
    private boolean mShowOneFieldAddress = false;
    /**
     * Recomputed on every keystroke by the check*AddressFields methods: true only while all five
     * detail fields of the block are non-empty.
     */
    private boolean hasAllDestAddress = true;
    private boolean hasAllStartAddress = true;
    private static final boolean NOT_ENABLED = false;
    private static final boolean ENABLED = true;
    private static final boolean SELECT_ICON_VISIBLE = true;
    private static final boolean SELECT_ICON_NOT_VISIBLE = false;

    /**
     * Device position as strings, stored by callNearbyAddress and passed to the address screen.
     * getCurrentLatitude and getCurrentLongitude parse them, falling back to 0.0.
     */
    private String mCurrentLatitude = "";
    private String mCurrentLongitude = "";
    private String mMarkerDistance = "";
    /**
     * Id of the chosen destination address. It is "0" until an address carrying an id is picked,
     * and reset to "0" when the fields are cleared.
     */
    private String mDestAddressId = "0";
    private String mDestLatitude = "";
    private String mDestLongitude = "";
    private String mDestAccuracy = "";

    /**
     * Holds the id of the chosen start address and is written onto the start AddressInfoData. It
     * is reset to "0" by clearNewStartAddressFields.
     */
    private String mDestinationAddressId = "0";
    private String mStartLatitude = "";
    private String mStartLongitude = "";
    private String mStartAccuracy = "";
    /**
     * Address-type tag of the start address, for example "ADDRESS_TYPE_HOME" or
     * "ADDRESS_TYPE_CAPTURED". It is stored as the creation address type.
     */
    private String mStartAdressType = "";
    /**
     * mFromDisplayName feeds the destination info and mToDisplayName feeds the start info. Each is
     * refilled from the name only when it is empty at build time.
     */
    private String mFromDisplayName;
    private String mToDisplayName;
    private int mIsHome = 0;
    /**
     * Starts at 0. checkFromToCheckFlags can raise it to 1, and no code here lowers it again.
     */
    private int mIsCheckinTo = 0;
    /**
     * Selection flags for each end. A selection method sets its own flag true and clears the
     * others of that end, so normally at most one flag per end is true.
     */
    private boolean mIsHomeSelectedDest = false;
    private boolean mIsWorkSelectedDest = false;
    private boolean mIsFindPlacesSelectedDest = false;
    private boolean mIsManualSelectedDest = false;
    private boolean mIsNearbyAddressSelectedStart = false;
    private boolean mCaptureAddressSelectedStart = false;
    private boolean mIsHomeSelectedStart = false;
    private boolean mIsWorkSelectedStart = false;
    private boolean mIsManualSelectedStart = false;
    /**
     * Mirror the destination and start address-book switches. They are updated only from the
     * switches' change listeners.
     */
    private boolean mIsFromChecked;
    private boolean mIsToChecked;
    /**
     * Set when the user picks Nearby in the dropdown, and reset at the end of each dropdown
     * rebuild. It lets the rebuild keep that choice and changes how the last check-in address is
     * handled.
     */
    private boolean mIsNearbySelectedByUser = false;
    /**
     * Location type codes read by callers. Home is 1, work 2, nearby and last check-in 3, places
     * 4, manual 5, and start capture 0. The destination stays -1 until a destination choice is
     * made.
     */
    private int mLocationTypeFrom = 0;
    private int mLocationTypeTo = -1;
    /**
     * Previous trip, stored by setLastTripLoggerDataForStart or addLastTripLoggerDataForStart.
     * While it is non-null, the offline Captured Location entry is left out and the Last Check-In
     * choice can be offered.
     */
    private TripLoggerInfo lastTripLoggerInfo;
    /**
     * Device fix taken during the home and work radius check. It is copied onto the start info as
     * the captured coordinates.
     */
    private double mCurrentCapturedLatitude;
    private double mCurrentCapturedLongitude;
    /**
     * Written into the AddressInfoData objects as "1" or "0". They are set from picked addresses,
     * the previous trip and geocoding failures during validation.
     */
    private boolean startAddressUserModified = false;
    private boolean destinationAddressUserModified = false;

    /**
     * Builds no views. The form exists only after showFieldLayouts.
     */
    public SelectDestinationViewHelper(SelectDestinationActivity context) {
        mContext = context;
        mAddressGeodecoder = new AddressGeodecoder(mContext);
    }

    /**
     * False when the switch was never created because the company setting disables it.
     */
    public boolean getAvoidHighwaysValue() {
        return mAvoidHighwaysSwitchField != null && mAvoidHighwaysSwitchField.isChecked();
    }

    /**
     * Reads the switch created in the destination block.
     */
    public boolean getAddToAddressBookFrom() {
        return mDestAddToAddressBook != null && mDestAddToAddressBook.isChecked();
    }

    /**
     * Reads the switch created in the start block.
     */
    public boolean getAddToAddressBookTo() {
        return mStartAddToAddressBook != null && mStartAddToAddressBook.isChecked();
    }

    public boolean getAvoidTollsSwitchField() {
        return mAvoidTollsSwitchField != null && mAvoidTollsSwitchField.isChecked();
    }

    /**
     * Returns an empty string when the memo field was not created.
     */
    public String getMemoTextAreaFieldView2() {
        return mMemoTextAreaFieldView2 != null ? mMemoTextAreaFieldView2.getValue() : "";
    }

    public boolean getTurnByTurnSwitchView() {
        return mTurnByTurnSwitchField != null && mTurnByTurnSwitchField.isChecked();
    }

    /**
     * The three blocks each find their own container through the root view. The start block is
     * built first, then the destination block, then the settings block.
     */
    public void showFieldLayouts(final RelativeLayout fieldsLayout) {
        mFieldsLayout = fieldsLayout;

        displayStartAddressBlock();
        displayDestinationAddressBlock();
        displayUserSettingsBlock();
    }

    /**
     * The string is empty until callNearbyAddress stores a fix. Double.valueOf rejects an empty or
     * non-numeric string, and the catch turns that into 0.0.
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
     * Requires showFieldLayouts to have run, because it reads the five destination fields. The
     * closing setAddressId replaces the id chosen inside setDestinationAddressDataInfo, so the
     * returned object always carries mDestAddressId.
     */
    public AddressInfoData getAddressInfoDataDest() {
        setDestinationAddressDataInfo(mDestNameAddressFieldView.getValue(), mDestAddressTextFieldView.getValue(), mDestCityTextFieldView.getValue(), mDestStateTextFieldView.getValue(),
                mDestZip.getValue(), mDestLatitude, mDestLongitude,
                mDestAccuracy);
        mAddressInfoDataDest.setUserModified(destinationAddressUserModified ? "1" : "0");
        mAddressInfoDataDest.setAddressId(mDestAddressId);
        return mAddressInfoDataDest;
    }

    /**
     * Same flow as getAddressInfoDataDest for the start block. The closing setAddressId writes
     * mDestinationAddressId, the stored start-address id.
     */
    public AddressInfoData getAddressInfoDataStart() {
        setStartAddressDataInfo(mStartNameAddressFieldView.getValue(), mStartAddressTextFieldView.getValue(), mStartCityTextFieldView.getValue(), mStartStateTextFieldView.getValue(),
                mStartZip.getValue(), mStartLatitude, mStartLongitude, mStartAccuracy);
        mAddressInfoDataStart.setUserModified(startAddressUserModified ? "1" : "0");
        mAddressInfoDataStart.setAddressId(mDestinationAddressId);
        return mAddressInfoDataStart;
    }

    /**
     * Recomputes the flag first, then returns it as the string "0" or "1".
     */
    public String getIsCheckinTo() {
        checkFromToCheckFlags();
        return mIsCheckinTo + "";
    }

    /**
     * A name equal to "home" or "office", ignoring case, gets address id "0", and any other name
     * gets mDestAddressId. The display name is filled only when it is still empty, so one chosen
     * earlier is kept. Empty coordinates become 0.0. Otherwise Double.parseDouble must succeed, so
     * a non-numeric string throws NumberFormatException to the caller.
     */
    private void setDestinationAddressDataInfo(String name, String address, String city, String state, String zip, String lat, String lon, String accuracy) {
        if (name != null && (name.equalsIgnoreCase("home") || name.equalsIgnoreCase("office"))) {
            mAddressInfoDataDest.setAddressId("0");
        } else {
            mAddressInfoDataDest.setAddressId(mDestAddressId);
        }
        if (TextUtils.isEmpty(mFromDisplayName)) {
            mFromDisplayName = name;
        }
        mAddressInfoDataDest.setAddressName(name);
        mAddressInfoDataDest.setAddress(address);
        mAddressInfoDataDest.setCity(city);
        mAddressInfoDataDest.setState(state);
        mAddressInfoDataDest.setZip(zip);
        mAddressInfoDataDest.setAccuracy(accuracy);
        mAddressInfoDataDest.setDisplayName(mFromDisplayName);
        if (!TextUtils.isEmpty(lat)) {
            mAddressInfoDataDest.setLatitude(Double.parseDouble(lat));
        } else {
            mAddressInfoDataDest.setLatitude(0.0);
        }
        if (!TextUtils.isEmpty(lon)) {
            mAddressInfoDataDest.setLongitude(Double.parseDouble(lon));
        } else {
            mAddressInfoDataDest.setLongitude(0.0);
        }
    }

    /**
     * Pushes values into the hidden detail fields and stores the coordinate strings. It also
     * replaces mFromDisplayName with the name passed in, so a display name set just before this
     * call does not survive.
     */
    private void setDestinationAddressFields(String name, String address, String city, String state, String zip, String lat, String lon, String accuracy) {
        mDestNameAddressFieldView.update(name);

        mDestAddressTextFieldView.update(address);
        mDestCityTextFieldView.update(city);

        mDestStateTextFieldView.update(state);

        mDestZip.update(zip);
        mDestAccuracy = accuracy;

        mDestLatitude = lat;
        mDestLongitude = lon;
        mFromDisplayName = name;
    }

    /**
     * Same id and coordinate rules as the destination version. It also attaches the client number,
     * project code, location, creation address type and the device fix stored by
     * checkRadiusForHomeAndWork.
     */
    private void setStartAddressDataInfo(String name, String address, String city, String state, String zip, String lat, String lon, String accuracy) {
        if (name != null && (name.equalsIgnoreCase("home") || name.equalsIgnoreCase("office"))) {
            mAddressInfoDataStart.setAddressId("0");
        } else {
            mAddressInfoDataStart.setAddressId(mDestinationAddressId);
        }

        if (TextUtils.isEmpty(mToDisplayName)) {
            mToDisplayName = name;
        }
        mAddressInfoDataStart.setAddressName(name);
        mAddressInfoDataStart.setAddress(address);
        mAddressInfoDataStart.setCity(city);
        mAddressInfoDataStart.setState(state);
        mAddressInfoDataStart.setZip(zip);
        mAddressInfoDataStart.setAccuracy(accuracy);
        mAddressInfoDataStart.setClientno(mTclientNo);
        mAddressInfoDataStart.setProjectCode(mTprojectCode);
        mAddressInfoDataStart.setLocation(mTlocation);
        mAddressInfoDataStart.setDisplayName(mToDisplayName);
        mAddressInfoDataStart.setCreationAddressType(mStartAdressType);
        if (!TextUtils.isEmpty(lat)) {
            mAddressInfoDataStart.setLatitude(Double.parseDouble(lat));
        } else {
            mAddressInfoDataStart.setLatitude(0.0);
        }
        if (!TextUtils.isEmpty(lon)) {
            mAddressInfoDataStart.setLongitude(Double.parseDouble(lon));
        } else {
            mAddressInfoDataStart.setLongitude(0.0);
        }
        mAddressInfoDataStart.setCapturedLatitude(mCurrentCapturedLatitude);
        mAddressInfoDataStart.setCapturedLongitude(mCurrentCapturedLongitude);
    }

    /**
     * The start counterpart of setDestinationAddressFields. It also stores the address-type tag
     * and replaces mToDisplayName with the name passed in.
     */
    private void setStartAddressFields(String name, String address, String city, String state, String zip, String lat, String lon, String accuracy, String adressType) {
        mStartNameAddressFieldView.update(name);

        mStartAddressTextFieldView.update(address);
        mStartCityTextFieldView.update(city);

        mStartStateTextFieldView.update(state);

        mStartZip.update(zip);
        mStartAdressType = adressType;
        mStartAccuracy = accuracy;

        mStartLatitude = lat;
        mStartLongitude = lon;
        mToDisplayName = name;
    }

    /**
     * Writes the looked-up city and state into whichever block entered the zip. Before any zip has
     * been entered both flags are false and nothing changes.
     */
    public void setZipInfoData(InfoByZipResult infoByZipResult) {
        if (mZipFromDest) {
            mDestCityTextFieldView.update(infoByZipResult.getCity());
            mDestStateTextFieldView.update(infoByZipResult.getState());
        }

        if (mZipFromStart) {
            mStartCityTextFieldView.update(infoByZipResult.getCity());
            mStartStateTextFieldView.update(infoByZipResult.getState());
        }
    }

    /**
     * One result is applied at once as the start address. Several results leave a prompt and show
     * the select button so the user can pick one. A null or empty result hides the nearby field.
     * In every case the dropdown is rebuilt afterwards, because its entries depend on
     * mHasNearbyAddress.
     */
    public void setNearbyAddressDataStart(AddressListResult result) {
        if (result != null && result.getAddresses().size() == 1) {
            setNearbyStartAddressFields();
            mHasNearbyAddress = true;
            //use nearby address as start address
            Address address = result.getAddresses().get(0);
            mTclientNo = address.getClientno();
            mTprojectCode = address.getProjectCode();
            mTlocation = address.getLocation();
            mToDisplayName = address.getAddressName();
            mDestinationAddressId = address.getAddressId();

            // The summary has the form "<name>: <street>, <city>, <state>, <zip>". The same format
            // is used for search and address-list results.
            String addressName = address.getAddressName() + ": " + address.getAddress() + ", " +
                    address.getCity() + ", " + address.getState() + ", " + address.getZip();
            mStartNearbyAddressInputField.update(addressName);
            mStartNearbyAddressInputField.setSelectButtonVisibility(SELECT_ICON_NOT_VISIBLE);
            // mToDisplayName was set from the address name just above, but setStartAddressFields
            // replaces it with getDisplayName.
            setStartAddressFields(address.getDisplayName(), address.getAddress(), address.getCity(), address.getState(), address.getZip(), address.getLatitude() + "", address.getLongitude() + "", address.getAccuracy(), "ADDRESS_TYPE_NEARBY");
        } else if (result != null && !result.getAddresses().isEmpty() && result.getAddresses().size() > 1) {
            setNearbyStartAddressFields();
            mHasNearbyAddress = true;
            mStartNearbyAddressInputField.update(mContext.getString(R.string.select_nearby_location));
            mStartNearbyAddressInputField.setSelectButtonVisibility(SELECT_ICON_VISIBLE);
        } else {
            mHasNearbyAddress = false;
            mStartNearbyAddressInputField.setVisibility(View.GONE);
        }
        getCheckinLocationOptionsDropdownValues();
    }

    /**
     * Builds the destination block: the summary field, then name, street, city, state and zip,
     * each followed by a separator line, then the optional address-book switch. The block ends
     * hidden until the user picks manual entry.
     */
    public void displayDestinationAddressBlock() {
        final ViewGroup addressViews = (LinearLayout) mFieldsLayout.getRootView().findViewById(R.id.destination_address_fields);
        View fView = mFieldsLayout.getRootView();
        
        // The work, places and manual icons are looked up only when the home icon exists, so the
        // layout is expected to provide all four together or none.
        if (fView.findViewById(R.id.destination_home_icon) != null) {
            fView.findViewById(R.id.destination_home_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeSelectedForDestination();
                }
            });
            fView.findViewById(R.id.destination_work_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workSelectedForDestination();
                }
            });
            fView.findViewById(R.id.destination_places_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findPlacesSelectedForDestination();
                    // The places pick makes the destination switch visible, checked and enabled,
                    // because a found place can be saved to the address book.
                    if(mDestAddToAddressBook != null) {
                        mDestAddToAddressBook.setVisibility(View.VISIBLE);
                        mDestAddToAddressBook.setChecked(true);
                        mDestAddToAddressBook.setEnabled(ENABLED);
                    }

                }
            });
            fView.findViewById(R.id.destination_manual_entry_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manuallyEnterDestAddressSelected();
                }
            });
        }

        // Created hidden. The home, work, places and address-list paths show it once they have a
        // summary to display.
        mDestInputFieldView = EditTextFieldView.createField(mContext,
                NO_FIELD_KEY,
                NO_FIELD_LABEL,
                SELECT_ICON_NOT_VISIBLE,
                isNewDesign,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsFindPlacesSelectedDest) {
                            setDestinationAddressFromPlaces();
                        }
                    }
                });
        mDestInputFieldView.setVisibility(View.GONE);
        addView(addressViews, mDestInputFieldView, IS_NOT_CUSTOM_FIELD);

        mDestNameAddressFieldView = EditTextFieldView.createField(mContext,
                "from_name",
                StringUtils.title(mContext, "start_name"),
                SELECT_ICON_NOT_VISIBLE,
                isNewDesign,
                null);

        mDestNameAddressFieldView.setRequired(true);
        // On focus loss in manual mode, a name equal to "home" or "office" (trimmed, ignoring
        // case) is rejected and cleared. After the first check clears the field, the second sees
        // an empty value and does nothing.
        mDestNameAddressFieldView.setOnFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((!hasFocus) && (!TextUtils.isEmpty(mDestNameAddressFieldView.getValue())) && (mIsManualSelectedDest) && (mDestNameAddressFieldView.getValue().trim().equalsIgnoreCase(HOME_VALUE))) {
                    DialogFactory.showError(mContext, mContext.getString(R.string.address_destination_name_cannot_be_saved_home));
                    mDestNameAddressFieldView.update("");
                }
                if ((!hasFocus) && (!TextUtils.isEmpty(mDestNameAddressFieldView.getValue())) && (mIsManualSelectedDest) && (mDestNameAddressFieldView.getValue().trim().equalsIgnoreCase(OFFICE_VALUE))) {
                    DialogFactory.showError(mContext, mContext.getString(R.string.address_destination_name_cannot_be_saved_office));
                    mDestNameAddressFieldView.update("");
                }
            }
        });
        addView(addressViews, mDestNameAddressFieldView, IS_NOT_CUSTOM_FIELD);
        View line = createHorizontalLine();
        mDestAddressHorizontalLines.add(line);
        addressViews.addView(line);

        mDestAddressTextFieldView = EditTextFieldView.createField(mContext,
                "to_address",
                StringUtils.title(mContext, "destination_address"),
                SELECT_ICON_NOT_VISIBLE,
                isNewDesign,
                null);
        mDestAddressTextFieldView.setRequired(true);
        addView(addressViews, mDestAddressTextFieldView, IS_NOT_CUSTOM_FIELD);
        View line2 = createHorizontalLine();
        mDestAddressHorizontalLines.add(line2);
        addressViews.addView(line2);

        mDestCityTextFieldView = EditTextFieldView.createField(mContext,
                "to_city",
                StringUtils.title(mContext, "destination_city"),
                SELECT_ICON_NOT_VISIBLE,
                isNewDesign,
                null);
        mDestCityTextFieldView.setRequired(true);
        addView(addressViews, mDestCityTextFieldView, IS_NOT_CUSTOM_FIELD);
        View line3 = createHorizontalLine();
        mDestAddressHorizontalLines.add(line3);
        addressViews.addView(line3);

        mDestStateTextFieldView = EditTextFieldView.createField(mContext,
                "to_state",
                StringUtils.title(mContext, "state"),
                SELECT_ICON_NOT_VISIBLE,
                isNewDesign,
                null);
        mDestStateTextFieldView.setRequired(true);
        addView(addressViews, mDestStateTextFieldView, IS_NOT_CUSTOM_FIELD);
        View line4 = createHorizontalLine();
        mDestAddressHorizontalLines.add(line4);
        addressViews.addView(line4);

        mDestZip = ZipEditTextFieldView.createField(mContext,
                "to_zip",
                StringUtils.title(mContext, "zip"),
                SELECT_ICON_NOT_VISIBLE,
                isNewDesign,
                null);
        mDestZip.setRequired(true);
        // The zip field is restricted to digits unless non-US addresses are allowed.
        if (!Session.AddressSettings.allowNonUsAddresses()) {
            mDestZip.setToNumeric();
        }
        // Marks the destination as the lookup source, then asks the presenter only when the zip is
        // all digits and city and state are both empty, so values the user has typed are never
        // overwritten. Without a network connection a dialog is shown and no lookup happens.
        mDestZip.setOnZipEnteredListener(new ZipEditTextFieldView.IGetZip() {
            @Override
            public void onGetZip(String zipValue) {
                mZipFromDest = true;
                mZipFromStart = false;
                if ((TextUtils.isDigitsOnly(zipValue)) && (TextUtils.isEmpty(mDestCityTextFieldView.getValue())) && (TextUtils.isEmpty(mDestStateTextFieldView.getValue()))) {
                    if (Util.hasNetworkConnection(mContext)) {
                        mCheckinPrezenter.getInfoByZip(zipValue);
                    } else {
                        DialogFactory.noNetworkAvailable(mContext);
                    }
                }
            }
        });
        addView(addressViews, mDestZip, IS_NOT_CUSTOM_FIELD);
        View line5 = createHorizontalLine();
        mDestAddressHorizontalLines.add(line5);
        addressViews.addView(line5);

        // The switch exists only when the setting allows adding addresses, which is why every
        // other use checks it for null.
        if (Session.MileageSettings.allowAddAddress()) {
            mDestAddToAddressBook = SwitchFieldView.createField(mContext,
                    "add_to_address_book_to",
                    StringUtils.title(mContext, "add_to_address_book"),
                    isNewDesign);
            mDestAddToAddressBook.setChecked(ENABLED);
            // Turning the switch on runs the same home/office name rejection as focus loss, so a
            // reserved name cannot be kept once saving is requested.
            mDestAddToAddressBook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mIsFromChecked = isChecked;
                    if ((mIsFromChecked) && (!TextUtils.isEmpty(mDestNameAddressFieldView.getValue())) && (mIsManualSelectedDest) && (mDestNameAddressFieldView.getValue().trim().equalsIgnoreCase(HOME_VALUE))) {
                        DialogFactory.showError(mContext, mContext.getString(R.string.address_destination_name_cannot_be_saved_home));
                        mDestNameAddressFieldView.update("");
                    }
                    if ((mIsFromChecked) && (!TextUtils.isEmpty(mDestNameAddressFieldView.getValue())) && (mIsManualSelectedDest) && (mDestNameAddressFieldView.getValue().trim().equalsIgnoreCase(OFFICE_VALUE))) {
                        DialogFactory.showError(mContext, mContext.getString(R.string.address_destination_name_cannot_be_saved_office));
                        mDestNameAddressFieldView.update("");
                    }
                }
            });
            addView(addressViews, mDestAddToAddressBook, IS_NOT_CUSTOM_FIELD);
        }
        // The watcher is attached before the block is hidden, so the completeness flag tracks
        // every later change, including programmatic updates.
        setTextWatcherToDestinationFields();
        setDestinationAddressViewVisibilty(View.GONE);
    }

    /**
     * Builds the start block: the option dropdown, the nearby and summary fields, the five detail
     * fields with separators, and the optional switch. Home, last check-in, work and nearby picks
     * uncheck and disable the switch. Manual and capture picks enable it.
     */
    public void displayStartAddressBlock() {
        final ViewGroup addressViews = (LinearLayout) mFieldsLayout.getRootView().findViewById(R.id.start_address_fields);
        mStartCheckInLocationOptionsDropdown = DropdownWithIdType.createField(mContext,
                NO_FIELD_KEY,
                NO_FIELD_LABEL,
                R.layout.dropdown_field2);
        mStartCheckInLocationOptionsDropdown.setOnItemSelectedListener(new DropdownWithIdType.OnItemSelectedListener() {
            @Override
            public void itemSelected(BaseSpinnerData data) {
                switch (data.getIntItemId()) {
                    case HOME_ID:
                        homeSelectedNewStart();
                        if (mStartAddToAddressBook != null) {
                            mStartAddToAddressBook.setChecked(false);
                            mStartAddToAddressBook.setEnabled(NOT_ENABLED);
                        }
                        break;
                    case LAST_ADDRESS_ID:
                        addLastTripLoggerDataForStart(lastTripLoggerInfo);
                        if (mStartAddToAddressBook != null) {
                            mStartAddToAddressBook.setChecked(false);
                            mStartAddToAddressBook.setEnabled(NOT_ENABLED);
                        }
                        break;
                    case WORK_ID:
                        workSelectedNewStart();
                        if (mStartAddToAddressBook != null) {
                            mStartAddToAddressBook.setChecked(false);
                            mStartAddToAddressBook.setEnabled(NOT_ENABLED);
                        }
                        break;
                    // Sets the user flag before the nearby query so the later dropdown rebuild
                    // re-selects Nearby instead of auto-picking home or work.
                    case NEARBY_ADDRESSES_ID:
                        mIsNearbySelectedByUser = true;
                        nearbyStartAddressSelected();
                        if (mStartAddToAddressBook != null) {
                            mStartAddToAddressBook.setChecked(false);
                            mStartAddToAddressBook.setEnabled(NOT_ENABLED);
                        }
                        break;
                    // The placeholder entry only tells the user nothing is available, so picking
                    // it changes nothing.
                    case NO_NEARBY_ADDRESS_AVAILABLE_ID:
                        break;
                    case MANUALLY_ENTER_ADDRESS_ID:
                        manuallyEnterNewStartAddressSelected();
                        if (mStartAddToAddressBook != null) {
                            mStartAddToAddressBook.setEnabled(ENABLED);
                        }
                        break;
                    case CAPTURE_ADDRESS_ID:
                        captureStartAddressSelected();
                        if (mStartAddToAddressBook != null) {
                            mStartAddToAddressBook.setEnabled(ENABLED);
                        }
                        break;
                }
            }
        });
        addView(addressViews, mStartCheckInLocationOptionsDropdown, IS_NOT_CUSTOM_FIELD);
        // Unlike the destination block, the start block null-checks its container before each
        // addView on it.
        if (addressViews != null) {
            addressViews.addView(createHorizontalLine());
        }

        // Typing is disabled. Tapping the select button opens the address list through
        // startNearbyAddressList.
        mStartNearbyAddressInputField = EditTextFieldView.createField(mContext,
                NO_FIELD_KEY,
                NO_FIELD_LABEL,
                SELECT_ICON_VISIBLE,
                isNewDesign,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startNearbyAddressList();
                    }
                });
        mStartNearbyAddressInputField.setSelectButtonVisibility(SELECT_ICON_VISIBLE);
        mStartNearbyAddressInputField.setEnabled(false);
        addView(addressViews, mStartNearbyAddressInputField, IS_NOT_CUSTOM_FIELD);

        mStartAddressInputField = EditTextFieldView.createField(mContext,
                NO_FIELD_KEY,
                NO_FIELD_LABEL,
                SELECT_ICON_NOT_VISIBLE,
                isNewDesign,
                null);
        mStartAddressInputField.setVisibility(View.GONE);
        addView(addressViews, mStartAddressInputField, IS_NOT_CUSTOM_FIELD);

        mStartNameAddressFieldView = EditTextFieldView.createField(mContext,
                "start_name",
                StringUtils.title(mContext, "start_name"),
                SELECT_ICON_NOT_VISIBLE,
                isNewDesign,
                null);

        mStartNameAddressFieldView.setRequired(true);
        // Applies the home/office name rejection in manual or capture mode, since only those modes
        // let the user type a start name.
        mStartNameAddressFieldView.setOnFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((!hasFocus) && (!TextUtils.isEmpty(mStartNameAddressFieldView.getValue())) && (mIsManualSelectedStart || mCaptureAddressSelectedStart) && (mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase(HOME_VALUE))) {
                    DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_home));
                    mStartNameAddressFieldView.update("");
                }
                if ((!hasFocus) && (!TextUtils.isEmpty(mStartNameAddressFieldView.getValue())) && (mIsManualSelectedStart || mCaptureAddressSelectedStart) && (mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase(OFFICE_VALUE))) {
                    DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_office));
                    mStartNameAddressFieldView.update("");
                }
            }
        });
        addView(addressViews, mStartNameAddressFieldView, IS_NOT_CUSTOM_FIELD);
        View line = createHorizontalLine();
        mStartAddressHorizontalLines.add(line);
        if (addressViews != null) {
            addressViews.addView(line);
        }
        mStartAddressTextFieldView = EditTextFieldView.createField(mContext,
                "from_address",
                StringUtils.title(mContext, "start_address"),
                SELECT_ICON_NOT_VISIBLE,
                isNewDesign,
                null);
        mStartAddressTextFieldView.setRequired(true);
        addView(addressViews, mStartAddressTextFieldView, IS_NOT_CUSTOM_FIELD);
        View line2 = createHorizontalLine();
        mStartAddressHorizontalLines.add(line2);
        if (addressViews != null) {
            addressViews.addView(line2);
        }
        mStartCityTextFieldView = EditTextFieldView.createField(mContext,
                "from_city",
                StringUtils.title(mContext, "start_city"),
                SELECT_ICON_NOT_VISIBLE,
                isNewDesign,
                null);
        mStartCityTextFieldView.setRequired(true);
        addView(addressViews, mStartCityTextFieldView, IS_NOT_CUSTOM_FIELD);
        View line3 = createHorizontalLine();
        mStartAddressHorizontalLines.add(line3);
        if (addressViews != null) {
            addressViews.addView(line3);
        }
        mStartStateTextFieldView = EditTextFieldView.createField(mContext,
                "from_state",
                StringUtils.title(mContext, "state"),
                SELECT_ICON_NOT_VISIBLE,
                isNewDesign,
                null);
        mStartStateTextFieldView.setRequired(true);
        addView(addressViews, mStartStateTextFieldView, IS_NOT_CUSTOM_FIELD);
        View line4 = createHorizontalLine();
        mStartAddressHorizontalLines.add(line4);
        if (addressViews != null) {
            addressViews.addView(line4);
        }
        mStartZip = ZipEditTextFieldView.createField(mContext,
                "from_zip",
                StringUtils.title(mContext, "zip"),
                SELECT_ICON_NOT_VISIBLE,
                isNewDesign,
                null);
        mStartZip.setRequired(true);
        if (!Session.AddressSettings.allowNonUsAddresses()) {
            mStartZip.setToNumeric();
        }
        // Same rules as the destination zip listener, but it marks the start block as the lookup
        // source.
        mStartZip.setOnZipEnteredListener(new ZipEditTextFieldView.IGetZip() {
            @Override
            public void onGetZip(String zipValue) {
                mZipFromDest = false;
                mZipFromStart = true;
                if ((TextUtils.isDigitsOnly(zipValue)) && (TextUtils.isEmpty(mStartCityTextFieldView.getValue())) && (TextUtils.isEmpty(mStartStateTextFieldView.getValue()))) {
                    if (Util.hasNetworkConnection(mContext)) {
                        mCheckinPrezenter.getInfoByZip(zipValue);
                    } else {
                        DialogFactory.noNetworkAvailable(mContext);
                    }
                }
            }
        });
        addView(addressViews, mStartZip, IS_NOT_CUSTOM_FIELD);
        View line5 = createHorizontalLine();
        mStartAddressHorizontalLines.add(line5);
        if (addressViews != null) {
            addressViews.addView(line5);
        }
        if (Session.MileageSettings.allowAddAddress()) {
            mStartAddToAddressBook = SwitchFieldView.createField(mContext,
                    "add_to_address_book_from",
                    StringUtils.title(mContext, "add_to_address_book"),
                    isNewDesign);
            mStartAddToAddressBook.setChecked(ENABLED);
            // Mirrors the destination switch listener, checking the start name in manual or
            // capture mode.
            mStartAddToAddressBook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mIsToChecked = isChecked;
                    if ((mIsToChecked) && (!TextUtils.isEmpty(mStartNameAddressFieldView.getValue())) && (mIsManualSelectedStart || mCaptureAddressSelectedStart) && (mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase(HOME_VALUE))) {
                        DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_home));
                        mStartNameAddressFieldView.update("");
                    }
                    if ((mIsToChecked) && (!TextUtils.isEmpty(mStartNameAddressFieldView.getValue())) && (mIsManualSelectedStart || mCaptureAddressSelectedStart) && (mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase(OFFICE_VALUE))) {
                        DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_office));
                        mStartNameAddressFieldView.update("");
                    }
                }
            });
            addView(addressViews, mStartAddToAddressBook, IS_NOT_CUSTOM_FIELD);
        }

        setTextWatcherToNewStartFields();
        setNewStartViewVisiblity(View.GONE);
    }

    /**
     * One watcher instance is shared by all five destination fields. Any change in any field
     * recomputes hasAllDestAddress.
     */
    private void setTextWatcherToDestinationFields() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkForDestAddressFields();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        mDestNameAddressFieldView.setTextWatcherListener(textWatcher);
        mDestAddressTextFieldView.setTextWatcherListener(textWatcher);
        mDestCityTextFieldView.setTextWatcherListener(textWatcher);
        mDestStateTextFieldView.setTextWatcherListener(textWatcher);
        mDestZip.setTextWatcherListener(textWatcher);
    }

    /**
     * All five checks always run. The flag is reset to true first and ends false if any field is
     * empty.
     */
    private void checkForDestAddressFields() {
        hasAllDestAddress = true;
        if (TextUtils.isEmpty(mDestNameAddressFieldView.getValue()))
            hasAllDestAddress = false;
        if (TextUtils.isEmpty(mDestAddressTextFieldView.getValue()))
            hasAllDestAddress = false;
        if (TextUtils.isEmpty(mDestCityTextFieldView.getValue()))
            hasAllDestAddress = false;
        if (TextUtils.isEmpty(mDestStateTextFieldView.getValue()))
            hasAllDestAddress = false;
        if (TextUtils.isEmpty(mDestZip.getValue()))
            hasAllDestAddress = false;
    }

    /**
     * Start counterpart of setTextWatcherToDestinationFields, keeping hasAllStartAddress current.
     */
    private void setTextWatcherToNewStartFields() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkForStartAddressFields();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mStartNameAddressFieldView.setTextWatcherListener(textWatcher);
        mStartAddressTextFieldView.setTextWatcherListener(textWatcher);
        mStartCityTextFieldView.setTextWatcherListener(textWatcher);
        mStartStateTextFieldView.setTextWatcherListener(textWatcher);
        mStartZip.setTextWatcherListener(textWatcher);
    }

    /**
     * Each switch is created only when its setting allows it. The turn-by-turn switch takes its
     * initial state from the stored preference, and updateUiForOfflineMode hides it when offline.
     */
    public void displayUserSettingsBlock() {
        final ViewGroup memoViews = (LinearLayout) mFieldsLayout.getRootView().findViewById(R.id.select_destination_screenuser_settings_memo);
        final ViewGroup switchViews = (LinearLayout) mFieldsLayout.getRootView().findViewById(R.id.select_destination_screenuser_settings_switch_fields);

        if (Session.MileageSettings.allowAvoidHighways()) {
            mAvoidHighwaysSwitchField = SwitchFieldView.createField(mContext,
                    "avoid_highways",
                    StringUtils.title(mContext, "avoid_highways"),
                    isNewDesign);
            addView(switchViews, mAvoidHighwaysSwitchField, false);
        }

        if (Session.MileageSettings.allowAvoidTolls()) {
            mAvoidTollsSwitchField = SwitchFieldView.createField(mContext,
                    "avoid_tolls",
                    StringUtils.title(mContext, "avoid_tolls"),
                    isNewDesign);
            addView(switchViews, mAvoidTollsSwitchField, false);
        }

        if (Session.CompanySettings.showTurnByTurnDirections()) {
            mTurnByTurnSwitchField = SwitchFieldView.createField(mContext,
                    "turn_by_turn_directions",
                    StringUtils.title(mContext, "turn_by_turn_directions"),
                    isNewDesign);
            addView(switchViews, mTurnByTurnSwitchField, false);
            mTurnByTurnSwitchField.setChecked(PersistentUtil.isTurnByTurnNavigationEnabled(mContext));
            updateUiForOfflineMode();
        }
    }

    /**
     * Recomputes hasAllStartAddress the same way checkForDestAddressFields does for the
     * destination.
     */
    private void checkForStartAddressFields() {
        hasAllStartAddress = true;
        if (TextUtils.isEmpty(mStartNameAddressFieldView.getValue()))
            hasAllStartAddress = false;
        if (TextUtils.isEmpty(mStartAddressTextFieldView.getValue()))
            hasAllStartAddress = false;
        if (TextUtils.isEmpty(mStartCityTextFieldView.getValue()))
            hasAllStartAddress = false;
        if (TextUtils.isEmpty(mStartStateTextFieldView.getValue()))
            hasAllStartAddress = false;
        if (TextUtils.isEmpty(mStartZip.getValue()))
            hasAllStartAddress = false;
    }

    /**
     * Returns true when the start name typed in manual or capture mode was "home" or "office". In
     * that case it clears the name and shows the matching error. It returns false otherwise,
     * including for other modes.
     */
    public boolean checkIfHomeWasEntered() {
        boolean home = false;
        if ((!TextUtils.isEmpty(mStartNameAddressFieldView.getValue())) && (mIsManualSelectedStart || mCaptureAddressSelectedStart) &&
                (mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase(HOME_VALUE))) {
            home = true;
            DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_home));
            mStartNameAddressFieldView.update("");
        }
        if ((!TextUtils.isEmpty(mStartNameAddressFieldView.getValue())) && (mIsManualSelectedStart || mCaptureAddressSelectedStart) && (mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase(OFFICE_VALUE))) {
            home = true;
            DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_office));
            mStartNameAddressFieldView.update("");
        }
        return home;
    }

    /**
     * Clears the stored "CALL_NEARBY_ADDRESS" flag, then opens the address list with request code
     * 101. onActivityResult routes that code to the start address.
     */
    private void startNearbyAddressList() {
        PersistentUtil.setBoolean(mContext, false, "CALL_NEARBY_ADDRESS");
        setStartAddressFromSearch(true, 101);
    }

    /**
     * Adds the field to the matching set even when the container is missing, but attaches it to
     * the container only when the container exists.
     */
    private void addView(final ViewGroup viewGroup,
                         final FieldView fieldView,
                         final boolean customField) {
        if (customField) {
            mCustomViews.add(fieldView);
        } else {
            mViews.add(fieldView);
        }

        if (viewGroup != null) {
            viewGroup.addView(fieldView);
        }
    }

    /**
     * Showing the block also checks the address-book switch, and hiding it unchecks the switch.
     * The continue button is shown or hidden together with the block when the layout has one.
     */
    private void setDestinationAddressViewVisibilty(int visibility) {
        mDestNameAddressFieldView.setVisibility(visibility);
        mDestAddressTextFieldView.setVisibility(visibility);
        mDestCityTextFieldView.setVisibility(visibility);
        mDestStateTextFieldView.setVisibility(visibility);
        mDestZip.setVisibility(visibility);

        if (mDestAddToAddressBook != null) {
            mDestAddToAddressBook.setChecked(visibility == View.VISIBLE);
            mDestAddToAddressBook.setVisibility(visibility);
        }

        for (View view : mDestAddressHorizontalLines) {
            if(isNewDesign) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(visibility);
            }
        }

        if (mFieldsLayout.getRootView().findViewById(R.id.navigation_continue2) != null) {
            mFieldsLayout.getRootView().findViewById(R.id.navigation_continue2).setVisibility(visibility);
        }
    }

    /**
     * Start counterpart of setDestinationAddressViewVisibilty, without the continue button.
     */
    private void setNewStartViewVisiblity(int visibility) {
        mStartNameAddressFieldView.setVisibility(visibility);
        mStartAddressTextFieldView.setVisibility(visibility);
        mStartCityTextFieldView.setVisibility(visibility);
        mStartStateTextFieldView.setVisibility(visibility);
        mStartZip.setVisibility(visibility);

        if (mStartAddToAddressBook != null) {
            mStartAddToAddressBook.setChecked(visibility == View.VISIBLE);
            mStartAddToAddressBook.setVisibility(visibility);
        }

        for (View view : mStartAddressHorizontalLines) {
            if(isNewDesign) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Besides emptying the fields, it resets the address id to "0" and the display name to empty,
     * so nothing from an earlier pick reaches the destination info.
     */
    private void clearDestinationAddressField() {

        mDestNameAddressFieldView.clearValue();
        mDestAddressTextFieldView.clearValue();
        mDestCityTextFieldView.clearValue();
        mDestStateTextFieldView.clearValue();
        mDestAddressId = "0";
        mFromDisplayName = "";
        mDestZip.clearValue();
        if (mDestAddToAddressBook != null) {
            mDestAddToAddressBook.setChecked(NOT_SELECTED);
            mDestAddToAddressBook.clearValue();
        }
    }

    /**
     * Resets the start-address id and display name, so a fresh manual start carries no id from an
     * earlier pick.
     */
    private void clearNewStartAddressFields() {
        mStartNameAddressFieldView.clearValue();
        mStartAddressTextFieldView.clearValue();
        mStartCityTextFieldView.clearValue();
        mStartStateTextFieldView.clearValue();
        mStartZip.clearValue();
        mDestinationAddressId = "0";
        mToDisplayName = "";
        if (mStartAddToAddressBook != null) {
            mStartAddToAddressBook.setChecked(NOT_SELECTED);
            mStartAddToAddressBook.clearValue();
        }
    }

    /**
     * Puts the "from_*" field keys and start titles back on the start fields.
     */
    private void changeBackStartAddress() {
        mStartNameAddressFieldView.setFieldKey("from_name");
        mStartNameAddressFieldView.setTitle(StringUtils.title(mContext, "start_name"));

        mStartAddressTextFieldView.setFieldKey("from_address");
        mStartAddressTextFieldView.setTitle(StringUtils.title(mContext, "start_address"));

        mStartCityTextFieldView.setFieldKey("from_city");
        mStartCityTextFieldView.setTitle(StringUtils.title(mContext, "start_city"));

        mStartStateTextFieldView.setFieldKey("from_state");
        mStartStateTextFieldView.setTitle(StringUtils.title(mContext, "state"));

        mStartZip.setFieldKey("from_zip");
        mStartZip.setTitle(StringUtils.title(mContext, "zip"));
        if (mStartAddToAddressBook != null) {
            mStartAddToAddressBook.setFieldKey("add_to_address_book_from");
        }
    }

    /**
     * Request code 1002 comes from setDestinationAddressFromPlaces and 101 from
     * startNearbyAddressList. The result code is not checked, so only the presence of the
     * "address_result" extra decides whether an address is applied.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1002:
                if (data != null && data.hasExtra("address_result")) {
                    Address address = (Address) data.getSerializableExtra("address_result");
                    setNewDestinationAddressFromSearchResult(address);
                }
                // With no data for a places request, the summary is hidden only if it holds
                // nothing. A summary with a value keeps showing the earlier destination.
                if (data == null) {
                    if (mDestInputFieldView.getValue() == null) {
                        mDestInputFieldView.setVisibility(View.GONE);
                    } else if (mDestInputFieldView.getValue().isEmpty()) {
                        mDestInputFieldView.setVisibility(View.GONE);
                        mDestInputFieldView.setSelectButtonVisibility(SELECT_ICON_NOT_VISIBLE);
                    }
                }
                break;
            case 101:
                if (data != null && data.hasExtra("address_result")) {
                    Address address = (Address) data.getSerializableExtra("address_result");
                    setStartAddressFromSearchResult(address);
                }
                break;
        }
    }

    /**
     * The summary field is disabled after it shows the chosen place. setDestinationAddressFields
     * then replaces the display name with the real name. The continue button becomes visible, and
     * the address-book switch is shown, checked and enabled.
     */
    private void setNewDestinationAddressFromSearchResult(Address address) {
        String addressName = address.getAddressName() + ": " + address.getAddress() + ", " +
                address.getCity() + ", " + address.getState() + ", " + address.getZip();
        mDestInputFieldView.update(addressName);
        mDestInputFieldView.setEnabled(false);

        mFromDisplayName = address.getAddressName();
        destinationAddressUserModified = (address.getUserModified() != null && address.getUserModified().equalsIgnoreCase("1"));
        mDestAddressId = address.getAddressId();

        setDestinationAddressFields(address.getAddressRealName(), address.getAddress(), address.getCity(), address.getState(), address.getZip(), address.getLatitude() + "", address.getLongitude() + "", address.getAccuracy());
        mFieldsLayout.getRootView().findViewById(R.id.navigation_continue2).setVisibility(View.VISIBLE);
        if (mDestAddToAddressBook != null) {
            mDestAddToAddressBook.setVisibility(View.VISIBLE);
            mDestAddToAddressBook.setChecked(ENABLED);
            mDestAddToAddressBook.setEnabled(ENABLED);
        }
    }

    /**
     * Public entry for an address picked from a list. Unlike the search path, it passes
     * getDisplayName and leaves the switch and the continue button alone.
     */
    public void setNewDestinationAddressFromAddressList(Address address) {
        mDestInputFieldView.setVisibility(View.VISIBLE);
        mDestInputFieldView.setSelectButtonVisibility(SELECT_ICON_NOT_VISIBLE);

        String addressName = address.getAddressName() + ": " + address.getAddress() + ", " +
                address.getCity() + ", " + address.getState() + ", " + address.getZip();
        mDestInputFieldView.update(addressName);
        mDestInputFieldView.setEnabled(false);

        mDestAddressId = address.getAddressId();
        mFromDisplayName = address.getAddressName();
        destinationAddressUserModified = (address.getUserModified() != null 
                && address.getUserModified().equalsIgnoreCase("1"));
        setDestinationAddressFields(address.getDisplayName(), address.getAddress(), address.getCity(), address.getState(), address.getZip(), address.getLatitude() + "", address.getLongitude() + "", address.getAccuracy());
    }

    /**
     * Copies client, project and location onto the start state and tags the address
     * ADDRESS_TYPE_SEARCH. The switch is unchecked and disabled because the address already comes
     * from the book.
     */
    private void setStartAddressFromSearchResult(Address address) {
        mTclientNo = address.getClientno();
        mTprojectCode = address.getProjectCode();
        mTlocation = address.getLocation();

        String addressName = address.getAddressName() + ": " + address.getAddress() + ", " +
                address.getCity() + ", " + address.getState() + ", " + address.getZip();
        mStartNearbyAddressInputField.update(addressName);
        mStartNearbyAddressInputField.setEnabled(false);

        mDestinationAddressId = address.getAddressId();
        startAddressUserModified = (address.getUserModified() != null && address.getUserModified().equalsIgnoreCase("1"));
        setStartAddressFields(address.getAddressRealName(), address.getAddress(), address.getCity(), address.getState(), address.getZip(), address.getLatitude() + "", address.getLongitude() + "", address.getAccuracy(),
                "ADDRESS_TYPE_SEARCH");
        if (mStartAddToAddressBook != null) {
            mStartAddToAddressBook.setChecked(NOT_SELECTED);
            mStartAddToAddressBook.setEnabled(NOT_ENABLED);
        }
        setButtonStates();
    }

    /**
     * With a trip id, the summary is the previous trip's to-address parts, or "<destination name>
     * : <destination address>" when both are non-empty. Without a trip id, it shows the raw
     * to-coordinates. The start name falls back to the destination address when the destination
     * name is null, and the accuracy is fixed at "0".
     */
    private void setNewStartAddressFromLastTripLoggerInfo(TripLoggerInfo lastTripLoggerInfo) {
        mTprojectCode = lastTripLoggerInfo.getProjectCode();
        String addressName = "";
        if (lastTripLoggerInfo.getTripId() != null) {
            addressName = lastTripLoggerInfo.getToAddress() + ", " + lastTripLoggerInfo.getToCity() + ", " +
                    lastTripLoggerInfo.getToState() + ", " + lastTripLoggerInfo.getToZip();
            if (lastTripLoggerInfo.getDestinationName() != null && !lastTripLoggerInfo.getDestinationName().isEmpty()
                    && lastTripLoggerInfo.getDestinationAddress() != null && !lastTripLoggerInfo.getDestinationAddress().isEmpty()) {
                addressName = lastTripLoggerInfo.getDestinationName() + " : " + lastTripLoggerInfo.getDestinationAddress();
            }
        } else {
            addressName = "latitude: " + lastTripLoggerInfo.getToLatitude() + ", longitude: " + lastTripLoggerInfo.getToLongitude();
        }
        mStartNearbyAddressInputField.update(addressName);
        mStartNearbyAddressInputField.setEnabled(false);
        mStartNearbyAddressInputField.setSelectButtonVisibility(SELECT_ICON_NOT_VISIBLE);

        mDestinationAddressId = lastTripLoggerInfo.getToAddressId();
        setStartAddressFields(lastTripLoggerInfo.getDestinationName() != null ? lastTripLoggerInfo.getDestinationName() : lastTripLoggerInfo.getDestinationAddress(),
                lastTripLoggerInfo.getToAddress(),
                lastTripLoggerInfo.getToCity(),
                lastTripLoggerInfo.getToState(),
                lastTripLoggerInfo.getToZip(),
                lastTripLoggerInfo.getToLatitude() + "",
                lastTripLoggerInfo.getToLongitude() + "",
                "0",
                "ADDRESS_TYPE_SEARCH");
        if (mStartAddToAddressBook != null) {
            mStartAddToAddressBook.setChecked(NOT_SELECTED);
            mStartAddToAddressBook.setEnabled(NOT_ENABLED);
        }
        setButtonStates();
    }

    /**
     * Fills the destination from the user's home settings and keeps the detail fields hidden. It
     * then presses continue in code so the screen moves on at once. The fields are filled before
     * that click so its handler sees them, and performClick calls the listener even though the
     * button was just hidden.
     */
    private void homeSelectedForDestination() {
        mIsHome = 1;
        mIsHomeSelectedDest = true;
        mIsWorkSelectedDest = false;
        mIsFindPlacesSelectedDest = false;
        mIsManualSelectedDest = false;
        mLocationTypeTo = 1;

        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mDestInputFieldView.setVisibility(View.VISIBLE);
        mDestInputFieldView.setSelectButtonVisibility(SELECT_ICON_NOT_VISIBLE);
        
        String addressName = HOME_VALUE + ": " + userSettings.getHomeAddress() +
                ", " + userSettings.getHomeCity() + ", " + userSettings.getHomeState() +
                ", " + userSettings.getHomeZip();
        mDestInputFieldView.update(addressName);
        
        setDestinationAddressFields(HOME_VALUE,
                userSettings.getHomeAddress(),
                userSettings.getHomeCity(),
                userSettings.getHomeState(),
                userSettings.getHomeZip(),
                userSettings.getHomeLat() + "",
                userSettings.getHomeLong() + "",
                userSettings.getHomeAccuracy());

        setDestinationAddressViewVisibilty(View.GONE);
        changeBackStartAddress();
        setButtonStates();
        
        mFieldsLayout.getRootView().findViewById(R.id.navigation_continue2).performClick();
    }

    /**
     * Same flow as homeSelectedForDestination using the work settings, with location type 2 and
     * the "office" name.
     */
    private void workSelectedForDestination() {
        mIsHome = 0;
        mIsHomeSelectedDest = false;
        mIsWorkSelectedDest = true;
        mIsFindPlacesSelectedDest = false;
        mIsManualSelectedDest = false;
        mLocationTypeTo = 2;

        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mDestInputFieldView.setVisibility(View.VISIBLE);
        mDestInputFieldView.setSelectButtonVisibility(SELECT_ICON_NOT_VISIBLE);
        
        String addressName = OFFICE_VALUE + ": " + userSettings.getWorkAddress() +
                ", " + userSettings.getWorkCity() + ", " + userSettings.getWorkState() +
                ", " + userSettings.getWorkZip();
        mDestInputFieldView.update(addressName);
        
        setDestinationAddressFields(OFFICE_VALUE,
                userSettings.getWorkAddress(),
                userSettings.getWorkCity(),
                userSettings.getWorkState(),
                userSettings.getWorkZip(),
                userSettings.getWorkLat() + "",
                userSettings.getWorkLong() + "",
                userSettings.getWorkAccuracy());

        setDestinationAddressViewVisibilty(View.GONE);
        changeBackStartAddress();
        setButtonStates();

        //auto continue here
        mFieldsLayout.getRootView().findViewById(R.id.navigation_continue2).performClick();
    }

    /**
     * Also clears mIsNearbyAddressSelectedStart, then opens the places screen. The choice arrives
     * later through onActivityResult with request code 1002.
     */
    private void findPlacesSelectedForDestination() {
        mIsHome = 0;
        mIsHomeSelectedDest = false;
        mIsWorkSelectedDest = false;
        mIsNearbyAddressSelectedStart = false;
        mIsFindPlacesSelectedDest = true;
        mIsManualSelectedDest = false;
        mLocationTypeTo = 4;

        mDestInputFieldView.setVisibility(View.VISIBLE);
        mDestInputFieldView.setSelectButtonVisibility(SELECT_ICON_NOT_VISIBLE);

        setDestinationAddressViewVisibilty(View.GONE);
        changeBackStartAddress();
        setDestinationAddressFromPlaces();
        setButtonStates();
    }

    /**
     * Passes the current coordinates and marker distance to the address screen. They are empty
     * strings if no location fix has been stored yet.
     */
    private void setStartAddressFromSearch(boolean saveAsNew, int requestCode) {
        Intent intent = new Intent(mContext, AddressesActivity.class);
        intent.putExtra("return_address_result", true);
        intent.putExtra("has_extra_data", saveAsNew);
        intent.putExtra("latitude", mCurrentLatitude);
        intent.putExtra("longitude", mCurrentLongitude);
        intent.putExtra("marker_distance", mMarkerDistance);
        mContext.startActivityForResult(intent, requestCode);
    }

    private void setDestinationAddressFromPlaces() {
        Intent intent = new Intent(mContext, FindPlacesActivity.class);
        mContext.startActivityForResult(intent, 1002);
    }

    /**
     * Order matters. Showing the block checks the switch, clearing the fields unchecks it, and the
     * final block checks and enables it again, so manual entry ends with the switch on.
     */
    private void manuallyEnterDestAddressSelected() {
        mIsHome = 0;
        mIsHomeSelectedDest = false;
        mIsWorkSelectedDest = false;
        mIsFindPlacesSelectedDest = false;
        mIsManualSelectedDest = true;
        mLocationTypeTo = 5;
        mDestInputFieldView.setVisibility(View.GONE);
        setDestinationAddressViewVisibilty(View.VISIBLE);
        changeBackStartAddress();
        clearDestinationAddressField();
        setButtonStates();
        if (mDestAddToAddressBook != null) {
            mDestAddToAddressBook.setVisibility(View.VISIBLE);
            mDestAddToAddressBook.setChecked(ENABLED);
            mDestAddToAddressBook.setEnabled(ENABLED);
        }
    }

    /**
     * Switches the start block to nearby mode first, then starts the location lookup that feeds
     * the nearby query.
     */
    private void nearbyStartAddressSelected() {
        setNearbyStartAddressFields();
        callNearbyAddress();
    }

    /**
     * Clears the other start flags, shows only the nearby field, and sets location type 3.
     */
    private void setNearbyStartAddressFields() {
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelectedStart = true;
        mCaptureAddressSelectedStart = false;
        mIsHomeSelectedStart = false;
        mIsWorkSelectedStart = false;
        mIsManualSelectedStart = false;
        mLocationTypeFrom = 3;
        mStartNearbyAddressInputField.setVisibility(View.VISIBLE);
        mStartAddressInputField.setVisibility(View.GONE);
        setNewStartViewVisiblity(View.GONE);
        setButtonStates();
    }

    /**
     * Does nothing without location permission. After a fix it stores the position and marker
     * distance. Online, it asks the presenter for nearby addresses. In offline mode it applies an
     * empty result and falls back to the captured location. With no network it shows a dialog and
     * then falls back the same way.
     */
    public void callNearbyAddress() {
        if (mLocationPermissionGranted) {
            mContext.showLoading(true);
            LocationUtil.getInstance(mContext, (latitude, longitude) -> {
                mContext.showLoading(false);
                String markerDistance = Session.CompanySettings.getMarkerDistance() + "";
                mCurrentLatitude = latitude + "";
                mCurrentLongitude = longitude + "";
                mMarkerDistance = markerDistance;
                if (Util.hasNetworkConnection(mContext) && !PersistentUtil.isOfflineModeEnabled(mContext)) {
                    mCheckinPrezenter.getNearbyAddress(mCurrentLatitude, mCurrentLongitude, mMarkerDistance, "");
                } else {
                    if (PersistentUtil.isOfflineModeEnabled(mContext)) {
                        setNearbyAddressDataStart(new AddressListResult());
                        capturedLocationSelected();
                    } else {
                        DialogFactory.noNetworkAvailable(mContext);
                        capturedLocationSelected();
                    }
                }
            }).useMyLocation();
        }
    }

    /**
     * Shows the detail fields and clears the name, then waits for a fix. Online, the fix is
     * reverse-geocoded into the fields. Offline, the fields are hidden and emptied, the summary
     * shows the coordinates, and CAPTURE_ADDRESS_ID is re-selected with the dropdown still usable.
     */
    private void captureStartAddressSelected() {
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelectedStart = false;
        mCaptureAddressSelectedStart = true;
        mIsHomeSelectedStart = false;
        mIsWorkSelectedStart = false;
        mIsManualSelectedStart = false;
        mLocationTypeFrom = 0;
        mStartNearbyAddressInputField.setVisibility(View.GONE);
        mStartAddressInputField.setVisibility(View.GONE);
        mStartNameAddressFieldView.update("");
        setNewStartViewVisiblity(View.VISIBLE);

        if (mLocationPermissionGranted) {
            // The progress indicator shown here is hidden in the offline branch below, or by a
            // getLocationByGPS callback.
            MaterialProgressFactory.show(mContext);
            LocationUtil.getInstance(mContext, (latitude, longitude) -> {
                mStartLatitude = latitude + "";
                mStartLongitude = longitude + "";

                if (Util.hasNetworkConnection(mContext) && !PersistentUtil.isOfflineModeEnabled(mContext)) {
                    getLocationByGPS(latitude, longitude);
                } else {
                    setNewStartViewVisiblity(View.GONE);
                    MaterialProgressFactory.hide();
                    mStartLatitude = latitude + "";
                    mStartLongitude = longitude + "";
                    mStartAccuracy = null;
                    mStartAddressTextFieldView.update("");
                    mStartCityTextFieldView.update("");
                    mStartStateTextFieldView.update("");
                    mStartAdressType = "ADDRESS_TYPE_CAPTURED";
                    mStartZip.update("");

                    mStartAddressInputField.setVisibility(View.VISIBLE);
                    mStartAddressInputField.update("latitude: " + mStartLatitude + ", longitude: " + mStartLongitude);
                    mStartCheckInLocationOptionsDropdown.selectById(CAPTURE_ADDRESS_ID);
                    mStartCheckInLocationOptionsDropdown.setEnabled(true);
                }
            }).useMyLocation();
        }
    }

    /**
     * Fallback used when nearby addresses cannot be fetched. It only stores the raw fix without
     * geocoding, selects CAPTURE_LOCATION_ID, and disables the dropdown so the choice stays fixed.
     * mLocationTypeFrom is left unchanged.
     */
    private void capturedLocationSelected() {
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelectedStart = false;
        mCaptureAddressSelectedStart = true;
        mIsHomeSelectedStart = false;
        mIsWorkSelectedStart = false;
        mIsManualSelectedStart = false;
        mStartNearbyAddressInputField.setVisibility(View.GONE);
        mStartAddressInputField.setVisibility(View.VISIBLE);
        mStartNameAddressFieldView.update("");
        setNewStartViewVisiblity(View.GONE);

        if (mLocationPermissionGranted) {
            MaterialProgressFactory.show(mContext);
            LocationUtil.getInstance(mContext, (latitude, longitude) -> {
                mStartLatitude = latitude + "";
                mStartLongitude = longitude + "";
                mStartAccuracy = null;
                mStartAddressTextFieldView.update("");
                mStartCityTextFieldView.update("");
                mStartStateTextFieldView.update("");
                mStartAdressType = "ADDRESS_TYPE_CAPTURED";
                mStartZip.update("");

                mStartAddressInputField.update("latitude: " + mStartLatitude + ", longitude: " + mStartLongitude);
                MaterialProgressFactory.hide();
                mStartCheckInLocationOptionsDropdown.selectById(CAPTURE_LOCATION_ID);
                mStartCheckInLocationOptionsDropdown.setEnabled(false);
            }).useMyLocation();
        }
    }

    /**
     * Fills the start from the user's home settings and shows only the one-line summary. It tags
     * the address ADDRESS_TYPE_HOME and sets mIsHome to 1.
     */
    private void homeSelectedNewStart() {
        mIsHome = 1;
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelectedStart = false;
        mCaptureAddressSelectedStart = false;
        mIsHomeSelectedStart = true;
        mIsWorkSelectedStart = false;
        mIsManualSelectedStart = false;
        mLocationTypeFrom = 1;

        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mStartAddressInputField.setVisibility(View.VISIBLE);
        mStartNearbyAddressInputField.setVisibility(View.GONE);
        setNewStartViewVisiblity(View.GONE);
        mStartAddressInputField.setSelectButtonVisibility(SELECT_ICON_NOT_VISIBLE);
        
        String addressName = HOME_VALUE + ": " + userSettings.getHomeAddress() +
                ", " + userSettings.getHomeCity() + ", " + userSettings.getHomeState() +
                ", " + userSettings.getHomeZip();
        
        mStartAddressInputField.update(addressName);
        mStartAddressInputField.setEnabled(false);
        
        setStartAddressFields(HOME_VALUE,
                userSettings.getHomeAddress(),
                userSettings.getHomeCity(),
                userSettings.getHomeState(),
                userSettings.getHomeZip(),
                userSettings.getHomeLat() + "",
                userSettings.getHomeLong() + "",
                userSettings.getHomeAccuracy(),
                "ADDRESS_TYPE_HOME");
        setButtonStates();
    }

    /**
     * Same flow as homeSelectedNewStart using the work settings, the "office" name and
     * ADDRESS_TYPE_WORK.
     */
    private void workSelectedNewStart() {
        mIsHome = 0;
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelectedStart = false;
        mCaptureAddressSelectedStart = false;
        mIsHomeSelectedStart = false;
        mIsWorkSelectedStart = true;
        mIsManualSelectedStart = false;
        mLocationTypeFrom = 2;

        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mStartAddressInputField.setVisibility(View.VISIBLE);
        mStartNearbyAddressInputField.setVisibility(View.GONE);
        setNewStartViewVisiblity(View.GONE);
        mStartAddressInputField.setSelectButtonVisibility(SELECT_ICON_NOT_VISIBLE);
        
        String addressName = OFFICE_VALUE + ": " + userSettings.getWorkAddress() +
                ", " + userSettings.getWorkCity() + ", " + userSettings.getWorkState() +
                ", " + userSettings.getWorkZip();
        
        mStartAddressInputField.update(addressName);
        mStartAddressInputField.setEnabled(false);
        
        setStartAddressFields(OFFICE_VALUE,
                userSettings.getWorkAddress(),
                userSettings.getWorkCity(),
                userSettings.getWorkState(),
                userSettings.getWorkZip(),
                userSettings.getWorkLat() + "",
                userSettings.getWorkLong() + "",
                userSettings.getWorkAccuracy(),
                "ADDRESS_TYPE_WORK");
        setButtonStates();
    }

    /**
     * Same order as the destination manual path. Showing the block checks the switch, clearing the
     * fields unchecks it, and the last step checks it again.
     */
    private void manuallyEnterNewStartAddressSelected() {
        mIsHome = 0;
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelectedStart = false;
        mCaptureAddressSelectedStart = false;
        mIsHomeSelectedStart = false;
        mIsWorkSelectedStart = false;
        mIsManualSelectedStart = true;
        mStartAdressType = "ADDRESS_TYPE_MANUAL";
        mLocationTypeFrom = 5;
        mStartNearbyAddressInputField.setVisibility(View.GONE);
        mStartAddressInputField.setVisibility(View.GONE);
        setNewStartViewVisiblity(View.VISIBLE);
        clearNewStartAddressFields();
        setButtonStates();
        if (mStartAddToAddressBook != null) {
            mStartAddToAddressBook.setChecked(ENABLED);
        }
    }

    /**
     * Rebuilds the start dropdown after the home and work radius check. It adds the offline
     * Captured Location, Nearby, Home, Work, Capture Address and Manual entries that apply, then
     * auto-selects. For example, online with no nearby result, home within the radius and valid,
     * work far, and adding addresses allowed: the list is Home, Capture Address, Manual, and Home
     * is selected.
     */
    private void getCheckinLocationOptionsDropdownValues() {
        checkRadiusForHomeAndWork((homeNear, workNear, homeClosest, workClosest) -> {
            List<BaseSpinnerData> optionsList = new ArrayList<>();
            // The Captured Location entry is offered only while offline or without a network, and
            // only when there is no previous trip.
            if (PersistentUtil.isOfflineModeEnabled(mContext) || !Util.hasNetworkConnection(mContext)) {
                if (lastTripLoggerInfo == null)
                    optionsList.add(new BaseSpinnerData(CAPTURE_LOCATION_ID, CMConstants.getTranslationForLabel(mContext, "Captured Location")));
            }
            if (mHasNearbyAddress) {
                optionsList.add(new BaseSpinnerData(NEARBY_ADDRESSES_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.NEARBY_ADDRESSES)));
            }
            // Home and work are offered when radius change is allowed or the place is within the
            // radius, and only when the saved address is valid.
            if ((Session.CompanySettings.allowRadiusChange() || homeNear) && (Session.UserSettings.isHomeValid())) {
                optionsList.add(new BaseSpinnerData(HOME_ID, CMConstants.getTranslationForLabel(mContext, "Home")));
            }
            if ((Session.CompanySettings.allowRadiusChange() || workNear) && (Session.UserSettings.isWorkValid())) {
                optionsList.add(new BaseSpinnerData(WORK_ID, CMConstants.getTranslationForLabel(mContext, "Work")));
            }
            if (Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                optionsList.add(new BaseSpinnerData(CAPTURE_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.CAPTURE_ADDRESS)));
                if (!PersistentUtil.isOfflineModeEnabled(mContext) && Util.hasNetworkConnection(mContext)) {
                    optionsList.add(new BaseSpinnerData(MANUALLY_ENTER_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.MANUALLY_ENTER_ADDRESS)));
                }
            }
            // With nothing to offer and no address entry allowed, the placeholder entry is added
            // and continue and finish-later are disabled.
            if (!mHasNearbyAddress && !homeNear && !workNear && !Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                optionsList.add(new BaseSpinnerData(NO_NEARBY_ADDRESS_AVAILABLE_ID, CMConstants.getTranslationForLabel(mContext, "No Nearby Address Available")));
                Button continueButton = (Button) mFieldsLayout.findViewById(R.id.checkin_continue);
                Button finishLaterButton = (Button) mFieldsLayout.findViewById(R.id.checkin_finish_later);
                hasAllStartAddress = false;
                continueButton.setEnabled(false);
                finishLaterButton.setEnabled(false);
            }
            mStartCheckInLocationOptionsDropdown.updateListWithNoSelectItem(optionsList, true);
            // homeClosest and workClosest can only be true when both places are within the radius.
            // So home wins when it alone is near or is the closer one. Work is chosen otherwise
            // when it is near.
            if (!mHasNearbyAddress) {
                if ((homeNear && !workClosest) || (homeClosest && Session.UserSettings.isHomeValid())) {
                    mStartCheckInLocationOptionsDropdown.selectById(HOME_ID);
                    homeSelectedNewStart();
                } else if (workNear || (workClosest && Session.UserSettings.isWorkValid())) {
                    mStartCheckInLocationOptionsDropdown.selectById(WORK_ID);
                    workSelectedNewStart();
                }
            }
            // When online, nothing is near and address entry is allowed, the start falls back to
            // capturing the current address.
            if (!mHasNearbyAddress && !homeNear && !workNear && Session.MileageSettings.allowUserToAddressesToTripEntryScreens()
                    && Util.hasNetworkConnection(mContext) && !PersistentUtil.isOfflineModeEnabled(mContext)) {
                captureStartAddressSelected();
            }
            // The user flag is read before the reset at the end, because
            // setLastTripLoggerDataForStart acts on it only later, inside its own location
            // callback.
            boolean wasNearbySelected = mIsNearbySelectedByUser;
            if(lastTripLoggerInfo != null) {
                setLastTripLoggerDataForStart(lastTripLoggerInfo, wasNearbySelected);
            }
            // After the list is replaced, Nearby is re-selected so the user's explicit choice
            // stays in place.
            if (mIsNearbySelectedByUser && mHasNearbyAddress) {
                mStartCheckInLocationOptionsDropdown.selectById(NEARBY_ADDRESSES_ID);
            }
            mIsNearbySelectedByUser = false;
        });
    }

    /**
     * Calls the listener with whether home and work lie within the marker distance and which is
     * closer. It does nothing without permission or user settings. The distance is treated as
     * miles: dividing by 0.6213712 gives kilometres and multiplying by 1000 gives metres, so 0.5
     * becomes about 804.7 m.
     */
    private void checkRadiusForHomeAndWork(WorkAndHomeNearbyListener listener) {
        if (mLocationPermissionGranted) {
            mContext.showLoading(true);
            LocationUtil.getInstance(mContext, (latitude, longitude) -> {
                mContext.showLoading(false);
                mCurrentCapturedLatitude = latitude;
                mCurrentCapturedLongitude = longitude;
                float radius = Session.CompanySettings.getMarkerDistance() / 0.6213712f * 1000;
                boolean work = false;
                boolean home = false;
                boolean closerHome = false;
                boolean closerWork = false;
                // Starting from Float.MAX_VALUE means a place without saved coordinates is never
                // within the radius.
                float[] resultsHome = new float[]{Float.MAX_VALUE};
                float[] resultsWork = new float[]{Float.MAX_VALUE};
                if (Session.getUser() != null && Session.getUser().getLoginResult() != null && Session.getUser().getLoginResult().getUserSettings() != null) {
                    UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
                    if (userSettings.getHomeLat() != null && userSettings.getHomeLong() != null)
                        Location.distanceBetween(userSettings.getHomeLat(), userSettings.getHomeLong(), latitude, longitude, resultsHome);
                    if (userSettings.getWorkLat() != null && userSettings.getWorkLong() != null)
                        Location.distanceBetween(userSettings.getWorkLat(), userSettings.getWorkLong(), latitude, longitude, resultsWork);
                    if (resultsHome[0] < radius)
                        home = true;
                    if (resultsWork[0] < radius)
                        work = true;
                    // Closeness is decided only when both places are near. With equal distances,
                    // home counts as closer.
                    if(home && work) {
                        if(resultsHome[0] > resultsWork[0]) {
                            closerWork = true;
                        } else {
                            closerHome = true;
                        }
                    }
                    listener.onWorkAndHomeIsNear(home, work, closerHome, closerWork);
                }
            }).useMyLocation();
        }
    }

    interface WorkAndHomeNearbyListener {
        void onWorkAndHomeIsNear(boolean homeNear, boolean workNear, boolean homeClosest, boolean workClosest);
    }

    /**
     * Builds a 1-pixel-high full-width separator with 10-pixel side margins. It starts hidden in
     * the new design.
     */
    private View createHorizontalLine() {
        View view;
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                1);
        view = new View(mContext);
        viewParams.setMargins(10, 0, 10, 0);
        view.setLayoutParams(viewParams);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_header_text_color));
        if(isNewDesign) view.setVisibility(View.GONE);
        return view;
    }

    /**
     * Reverse-geocodes the fix into the start detail fields and tags the address
     * ADDRESS_TYPE_CAPTURED. When no address is found, or on an error, a snackbar is shown and
     * continue and finish-later are disabled. Every path hides the progress indicator shown by
     * captureStartAddressSelected.
     */
    private void getLocationByGPS(final double Latitude, final double Longitude) {
        mStartLatitude = Latitude + "";
        mStartLongitude = Longitude + "";
        new AddressGeodecoder(mContext).validateGps(Latitude, Longitude, true, new AddressGeodecoder.OnAddressReverseGeodecoderCallback() {
            @Override
            public void onSuccess(String address, String city, String state, String zip, String accuracy) {
                mStartAccuracy = accuracy;
                mStartAddressTextFieldView.update(address);
                mStartCityTextFieldView.update(city);
                mStartStateTextFieldView.update(state);
                mStartZip.update(zip);
                mStartAdressType = "ADDRESS_TYPE_CAPTURED";
                MaterialProgressFactory.hide();
            }

            @Override
            public void onEmptyResult() {
                Snackbar.make(mFieldsLayout, R.string.address_not_found, Snackbar.LENGTH_SHORT).show();
                View finishViewBtn = mFieldsLayout.findViewById(R.id.checkin_finish_later);
                View ContinueViewBtn = mFieldsLayout.findViewById(R.id.checkin_continue);
                finishViewBtn.setEnabled(false);
                ContinueViewBtn.setEnabled(false);
                MaterialProgressFactory.hide();
            }

            @Override
            public void onError(String error) {
                Snackbar.make(mFieldsLayout, error, Snackbar.LENGTH_SHORT).show();
                View finishViewBtn = mFieldsLayout.findViewById(R.id.checkin_finish_later);
                View ContinueViewBtn = mFieldsLayout.findViewById(R.id.checkin_continue);
                if (finishViewBtn != null)
                    finishViewBtn.setEnabled(false);
                if (ContinueViewBtn != null)
                    ContinueViewBtn.setEnabled(false);
                MaterialProgressFactory.hide();
            }
        });
    }

    /**
     * Returns the last state the destination switch's listener recorded.
     */
    public boolean isFromChecked() {
        return mIsFromChecked;
    }

    /**
     * Returns the last state the start switch's listener recorded.
     */
    public boolean isToChecked() {
        return mIsToChecked;
    }

    /**
     * Geocodes the destination only for manual or places destinations. Other destinations go
     * straight to start validation. On success, a non-empty country code other than "8" shows the
     * invalid-address dialog and stops the chain. Otherwise manual destinations take the geocoded
     * coordinates, and start validation runs only when coordinates came back.
     */
    public void validateDestinationAddressFinalize(AddressValidationListener listener) {
        final String street = mDestAddressTextFieldView.getValue();
        final String city = mDestCityTextFieldView.getValue();
        final String state = mDestStateTextFieldView.getValue();
        final String zip = mDestZip.getValue();
        if (mIsManualSelectedDest || mIsFindPlacesSelectedDest) {
            destinationAddressUserModified = false;
            mAddressGeodecoder.decodeAddress(street, city, state, zip, true, true, new AddressGeodecoder.OnAddressGeodecoderCallback() {

                @Override
                public void onSuccess(final LatLng latitudeLongitude, String country) {
                    destinationAddressUserModified = false;
                    if (!TextUtils.isEmpty(country) && !country.equalsIgnoreCase("8")) {
                        DialogFactory.showInfo(mContext,
                                mContext.getResources().getString(R.string.invalid_destination_address_title),
                                mContext.getResources().getString(R.string.invalid_destination_address));
                    } else {
                        if (mIsManualSelectedDest && latitudeLongitude != null) {
                            mDestLatitude = latitudeLongitude.getLatitude() + "";
                            mDestLongitude = latitudeLongitude.getLongitude() + "";
                        }
                        if (latitudeLongitude != null) {
                            validateNewStartAddressFinalize(listener);
                        }
                    }

                }

                // An empty result or the two-argument error ends the chain silently, so the
                // listener is never called.
                @Override
                public void onEmptyResult() {

                }

                @Override
                public void onError(String error, LatLng addressLL) {

                }

                @Override
                public void onError(String error, String country, LatLng addressLL) {
                    // For a places destination, the failure is recorded as user-modified and
                    // validation continues when coordinates came back. For a manual destination,
                    // the dialog is shown and the chain stops.
                    if (!mIsManualSelectedDest) {
                        destinationAddressUserModified = true;
                        if (addressLL != null) {
                            validateNewStartAddressFinalize(listener);
                        }
                    } else {
                        DialogFactory.showInfo(mContext,
                                mContext.getResources().getString(R.string.invalid_destination_address_title),
                                mContext.getResources().getString(R.string.invalid_destination_address_on_triplogger));
                    }
                }
            });
        } else {
            validateNewStartAddressFinalize(listener);
        }
    }

    /**
     * Geocodes only manual or capture starts, with the same country rule as the destination. Only
     * manual starts take the geocoded coordinates, while a capture start keeps its device fix.
     * Other starts report the stored coordinates directly. If they are empty or fail to parse, the
     * listener is not called.
     */
    public void validateNewStartAddressFinalize(AddressValidationListener listener) {
        String addressLine1 = mStartAddressTextFieldView.getValue();
        String city = mStartCityTextFieldView.getValue();
        String state = mStartStateTextFieldView.getValue();
        String zip = mStartZip.getValue();
        if (mIsManualSelectedStart || mCaptureAddressSelectedStart) {
            startAddressUserModified = false;
            mAddressGeodecoder.decodeAddress(addressLine1, city, state, zip, true, true, new AddressGeodecoder.OnAddressGeodecoderCallback() {

                @Override
                public void onSuccess(final LatLng latitudeLongitude, String country) {
                    startAddressUserModified = false;
                    if (!TextUtils.isEmpty(country) && !country.equalsIgnoreCase("8")) {
                        DialogFactory.showInfo(mContext,
                                mContext.getResources().getString(R.string.invalid_starting_address_title),
                                mContext.getResources().getString(R.string.invalid_destination_address));
                    } else {
                        if (latitudeLongitude != null) {
                            if (mIsManualSelectedStart) {
                                mStartLatitude = latitudeLongitude.getLatitude() + "";
                                mStartLongitude = latitudeLongitude.getLongitude() + "";
                            }
                            if (listener != null)
                                listener.onAddressIsValid(latitudeLongitude);
                        }
                    }
                }

                @Override
                public void onEmptyResult() {

                }

                @Override
                public void onError(String error, LatLng addressLL) {

                }

                // On a three-argument geocoding error, the start is marked user-modified and the
                // current device position is reported instead. A manual start also stores that
                // position as its coordinates.
                @Override
                public void onError(String error, String country, LatLng addressLL) {
                    MaterialProgressFactory.hide();
                    startAddressUserModified = true;

                    new LocationUtil(mContext, (double latitude, double longitude) -> {
                        if (mIsManualSelectedStart) {
                            mStartLatitude = latitude + "";
                            mStartLongitude = longitude + "";
                        }
                        if (listener != null)
                            listener.onAddressIsValid(new LatLng(latitude, longitude));
                    }).useMyLocation();
                }
            });
        } else {
            if (listener != null && !TextUtils.isEmpty(mStartLatitude) && !TextUtils.isEmpty(mStartLongitude)) {
                try {
                    listener.onAddressIsValid(new LatLng(Double.valueOf(mStartLatitude), Double.valueOf(mStartLongitude)));
                } catch (NumberFormatException exp) {

                }

            }
        }
    }

    /**
     * Shows the turn-by-turn switch only when a network is available and offline mode is off. It
     * does nothing when the switch was not created.
     */
    public void updateUiForOfflineMode() {
        if (mTurnByTurnSwitchField != null) {
            if (Util.hasNetworkConnection(mContext) && !PersistentUtil.isOfflineModeEnabled(mContext))
                mTurnByTurnSwitchField.setVisibility(View.VISIBLE);
            else mTurnByTurnSwitchField.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the previous trip and its user-modified flags, then compares the current fix with the
     * trip's destination. Farther than the radius, the Last Check-In entry is added only if radius
     * change is allowed. Within the radius, the entry is added if the user had picked Nearby, and
     * otherwise the previous destination is applied as the start.
     */
    public void setLastTripLoggerDataForStart(TripLoggerInfo lastTripLoggerInfo, boolean wasNearbySelected) {
        this.lastTripLoggerInfo = lastTripLoggerInfo;
        startAddressUserModified = (lastTripLoggerInfo.getUserModifiedFrom() != null && lastTripLoggerInfo.getUserModifiedFrom().equalsIgnoreCase("1"));
        destinationAddressUserModified = (lastTripLoggerInfo.getUserModifiedTo() != null && lastTripLoggerInfo.getUserModifiedTo().equalsIgnoreCase("1"));

        float radius = Session.CompanySettings.getMarkerDistance() / 0.6213712f * 1000;
        if (lastTripLoggerInfo != null && lastTripLoggerInfo.getToLatitude() != null && lastTripLoggerInfo.getToLongitude() != null) {
            MyCoordinate coordinate =  new MyCoordinate(lastTripLoggerInfo.getToLatitude(), lastTripLoggerInfo.getToLongitude());
            mContext.showLoading(true);
            LocationUtil.getInstance(mContext, (latitude, longitude) -> {
                mContext.showLoading(false);
                MyCoordinate currentCoordinate = new MyCoordinate(latitude, longitude);
                // Uses the same mile-based radius in metres as checkRadiusForHomeAndWork.
                if (currentCoordinate.distanceTo(coordinate) > radius) {
                    if (Session.CompanySettings.allowRadiusChange()) {
                        if (mStartCheckInLocationOptionsDropdown != null && !mStartCheckInLocationOptionsDropdown.hasOption(LAST_ADDRESS_ID)) {
                            mStartCheckInLocationOptionsDropdown.add(new BaseSpinnerData(LAST_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, "Last Check-In Address")), false);
                        }
                    }
                } else {
                    if(wasNearbySelected) {
                        if (mStartCheckInLocationOptionsDropdown != null && !mStartCheckInLocationOptionsDropdown.hasOption(LAST_ADDRESS_ID)) {
                            mStartCheckInLocationOptionsDropdown.add(new BaseSpinnerData(LAST_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, "Last Check-In Address")), false);
                        }
                    } else {
                        addLastTripLoggerDataForStart(lastTripLoggerInfo);
                    }
                }
            }).useMyLocation();
        } else {
            // Without stored coordinates for the trip's destination, the entry is offered only
            // when radius change is allowed.
            if (Session.CompanySettings.allowRadiusChange()) {
                if (mStartCheckInLocationOptionsDropdown != null && !mStartCheckInLocationOptionsDropdown.hasOption(LAST_ADDRESS_ID)) {
                    mStartCheckInLocationOptionsDropdown.add(new BaseSpinnerData(LAST_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, "Last Check-In Address")), false);
                }
            }
        }
    }

    /**
     * Ignores a null trip. Otherwise it switches the start to one-line mode with location type 3,
     * fills it from the trip, and re-enables the dropdown. The Last Check-In entry is inserted at
     * position 0 only if it is not already present.
     */
    public void addLastTripLoggerDataForStart(TripLoggerInfo lastTripLoggerInfo) {
        if (lastTripLoggerInfo != null) {
            this.lastTripLoggerInfo = lastTripLoggerInfo;
            mShowOneFieldAddress = true;
            mIsNearbyAddressSelectedStart = false;
            mCaptureAddressSelectedStart = false;
            mIsHomeSelectedStart = false;
            mIsWorkSelectedStart = false;
            mIsManualSelectedStart = false;
            mLocationTypeFrom = 3;
            mStartNearbyAddressInputField.setVisibility(View.VISIBLE);
            mStartAddressInputField.setVisibility(View.GONE);
            setNewStartViewVisiblity(View.GONE);
            setNewStartAddressFromLastTripLoggerInfo(lastTripLoggerInfo);

            mStartCheckInLocationOptionsDropdown.setEnabled(true);
            if (mStartCheckInLocationOptionsDropdown != null && !mStartCheckInLocationOptionsDropdown.hasOption(LAST_ADDRESS_ID)) {
                mStartCheckInLocationOptionsDropdown.addToList(new BaseSpinnerData(LAST_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, "Last Check-In Address")), 0, false);
            }
        }
    }

    /**
     * Called with the coordinates to use for the start address once validation succeeds. It is not
     * called when validation stops on an error or an empty result.
     */
    public interface AddressValidationListener {
        void onAddressIsValid(LatLng result);
    }

    /**
     * Raises the flag to 1 when the destination is home, work or manual and the start is nearby,
     * capture, manual, home or work. A places destination, or a last check-in start where all
     * start flags are false, leaves it at its previous value.
     */
    private void checkFromToCheckFlags() {
        if (mIsHomeSelectedDest && mIsNearbyAddressSelectedStart) {
            mIsCheckinTo = 1;
        }
        if (mIsHomeSelectedDest && mCaptureAddressSelectedStart) {
            mIsCheckinTo = 1;
        }
        if (mIsHomeSelectedDest && mIsManualSelectedStart) {
            mIsCheckinTo = 1;
        }
        if (mIsHomeSelectedDest && mIsHomeSelectedStart) {
            mIsCheckinTo = 1;
        }
        if (mIsHomeSelectedDest && mIsWorkSelectedStart) {
            mIsCheckinTo = 1;
        }
        // checking office
        if (mIsWorkSelectedDest && mIsNearbyAddressSelectedStart) {
            mIsCheckinTo = 1;
        }
        if (mIsWorkSelectedDest && mCaptureAddressSelectedStart) {
            mIsCheckinTo = 1;
        }
        if (mIsWorkSelectedDest && mIsManualSelectedStart) {
            mIsCheckinTo = 1;
        }
        if (mIsWorkSelectedDest && mIsHomeSelectedStart) {
            mIsCheckinTo = 1;
        }
        if (mIsWorkSelectedDest && mIsWorkSelectedStart) {
            mIsCheckinTo = 1;
        }
        // checking other
        if (mIsManualSelectedDest && mIsNearbyAddressSelectedStart) {
            mIsCheckinTo = 1;
        }
        if (mIsManualSelectedDest && mCaptureAddressSelectedStart) {
            mIsCheckinTo = 1;
        }
        if (mIsManualSelectedDest && mIsManualSelectedStart) {
            mIsCheckinTo = 1;
        }
        if (mIsManualSelectedDest && mIsHomeSelectedStart) {
            mIsCheckinTo = 1;
        }
        if (mIsManualSelectedDest && mIsWorkSelectedStart) {
            mIsCheckinTo = 1;
        }
    }

    private void setButtonStates() {
    }


    /**
     * True when the start address was typed or captured, not taken from a saved or nearby address.
     */
    public boolean checkForRadius() {
        return mIsManualSelectedStart || mCaptureAddressSelectedStart;
    }

    public AddressInfoData getAddressInfoDataDestValue() {
        return mAddressInfoDataDest;
    }

    /**
     * The checks run in a fixed order: home, work, manual, then a nearby start, then places. A
     * nearby start therefore outranks a places destination, and with no flag set the result is
     * ADDRESS_TYPE_CAPTURED.
     */
    public String getSelectedDestAddressType() {
        if (mIsHomeSelectedDest) {
            return "ADDRESS_TYPE_HOME";
        }
        if (mIsWorkSelectedDest) {
            return "ADDRESS_TYPE_WORK";
        }
        if (mIsManualSelectedDest) {
            return "ADDRESS_TYPE_MANUAL";
        }
        if (mIsNearbyAddressSelectedStart) {
            return "ADDRESS_TYPE_NEARBY";
        }
        if (mIsFindPlacesSelectedDest) {
            return "ADDRESS_TYPE_SEARCH";
        }
        return "ADDRESS_TYPE_CAPTURED";
    }

    public int getmLocationTypeFrom() {
        return mLocationTypeFrom;
    }

    public int getmLocationTypeTo() {
        return mLocationTypeTo;
    }

    /**
     * True when either end uses the saved home or work address.
     */
    public boolean isHomeOrOfficeSelected() {
        return (mIsHomeSelectedDest || mIsWorkSelectedDest) || (mIsHomeSelectedStart || mIsWorkSelectedStart);
    }

    public boolean isManualSelected() {
        return mIsManualSelectedDest;
    }

    public void setDestLatitude(String destLatitude) {
        this.mDestLatitude = destLatitude;
    }

    public void setDestLongitude(String destLongitude) {
        this.mDestLongitude = destLongitude;
    }

    /**
     * Must be set before any location-based choice, because those methods do nothing while it is
     * false.
     */
    public void setLocationPermissionGranted(boolean status) {
        mLocationPermissionGranted = status;
    }

    /**
     * Must be called before the user can trigger a zip lookup or nearby query, because both call
     * into the presenter.
     */
    public void setPrezenter(final SelectDestinationPresenter prezenter) {
        this.mCheckinPrezenter = prezenter;
    }

    public void setmLocationTypeTo(int mLocationTypeTo) {
        this.mLocationTypeTo = mLocationTypeTo;
    }

    public boolean showOneFieldAddress() {
        return mShowOneFieldAddress;
    }
}
