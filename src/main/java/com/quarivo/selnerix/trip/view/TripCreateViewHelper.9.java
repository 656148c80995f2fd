package com.quarivo.selnerix.trip.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.addresses.activity.AddressesActivity;
import com.quarivo.selnerix.find.places.activity.FindPlacesActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.trip.activity.TripCreateActivity;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.ZipEditTextFieldView;
import com.quarivo.selnerix.widget.fields.trip.ThreeButtonField;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocation;
import selnerix.quarivo.com.sdk.model.login.settings.UserSettings;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

/**
 * Holds the destination half of the trip-create screen. It keeps the form fields, tripInfo and the
 * cached coordinates and flags in step. Every setter below marks the destination as added and
 * clears mileage, so an old distance never outlives a new endpoint.
 */
public class TripCreateViewHelper implements TripCreateView.Organizer {

    protected Context mContext;

    protected Double mDestinationLatitude;

    protected Double mDestinationLongitude;

    protected Double mDestinationLatitudeForNearbyPicker;

    protected Double mDestinationLongitudeForNearbyPicker;

    protected String mDestinationAddressId;

    private ThreeButtonField mThreeButtonDestField;

    private boolean mHomeDestinationWasClicked;

    public EditTextFieldView mNearbyAddressInputFieldDest;

    public EditTextFieldView mDestInputFieldView;

    protected EditTextFieldView mDestinatioNameAddressFieldView;

    protected EditTextFieldView mDestinationAddressTextFieldView;

    protected EditTextFieldView mDestinationCityTextFieldView;

    protected EditTextFieldView mDestinationStateTextFieldView;

    protected ZipEditTextFieldView mDestinationZip;

    public SwitchFieldView mAddToAddressBookTo;

    public boolean isTripLogger;

    private boolean mIsCheckinTrip;

    private boolean mIsQuickCapture;

    private boolean mIsHomeOrOfficeSelected;

    protected boolean mSelectedAddressFromOptionDest;

    private boolean mIsToChecked;

    protected int mDestLocationType;

    private boolean mDisableBookTo;

    private String mTclientNo;

    private String mTprojectCode;

    private String mTlocation;

    protected TripInfo tripInfo;

    private boolean isStartAddressAdded, isDestinationAddressAdded;

    private QuickCheckInLocation mDefaultDestinationAddressQuickLocation;

    private String mToLocationId;


    private boolean mZipFromDest;

    /**
     * Resets the destination to an empty, editable state. tripInfo keeps its destination values in
     * trip-logger mode; only the fields and flags are reset there.
     */
    private void clearDestinationAddressFields(){
        mDestinatioNameAddressFieldView.update("");
        mDestinationAddressTextFieldView.update("");
        mDestinationCityTextFieldView.update("");
        mDestinationStateTextFieldView.update("");
        mDestinationZip.update("");

        if (!isTripLogger) {
            tripInfo.clearDestinationTripValues();
        }

        mHomeDestinationWasClicked = false;
        mSelectedAddressFromOptionDest = false;
        mIsHomeOrOfficeSelected = false;
        mDisableBookTo = false;

        // Fields come back enabled or disabled by the session setting, not always enabled.
        enableOrDisableDestinationAddressFields(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
        clearMileageValues();
    }

    private void setTextWatcherToDestinationFields() {
        TextWatcher addaddress_booklistener = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // count is the number of characters just inserted, so deleting text gives 0. The
            // add-to-book switch follows the last edit, not what the field still holds: typing
            // shows it, deleting hides it.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Quick capture never shows the add-to-book switch, whatever is typed.
                if (mAddToAddressBookTo != null && !mIsQuickCapture) {
                    mAddToAddressBookTo.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }

                checkForAddressFields();
            }
        };

        // The name is checked for "home" only when focus leaves the field, so a half-typed name is
        // not rejected on each keystroke.
        mDestinatioNameAddressFieldView
                .setOnFocusChangedListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus){
                            checkToAddressHome();
                        }
                    }
                });

        mDestinationAddressTextFieldView.setTextWatcherListener(addaddress_booklistener);
        mDestinationCityTextFieldView.setTextWatcherListener(addaddress_booklistener);
        mDestinationStateTextFieldView.setTextWatcherListener(addaddress_booklistener);
        mDestinationZip.setTextWatcherListener(addaddress_booklistener);
    }

    /**
     * Returns true only when the typed name was rejected and cleared. Check-in trips are exempt.
     * So is a name filled in by the Home button, since that name is "home" on purpose.
     */
    public boolean checkToAddressHome() {
        if (!mIsCheckinTrip && !mHomeDestinationWasClicked) {
            if (checkIfDestinationAddressIsHomeNotFromProfile()) {
                // When mIsToChecked is set, a fixed English message is used; otherwise the
                // localized resource is shown.
                DialogFactory.showError(mContext, mIsToChecked ?
                    "Address Destination Name cannot be saved as \"Home\"" : mContext.getResources().getString(
                        R.string.trip_dest_address_cannot_be_home));
                mDestinatioNameAddressFieldView.update("");
                return true;
            }
        }

        return false;
    }

    protected void enableOrDisableDestinationAddressFields(boolean enable) {
        mDestinatioNameAddressFieldView.setEnabled(enable);
        mDestinationAddressTextFieldView.setEnabled(enable);
        mDestinationCityTextFieldView.setEnabled(enable);
        mDestinationStateTextFieldView.setEnabled(enable);
        mDestinationZip.setEnabledEditText(enable);
    }

    /**
     * Fills the destination from the profile's home address. The same values go into the fields,
     * into tripInfo and into the cached coordinates.
     */
    private void setDestinationAddressFromHome() {
        mDestinationAddressId = "0";
        // Must be set before the name field is filled. Otherwise checkToAddressHome would reject
        // the "home" name this method writes.
        mHomeDestinationWasClicked = true;
        mIsHomeOrOfficeSelected = true;
        mZipFromDest = true;

        mDisableBookTo = true;
        mSelectedAddressFromOptionDest = true;
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        // The field shows the lowercased localized word, while tripInfo stores the literal "home"
        // below.
        mDestinatioNameAddressFieldView.update(mContext.getString(R.string.home).toLowerCase(), true);
        mDestinationAddressTextFieldView.update(userSettings.getHomeAddress(), true);
        mDestinationCityTextFieldView.update(userSettings.getHomeCity(), true);
        mDestinationStateTextFieldView.update(userSettings.getHomeState(), true);
        mDestinationZip.update(userSettings.getHomeZip(), true);

        tripInfo.setToAddress(userSettings.getHomeAddress());
        tripInfo.setToCity(userSettings.getHomeCity());
        tripInfo.setToState(userSettings.getHomeState());
        tripInfo.setToZip(userSettings.getHomeZip());
        tripInfo.setToLatitude(userSettings.getHomeLat());
        tripInfo.setToLongitude(userSettings.getHomeLong());
        tripInfo.setDestinationAddressAcuracy(userSettings.getHomeAccuracy());
        tripInfo.setDestinationAddressAvailable(true);
        tripInfo.setDestinationName("home");
        // Formatted as "address, city state zip", for example "1 Main St, Springfield IL 62701".
        String to_formatted_address = userSettings.getHomeAddress() + ", " + userSettings.getHomeCity() + " " + userSettings.getHomeState() + " "
            + userSettings.getHomeZip();
        tripInfo.setDestinationAddress(to_formatted_address);

        mDestinationLatitude = userSettings.getHomeLat();
        mDestinationLongitude = userSettings.getHomeLong();


        //make address not show to add to address book
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        }
        isDestinationAddressAdded = true;
        // The mileage button needs both endpoints; setting only the destination leaves it as it
        // was.
        if (isStartAddressAdded) {
            setMilageBtnEnabled(getMileageBtn(), true);
        }
        clearMileageValues();
    }

    /**
     * Same as the home variant, except mHomeDestinationWasClicked is left unchanged.
     */
    private void setDestinationAddressFromOffice() {
        mDestinationAddressId = "0";
        mIsHomeOrOfficeSelected = true;
        mZipFromDest = true;
        mDisableBookTo = true;

        mSelectedAddressFromOptionDest = true;
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mDestinatioNameAddressFieldView.update(mContext.getString(R.string.office).toLowerCase(), true);
        mDestinationAddressTextFieldView.update(userSettings.getWorkAddress(), true);
        mDestinationCityTextFieldView.update(userSettings.getWorkCity(), true);
        mDestinationStateTextFieldView.update(userSettings.getWorkState(), true);
        mDestinationZip.update(userSettings.getWorkZip(), true);

        tripInfo.setToAddress(userSettings.getWorkAddress());
        tripInfo.setToCity(userSettings.getWorkCity());
        tripInfo.setToState(userSettings.getWorkState());
        tripInfo.setToZip(userSettings.getWorkZip());
        tripInfo.setToLatitude(userSettings.getWorkLat());
        tripInfo.setToLongitude(userSettings.getWorkLong());
        tripInfo.setDestinationAddressAcuracy(userSettings.getWorkAccuracy());
        tripInfo.setDestinationAddressAvailable(true);
        tripInfo.setDestinationName("office");
        String to_formatted_address = userSettings.getWorkAddress() + ", " + userSettings.getWorkCity() + " " + userSettings.getWorkState() + " "
            + userSettings.getWorkZip();
        tripInfo.setDestinationAddress(to_formatted_address);

        mDestinationLatitude = userSettings.getWorkLat();
        mDestinationLongitude = userSettings.getWorkLong();

        //make address not show to add to address book
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        }
        isDestinationAddressAdded = true;
        if (isStartAddressAdded) {
            setMilageBtnEnabled(getMileageBtn(), true);
        }
        clearMileageValues();
    }

    /**
     * The result comes back to TripCreateActivity under request code 102. mContext must be that
     * activity or the cast throws.
     */
    private void setDestinationAddressFromSearch() {
        Intent intent = new Intent(mContext, AddressesActivity.class);
        intent.putExtra("return_address_result", true);
        ((TripCreateActivity) mContext).startActivityForResult(intent, 102);
    }

    /**
     * Result returns under request code 1002; the same cast rule applies.
     */
    private void setDestinationAddressFromFindPlaces() {
        Intent intent = new Intent(mContext, FindPlacesActivity.class);
        ((TripCreateActivity) mContext).startActivityForResult(intent, 1002);
    }

    /**
     * Applies an address picked from search or find places. The views are null-checked here,
     * unlike in the other setters. The nearby-picker coordinates are not touched.
     */
    protected void setDestinationAddressFromSearchResult(Address address, boolean autoCreated) {
        mDestinationAddressId = address.getAddressId();
        mIsHomeOrOfficeSelected = false;
        mZipFromDest = true;
        mDisableBookTo = true;

        mSelectedAddressFromOptionDest = true;

        if (mDestinatioNameAddressFieldView != null) {
            mDestinatioNameAddressFieldView.update(address.getDisplayName(), true);
        }
        if (mDestinationAddressTextFieldView != null) {
            mDestinationAddressTextFieldView.update(address.getAddress(), true);
        }
        if(mDestinationCityTextFieldView != null) {
            mDestinationCityTextFieldView.update(address.getCity(), true);
        }
        if (mDestinationStateTextFieldView != null) {
            mDestinationStateTextFieldView.update(address.getState(), true);
        }
        if (mDestinationZip != null) {
            mDestinationZip.update(address.getZip(), true);
        }

        {
            // The name is blanked first, so outside trip-logger mode no name from an earlier pick
            // survives.
            tripInfo.setDestinationName("");
            if (isTripLogger) {
                tripInfo.setDestinationName(address.getAddressName());
            }

            tripInfo.setToAddress(address.getAddress());
            tripInfo.setToCity(address.getCity());
            tripInfo.setToState(address.getState());
            tripInfo.setToZip(address.getZip());
            tripInfo.setToLatitude(address.getLatitude());
            tripInfo.setToLongitude(address.getLongitude());
            tripInfo.setDestinationAddressAcuracy(address.getAccuracy());
            tripInfo.setDestinationAddressUserModified(address.getUserModified());
            tripInfo.setDestinationAddressAvailable(true);
            String to_formatted_address = address.getAddress() + ", " + address.getCity() + " " + address.getState() + " " + address.getZip();
            tripInfo.setDestinationAddress(to_formatted_address);

            mDestinationLatitude = address.getLatitude();
            mDestinationLongitude = address.getLongitude();

            mTclientNo = address.getClientno();
            mTprojectCode = address.getProjectCode();
            mTlocation = address.getLocation();
        }

        //make address not show to add to address book
        if (autoCreated && mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        } else if (mAddToAddressBookTo != null) {
            // show address to address book
            mAddToAddressBookTo.setVisibility(View.VISIBLE);
            mAddToAddressBookTo.setChecked(false);
        }
        isDestinationAddressAdded = true;
        if (isStartAddressAdded) {
            setMilageBtnEnabled(getMileageBtn(), true);
        }
        // In quick capture and trip-logger mode a read-only one-line summary is shown, such as
        // "Acme: 1 Main St, Springfield, IL, 62701".
        if (mIsQuickCapture || isTripLogger) {
            String addr = address.getAddressName() + ": " + address.getAddress() + ", " + address.getCity() + ", " + address.getState() + ", " + address.getZip();
            mNearbyAddressInputFieldDest.update(addr);
            mNearbyAddressInputFieldDest.setEnabled(false);
        }
        clearMileageValues();
    }

    /**
     * Applies a saved or check-in address. Fields are filled first, then laid out for check-in or
     * normal entry, then marked required. tripInfo and both coordinate pairs follow.
     */
    public void setDestinationAddress(AddressInfoData address, boolean isCheckin, boolean bookTo) {
        mDestinationAddressId = address.getAddressId();
        String name = address.getAddressName();
        // Builds the fallback name, for example "Acme" with client "C12" and location "North"
        // gives "Acme (C12) (North)". A non-empty display name always wins over it.
        if (!TextUtils.isEmpty(address.getClientno())) {
            name += " (" + address.getClientno() + ")";
        }
        if (!TextUtils.isEmpty(address.getLocation())) {
            name += " (" + address.getLocation() + ")";
        }

        mDestinatioNameAddressFieldView.update(TextUtils.isEmpty(address.getDisplayName()) ? name : address.getDisplayName(), true);
        mDestinationAddressTextFieldView.update(address.getAddress(), true);
        mDestinationCityTextFieldView.update(address.getCity(), true);
        mDestinationStateTextFieldView.update(address.getState(), true);
        mDestinationZip.update(address.getZip(), true);

        fromCheckinDestAddress(address, isCheckin, bookTo);
        mDestinatioNameAddressFieldView.setRequired(true);
        mDestinationAddressTextFieldView.setRequired(true);
        mDestinationCityTextFieldView.setRequired(true);
        mDestinationStateTextFieldView.setRequired(true);
        mDestinationZip.setRequired(true);

        tripInfo.setToAddress(address.getAddress());
        tripInfo.setToCity(address.getCity());
        tripInfo.setToState(address.getState());
        tripInfo.setToZip(address.getZip());
        tripInfo.setToLatitude(address.getLatitude());
        tripInfo.setToLongitude(address.getLongitude());
        tripInfo.setDestinationAddressAcuracy(address.getAccuracy());
        tripInfo.setDestinationAddressUserModified(address.getUserModified());
        tripInfo.setDestinationAddressAvailable(true);
        mSelectedAddressFromOptionDest = true;
        String to_formatted_address = address.getAddress() + ", " + address.getCity() + " " + address.getState() + " " + address.getZip();
        tripInfo.setDestinationAddress(to_formatted_address);

        mDestinationLatitude = address.getLatitude();
        mDestinationLongitude = address.getLongitude();

        mDestinationLatitudeForNearbyPicker = address.getLatitude();
        mDestinationLongitudeForNearbyPicker = address.getLongitude();

        mTclientNo = address.getClientno();
        mTprojectCode = address.getProjectCode();
        mTlocation = address.getLocation();
        isDestinationAddressAdded = true;
        if (isStartAddressAdded) {
            setMilageBtnEnabled(getMileageBtn(), true);
        }
        mZipFromDest = true;
        clearMileageValues();
    }

    /**
     * Only stores the quick location. The cached coordinates are nulled so that stale ones are not
     * used before setDestinationAddressFromQuickLocation applies them. A null address throws.
     */
    public void setDestinationAddressQuickLocation(QuickCheckInLocation address) {
        mDestinationLatitude = null;
        mDestinationLongitude = null;
        mDestinationLatitudeForNearbyPicker = null;
        mDestinationLongitudeForNearbyPicker = null;

        mDefaultDestinationAddressQuickLocation = address;
        mToLocationId = address.getLocationId();
    }

    /**
     * Does nothing until a quick location has been stored. The name field is not filled here, yet
     * it is still marked required. Accuracy and user-modified are not copied into tripInfo.
     */
    public void setDestinationAddressFromQuickLocation() {
        if (mDefaultDestinationAddressQuickLocation != null) {
            // The three-button picker is hidden, so the quick-location destination cannot be
            // swapped on this screen.
            if (mThreeButtonDestField != null) {
                mThreeButtonDestField.setVisibility(View.GONE);
            }

            mDestinationAddressId = mDefaultDestinationAddressQuickLocation.getAddressId();

            mDestinationAddressTextFieldView.update(mDefaultDestinationAddressQuickLocation.getAddress1(), true);
            mDestinationCityTextFieldView.update(mDefaultDestinationAddressQuickLocation.getCity(), true);
            mDestinationStateTextFieldView.update(mDefaultDestinationAddressQuickLocation.getState(), true);
            mDestinationZip.update(mDefaultDestinationAddressQuickLocation.getZip(), true);
            mDestinatioNameAddressFieldView.setRequired(true);
            mDestinationAddressTextFieldView.setRequired(true);
            mDestinationCityTextFieldView.setRequired(true);
            mDestinationStateTextFieldView.setRequired(true);
            mDestinationZip.setRequired(true);

            tripInfo.setToAddress(mDefaultDestinationAddressQuickLocation.getAddress1());
            tripInfo.setToCity(mDefaultDestinationAddressQuickLocation.getCity());
            tripInfo.setToState(mDefaultDestinationAddressQuickLocation.getState());
            tripInfo.setToZip(mDefaultDestinationAddressQuickLocation.getZip());
            tripInfo.setToLatitude(mDefaultDestinationAddressQuickLocation.getLatitude());
            tripInfo.setToLongitude(mDefaultDestinationAddressQuickLocation.getLongitude());
            tripInfo.setDestinationAddressAvailable(true);
            String to_formatted_address = mDefaultDestinationAddressQuickLocation.getAddress1() + ", " + mDefaultDestinationAddressQuickLocation.getCity() + " " + mDefaultDestinationAddressQuickLocation.getState() + " " + mDefaultDestinationAddressQuickLocation.getZip();
            tripInfo.setDestinationAddress(to_formatted_address);

            mDestinationLatitude = mDefaultDestinationAddressQuickLocation.getLatitude();
            mDestinationLongitude = mDefaultDestinationAddressQuickLocation.getLongitude();

            mDestinationLatitudeForNearbyPicker = mDefaultDestinationAddressQuickLocation.getLatitude();
            mDestinationLongitudeForNearbyPicker = mDefaultDestinationAddressQuickLocation.getLongitude();

            isDestinationAddressAdded = true;
            if (isStartAddressAdded) {
                setMilageBtnEnabled(getMileageBtn(), true);
            }
            mZipFromDest = true;
            clearMileageValues();
        }
    }

    /**
     * Switches the destination layout. Check-in shows one required summary field instead of the
     * separate address fields, and the plain layout does the reverse. The add-to-book switch is
     * hidden in both cases.
     */
    private void fromCheckinDestAddress(AddressInfoData address, boolean isCheckin, boolean bookTo) {
        if(isCheckin) {
            mDestLocationType = 3;
            mDestinatioNameAddressFieldView.setVisibility(View.GONE);
            mDestinationAddressTextFieldView.setVisibility(View.GONE);
            mDestinationCityTextFieldView.setVisibility(View.GONE);
            mDestinationStateTextFieldView.setVisibility(View.GONE);
            mDestinationZip.setVisibility(View.GONE);
            mDestInputFieldView.setVisibility(View.VISIBLE);
            mDestInputFieldView.setRequired(true);
            String addr = address.getAddressName() + ": " + address.getAddress() + ", " + address.getCity() + ", " + address.getState() + ", " + address.getZip();
            mDestInputFieldView.update(addr);
            // In check-in mode the picker becomes a reselect button. It saves the check-in and
            // closes the screen, so reselection happens outside this activity.
            mThreeButtonDestField.changeToReselectForm(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // save the check-in to persistent storage before leaving
                    saveToPersistentCheckIn();
                    ((TripCreateActivity) mContext).finish();
                }
            });
        } else {
            mDestinatioNameAddressFieldView.setVisibility(View.VISIBLE);
            mDestinationAddressTextFieldView.setVisibility(View.VISIBLE);
            mDestinationCityTextFieldView.setVisibility(View.VISIBLE);
            mDestinationStateTextFieldView.setVisibility(View.VISIBLE);
            mDestinationZip.setVisibility(View.VISIBLE);
            mDestInputFieldView.setVisibility(View.GONE);
            mDestInputFieldView.setRequired(false);
        }

        if (mAddToAddressBookTo != null) {
            // hide the add to address book option, keeping the requested check state
            mAddToAddressBookTo.setVisibility(View.GONE);
            // The check state still carries bookTo, so the choice applies even though the switch
            // is hidden.
            mAddToAddressBookTo.setChecked(bookTo);
        }
    }
}
