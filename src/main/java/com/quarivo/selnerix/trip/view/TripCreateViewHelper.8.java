package com.quarivo.selnerix.trip.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.trip.activity.TripCreateActivity;
import com.quarivo.selnerix.trip.presenter.TripPresenterInterface;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.ZipEditTextFieldView;
import com.quarivo.selnerix.widget.fields.adapter.BaseSpinnerData;
import com.quarivo.selnerix.widget.fields.expense.DropdownWithIdType;
import com.quarivo.selnerix.widget.fields.trip.ThreeButtonField;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocation;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

/**
 * Builds the start and destination address fields of the trip form and copies each chosen address
 * into tripInfo. tripInfo and the start field views must exist before any start-address setter
 * runs, because each setter writes to them without null checks.
 */
public class TripCreateViewHelper implements TripCreateView.Organizer {

    protected Context mContext;
    protected LinearLayout fieldsLayout;

    public EditTextFieldView mStartInputFieldView;
    protected EditTextFieldView mStartNameAddressFieldView;
    protected EditTextFieldView mStartAddressTextFieldView;
    protected EditTextFieldView mStartCityTextFieldView;
    protected EditTextFieldView mStartStateTextFieldView;
    protected ZipEditTextFieldView mStartZip;
    protected ThreeButtonField mThreeButtonStartField;
    protected SwitchFieldView mAddToAddressBookFrom;

    private boolean isStartAddressAdded;
    private boolean isDestinationAddressAdded;

    protected Double mStartLatitude;
    protected Double mStartLongitude;
    // same as  Double mStartLatitude, only used for NEARBY Picker
    protected Double mStartLatitudeForNearbyPicker;
    // same as  Double mStartLongitude, only used for NEARBY Picker
    protected Double mStartLongitudeForNearbyPicker;

    protected LinearLayout destinationAddressFieldsLayout;
    protected EditTextFieldView mDestinatioNameAddressFieldView;
    protected EditTextFieldView mDestinationAddressTextFieldView;
    protected EditTextFieldView mDestinationCityTextFieldView;
    protected EditTextFieldView mDestinationStateTextFieldView;
    protected ZipEditTextFieldView mDestinationZip;
    protected DropdownWithIdType mDestAddressQuickCaptureDropdown;
    private TextView mDestinationClearTextView;
    public EditTextFieldView mDestInputFieldView;
    private ThreeButtonField mThreeButtonDestField;

    public boolean isNewDesign;
    public boolean isTripLogger;

    protected String mStartAddressId;

    protected boolean mSelectedAddressFromOptionStart = false,
            mSelectedAddressFromOptionDest = false;
    public EditTextFieldView mNearbyAddressInputFieldDest;
    private boolean mIsNearbySelectedByUserDest;
    private boolean mIsDropdownValuesRePopulateDest;
    public SwitchFieldView mAddToAddressBookTo;
    private boolean mIsToChecked;
    protected int mSelectedSpinnerItemId;
    private boolean mHomeDestinationWasClicked;

    private String mFromLocationId;
    private boolean mZipFromStart;
    private boolean mZipFromDest;

    protected int mStartLocationType;
    private boolean mSavedWithContinue;
    protected TripPresenterInterface mTripCreatePrezenter;

    protected TripInfo tripInfo;
    private QuickCheckInLocation mSavedForContinueDestAddressQuickLocation;
    private QuickCheckInLocation mDefaultStartAddressQuickLocation;

    /**
     * Fills the start fields and tripInfo from an address record. The mileage button is turned on
     * only once a destination has also been added; nothing here turns it off again.
     */
    public void setStartAddress(AddressInfoData data, boolean fromCheckin, boolean addressOption) {
        String displayAddress = data.getAddressName();
        // The client number and location are each appended in parentheses when present, e.g. name
        // "Acme", client "42", location "HQ" gives "Acme (42) (HQ)".
        if (!TextUtils.isEmpty(data.getClientno())) displayAddress += " (" + data.getClientno() + ")";
        if (!TextUtils.isEmpty(data.getLocation())) displayAddress += " (" + data.getLocation() + ")";

        mStartAddressId = data.getAddressId();

        // A non-empty display name takes precedence over the composed label.
        mStartNameAddressFieldView.update(TextUtils.isEmpty(data.getDisplayName()) ? displayAddress : data.getDisplayName(), true);
        mStartAddressTextFieldView.update(data.getAddress(), true);
        mStartCityTextFieldView.update(data.getCity(), true);
        mStartStateTextFieldView.update(data.getState(), true);
        mStartZip.update(data.getZip(), true);

        // Runs before tripInfo is updated. It reloads the persisted check-in state and toggles
        // which start fields are visible.
        fromCheckinStartAddress(data, fromCheckin, addressOption);

        tripInfo.setFromAddress(data.getAddress());
        tripInfo.setFromCity(data.getCity());
        tripInfo.setFromState(data.getState());
        tripInfo.setFromZip(data.getZip());
        tripInfo.setFromLatitude(data.getLatitude());
        tripInfo.setFromLongitude(data.getLongitude());

        tripInfo.setStartAddressAcuracy(data.getAccuracy());
        tripInfo.setStartAddressUserModified(data.getUserModified());
        tripInfo.setStartAddressAvailable(true);

        mSelectedAddressFromOptionStart = true;
        // Single-line form, e.g. "1 Main St, Springfield IL 62701". Null parts are concatenated as
        // "null".
        String address = data.getAddress() + ", " + data.getCity()
                + " " + data.getState() + " " + data.getZip();
        tripInfo.setStartAddress(address);
        mStartLatitude = data.getLatitude();
        mStartLongitude = data.getLongitude();
        // The nearby picker keeps its own copy of the coordinates, so both pairs must be updated
        // together.
        mStartLatitudeForNearbyPicker = data.getLatitude();
        mStartLongitudeForNearbyPicker = data.getLongitude();

        isStartAddressAdded = true;
        if (isDestinationAddressAdded) {
            setMilageBtnEnabled(getMileageBtn(), true);
        }
        mZipFromStart = true;
        // Any mileage computed for the previous start address no longer applies.
        clearMileageValues();
    }

    /**
     * Clears every start coordinate. The passed location is used only when withContinue is false;
     * otherwise the location saved for continuing is used. Whichever one is chosen must be
     * non-null, because its location id is read at once.
     */
    public void setStartAddressQuickLocation(QuickCheckInLocation startLocation,
                                             boolean withContinue) {
        mStartLatitude = null;
        mStartLongitude = null;
        mStartLatitudeForNearbyPicker = null;
        mStartLongitudeForNearbyPicker = null;
        mSavedWithContinue = withContinue;
        if (mSavedWithContinue) {
            startLocation = mSavedForContinueDestAddressQuickLocation;
        }
        mDefaultStartAddressQuickLocation = startLocation;
        mFromLocationId = mDefaultStartAddressQuickLocation.getLocationId();
    }

    /**
     * The two-argument call runs with withContinue set to true. The assignments after it then put
     * back the passed location, so the argument wins while mSavedWithContinue stays true.
     */
    public void setStartAddressQuickLocation(QuickCheckInLocation startLocation) {
        setStartAddressQuickLocation(startLocation, true);
        mDefaultStartAddressQuickLocation = startLocation;
        mFromLocationId = mDefaultStartAddressQuickLocation.getLocationId();
    }

    /**
     * Does nothing until a default quick location has been stored by setStartAddressQuickLocation.
     */
    public void setStartAddressFromQuickLocation(String addressId) {
        if (mDefaultStartAddressQuickLocation == null) {
            return;
        }
        if (mThreeButtonStartField != null) {
            // The home/office/search buttons are hidden once the start comes from a quick
            // location.
            mThreeButtonStartField.setVisibility(View.GONE);
        }

        // A null addressId falls back to the quick location's own address id.
        mStartAddressId = addressId != null ? addressId : mDefaultStartAddressQuickLocation.getAddressId();
        mStartAddressTextFieldView.update(mDefaultStartAddressQuickLocation.getAddress1(), true);
        mStartCityTextFieldView.update(mDefaultStartAddressQuickLocation.getCity(), true);
        mStartStateTextFieldView.update(mDefaultStartAddressQuickLocation.getState(), true);
        mStartZip.update(mDefaultStartAddressQuickLocation.getZip(), true);

        tripInfo.setFromAddress(mDefaultStartAddressQuickLocation.getAddress1());
        tripInfo.setFromCity(mDefaultStartAddressQuickLocation.getCity());
        tripInfo.setFromState(mDefaultStartAddressQuickLocation.getState());
        tripInfo.setFromZip(mDefaultStartAddressQuickLocation.getZip());
        tripInfo.setFromLatitude(mDefaultStartAddressQuickLocation.getLatitude());
        tripInfo.setFromLongitude(mDefaultStartAddressQuickLocation.getLongitude());

        tripInfo.setStartAddressAvailable(true);

        String address = mDefaultStartAddressQuickLocation.getAddress1() + ", "
                + mDefaultStartAddressQuickLocation.getCity() + " "
                + mDefaultStartAddressQuickLocation.getState() + " "
                + mDefaultStartAddressQuickLocation.getZip();
        tripInfo.setStartAddress(address);
        mStartLatitude = mDefaultStartAddressQuickLocation.getLatitude();
        mStartLongitude = mDefaultStartAddressQuickLocation.getLongitude();
        mStartLatitudeForNearbyPicker = mDefaultStartAddressQuickLocation.getLatitude();
        // Same paired update of the nearby-picker coordinates as in setStartAddress.
        mStartLongitudeForNearbyPicker = mDefaultStartAddressQuickLocation.getLongitude();

        isStartAddressAdded = true;
        if (isDestinationAddressAdded) {
            setMilageBtnEnabled(getMileageBtn(), true);
        }
        mZipFromStart = true;
        clearMileageValues();
    }

    /**
     * In check-in mode the separate address fields are hidden, and a single required read-only
     * line shows "name: address, city, state, zip". Otherwise the separate fields are shown and
     * that line is neither shown nor required.
     */
    private void fromCheckinStartAddress(AddressInfoData data, boolean isFromCheckin,
                                         boolean startAddressBooleanSwitch) {
        // Persisted check-in state is reloaded before the form is switched, whichever branch is
        // taken.
        loadFromPersistentCheckIn();
        if (isFromCheckin) {
            // Marks the start location as coming from check-in.
            mStartLocationType = 3;

            mStartNameAddressFieldView.setVisibility(View.GONE);
            mStartAddressTextFieldView.setVisibility(View.GONE);
            mStartCityTextFieldView.setVisibility(View.GONE);
            mStartStateTextFieldView.setVisibility(View.GONE);
            mStartZip.setVisibility(View.GONE);
            mStartInputFieldView.setVisibility(View.VISIBLE);
            mStartInputFieldView.setRequired(true);

            String shownAddress = data.getAddressName()
                    + ": "
                    + data.getAddress()
                    + ", "
                    + data.getCity()
                    + ", "
                    + data.getState()
                    + ", " + data.getZip();

            mStartInputFieldView.update(shownAddress);
            // Choosing another address saves the check-in state and closes the screen. This needs
            // mContext to be a TripCreateActivity, or the cast throws.
            mThreeButtonStartField.changeToReselectForm(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveToPersistentCheckIn();
                    ((TripCreateActivity) mContext).finish();
                }
            });
        } else {
            mStartNameAddressFieldView.setVisibility(View.VISIBLE);
            mStartAddressTextFieldView.setVisibility(View.VISIBLE);
            mStartCityTextFieldView.setVisibility(View.VISIBLE);
            mStartStateTextFieldView.setVisibility(View.VISIBLE);
            mStartZip.setVisibility(View.VISIBLE);
            mStartInputFieldView.setVisibility(View.GONE);
            mStartInputFieldView.setRequired(false);
        }

        // The switch is hidden in both modes, but its checked state still carries the caller's
        // choice.
        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(startAddressBooleanSwitch);
        }

        clearMileageValues();
    }

    /**
     * Builds the destination block in display order. Each field is followed by a divider line.
     */
    @Override
    public void displayDestinationAddressBlock() {
        destinationAddressFieldsLayout = (LinearLayout) fieldsLayout
                .findViewById(R.id.end_address_fields);

        if (isNewDesign)
            mDestAddressQuickCaptureDropdown = DropdownWithIdType.createField(mContext,
                    "", mContext.getString(R.string.address_type), R.layout.dropdown_field2);
        else
            mDestAddressQuickCaptureDropdown = DropdownWithIdType.createField(mContext,
                    "", mContext.getString(R.string.address_type));
        // The type dropdown is shown only for the trip logger, and the three-button row only
        // otherwise, so each mode has one way to pick a destination.
        if (!isTripLogger)
            mDestAddressQuickCaptureDropdown.setVisibility(View.GONE);
        mDestAddressQuickCaptureDropdown.setOnItemSelectedListener(new DropdownWithIdType.OnItemSelectedListener() {

            @Override
            public void itemSelected(BaseSpinnerData item) {
                // The clear button is hidden whenever a type is picked. The id is stored even for
                // ids not handled below, which trigger nothing else.
                setVisibilityDestClearValue(View.GONE);
                mSelectedSpinnerItemId = item.getIntItemId();
                // item ids identify the selected destination address type
                switch (item.getIntItemId()) {
                    case 103:
                        homeSelectedDest();
                        break;
                    case 104:
                        workSelectedDest();
                        break;
                    case 111:
                        persistedDestinationAddressSelected();
                        break;
                    case 130:
                        captureDestLocationSelected();
                        break;
                    case 107:
                        // The nearby flags are set before the handler runs, which may read them.
                        mIsNearbySelectedByUserDest = true;
                        mIsDropdownValuesRePopulateDest = false;
                        nearbyAddressSelectedDest();
                        break;
                    case 129:
                        captureDestAddressSelected();
                        break;
                    case 106:
                        manuallyEnterDestSelected();
                        break;

                }
            }
        });

        addView(destinationAddressFieldsLayout, mDestAddressQuickCaptureDropdown, false);
        destinationAddressFieldsLayout.addView(createHorizontalLine());

        mNearbyAddressInputFieldDest = EditTextFieldView.createField(mContext, "",
                "Selected Address:", true, isNewDesign, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setDestAddressSearchForQuickCapture();
                    }
                });
        mNearbyAddressInputFieldDest.setVisibility(View.GONE);
        mNearbyAddressInputFieldDest.setSelectButtonVisibility(true);
        mNearbyAddressInputFieldDest.setEnabled(false);
        addView(destinationAddressFieldsLayout, mNearbyAddressInputFieldDest, false);

        mThreeButtonDestField = ThreeButtonField.createField(mContext,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.three_btn_home:
                                // Each button is ignored while no user is logged in.
                                if (Session.getUser() != null) {
                                    setDestinationAddressFromHome();
                                }
                                break;
                            case R.id.three_btn_office:
                                if (Session.getUser() != null) {
                                    setDestinationAddressFromOffice();
                                }
                                break;
                            case R.id.three_btn_search:
                                if (Session.getUser() != null) {
                                    setDestinationAddressFromSearch();
                                }
                                break;
                            case R.id.three_btn_find_places:
                                if (Session.getUser() != null) {
                                    setDestinationAddressFromFindPlaces();
                                }
                                break;
                        }
                    }
                });
        if (isTripLogger)
            mThreeButtonDestField.visibility(false);
        destinationAddressFieldsLayout.addView(mThreeButtonDestField);
        destinationAddressFieldsLayout.addView(createHorizontalLine());

        mDestInputFieldView = EditTextFieldView.createField(mContext, "", "Selected Address", false, isNewDesign, null);
        mDestInputFieldView.setEnableMode(false);
        mDestInputFieldView.setVisibility(View.GONE);
        addView(destinationAddressFieldsLayout, mDestInputFieldView, false);

        // Destination fields are always required. They can be edited only when the mileage
        // settings allow addresses on trip entry, and get the disabled background otherwise.
        mDestinatioNameAddressFieldView = EditTextFieldView.createField(mContext, "to_name",
                StringUtils.title(mContext, "destination_name"), false, isNewDesign, null);
        mDestinatioNameAddressFieldView.setRequired(true);
        mDestinatioNameAddressFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
        if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
            mDestinatioNameAddressFieldView.setDisabledBackground();
        }
        addView(destinationAddressFieldsLayout, mDestinatioNameAddressFieldView, false);
        destinationAddressFieldsLayout.addView(createHorizontalLine());

        mDestinationAddressTextFieldView = EditTextFieldView.createField(mContext, "to_address",
                StringUtils.title(mContext, "destination_address"), false, isNewDesign, null);
        mDestinationAddressTextFieldView.setRequired(true);
        mDestinationAddressTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
        if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
            mDestinationAddressTextFieldView.setDisabledBackground();
        }
        addView(destinationAddressFieldsLayout, mDestinationAddressTextFieldView, false);
        destinationAddressFieldsLayout.addView(createHorizontalLine());

        mDestinationCityTextFieldView = EditTextFieldView.createField(mContext, "to_city",
                StringUtils.title(mContext, "destination_city"), false, isNewDesign, null);
        mDestinationCityTextFieldView.setRequired(true);
        mDestinationCityTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
        if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
            mDestinationCityTextFieldView.setDisabledBackground();
        }
        addView(destinationAddressFieldsLayout, mDestinationCityTextFieldView, false);
        destinationAddressFieldsLayout.addView(createHorizontalLine());

        mDestinationStateTextFieldView = EditTextFieldView.createField(mContext, "to_state",
                StringUtils.title(mContext, "state"), false, isNewDesign, null);
        mDestinationStateTextFieldView.setRequired(true);
        mDestinationStateTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
        if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
            mDestinationStateTextFieldView.setDisabledBackground();
        }
        addView(destinationAddressFieldsLayout, mDestinationStateTextFieldView, false);
        destinationAddressFieldsLayout.addView(createHorizontalLine());

        mDestinationZip = ZipEditTextFieldView.createField(mContext, "to_zip", StringUtils.title(mContext, "zip"), false, isNewDesign, null);
        mDestinationZip.setRequired(true);
        mDestinationZip.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
        if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
            mDestinationZip.setDisabledBackground();
        }
        // Zips are limited to digits unless non-US addresses are allowed.
        if (!Session.AddressSettings.allowNonUsAddresses())
            mDestinationZip.setToNumeric();
        mDestinationZip.setOnZipEnteredListener(new ZipEditTextFieldView.IGetZip() {
            @Override
            public void onGetZip(String zip) {
                // Set on every entered zip, even when no lookup follows.
                mZipFromDest = true;
                // An address picked from an option locks the fields instead of looking up the zip.
                if (mSelectedAddressFromOptionDest) {
                    enableOrDisableDestinationAddressFields(false);
                } else if (TextUtils.isDigitsOnly(zip)
                        && TextUtils.isEmpty(mDestinationCityTextFieldView.getValue())
                        && TextUtils.isEmpty(mDestinationStateTextFieldView.getValue())) {
                    if (Util.hasNetworkConnection(mContext)) {
                        mTripCreatePrezenter.getInfoByZip(zip);
                    } else {
                        DialogFactory.noNetworkAvailable(mContext);
                    }

                }
            }
        });

        addView(destinationAddressFieldsLayout, mDestinationZip, false);

        destinationAddressFieldsLayout.addView(createHorizontalLine());

        // The switch is created only when adding addresses is allowed and offline mode is off.
        // mAddToAddressBookTo can therefore stay null.
        if (allowAddAddress()) {
            if (!PersistentUtil.isOfflineModeEnabled(mContext)) {
                mAddToAddressBookTo = SwitchFieldView.createField(mContext, "add_to_address_book_to",
                        StringUtils.title(mContext, "add_to_address_book"), isNewDesign);
                mAddToAddressBookTo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mIsToChecked = isChecked;
                        // Unless the home button set the destination, a name of "home" (trimmed,
                        // any case) cannot be saved to the address book. The name is cleared, but
                        // the switch stays on.
                        if (mIsToChecked && !mHomeDestinationWasClicked && !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue())) {
                            if (mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase("home")) {
                                DialogFactory.showError(mContext, mContext.getResources().getString(R.string.trip_dest_address_cannot_be_home));
                                mDestinatioNameAddressFieldView.update("");
                            }
                        }
                    }
                });
                addView(destinationAddressFieldsLayout, mAddToAddressBookTo, false);
            }
        }
        // The clear button is optional in the layout, so every use checks it for null.
        mDestinationClearTextView = (TextView) fieldsLayout.findViewById(R.id.clear_dest_address_button);

        if (mDestinationClearTextView != null) {
            mDestinationClearTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearDestinationAddressFields();
                }
            });
        }
        // Runs last, once every destination field it attaches to has been created.
        setTextWatcherToDestinationFields();
    }

    public void setVisibilityDestClearValue(int visibility) {
        if (mDestinationClearTextView != null) {
            mDestinationClearTextView.setVisibility(visibility);
        }
    }
}
