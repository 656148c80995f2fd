/*
 * Builds and drives the destination-address block of the start-visit dialog: a dropdown of address
 * sources above two read-only summary lines and editable name, street, city, state and zip fields.
 * The host calls setPrezenter, setLocationPermissionGranted and showFieldLayouts first, because
 * lookups and every field access depend on them. Presenter replies come back through
 * setNearbyAddressData and setZipInfoData, and picker results through onActivityResult.
 * setNearbyAddressData and setDestAddressFromPersistence rebuild the dropdown after a new location
 * reading. Every selection handler resets the same mode flags and visibilities before filling the
 * fields, and getAddressInfoDataStart then copies the field values and stored coordinates into one
 * AddressInfoData.
 */
package com.quarivo.selnerix.triplogger.startvisitdialog.view;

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
import com.quarivo.selnerix.addresses.activity.ModalAddressesActivity;
import com.quarivo.selnerix.common.CMConstants;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.triplogger.startvisitdialog.activity.StartVisitDialogActivity;
import com.quarivo.selnerix.triplogger.startvisitdialog.presenter.StartVisitDialogPresenter;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.LocationUtil;
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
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

/**
 * Acts as the dialog's view organizer and owns each destination field it creates. After any
 * selection handler runs, exactly one of the six destination mode flags is true. Alongside those
 * flags it keeps the ids, coordinates and names that end up in the result object.
 */
public class StartVisitViewHelper implements StartVisitDialogView.Organizer {

    /**
     * Key of fields which have no key.
     */
    private static final String NO_FIELD_KEY = "";
    /**
     * Label of fields which have no label.
     */
    private static final String NO_FIELD_LABEL = "";
    /**
     * Flag used to signal that a field has no "extra" data.
     */
    private static final boolean HAS_NO_EXTRA_DATA = false;
    /**
     * Flag used to signal that a field is not a custom field.
     */
    private static final boolean IS_NOT_CUSTOM_FIELD = false;
    /**
     * Flag used to signal that a field is selected.
     */
    private static final boolean SELECTED = true;
    /**
     * Flag used to signal that a field is not selected.
     */
    private static final boolean NOT_SELECTED = false;
    /**
     * Flag used to signal that the select icon of a field is visible.
     */
    private static final boolean SELECT_ICON_VISIBLE = true;
    /**
     * Flag used to signal that the select icon of a field is not visible.
     */
    private static final boolean SELECT_ICON_NOT_VISIBLE = false;
    /**
     * Flag used to signal that a field is editable.
     */
    private static final boolean ENABLED = true;
    /**
     * Flag used to signal that a field is not editable.
     */
    private static final boolean NOT_ENABLED = false;

    /**
     * Compared case-insensitively with the destination name. A name equal to either one gets
     * address id "0" in the result, and in manual or capture mode the name field listeners trim
     * the name and reject it.
     */
    private static final String OFFICE_VALUE = "office";
    private static final String HOME_VALUE = "home";
    private static final String INCOMPLETE_DATA_VALUE = "1";

    /**
     * Request codes of the activities started for a result.
     */
    private static final int REFERENCES_REQUEST_CODE = 1;
    private static final int PROJECT_CODES_REQUEST_CODE = 2;
    private static final int JOB_COSTINGS_REQUEST_CODE = 3;
    /**
     * Request code of the address picker opened from the nearby summary line; its result arrives
     * as a serialized Address under "address_result".
     */
    private static final int SELECT_DEST_FROM_SEARCH_REQUEST_CODE = 102;

    /**
     * Set used to hold the fields already constructed.
     */
    private final Set<FieldView> mViews = new LinkedHashSet<>();
    /**
     * Receives fields added with isCustom true, while addView puts the others in mViews. Both are
     * LinkedHashSets, so insertion order is kept and adding the same view twice stores it once.
     */
    private final Set<FieldView> mCustomViews = new LinkedHashSet<>();
    /**
     * Context of the view.
     */
    private final Context mContext;

    /**
     * Layout used to add the view fields through the code. Needed to dynamically
     * add the fields to the layout.
     */
    private LinearLayout mFieldsLayout;

    /**
     * Geodecoder that will resolve the position to an
     * address or vice-versa.
     */
    private final AddressGeodecoder mAddressGeodecoder;

    private final boolean isEditMode = true;

    /**
     * Marker distance used when searching for nearby addresses.
     */
    private String mMarkerDistance = "";

    /**
     * Separator lines created between destination fields; setDestinationViewVisiblity walks this
     * list and sets each one to GONE.
     */
    private List<View> mDestinationAddressHorizontalLines = new ArrayList<>();
    /**
     * Destination coordinates are kept as strings, because they are built by concatenating numbers
     * with "". setDestinationAddressDataInfo and validateAddress parse them back, and an empty
     * string becomes 0.0 in the result.
     */
    private String mDestLatitude = "";
    private String mDestLongitude = "";

    /**
     * Accuracy of the current destination. Capture mode sets it from the reverse geocoder when
     * online and to null when offline.
     */
    private String mDestAccuracy = "";

    /**
     * Set to 1 by the home selection and to 0 by the work, manual and persisted selections;
     * capture and nearby leave it unchanged.
     */
    private int mIsHome;
    private int mIsCheckinFrom;
    private int mIsCheckinTo;

    private final boolean hasAllStartAddress = true;
    private boolean hasAllDestinationAddress = true;

    /**
     * The five destination text fields are built once by displayDestinationAddressBlock, so every
     * method that reads or updates them needs that call to have run first.
     */
    private EditTextFieldView mDestinatioNameAddressFieldView;
    private EditTextFieldView mDestinationAddressTextFieldView;
    private EditTextFieldView mDestinationCityTextFieldView;
    private EditTextFieldView mDestinationStateTextFieldView;
    private ZipEditTextFieldView mDestinationZip;
    /**
     * Exists only when the visit settings allow adding a visit address, which is why each use is
     * null-checked.
     */
    private SwitchFieldView mAddToAddressBookTo;
    /**
     * Mirrors the switch for isToChecked, but the selection handlers also set it directly.
     * setChecked fires the change listener only when the state really changes, so after manual
     * entry on an already-checked switch this value stays false.
     */
    private boolean mIsToChecked;

    private EditTextFieldView mReferencesTextFieldView;
    private EditTextFieldView mProjectCodesTextFieldView;
    private EditTextFieldView mJobCostingsTextFieldView;
    private DateFieldView mDateFieldView;
    private TimeFieldView mStartTimeFieldView;
    private TimeFieldView mEndTimeFieldView;
    private TripLoggerInfo mTripInfoResult;

    /**
     * The single result object returned by getAddressInfoDataStart. It is refilled in place on
     * each call, so a caller holding it sees later changes.
     */
    private final AddressInfoData mAddressInfoDataDest = new AddressInfoData();
    private AddressInfoData mAddressInfoDataStart = new AddressInfoData();

    /**
     * Latitude and longitude of the last location reading from callNearbyAddress, as strings. They
     * stay empty until then, and the getters turn empty into 0.
     */
    private String mCurrentLatitude = "";
    private String mCurrentLongitude = "";

    private boolean mIsLastCheckInSelected = false;
    private boolean mIsStartingNewTripSelected = false;
    private boolean mIsHomeSelected = false;
    private boolean mIsWorkSelected = false;
    private boolean mIsSearchAddressSelected = false;
    private boolean mIsFindPlacesSelected = false;
    private boolean mIsManualSelectedStart = false;

    private final boolean newDesign = true;

    private boolean mLocationPermissionGranted = false;

    private String mFromDisplayName;
    private String mToDisplayName;
    private long mPersistedStartTime;
    private Address mPersistedAddressStart;
    private Address mPersistedAddressDest;

    /**
     * The address-source dropdown. getCheckinLocationOptionsDropdownValues rebuilds its items, and
     * its listener maps each item id to one selection handler.
     */
    private DropdownWithIdType mCheckInLocationOptionsDropdown;
    /**
     * Set by the zip listener so that setZipInfoData applies a lookup result to the destination
     * city and state; nothing here resets it to false.
     */
    private boolean mZipFromDest = false;

    /**
     * Dropdown item ids. The selection listener and selectById compare against these, and
     * selectedSpinnerItemId stores the chosen one.
     */
    private static final int HOME_ID = 103;
    private static final int WORK_ID = 104;
    private static final int CAPTURE_ADDRESS_ID = 108;
    private static final int MANUALLY_ENTER_ADDRESS_ID = 106;
    private static final int NEARBY_ADDRESSES_ID = 107;
    private static final int PERSISTED_ADDRESSES_ID = 111;

    /**
     * Receives the result of one location reading: whether home and work are inside the company
     * marker radius, and which is closer when both are. When the distances are equal, home counts
     * as first.
     */
    interface WorkAndHomeNearbyListener {
        void onWorkAndHomeIsNear(boolean isHomeNear, boolean isWorkNear, boolean homeIsFirst, boolean workIsFirst);
    }
    /**
     * True once setNearbyAddressData has received at least one address. It decides whether the
     * dropdown offers the nearby item and blocks automatic home or work selection.
     */
    private boolean mHasNearbyAddress = false;
    private boolean mHasNearbyAddressAddedByUser = false;

    /**
     * Set true by every selection handler and read through showOneFieldAddress; nothing here sets
     * it back to false.
     */
    private boolean mShowOneFieldAddress = false;

    /**
     * Client number, project code and location of a chosen saved address, copied into the result
     * by setDestinationAddressDataInfo. The home, work, manual and capture selections do not reset
     * them.
     */
    private String mTclientNo;
    private String mTprojectCode;
    private String mTlocation;
    /**
     * Read-only summary line for a nearby or picked address; its select icon's click handler opens
     * the address picker.
     */
    private EditTextFieldView mNearbyAddressInputField;
    /**
     * Read-only summary line for home, work and persisted destinations, and for the offline
     * captured position.
     */
    private EditTextFieldView mDestAddressInputField;

    private boolean mIsNearbyAddressSelected = false;
    private boolean mCaptureAddressSelected = false;
    private boolean mIsHomeSelectedDest = false;
    private boolean mIsWorkSelectedDest = false;
    private boolean mIsManualSelectedDest = false;
    private boolean mIsPersistedSelectedDest = false;
    private boolean mIsNearbySelectedByUser = false;

    private static final int NO_NEARBY_ADDRESS_AVAILABLE_ID = 110;
    private static final int CAPTURE_LOCATION_ID = 117;
    /**
     * Id of the chosen saved address, or "0" when there is none. clearDestinationAddressFields
     * resets it, and the home and office names override it with "0" in the result.
     */
    private String mDestinationAddressId = "0";

    private StartVisitDialogPresenter mCheckinPrezenter;
    /**
     * Starts at the persisted id, so the first dropdown rebuild with a persisted destination
     * selects that address automatically. Once the user picks another item, later rebuilds no
     * longer do.
     */
    private int selectedSpinnerItemId = PERSISTED_ADDRESSES_ID;
    /**
     * Label of the persisted dropdown item; when it is null, a translated default label is used
     * instead.
     */
    private final String initialAddressType;
    /**
     * Set to 0 by capture, 1 by home, 2 by work, 3 when nearby results arrive and 5 by manual
     * entry. The persisted selection leaves it unchanged, and getVisitType returns it.
     */
    private Integer mVisitAddressType = 0;

    /**
     * Creates no views, so showFieldLayouts must be called before any method that touches the
     * fields.
     */
    public StartVisitViewHelper(Context context, String addressType) {
        mContext = context;
        initialAddressType = addressType;
        mAddressGeodecoder = new AddressGeodecoder(context);
    }

    /**
     * Shows the new layout for the addresses.
     *
     * @param layout       The current layout.
     */
    public void showFieldLayouts(LinearLayout layout) {
        // Stored first, because displayDestinationAddressBlock finds its container through this
        // layout's root view.
        mFieldsLayout = layout;
        displayDestinationAddressBlock();
    }

    /**
     * Returns 0 until callNearbyAddress has stored a reading, since the field starts empty;
     * otherwise the stored string is parsed with Double.parseDouble.
     */
    public Double getCurrentLatitude() {
        return mCurrentLatitude != null && !mCurrentLatitude.isEmpty() ? Double.parseDouble(mCurrentLatitude) : 0;
    }

    public Double getCurrentLongitude() {
        return mCurrentLongitude != null && !mCurrentLongitude.isEmpty() ? Double.parseDouble(mCurrentLongitude) : 0;
    }

    /**
     * Reads the current text of the five destination fields, together with the stored coordinates
     * and accuracy. It writes them into the shared destination object and returns that object, so
     * the values come from the destination fields.
     */
    public AddressInfoData getAddressInfoDataStart() {
        setDestinationAddressDataInfo(mDestinatioNameAddressFieldView.getValue(), mDestinationAddressTextFieldView.getValue(),
                mDestinationCityTextFieldView.getValue(), mDestinationStateTextFieldView.getValue(),
                mDestinationZip.getValue(), mDestLatitude, mDestLongitude, mDestAccuracy);

        return mAddressInfoDataDest;
    }

    /**
     * Copies one destination into mAddressInfoDataDest. For example, the display name "Office"
     * matches case-insensitively and stores id "0", while any other name keeps
     * mDestinationAddressId. The display name written is mToDisplayName, which takes displayName
     * only when it is empty. A name typed after a selection therefore changes the address name but
     * not the display name.
     */
    private void setDestinationAddressDataInfo(String displayName, String address, String city, String state, String zip,
                                               String latitude, String longitude, String accuracy) {

        if (displayName != null && (displayName.equalsIgnoreCase(HOME_VALUE) || displayName.equalsIgnoreCase(OFFICE_VALUE))) {
            mAddressInfoDataDest.setAddressId("0");
        } else {
            mAddressInfoDataDest.setAddressId(mDestinationAddressId);
        }

        if (TextUtils.isEmpty(mToDisplayName)) {
            mToDisplayName = displayName;
        }

        mAddressInfoDataDest.setAddressName(displayName);
        mAddressInfoDataDest.setAddress(address);
        mAddressInfoDataDest.setCity(city);
        mAddressInfoDataDest.setState(state);
        mAddressInfoDataDest.setZip(zip);
        mAddressInfoDataDest.setAccuracy(accuracy);
        mAddressInfoDataDest.setClientno(mTclientNo);
        mAddressInfoDataDest.setProjectCode(mTprojectCode);
        mAddressInfoDataDest.setLocation(mTlocation);
        mAddressInfoDataDest.setDisplayName(mToDisplayName);

        // An empty coordinate string is stored as 0.0 rather than parsed.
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
     * Pushes one address into the visible fields. It also stores the values that have no field of
     * their own: the coordinates, the accuracy and the display name.
     */
    private void setDestinationAddressFields(String displayName, String address, String city, String state, String zip,
                                             String latitude, String longitude, String accuracy) {
        mDestinatioNameAddressFieldView.update(displayName);
        mDestinationAddressTextFieldView.update(address);
        mDestinationCityTextFieldView.update(city);
        mDestinationStateTextFieldView.update(state);

        mDestinationZip.update(zip);

        mDestAccuracy = accuracy;
        mDestLatitude = latitude;
        mDestLongitude = longitude;
        mToDisplayName = displayName;
    }

    /**
     * Reply to the zip lookup; it is applied only after the zip listener has run at least once.
     */
    public void setZipInfoData(InfoByZipResult zipResult) {
        if (mZipFromDest) {
            mDestinationCityTextFieldView.update(zipResult.getCity());
            mDestinationStateTextFieldView.update(zipResult.getState());
        }
    }

    /**
     * Handles the presenter's nearby-address reply. With at least one address, it switches to
     * nearby mode and takes the first address as the destination. It shows the picker button only
     * when there is more than one address to choose from. With no addresses it hides the nearby
     * line. Either way it then rebuilds the dropdown after a new location reading.
     */
    public void setNearbyAddressData(AddressListResult addressResult) {
        if (addressResult != null && !addressResult.getAddresses().isEmpty()) {
            mVisitAddressType = 3;

            setNearbyAddressFields();

            mHasNearbyAddress = true;
            mHasNearbyAddressAddedByUser = true;
            // The first address becomes the destination until the user picks another one through
            // the picker.
            Address addressItem = addressResult.getAddresses().get(0);

            mTclientNo = addressItem.getClientno();
            mTprojectCode = addressItem.getProjectCode();
            mTlocation = addressItem.getLocation();
            mToDisplayName = addressItem.getAddressName();
            mDestinationAddressId = addressItem.getAddressId();
            String label = addressItem.getAddressName() + ": " + addressItem.getAddress() + ", " +
                    addressItem.getCity() + ", " + addressItem.getState() + ", " + addressItem.getZip();
            mNearbyAddressInputField.update(label);

            if (addressResult.getAddresses().size() == 1) {
                mNearbyAddressInputField.setSelectButtonVisibility(false);
            } else {
                mNearbyAddressInputField.setSelectButtonVisibility(true);
            }

            // The fields receive the display name, which replaces the address name stored in
            // mToDisplayName a few lines above.
            setDestinationAddressFields(addressItem.getDisplayName(), addressItem.getAddress(),
                    addressItem.getCity(), addressItem.getState(), addressItem.getZip(),
                    addressItem.getLatitude() + "", addressItem.getLongitude() + "", addressItem.getAccuracy());
        } else {
            mHasNearbyAddress = false;
            mNearbyAddressInputField.setVisibility(View.GONE);
        }

        getCheckinLocationOptionsDropdownValues();
    }

    private void setButtonStates() {
        Button continueButton = mFieldsLayout.getRootView().findViewById(R.id.navigation_continue2);
    }

    /**
     * Builds the destination block once, in this order: the dropdown, the nearby summary line and
     * the destination summary line. Then come name, address, city, state and zip, each followed by
     * a separator, and last the optional add-to-address-book switch. Each field is registered in
     * mViews, and the editable fields are hidden at the end.
     */
    @Override
    public void displayDestinationAddressBlock() {
        // The container is looked up from the root view, so it can sit outside mFieldsLayout.
        LinearLayout fieldLayout = mFieldsLayout.getRootView().findViewById(R.id.visit_address_fields);

        mCheckInLocationOptionsDropdown = DropdownWithIdType.createField(mContext, "", "",
                R.layout.dropdown_field2);

        mCheckInLocationOptionsDropdown.setOnItemSelectedListener(new DropdownWithIdType.OnItemSelectedListener() {
            @Override
            public void itemSelected(BaseSpinnerData selectedItem) {
                // Each case records the chosen id and runs its handler. The captured-location and
                // no-address items reach the default branch and change nothing.
                switch (selectedItem.getIntItemId()){
                    case CAPTURE_ADDRESS_ID:
                        selectedSpinnerItemId = 108;
                        captureAddressSelected();
                        break;
                    case HOME_ID:
                        selectedSpinnerItemId = 103;
                        homeSelectedDest();
                        break;
                    case WORK_ID:
                        selectedSpinnerItemId = 104;
                        workSelectedDest();
                        break;
                    case MANUALLY_ENTER_ADDRESS_ID:
                        selectedSpinnerItemId = 106;
                        manuallyEnterDestinationAddressSelected();
                        break;
                    case NEARBY_ADDRESSES_ID:
                        selectedSpinnerItemId = 107;
                        // Marks the nearby choice as the user's own, unlike the nearby mode that
                        // setNearbyAddressData sets up automatically.
                        mIsNearbySelectedByUser = true;
                        nearbyAddressSelected();
                        break;
                    case PERSISTED_ADDRESSES_ID:
                        selectedSpinnerItemId = 111;
                        persistedDestinationAddressSelected();
                        break;
                    default:
                        break;
                }
            }
        });

        addView(fieldLayout, mCheckInLocationOptionsDropdown, IS_NOT_CUSTOM_FIELD);

        View lineView1 = createHorizontalLine();
        fieldLayout.addView(lineView1);

        // Disabled right after creation, so the summary text cannot be typed into. The click
        // handler passed here opens the address picker.
        mNearbyAddressInputField = EditTextFieldView.createField(mContext, NO_FIELD_KEY,
                NO_FIELD_LABEL, SELECT_ICON_VISIBLE, ENABLED, v -> startNearbyAddressList());
        mNearbyAddressInputField.setSelectButtonVisibility(true);
        mNearbyAddressInputField.setEnabled(false);

        addView(fieldLayout, mNearbyAddressInputField, IS_NOT_CUSTOM_FIELD);

        mDestAddressInputField = EditTextFieldView.createField(mContext, NO_FIELD_KEY,
                NO_FIELD_LABEL, SELECT_ICON_NOT_VISIBLE, ENABLED, null);
        mDestAddressInputField.setVisibility(View.GONE);

        addView(fieldLayout, mDestAddressInputField, IS_NOT_CUSTOM_FIELD);

        mDestinatioNameAddressFieldView = EditTextFieldView.createField(mContext, "to_name",
                StringUtils.title(mContext, "destination_name"), SELECT_ICON_NOT_VISIBLE, ENABLED, null);

        mDestinatioNameAddressFieldView.setRequired(true);

        // When focus leaves the name field in manual or capture mode, a name that equals home or
        // office after trimming, in any letter case, shows an error and clears the field. For
        // example, " Office " trims to "Office", matches OFFICE_VALUE and is cleared. In the other
        // modes such names pass, because the home and work selections set them themselves.
        mDestinatioNameAddressFieldView.setOnFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue())
                        && (mIsManualSelectedDest || mCaptureAddressSelected)
                        && mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase(HOME_VALUE)) {
                    DialogFactory.showError(mContext, mContext.getString(R.string.address_destination_name_cannot_be_saved_home));
                    mDestinatioNameAddressFieldView.update("");
                }

                if (!hasFocus && !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue())
                        && (mIsManualSelectedDest || mCaptureAddressSelected)
                        && mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase(OFFICE_VALUE)) {
                    DialogFactory.showError(mContext, mContext.getString(R.string.address_destination_name_cannot_be_saved_office));
                    mDestinatioNameAddressFieldView.update("");
                }
            }
        });

        addView(fieldLayout, mDestinatioNameAddressFieldView, IS_NOT_CUSTOM_FIELD);

        View lineView2 = createHorizontalLine();

        mDestinationAddressHorizontalLines.add(lineView2);
        fieldLayout.addView(lineView2);

        mDestinationAddressTextFieldView = EditTextFieldView.createField(mContext, "to_address",
                StringUtils.title(mContext, "destination_address"), SELECT_ICON_NOT_VISIBLE, ENABLED, null);

        mDestinationAddressTextFieldView.setRequired(true);

        addView(fieldLayout, mDestinationAddressTextFieldView, IS_NOT_CUSTOM_FIELD);

        View lineView3 = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(lineView3);
        fieldLayout.addView(lineView3);

        mDestinationCityTextFieldView = EditTextFieldView.createField(mContext, "to_city",
                StringUtils.title(mContext, "destination_city"), SELECT_ICON_NOT_VISIBLE, ENABLED, null);

        mDestinationCityTextFieldView.setRequired(true);

        addView(fieldLayout, mDestinationCityTextFieldView, IS_NOT_CUSTOM_FIELD);

        View lineView4 = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(lineView4);
        fieldLayout.addView(lineView4);

        mDestinationStateTextFieldView = EditTextFieldView.createField(mContext, "to_state",
                StringUtils.title(mContext, "state"), SELECT_ICON_NOT_VISIBLE, ENABLED, null);

        mDestinationStateTextFieldView.setRequired(true);

        addView(fieldLayout, mDestinationStateTextFieldView, IS_NOT_CUSTOM_FIELD);

        View lineView5 = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(lineView5);
        fieldLayout.addView(lineView5);

        mDestinationZip = ZipEditTextFieldView.createField(mContext, "to_zip", StringUtils.title(mContext, "zip"),
                SELECT_ICON_NOT_VISIBLE, ENABLED, null);

        mDestinationZip.setRequired(true);

        // Companies that allow only US addresses get a numeric zip field; when non-US addresses
        // are allowed, the zip stays free text.
        if (!Session.AddressSettings.allowNonUsAddresses()) {
            mDestinationZip.setToNumeric();
        }

        // Runs when a zip is entered. It always marks the lookup as coming from the destination.
        // It asks the presenter for city and state only for an all-digit zip while both city and
        // state are still empty, so typed values are not overwritten. Without a network connection
        // it shows the no-network dialog instead.
        mDestinationZip.setOnZipEnteredListener(new ZipEditTextFieldView.IGetZip() {
            @Override
            public void onGetZip(String zip) {
                mZipFromDest = true;

                if (TextUtils.isDigitsOnly(zip) && TextUtils.isEmpty(mDestinationCityTextFieldView.getValue())
                        && TextUtils.isEmpty(mDestinationStateTextFieldView.getValue())) {
                    if (Util.hasNetworkConnection(mContext)) {
                        mCheckinPrezenter.getInfoByZip(zip);
                    } else {
                        DialogFactory.noNetworkAvailable(mContext);
                    }
                }
            }
        });

        addView(fieldLayout, mDestinationZip, IS_NOT_CUSTOM_FIELD);

        View lineView6 = createHorizontalLine();
        mDestinationAddressHorizontalLines.add(lineView6);
        fieldLayout.addView(lineView6);

        // The switch is created only when visit addresses may be added, and it starts checked.
        if (Session.VisitSettings.allowAddVisitAddress()){
            mAddToAddressBookTo = SwitchFieldView.createField(mContext, "add_to_address_book_to",
                    StringUtils.title(mContext, "add_to_address_book"), true);

            mAddToAddressBookTo.setChecked(true);

            // Checking the switch repeats the home and office name check of the name field,
            // because in manual or capture mode such a name is refused when it is about to be
            // saved.
            mAddToAddressBookTo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mIsToChecked = isChecked;

                    if (mIsToChecked &&
                            !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue())
                            && (mIsManualSelectedDest || mCaptureAddressSelected)
                            && mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase(HOME_VALUE)) {
                        DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_home));
                        mDestinatioNameAddressFieldView.update("");
                    }

                    if (mIsToChecked &&
                            !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue())
                            && (mIsManualSelectedDest || mCaptureAddressSelected)
                            && mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase(OFFICE_VALUE)) {
                        DialogFactory.showError(mContext, mContext.getString(R.string.address_start_name_cannot_be_saved_office));
                        mDestinatioNameAddressFieldView.update("");
                    }
                }
            });

            addView(fieldLayout, mAddToAddressBookTo, IS_NOT_CUSTOM_FIELD);
        }

        // Hides the editable destination fields and the switch until a selection shows them.
        setDestinationViewVisiblity(View.GONE);
    }

    /**
     * Clears the persisted CALL_NEARBY_ADDRESS flag, then opens the address picker with extra
     * data, passing the last stored position and marker distance.
     */
    private void startNearbyAddressList() {
        PersistentUtil.setBoolean(mContext, false, "CALL_NEARBY_ADDRESS");

        setStartAddressFromSearch(true, SELECT_DEST_FROM_SEARCH_REQUEST_CODE);
    }

    /**
     * Shows or hides the five destination fields and the switch together. The separator lines are
     * set to GONE whatever value is passed.
     */
    private void setDestinationViewVisiblity(int visibility) {
        mDestinatioNameAddressFieldView.setVisibility(visibility);
        mDestinationAddressTextFieldView.setVisibility(visibility);
        mDestinationCityTextFieldView.setVisibility(visibility);
        mDestinationStateTextFieldView.setVisibility(visibility);
        mDestinationZip.setVisibility(visibility);

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(visibility);
        }

        for (View v : mDestinationAddressHorizontalLines) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the fields and resets the saved-address id to "0" and the display name to empty. A
     * later setDestinationAddressDataInfo then takes the name typed into the field.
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
     * Routes a picker result by its request code. The three text pickers update their field only
     * when the field exists and a non-null "result" extra is present. The address picker hands its
     * Address to setDestAddressFromSearchResult. A null Intent is ignored for every code.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode == REFERENCES_REQUEST_CODE && mReferencesTextFieldView != null && data != null &&
                data.hasExtra("result")){
            String value = data.getStringExtra("result");

            if (value != null) {
                mReferencesTextFieldView.update(value);
            }
        } else if (requestCode == PROJECT_CODES_REQUEST_CODE && mProjectCodesTextFieldView != null
                && data != null && data.hasExtra("result")){
            String value = data.getStringExtra("result");

            if (value != null) {
                mProjectCodesTextFieldView.update(value);
            }
        } else if (requestCode == JOB_COSTINGS_REQUEST_CODE && mJobCostingsTextFieldView != null && data
                != null && data.hasExtra("result")){
            String value = data.getStringExtra("result");

            if (value != null) {
                mJobCostingsTextFieldView.update(value);
            }
        } else if (requestCode == SELECT_DEST_FROM_SEARCH_REQUEST_CODE && data != null &&
                data.hasExtra("address_result")){
            // The cast requires the picker to have put an Address under this key.
            Address address = (Address) data.getSerializableExtra("address_result");

            setDestAddressFromSearchResult(address);
        }
    }

    /**
     * Applies an address picked from the list. It shows the summary and fills the fields, then
     * stores the saved address id after the fields so the id matches this address. The
     * add-to-address-book switch is disabled and reported as unchecked.
     */
    private void setDestAddressFromSearchResult(Address address) {
        mHasNearbyAddressAddedByUser = true;

        mTclientNo = address.getClientno();
        mTprojectCode = address.getProjectCode();
        mTlocation = address.getLocation();

        String label = address.getAddressName() + ": " + address.getAddress() + ", " +
                address.getCity() + ", " + address.getState() + ", " + address.getZip();
        mNearbyAddressInputField.update(label);
        mNearbyAddressInputField.setEnabled(false);

        setDestinationAddressFields(address.getDisplayName(), address.getAddress(),
                address.getCity(), address.getState(), address.getZip(), address.getLatitude() + "", address.getLongitude() +
                        "", address.getAccuracy());

        mDestinationAddressId = address.getAddressId();

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setEnabled(false);
            mIsToChecked = false;
        }

        setButtonStates();
    }

    /**
     * Stores the persisted start address and time, and takes the start address's id as the
     * destination id. Later destination setters replace that id.
     */
    public void setStartAdressAndTimeFromPersistence(Address address, long time) {
        mPersistedStartTime = time;
        mPersistedAddressStart = address;

        mDestinationAddressId = mPersistedAddressStart.getAddressId();
        setStartAddressFields(address.getDisplayName(), address.getAccuracy());
    }

    /**
     * Restores a persisted destination into the fields, along with its client, project and
     * location values, then rebuilds the dropdown. While selectedSpinnerItemId still holds its
     * initial value, that rebuild selects this address again through
     * persistedDestinationAddressSelected.
     */
    public void setDestAddressFromPersistence(Address address) {
        mPersistedAddressDest = address;
        mTclientNo = address.getClientno();
        mTprojectCode = address.getProjectCode();
        mTlocation = address.getLocation();

        setDestinationAddressFields(address.getDisplayName(), address.getAddress(),
                address.getCity(), address.getState(), address.getZip(), address.getLatitude() +
                        "", address.getLongitude()+ "", address.getAccuracy());

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setEnabled(false);
            mIsToChecked = false;
        }

        getCheckinLocationOptionsDropdownValues();
    }
    /**
     * Opens the address picker with the stored position and marker distance. The context must be a
     * StartVisitDialogActivity, because the cast is needed to start the picker for a result; any
     * other context throws ClassCastException.
     */
    private void setStartAddressFromSearch(boolean showExtraData, int code){
        Intent intent = new Intent(mContext, ModalAddressesActivity.class);
        intent.putExtra("return_address_result", true);
        intent.putExtra("has_extra_data", showExtraData);
        intent.putExtra("latitude", mCurrentLatitude);
        intent.putExtra("longitude", mCurrentLongitude);
        intent.putExtra("marker_distance", mMarkerDistance);

        ((StartVisitDialogActivity)mContext).startActivityForResult(intent, code);
    }

    /**
     * Switches to nearby mode and starts a new nearby search; the reply comes back through
     * setNearbyAddressData.
     */
    private void nearbyAddressSelected() {
        setNearbyAddressFields();
        callNearbyAddress();
    }

    /**
     * Shared reset for nearby mode. It clears the other mode flags, shows the nearby summary line,
     * hides the destination summary and the editable fields, and unchecks the add-to-address-book
     * switch.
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

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setChecked(false);
            mIsToChecked = false;
        }
    }

    /**
     * Does nothing without location permission. Otherwise it stores the position and marker
     * distance once a location arrives. When online and not in offline mode, it asks the presenter
     * for nearby addresses. Otherwise it passes a new AddressListResult to setNearbyAddressData
     * and falls back to capture mode.
     */
    public void callNearbyAddress() {
        if (mLocationPermissionGranted) {
            LocationUtil locationUtil = new LocationUtil(mContext);

            locationUtil.setOnlocationReceiveListener((currentLat, currentLong) -> {
                // Concatenating with an empty string turns the numbers into the strings that the
                // presenter and the picker intent take.
                String distance = Session.CompanySettings.getMarkerDistance() + "";
                mCurrentLatitude = currentLat + "";
                mCurrentLongitude = currentLong + "";
                mMarkerDistance = distance;
                if (Util.hasNetworkConnection(mContext) && !PersistentUtil.isOfflineModeEnabled(mContext)) {
                    mCheckinPrezenter.getNearbyAddress(mCurrentLatitude, mCurrentLongitude, mMarkerDistance, "");
                } else {
                    setNearbyAddressData(new AddressListResult());

                    captureAddressSelected();
                }
                // Stopping the service after the first handled location makes this a one-shot
                // request.
                locationUtil.stopLocationService();
            });

            locationUtil.useMyLocation();
        }
    }

    /**
     * Capture mode fills the destination from the device position. It shows a progress indicator
     * and clears the fields. When a location arrives, it either reverse geocodes the position
     * online, or, when offline or without network, shows the raw coordinates, selects the
     * captured-location item and locks the dropdown. The add-to-address-book switch is enabled and
     * checked.
     */
    private void captureAddressSelected() {
        mShowOneFieldAddress = true;
        mIsNearbyAddressSelected = false;
        mCaptureAddressSelected = true;
        mIsHomeSelectedDest = false;
        mIsWorkSelectedDest = false;
        mIsManualSelectedDest = false;
        mIsPersistedSelectedDest = false;
        mVisitAddressType = 0;
        mHasNearbyAddressAddedByUser = false;
        mNearbyAddressInputField.setVisibility(View.GONE);
        // In offline mode the summary line shows a message in place of the editable fields.
        if (PersistentUtil.isOfflineModeEnabled(mContext)) {
            mDestAddressInputField.setVisibility(View.VISIBLE);
            mDestAddressInputField.update(mContext.getString(R.string.start_visit_capture_address_offline_mode_msg));
        }else {
            mDestAddressInputField.setVisibility(View.GONE);
        }
        mDestinatioNameAddressFieldView.update("");
        MaterialProgressFactory.show(mContext);

        if (PersistentUtil.isOfflineModeEnabled(mContext)) {
            setDestinationViewVisiblity(View.GONE);
        }else {
            setDestinationViewVisiblity(View.VISIBLE);
        }
        // Clearing runs before the location request, so values from an earlier mode do not carry
        // into the new address.
        clearDestinationAddressFields();


        if (mLocationPermissionGranted) {
            LocationUtil locationUtil = new LocationUtil(mContext);

            locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener() {
                @Override
                public void onLocationReceived(double latitude, double longitude) {
                    // The coordinates are stored before branching, so both the online and offline
                    // paths keep them.
                    mDestLatitude = latitude + "";
                    mDestLongitude = longitude + "";

                    if (!PersistentUtil.isOfflineModeEnabled(mContext) && Util.hasNetworkConnection(mContext)) {
                        getLocationByGPS(latitude, longitude);
                    }else {
                        MaterialProgressFactory.hide();

                        mDestLatitude = latitude + "";
                        mDestLongitude = longitude + "";
                        mDestAccuracy = null;

                        mDestinationAddressTextFieldView.update("");
                        mDestinationCityTextFieldView.update("");
                        mDestinationStateTextFieldView.update("");
                        mDestinationZip.update("");

                        // For example, a position of 40.5, -74.25 shows "latitude: 40.5,
                        // longitude: -74.25".
                        String finalPartialAddress = "latitude: " + mDestLatitude + ", longitude: " + mDestLongitude;
                        mDestAddressInputField.updateForOffline(finalPartialAddress);

                        // The selection listener has no case for the captured-location id, so
                        // selecting it runs no handler. Disabling the dropdown stops the user from
                        // switching away.
                        mCheckInLocationOptionsDropdown.selectById(CAPTURE_LOCATION_ID);
                        mCheckInLocationOptionsDropdown.setEnabled(false);
                    }
                    locationUtil.stopLocationService();
                }
            });

            locationUtil.useMyLocation();
        }

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setEnabled(true);
            mIsToChecked = true;
            mAddToAddressBookTo.setChecked(true);
        }
    }

    /**
     * Home mode shows the user's saved home address as a read-only summary and copies it into the
     * fields under the name "home". That name makes setDestinationAddressDataInfo store id "0".
     * The values come from the session user settings, so a logged-in user with settings is
     * required.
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
        mVisitAddressType = 1;
        mHasNearbyAddressAddedByUser = false;

        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mDestAddressInputField.setVisibility(View.VISIBLE);
        mNearbyAddressInputField.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.GONE);
        mDestAddressInputField.setSelectButtonVisibility(false);
        String label = "home: " + userSettings.getHomeAddress() + ", " + userSettings.getHomeCity() + ", "
                + userSettings.getHomeState() + ", " + userSettings.getHomeZip();
        mDestAddressInputField.update(label);
        mDestAddressInputField.setEnabled(false);

        setDestinationAddressFields("home", userSettings.getHomeAddress(), userSettings.getHomeCity(),
                userSettings.getHomeState(), userSettings.getHomeZip(),
                userSettings.getHomeLat() + "", userSettings.getHomeLong() + "", userSettings.getHomeAccuracy());

        setButtonStates();

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setChecked(false);
            mIsToChecked = false;
        }
    }

    /**
     * Work mode mirrors home mode, using the work address, the name "office", visit type 2 and
     * mIsHome 0.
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
        mVisitAddressType = 2;
        mHasNearbyAddressAddedByUser = false;
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mDestAddressInputField.setVisibility(View.VISIBLE);
        mNearbyAddressInputField.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.GONE);
        mDestAddressInputField.setSelectButtonVisibility(false);
        String label = "office: " + userSettings.getWorkAddress() + ", " + userSettings.getWorkCity() + ", "
                + userSettings.getWorkState() + ", " + userSettings.getWorkZip();
        mDestAddressInputField.update(label);
        mDestAddressInputField.setEnabled(false);

        setDestinationAddressFields("office", userSettings.getWorkAddress(), userSettings.getWorkCity(),
                userSettings.getWorkState(), userSettings.getWorkZip(),
                userSettings.getWorkLat() + "", userSettings.getWorkLong() + "", userSettings.getWorkAccuracy());

        setButtonStates();

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setChecked(false);
            mIsToChecked = false;
        }
    }

    /**
     * Manual mode shows the emptied editable fields. It enables and checks the add-to-address-book
     * switch while setting mIsToChecked to false.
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
        mVisitAddressType = 5;
        mHasNearbyAddressAddedByUser = false;
        mNearbyAddressInputField.setVisibility(View.GONE);
        mDestAddressInputField.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.VISIBLE);
        clearDestinationAddressFields();

        setButtonStates();

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setEnabled(true);
            mIsToChecked = false;
            mAddToAddressBookTo.setChecked(true);
        }
    }

    /**
     * Persisted mode shows the stored destination as a read-only summary and copies it, with its
     * saved id, into the fields. mPersistedAddressDest must be set; the dropdown offers this item,
     * and the automatic selection runs it, only when it is.
     */
    private void persistedDestinationAddressSelected() {
        selectedSpinnerItemId = PERSISTED_ADDRESSES_ID;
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
        // Unlike the nearby path, both the summary and the name field use the address name here.
        String label = mPersistedAddressDest.getAddressName() + ": " + mPersistedAddressDest.getAddress() + ", " +
                mPersistedAddressDest.getCity() + ", " + mPersistedAddressDest.getState() + ", " + mPersistedAddressDest.getZip();
        mDestAddressInputField.update(label);
        mDestAddressInputField.setEnabled(false);

        setDestinationAddressFields(mPersistedAddressDest.getAddressName(), mPersistedAddressDest.getAddress(),
                mPersistedAddressDest.getCity(), mPersistedAddressDest.getState(), mPersistedAddressDest.getZip(),
                mPersistedAddressDest.getLatitude() + "", mPersistedAddressDest.getLongitude() + "",
                mPersistedAddressDest.getAccuracy());

        mDestinationAddressId = mPersistedAddressDest.getAddressId();
        setButtonStates();

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setChecked(false);
            mIsToChecked = false;
        }
    }
    /**
     * Rebuilds the dropdown after a location reading, then picks a default. When their condition
     * holds, items are added in this order: persisted, captured location, nearby, home, work,
     * capture and manual entry, and last the no-address item. Nothing happens without location
     * permission or without session user settings, because the listener is not called then.
     */
    private void getCheckinLocationOptionsDropdownValues() {
        checkRadiusForHomeAndWork(new WorkAndHomeNearbyListener() {
            @Override
            public void onWorkAndHomeIsNear(boolean mIsHomeIsNear,
                                            boolean mIsWorkIsNear,
                                            boolean mHomeIsFirstIfNearBoth,
                                            boolean mWorkIsFirstIfNearBoth) {

                List<BaseSpinnerData> itemsList = new ArrayList<>();

                if (mPersistedAddressDest != null) {
                    BaseSpinnerData persisted = new BaseSpinnerData(PERSISTED_ADDRESSES_ID, initialAddressType != null ? initialAddressType : CMConstants.getTranslationForLabel(mContext, CMConstants.PERSISTED_ADDRESSES));
                    itemsList.add(persisted);
                }

                // Captured location is offered in offline mode or when there is no network,
                // matching the offline branch of capture mode.
                if (PersistentUtil.isOfflineModeEnabled(mContext) || !Util.hasNetworkConnection(mContext)) {
                    BaseSpinnerData capturedLocation = new BaseSpinnerData(CAPTURE_LOCATION_ID, CMConstants.getTranslationForLabel(mContext, "Captured Location"));
                    itemsList.add(capturedLocation);
                }

                if (mHasNearbyAddress) {
                    BaseSpinnerData nearbyAddress = new BaseSpinnerData(NEARBY_ADDRESSES_ID,
                            CMConstants.getTranslationForLabel(mContext, CMConstants.NEARBY_ADDRESSES));
                    itemsList.add(nearbyAddress);
                }

                // Home is listed when the radius may be changed or home is inside the radius, and
                // the saved home address is valid; work follows the same rule.
                if ((Session.CompanySettings.allowRadiusChange() || mIsHomeIsNear) && (Session.UserSettings.isHomeValid())) {
                    BaseSpinnerData itemHome = new BaseSpinnerData(HOME_ID, CMConstants.getTranslationForLabel(mContext, "Home"));
                    itemsList.add(itemHome);
                }

                if ((Session.CompanySettings.allowRadiusChange() || mIsWorkIsNear) && (Session.UserSettings.isWorkValid())) {
                    BaseSpinnerData itemWork = new BaseSpinnerData(WORK_ID, CMConstants.getTranslationForLabel(mContext, "Work"));
                    itemsList.add(itemWork);
                }

                if (Session.VisitSettings.allowAddVisitAddress()) {
                    BaseSpinnerData addVisitAddress = new BaseSpinnerData(CAPTURE_ADDRESS_ID,
                            CMConstants.getTranslationForLabel(mContext, CMConstants.CAPTURE_ADDRESS));
                    itemsList.add(addVisitAddress);
                    BaseSpinnerData manuallyEnterLocation = new BaseSpinnerData(MANUALLY_ENTER_ADDRESS_ID,
                            CMConstants.getTranslationForLabel(mContext, CMConstants.MANUALLY_ENTER_ADDRESS));
                    itemsList.add(manuallyEnterLocation);
                }

                // The no-address item and the disabled continue and finish-later buttons apply
                // only when there is no nearby address, neither home nor work is near, and the
                // trip-entry setting does not allow adding addresses.
                if ((mHasNearbyAddress || mIsHomeIsNear || mIsWorkIsNear) || Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                } else {

                    BaseSpinnerData noAddressFound = new BaseSpinnerData(NO_NEARBY_ADDRESS_AVAILABLE_ID,
                            CMConstants.getTranslationForLabel(mContext, "No Nearby Address Available"));
                    itemsList.add(noAddressFound);

                    Button continueButton = mFieldsLayout.findViewById(R.id.checkin_continue);

                    Button finishLaterButton = mFieldsLayout.findViewById(R.id.checkin_finish_later);

                    // Cleared here, and no code here sets it back to true.
                    hasAllDestinationAddress = false;
                    continueButton.setEnabled(false);
                    finishLaterButton.setEnabled(false);
                }

                mCheckInLocationOptionsDropdown.updateListWithNoSelectItem(itemsList, true);

                // The persisted address wins only while selectedSpinnerItemId still holds its
                // initial persisted value. If home and work are both near, the closer one is
                // selected.
                if (mPersistedAddressDest != null && selectedSpinnerItemId == PERSISTED_ADDRESSES_ID) {
                    persistedDestinationAddressSelected();
                } else {
                    // Worked example: home is 500 m away, work 300 m, and the radius is 1609.344
                    // m. Both are near and home is farther, so workFirst is true and homeFirst
                    // false; the first test fails and work is selected. With only home near,
                    // workFirst stays false and home is selected.
                    if (!mHasNearbyAddress) {
                        if (((mIsHomeIsNear && !mWorkIsFirstIfNearBoth) || (mHomeIsFirstIfNearBoth && Session.UserSettings.isHomeValid()))) {
                            mCheckInLocationOptionsDropdown.selectById(HOME_ID);
                            homeSelectedDest();
                        } else if ((mIsWorkIsNear || (mWorkIsFirstIfNearBoth && Session.UserSettings.isWorkValid()))) {
                            mCheckInLocationOptionsDropdown.selectById(WORK_ID);
                            workSelectedDest();
                        }
                    }

                    // Capture mode becomes the default only when nothing is near and the
                    // trip-entry setting allows adding addresses.
                    if (!mHasNearbyAddress && !mIsHomeIsNear && !mIsWorkIsNear &&
                        Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                        captureAddressSelected();
                    }
                }
            }
        });
    }

    /**
     * Gets one location reading and measures the straight-line distance from it to the saved home
     * and work coordinates, then reports the outcome to the listener.
     */
    private void checkRadiusForHomeAndWork(WorkAndHomeNearbyListener workAndHomeNearbyListener) {
        if (mLocationPermissionGranted) {
            LocationUtil locationUtil = new LocationUtil(mContext);

            locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener() {
                @Override
                public void onLocationReceived(double latitude, double longitude) {
                    final float FACTOR = 0.6213712f; // miles per kilometre

                    // Converts the marker distance from miles to metres, the unit
                    // Location.distanceBetween returns. A value of 1 gives 1 / 0.6213712 × 1000 ≈
                    // 1609.344 m.
                    float radius = (Session.CompanySettings.getMarkerDistance()) / FACTOR * 1000f;
                    boolean mIsHomeIsNear = false, mIsWorkIsNear = false;
                    boolean mHomeIsFirstIfNearBoth = true;
                    boolean mWorkIsFirstIfNearBoth = false;

                    // Single-slot arrays, as Location.distanceBetween requires, with the distance
                    // in slot 0. A missing home or work coordinate leaves its slot at the largest
                    // float, so that place never counts as near.
                    float[] homeDistance = {Float.MAX_VALUE};
                    float[] workDistance = {Float.MAX_VALUE};

                    if (Session.getUser() != null && Session.getUser().getLoginResult() != null
                            && Session.getUser().getLoginResult().getUserSettings() != null) {

                        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
                        if (userSettings.getHomeLat() != null && userSettings.getHomeLong() != null) {
                            Location.distanceBetween(userSettings.getHomeLat(), userSettings.getHomeLong(),
                                    latitude, longitude, homeDistance);
                        }

                        if (userSettings.getWorkLat() != null && userSettings.getWorkLong() != null) {
                            Location.distanceBetween(userSettings.getWorkLat(), userSettings.getWorkLong(),
                                    latitude, longitude, workDistance);
                        }

                        // The comparison is strict, so a place exactly at the radius does not
                        // count as near.
                        mIsHomeIsNear = homeDistance[0] < radius;
                        mIsWorkIsNear = workDistance[0] < radius;
                        mHomeIsFirstIfNearBoth = true;
                        mWorkIsFirstIfNearBoth = false;

                        // The order matters only when both places are near, and a tie keeps home
                        // first. When just one or neither is near, both first flags end false.
                        if (mIsHomeIsNear && mIsWorkIsNear) {
                            if (homeDistance[0] > workDistance[0]) {
                                mHomeIsFirstIfNearBoth = false;
                                mWorkIsFirstIfNearBoth = true;
                            }
                        } else {
                            mHomeIsFirstIfNearBoth = false;
                        }

                        workAndHomeNearbyListener.onWorkAndHomeIsNear(mIsHomeIsNear, mIsWorkIsNear,
                                mHomeIsFirstIfNearBoth, mWorkIsFirstIfNearBoth);
                    }
                    locationUtil.stopLocationService();
                }
            });

            locationUtil.useMyLocation();
        }
    }


    /**
     * Registers a field in the custom or the standard set and appends it to the layout; both the
     * set and the layout keep insertion order.
     */
    private void addView(ViewGroup layout, FieldView view, boolean isCustom) {
        if (isCustom) {
            mCustomViews.add(view);
        } else {
            mViews.add(view);
        }

        layout.addView(view);
    }

    /**
     * Builds a full-width separator one pixel tall with 10-pixel side margins, created hidden.
     */
    private View createHorizontalLine() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        View line = new View(mContext);
        params.setMargins(10, 0, 10, 0);
        line.setLayoutParams(params);
        line.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_header_text_color));
        line.setVisibility(View.GONE);

        return line;
    }

    /**
     * Reverse geocodes a captured position into the destination fields. On success, the street
     * address fills both the name and address fields and the progress hides. On an empty result or
     * an error, it shows a snackbar, disables the continue and finish-later buttons, and hides the
     * progress. A new geodecoder is created for each call instead of using mAddressGeodecoder.
     */
    private void getLocationByGPS(double mCurrentLatitude, double mCurrentLongitude) {

        new AddressGeodecoder(mContext).validateGps(mCurrentLatitude, mCurrentLongitude, true, new AddressGeodecoder.OnAddressReverseGeodecoderCallback() {
            @Override
            public void onSuccess(String address, String city, String state, String zip, String accuracy) {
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
                Snackbar.make(mFieldsLayout, R.string.address_not_found, Snackbar.LENGTH_SHORT).show();

                mFieldsLayout.findViewById(R.id.checkin_finish_later).setEnabled(false);
                mFieldsLayout.findViewById(R.id.checkin_continue).setEnabled(false);

                MaterialProgressFactory.hide();
            }

            @Override
            public void onError(String error) {
                Snackbar.make(mFieldsLayout, error, Snackbar.LENGTH_SHORT).show();

                mFieldsLayout.findViewById(R.id.checkin_finish_later).setEnabled(false);
                mFieldsLayout.findViewById(R.id.checkin_continue).setEnabled(false);

                MaterialProgressFactory.hide();
            }
        });
    }

    /**
     * Confirms the destination before use. In manual, capture or persisted mode, it geocodes the
     * typed street, city, state and zip and reports the position to the listener. In the other
     * modes, it reports the stored coordinates without a lookup. fromFocusChange relaxes the
     * checks: precision is ignored, and a geocoder error still counts as valid.
     */
    public void validateAddress(boolean fromFocusChange, AddressValidationListener addressValidationListener) {
        String address = mDestinationAddressTextFieldView.getValue();
        String city = mDestinationCityTextFieldView.getValue();
        String state = mDestinationStateTextFieldView.getValue();
        String zip = mDestinationZip.getValue();

        if (mIsManualSelectedDest || mCaptureAddressSelected || mIsPersistedSelectedDest) {
            mAddressGeodecoder.decodeAddress(address, city, state, zip, true, false, new AddressGeodecoder.OnAddressGeodecoderCallback() {
                @Override
                public void onSuccess(LatLng latLng, String precision) {
                    // Outside a focus change, a non-empty precision other than "8" shows the
                    // invalid-address dialog and stops without calling the listener; an empty
                    // precision passes.
                    if (!TextUtils.isEmpty(precision) && !precision.equalsIgnoreCase("8") && !fromFocusChange) {
                        DialogFactory.showInfo(mContext, mContext.getResources().getString(R.string.invalid_destination_address_title),
                                mContext.getResources().getString(R.string.invalid_destination_address));
                        return;
                    }
                    // A null position fails validation whatever the value of fromFocusChange.
                    if (latLng != null) {
                        if (addressValidationListener != null)
                            addressValidationListener.onAddressIsValid(latLng);
                    }
                    else {
                        DialogFactory.showInfo(mContext, mContext.getResources().getString(R.string.invalid_destination_address_title),
                                mContext.getResources().getString(R.string.invalid_destination_address));
                    }
                }

                @Override
                public void onError(String precision, String country, LatLng latLng) {
                    // On a focus change a geocoder error still reports the address as valid with
                    // whatever latLng came back. Otherwise the user sees the invalid-address
                    // dialog. The error and empty-result callbacks hide the progress.
                    if (fromFocusChange) {
                        if (addressValidationListener != null)
                            addressValidationListener.onAddressIsValid(latLng);
                    } else {
                        DialogFactory.showInfo(mContext, mContext.getResources().getString(R.string.invalid_destination_address_title),
                                mContext.getResources().getString(R.string.invalid_destination_address));
                    }
                    MaterialProgressFactory.hide();
                }

                @Override
                public void onEmptyResult() {
                    DialogFactory.showInfo(mContext, mContext.getResources().getString(R.string.invalid_destination_address_title),
                            mContext.getResources().getString(R.string.invalid_destination_address));
                    MaterialProgressFactory.hide();
                }

                @Override
                public void onError(String error, LatLng latLng) {
                    // Delegates to the three-argument error callback with no precision or country,
                    // so both error paths behave the same.
                    onError(null, null, latLng);
                }
            });
        } else {
            // Empty stored coordinates skip the listener. A value that does not parse as a number
            // is caught and also leaves the listener uncalled.
            try{
                if (addressValidationListener != null && !TextUtils.isEmpty(mDestLatitude) && !TextUtils.isEmpty(mDestLongitude))
                    addressValidationListener.onAddressIsValid(new LatLng(Double.valueOf(mDestLatitude), Double.valueOf(mDestLongitude)));
            }catch (NumberFormatException ex){

            }
        }
    }

    /**
     * Records only the start display name, which is read nowhere else in this class.
     */
    private void setStartAddressFields(String displayName, String accuracy) {
        mFromDisplayName = displayName;
    }

    /**
     * Returns the number set by the last handler that changed it; see mVisitAddressType for which
     * selection sets which value.
     */
    public Integer getVisitType() {
        return mVisitAddressType;
    }

    /**
     * Reports whether the destination should be added to the address book, as tracked in
     * mIsToChecked.
     */
    public boolean isToChecked() {
        return mIsToChecked;
    }

    /**
     * Callback of validateAddress. It is called at most once per validation, and not at all when
     * validation fails.
     */
    public interface AddressValidationListener {
        void onAddressIsValid(LatLng latLng);
    }

    /**
     * Must be true before callNearbyAddress, capture mode and the dropdown rebuild will do any
     * location work; while it is false they skip it.
     */
    public void setLocationPermissionGranted(boolean locationPermissionGranted) {
        mLocationPermissionGranted = locationPermissionGranted;
    }

    /**
     * Needed before a zip lookup or a nearby search, because both call the presenter.
     */
    public void setPrezenter(StartVisitDialogPresenter checkinPrezenter) {
        mCheckinPrezenter = checkinPrezenter;
    }

    /**
     * True once any destination selection has run.
     */
    public boolean showOneFieldAddress() {
        return mShowOneFieldAddress;
    }
}
