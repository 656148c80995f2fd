package com.quarivo.selnerix.trip.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.addresses.activity.AddressesActivity;
import com.quarivo.selnerix.find.places.activity.FindPlacesActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.view.NewRouteView;
import com.quarivo.selnerix.trip.activity.TripCreateActivity;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.ZipEditTextFieldView;
import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.login.settings.UserSettings;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

/**
 * Provides helper methods for the createTrip screen
 */
public class TripCreateViewHelper implements TripCreateView.Organizer {
    public boolean                      isTripLogger;
    protected Context                   mContext;

    private Button                      mapButton;
    private TextView                    mileagePolicy;

    protected boolean                   mSelectedAddressFromOptionStart;
    private boolean                     mHomeStartWasClicked;
    private boolean                     mIsHomeOrOfficeSelected;

    private boolean                     mZipFromStart;
    private boolean                     mZipFromDest;

    protected SwitchFieldView           mAddToAddressBookFrom;
    public SwitchFieldView              mAddToAddressBookTo;

    private boolean                     mDisableBookFrom;
    private boolean                     mDisableBookTo;

    public EditTextFieldView            mNearbyAddressInputFieldStart;


    protected EditTextFieldView         mStartNameAddressFieldView;
    protected EditTextFieldView         mStartAddressTextFieldView;
    protected EditTextFieldView         mStartCityTextFieldView;
    protected EditTextFieldView         mStartStateTextFieldView;
    protected ZipEditTextFieldView      mStartZip;
    protected Double                    mStartLatitude;
    protected Double                    mStartLongitude;
    protected String                    mStartAddressId;
    protected Double                    mStartLatitudeForNearbyPicker;
    protected Double                    mStartLongitudeForNearbyPicker;
    protected Double                    mDestinationLatitudeForNearbyPicker;
    protected Double                    mDestinationLongitudeForNearbyPicker;
    protected EditTextFieldView         mDestinatioNameAddressFieldView;
    protected EditTextFieldView         mDestinationAddressTextFieldView;
    protected EditTextFieldView         mDestinationCityTextFieldView;
    protected EditTextFieldView         mDestinationStateTextFieldView;
    protected ZipEditTextFieldView      mDestinationZip;
    protected Double                    mDestinationLatitude;
    protected Double                    mDestinationLongitude;
    private float mMilesSubstractedRounded;
    private double mTripMiles;
    private double mRoundedTripMiles;
    private String mMiles;
    private String mMilesRounded;
    private int mTripDurationRounded;
    private float mMilesSubstracted;
    private TextView mStartClearTextView;
    private boolean isStartAddressAdded;
    private boolean isDestinationAddressAdded;
    protected TripInfo tripInfo;
    private TextView distanceTextview;
    private TextView tripDeductionTv;
    private TextView tripMilesTv;
    private boolean mIsFromChecked;
    private boolean mIsCheckinTrip;
    private boolean mIsQuickCapture;
    protected LinearLayout fieldsLayout;
    private NewRouteView routeView;

    private void setStartAddressSearchForQuickCapture() {

        Intent intent = new Intent(mContext, AddressesActivity.class);
        intent.putExtra("return_address_result", true);
        intent.putExtra("has_extra_data", true);
        // A null coordinate becomes the text "null" through string concatenation. The receiver
        // gets text, not a number.
        intent.putExtra("latitude",mStartLatitudeForNearbyPicker + "");
        intent.putExtra("longitude",mStartLongitudeForNearbyPicker + "");
        intent.putExtra("marker_distance",Session.CompanySettings.getMarkerDistance() + "");

        ((TripCreateActivity) mContext).startActivityForResult(intent, 101);

    }


    private void setDestAddressSearchForQuickCapture() {

        Intent intent = new Intent(mContext, AddressesActivity.class);
        intent.putExtra("return_address_result", true);
        intent.putExtra("has_extra_data", true);
        intent.putExtra("latitude",mDestinationLatitudeForNearbyPicker + "");
        intent.putExtra("longitude",mDestinationLongitudeForNearbyPicker + "");
        intent.putExtra("marker_distance",Session.CompanySettings.getMarkerDistance() + "");

        ((TripCreateActivity) mContext).startActivityForResult(intent, 102);

    }



    protected void setStartAddressFields(String name, String address, String city, String state, String zip, double lat, double lon, String accuracy) {
        mStartNameAddressFieldView.update(name);
        mStartAddressTextFieldView.update(address);
        mStartCityTextFieldView.update(city);
        mStartStateTextFieldView.update(state);
        mStartZip.update(zip);
        mStartLatitude = lat;
        mStartLongitude = lon;
        // Only the start side copies the point into the nearby picker coordinates, so the next
        // quick-capture start search is centered here.
        mStartLatitudeForNearbyPicker = lat;
        mStartLongitudeForNearbyPicker = lon;
        // An empty name keeps the start name already in tripInfo. The destination setter below
        // always overwrites its name.
        if(!TextUtils.isEmpty(name)){
            tripInfo.setStartName(name);
        }
        tripInfo.setFromAddress(address);
        tripInfo.setFromCity(city);
        tripInfo.setFromState(state);
        tripInfo.setFromZip(zip);
        tripInfo.setFromLatitude(lat);
        tripInfo.setFromLongitude(lon);
        tripInfo.setStartAddressAcuracy(accuracy);
        tripInfo.setStartAddressAvailable(true);
    }

    protected void setDestinationAddressFields(String name, String address, String city, String state, String zip, double lat, double lon, String accuracy) {
        mDestinatioNameAddressFieldView.update(name);
        mDestinationAddressTextFieldView.update(address);
        mDestinationCityTextFieldView.update(city);
        mDestinationStateTextFieldView.update(state);
        mDestinationZip.update(zip);
        mDestinationLatitude = lat;
        mDestinationLongitude = lon;

        tripInfo.setDestinationName(name);
        tripInfo.setToAddress(address);
        tripInfo.setToCity(city);
        tripInfo.setToState(state);
        tripInfo.setToZip(zip);
        tripInfo.setToLatitude(lat);
        tripInfo.setToLongitude(lon);
        tripInfo.setDestinationAddressAcuracy(accuracy);
        tripInfo.setDestinationAddressAvailable(true);
    }

    protected void setStartAddressViewVisibilty(int visibility) {
        mStartNameAddressFieldView.setVisibility(visibility);
        mStartAddressTextFieldView.setVisibility(visibility);
        mStartCityTextFieldView.setVisibility(visibility);
        mStartStateTextFieldView.setVisibility(visibility);
        mStartZip.setVisibility(visibility);
    }

    protected void setDestinationViewVisiblity(int visibility) {
        mDestinatioNameAddressFieldView.setVisibility(visibility);
        mDestinationAddressTextFieldView.setVisibility(visibility);
        mDestinationCityTextFieldView.setVisibility(visibility);
        mDestinationStateTextFieldView.setVisibility(visibility);
        mDestinationZip.setVisibility(visibility);
    }

    public void setVisibilityStartClearValue(int visibility) {
        if (mStartClearTextView != null)
            mStartClearTextView.setVisibility(visibility);
    }

    /**
     * The two flags decide which side a zip lookup result fills. Each flag is cleared once used,
     * so a later result cannot overwrite that side again. If both flags are set, both sides get
     * the same city and state.
     */
    public void setZipInfoData(final InfoByZipResult zipResult) {
        if (mZipFromStart) {

            mStartCityTextFieldView.update(zipResult.getCity());
            mStartStateTextFieldView.update(zipResult.getState());
            isStartAddressAdded = true;
            // The mileage button is enabled only once both start and destination are marked as
            // added. Otherwise its current state is left alone.
            if(isDestinationAddressAdded){
                setMilageBtnEnabled(getMileageBtn(), true);
            }

            if (mAddToAddressBookFrom != null && mDisableBookFrom) {
                mAddToAddressBookFrom.setVisibility(View.GONE);
                mAddToAddressBookFrom.setChecked(false);
            }

            mZipFromStart = false;
        }
        if (mZipFromDest) {

            mDestinationCityTextFieldView.update(zipResult.getCity());
            mDestinationStateTextFieldView.update(zipResult.getState());
            isDestinationAddressAdded = true;
            if(isStartAddressAdded){
                setMilageBtnEnabled(getMileageBtn(), true);
            }

            if (mAddToAddressBookTo != null && mDisableBookTo) {
                mAddToAddressBookTo.setVisibility(View.GONE);
                mAddToAddressBookTo.setChecked(false);
            }

            mZipFromDest = false;
        }

    }


    protected void clearStartAddressFields() {
        mStartNameAddressFieldView.update("");
        mStartAddressTextFieldView.update("");
        mStartCityTextFieldView.update("");
        mStartStateTextFieldView.update("");
        mStartZip.update("");

        // In trip logger mode the start values in tripInfo are kept, and only the visible fields
        // are emptied.
        if (!isTripLogger) {
            tripInfo.clearStartTripValues();
        }

        // Resetting these flags turns the "Home" name check back on and lets the
        // add-to-address-book switch reappear.
        mHomeStartWasClicked = false;
        mSelectedAddressFromOptionStart = false;
        mIsHomeOrOfficeSelected = false;

        mDisableBookFrom = false;
        // Fields become editable again only if the mileage settings allow users to enter
        // addresses.
        enableOrDisableStartAddressFields(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());

        clearMileageValues();
    }


    private void setTextWatcherToStartFields() {

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mAddToAddressBookFrom != null && !mIsQuickCapture) {
                    // count is the number of characters just inserted, so any deletion hides the
                    // switch, even if text remains. In quick capture the switch is never touched
                    // here.
                    mAddToAddressBookFrom.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }

                // Every edit of an address, city, state or zip field re-checks whether the mileage
                // button may be enabled.
                checkForAddressFields();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };


        // The name field gets no text watcher, only this focus check, so editing the name never
        // changes the button state.
        mStartNameAddressFieldView.setOnFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkFromAddressHome();
                }
            }
        });
        mStartAddressTextFieldView.setTextWatcherListener(textWatcher);
        mStartCityTextFieldView.setTextWatcherListener(textWatcher);
        mStartStateTextFieldView.setTextWatcherListener(textWatcher);
        mStartZip.setTextWatcherListener(textWatcher);


    }

    /**
     * Returns true only when the start name was rejected as "Home" and cleared. The error text
     * depends on mIsFromChecked.
     */
    public boolean checkFromAddressHome() {
        if (!mHomeStartWasClicked ) {
            if (checkIfStartAddressIsHomeNotFromProfile()) {
                String errorMessage =mIsFromChecked?"Address Start Name cannot be saved as \"Home\"":"Trip cannot be saved with address Start Name of \"Home\"";
                DialogFactory.showError(mContext, errorMessage);

                mStartNameAddressFieldView.update("");

                return true;
            }
        }
        return false;
    }

    /**
     * All four start fields and all four destination fields must be non-empty. The name fields are
     * not required. The mileage button is set to match on every call.
     */
    protected boolean checkForAddressFields() {

        boolean isValid = true;

        if (TextUtils.isEmpty(mStartAddressTextFieldView.getValue()))
            isValid = false;
        if (TextUtils.isEmpty(mStartCityTextFieldView.getValue()))
            isValid = false;
        if (TextUtils.isEmpty(mStartStateTextFieldView.getValue()))
            isValid = false;
        if (TextUtils.isEmpty(mStartZip.getValue()))
            isValid = false;

        if (TextUtils.isEmpty(mDestinationAddressTextFieldView.getValue()))
            isValid = false;
        if (TextUtils.isEmpty(mDestinationCityTextFieldView.getValue()))
            isValid = false;
        if (TextUtils.isEmpty(mDestinationStateTextFieldView.getValue()))
            isValid = false;
        if (TextUtils.isEmpty(mDestinationZip.getValue()))
            isValid = false;




        if (isValid) {
            setMilageBtnEnabled(getMileageBtn(), true);

        } else {
            setMilageBtnEnabled(getMileageBtn(), false);

        }


        return isValid;

    }


    private void enableOrDisableStartAddressFields(boolean enabled) {
        mStartNameAddressFieldView.setEnabled(enabled);
        mStartAddressTextFieldView.setEnabled(enabled);
        mStartCityTextFieldView.setEnabled(enabled);
        mStartStateTextFieldView.setEnabled(enabled);
        // The zip view exposes its own method for enabling its edit text.
        mStartZip.setEnabledEditText(enabled);
    }




    protected void clearMileageValues() {


        mMiles = "";
        // The rounded miles go back to "0" while the raw miles go back to "", so the two differ
        // when empty.
        mMilesRounded = "0";
        mTripDurationRounded = 0;
        mMilesSubstracted = 0;
        mMilesSubstractedRounded = 0;
        mTripMiles = 0;
        mRoundedTripMiles = 0;
        // Each view may be unbound, so each is null-checked. fieldsLayout is not checked and must
        // be set before this runs.
        if (distanceTextview != null) {
            distanceTextview.setText("");
        }
        if (tripDeductionTv != null) {
            tripDeductionTv.setText("");
        }
        if (tripMilesTv != null) {
            tripMilesTv.setText("");
        }
        if (mileagePolicy != null) {
            mileagePolicy.setVisibility(View.INVISIBLE);
        }
        if (this.mapButton != null) {
            this.mapButton.setEnabled(false);
        }
        // The save button is left alone for check-in and quick-capture trips. The continue button
        // below is always disabled.
        if(!mIsCheckinTrip&&!isQuickCapture()) {
            View view = fieldsLayout.findViewById(R.id.save_trip);
            if (view != null) {
                view.setEnabled(false);
            }
        }
        View view = fieldsLayout.findViewById(R.id.continue_create_trip);
        if (view != null) {
            view.setEnabled(false);
        }

        if (this.routeView != null) {
            this.routeView.clearMap();
            this.routeView.setVisibility(View.GONE);
        }

    }



    private void setStartAddressFromHome() {
        // Home and office both use "0" as the start address id, unlike a search result, which
        // carries its own id.
        mStartAddressId = "0";
        // Only the home choice sets this flag, which makes checkFromAddressHome skip its "Home"
        // name check. The office choice leaves it unset.
        mHomeStartWasClicked = true;
        mIsHomeOrOfficeSelected = true;
        mZipFromStart = true;
        mDisableBookFrom = true;
        mSelectedAddressFromOptionStart = true;

        UserSettings settings = Session.getUser().getLoginResult().getUserSettings();
        // The field shows the lowercased localized label, but tripInfo below always stores the
        // literal "home".
        mStartNameAddressFieldView.update(mContext.getString(R.string.home).toLowerCase(), true);
        mStartAddressTextFieldView.update(settings.getHomeAddress(), true);
        mStartCityTextFieldView.update(settings.getHomeCity(), true);
        mStartStateTextFieldView.update(settings.getHomeState(), true);
        mStartZip.update(settings.getHomeZip(), true);

        tripInfo.setFromAddress(settings.getHomeAddress());
        tripInfo.setFromCity(settings.getHomeCity());
        tripInfo.setFromState(settings.getHomeState());
        tripInfo.setFromZip(settings.getHomeZip());
        tripInfo.setFromLatitude(settings.getHomeLat());
        tripInfo.setFromLongitude(settings.getHomeLong());
        tripInfo.setStartAddressAcuracy(settings.getHomeAccuracy());
        tripInfo.setStartAddressAvailable(true);
        tripInfo.setStartName("home");

        // The address has the form "address, city state zip", with a comma only after the street.
        String address = settings.getHomeAddress() + ", " + settings.getHomeCity() + " "
                + settings.getHomeState() + " " + settings.getHomeZip();
        tripInfo.setStartAddress(address);
        mStartLatitude = settings.getHomeLat();
        mStartLongitude = settings.getHomeLong();

        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        }

        isStartAddressAdded = true;
        if(isDestinationAddressAdded){
            setMilageBtnEnabled(getMileageBtn(), true);
        }

        // This runs last so the distance and route from the previous start are dropped. It also
        // disables the save, continue and map buttons until mileage is recalculated.
        clearMileageValues();

    }


    private void setStartAddressFromOffice() {

        // Unlike the home choice, mHomeStartWasClicked is not set here, so a later "Home" name is
        // still rejected.
        mStartAddressId = "0";
        mIsHomeOrOfficeSelected = true;
        mZipFromStart = true;
        mDisableBookFrom = true;
        mSelectedAddressFromOptionStart = true;

        UserSettings settings = Session.getUser().getLoginResult().getUserSettings();
        mStartNameAddressFieldView.update(mContext.getString(R.string.office).toLowerCase(), true);
        mStartAddressTextFieldView.update(settings.getWorkAddress(), true);
        mStartCityTextFieldView.update(settings.getWorkCity(), true);
        mStartStateTextFieldView.update(settings.getWorkState(), true);
        mStartZip.update(settings.getWorkZip(), true);

        tripInfo.setFromAddress(settings.getWorkAddress());
        tripInfo.setFromCity(settings.getWorkCity());
        tripInfo.setFromState(settings.getWorkState());
        tripInfo.setFromZip(settings.getWorkZip());
        tripInfo.setFromLatitude(settings.getWorkLat());
        tripInfo.setFromLongitude(settings.getWorkLong());
        tripInfo.setStartAddressAcuracy(settings.getWorkAccuracy());
        tripInfo.setStartAddressAvailable(true);
        tripInfo.setStartName("office");

        String address = settings.getWorkAddress() + ", " + settings.getWorkCity() + " "
                + settings.getWorkState() + " " + settings.getWorkZip();
        tripInfo.setStartAddress(address);
        mStartLatitude = settings.getWorkLat();
        mStartLongitude = settings.getWorkLong();

        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        }
        isStartAddressAdded = true;
        if(isDestinationAddressAdded){
            setMilageBtnEnabled(getMileageBtn(), true);
        }

        clearMileageValues();
    }


    private void setStartAddressFromSearch() {

        Intent intent = new Intent(mContext, AddressesActivity.class);
        intent.putExtra("return_address_result", true);
        ((TripCreateActivity) mContext).startActivityForResult(intent, 101);

    }

    private void setStartAddressFromFindPlaces() {

        Intent intent = new Intent(mContext, FindPlacesActivity.class);
        ((TripCreateActivity) mContext).startActivityForResult(intent, 1001);
    }




    protected void setStartAddressFromSearchResult(final Address data, boolean setBookFromVisibilityGone) {
        mStartAddressId = data.getAddressId();
        mIsHomeOrOfficeSelected = false;
        // Setting mZipFromStart routes the next zip lookup result to the start city and state.
        mZipFromStart = true;
        mDisableBookFrom = true;
        mSelectedAddressFromOptionStart = true;

        // Every field is null-checked here, unlike the other setters, which assume the fields are
        // bound.
        if (mStartNameAddressFieldView != null)
            mStartNameAddressFieldView.update(data.getDisplayName(), true);
        if (mStartAddressTextFieldView != null)
            mStartAddressTextFieldView.update(data.getAddress(), true);
        if (mStartCityTextFieldView != null)
            mStartCityTextFieldView.update(data.getCity(), true);
        if (mStartStateTextFieldView != null)
            mStartStateTextFieldView.update(data.getState(), true);
        if (mStartZip != null)
            mStartZip.update(data.getZip(), true);

        tripInfo.setFromAddress(data.getAddress());
        tripInfo.setFromCity(data.getCity());
        tripInfo.setFromState(data.getState());
        tripInfo.setFromZip(data.getZip());
        tripInfo.setFromLatitude(data.getLatitude());
        tripInfo.setFromLongitude(data.getLongitude());
        tripInfo.setStartAddressAcuracy(data.getAccuracy());
        tripInfo.setStartAddressUserModified(data.getUserModified());
        tripInfo.setStartAddressAvailable(true);
        // The start name is always emptied for a search result, even though the display name fills
        // the name field.
        tripInfo.setStartName("");

        String address = data.getAddress() + ", " + data.getCity() + " " + data.getState() + " " + data.getZip();
        tripInfo.setStartAddress(address);
        mStartLatitude = data.getLatitude();
        mStartLongitude = data.getLongitude();
        // The switch is always left unchecked. The caller only decides whether it is hidden or
        // shown.
        if (setBookFromVisibilityGone && mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        } else {
            if (mAddToAddressBookFrom != null) {
                mAddToAddressBookFrom.setVisibility(View.VISIBLE);
                mAddToAddressBookFrom.setChecked(false);
            }
        }

        isStartAddressAdded = true;
        if(isDestinationAddressAdded){
            setMilageBtnEnabled(getMileageBtn(), true);
        }

        // In quick capture and trip logger mode, the nearby field shows a read-only summary of the
        // form "name: address, city, state, zip".
        if(mIsQuickCapture ||isTripLogger){

            String string =      data.getAddressName()+": "+data.getAddress()+", "+data.getCity()+", "+data.getState()+", "+data.getZip();
            mNearbyAddressInputFieldStart.update(string);
            mNearbyAddressInputFieldStart.setEnabled(false);
        }

        clearMileageValues();


    }
}
