package com.quarivo.selnerix.trip.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.map.view.MapWebView;
import com.quarivo.selnerix.map.view.NewRouteView;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.DistanceUtil;
import com.quarivo.selnerix.util.NumberUtil;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.ZipEditTextFieldView;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.google.android.material.snackbar.Snackbar;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

// Manages the trip creation form: route display, mileage calculation from the
// route result, and validation of the start and destination addresses through geocoding.
public class TripCreateViewHelper implements TripCreateView.Organizer {

    public interface AddressValidationListener {
        void onAddressIsValid();

        void onInvalidAddress(String errorMessage, LatLng position);
    }

    private MileageCalculatorListener mMileageCalculatorListener;

    protected Context mContext;

    protected TripInfo tripInfo;

    protected LinearLayout fieldsLayout;

    protected EditTextFieldView mDestinatioNameAddressFieldView;
    protected EditTextFieldView mDestinationAddressTextFieldView;
    protected EditTextFieldView mDestinationCityTextFieldView;
    protected EditTextFieldView mDestinationStateTextFieldView;
    protected ZipEditTextFieldView mDestinationZip;

    protected EditTextFieldView mStartAddressTextFieldView;
    protected EditTextFieldView mStartCityTextFieldView;
    protected EditTextFieldView mStartStateTextFieldView;
    protected ZipEditTextFieldView mStartZip;

    protected Double mStartLatitude;
    protected Double mStartLongitude;

    protected Double mDestinationLatitude;
    protected Double mDestinationLongitude;

    private NewRouteView routeView;

    protected AddressGeodecoder mAddressGeodecoder;

    private int mIsHome;

    private float mMilesSubstracted, mMilesSubstractedRounded;
    private double mTripMiles, mRoundedTripMiles;
    private String mMiles, mMilesRounded;

    private boolean isMilesRounded;

    private TextView distanceTextview;
    private TextView mileagePolicy;
    private TextView tripDeductionTv;
    private TextView tripMilesTv;

    private Button mapButton;

    private int mTripDuration;
    private int mTripDurationRounded;

    protected SwitchFieldView mAvoidTollsSwitchField, mAvoidHighwaysSwitchField;

    protected SwitchFieldView mManualOverrideHomeDeduction;

    protected boolean mSelectedAddressFromOptionStart;
    protected boolean mSelectedAddressFromOptionDest;

    public void initRouteView(RelativeLayout mapFragment, MapWebView mapWebView) {

        routeView = new NewRouteView(mapFragment, mapWebView);
        routeView.setVisibility(View.VISIBLE);

        // Trip miles read 0 until the first route result arrives. mIsHome is reset to 0 on every
        // result and set to 1 only for home trips.
        mTripMiles = 0.0;
        routeView.setOnDistanceCalculator(new NewRouteView.OnDistanceCalculator() {
            @Override
            public void onDistanceCalculated(double miles, int duration, TripInfo tripInfo) {

                mIsHome = 0;
                mTripMiles = miles;
                // "Rounded" values throughout are doubled values, not decimal rounding; for
                // example, 12.3 route miles give 24.6.
                mRoundedTripMiles = mTripMiles * 2;

                boolean isManualOverride = Session.MileageSettings.allowOverrideHomeDeduction() && mManualOverrideHomeDeduction != null && mManualOverrideHomeDeduction.isChecked();

                // The home-office special case is checked before the manual override, so it zeroes
                // the miles even when the override switch is on. The whole route distance then
                // becomes the deduction.
                if (Session.MileageSettings.hasHomeOfficeAdjustment() && DistanceUtil.isHomeOfficeSpecialCase(tripInfo)) {
                    mMiles = "0";
                    mMilesSubstracted = Double.valueOf(miles).floatValue();
                    mMilesSubstractedRounded = mMilesSubstracted * 2;

                    if (mManualOverrideHomeDeduction != null)
                        getTripInfo().setOverrideHomeCommute(mManualOverrideHomeDeduction.isChecked() ? "1" : "0");
                } else if (!isManualOverride && DistanceUtil.isSpecialCase(tripInfo)){
                    // zero miles
                    mMiles = "0";
                    mMilesSubstracted = Double.valueOf(miles).floatValue();
                    mMilesSubstractedRounded = mMilesSubstracted * 2;

                } else {
                    // Adjust Home Trip Increment Handler
                    double newMiles = miles;

                    // The home-trip adjustment applies only with no manual override, a positive
                    // adjustment setting, and home as the start or destination. For example, 10.0
                    // miles with an adjustment of 3 leave 7.0 miles.
                    if (!isManualOverride && Session.MileageSettings.getAdjustHomeTrip() != null && Session.MileageSettings.getAdjustHomeTrip() > 0 && sourceOrDestinationAddressIsHome(tripInfo)) {
                        mIsHome = 1;
                        mMilesSubstracted = Session.MileageSettings.getAdjustHomeTrip();
                        newMiles -= mMilesSubstracted;
                        if (!Session.MileageSettings.adjustTripOptionNegative() && newMiles > 0)
                            mMilesSubstracted = Session.MileageSettings.getAdjustHomeTrip();
                        // When negative results are not allowed, the deduction is capped at the
                        // route distance to one decimal and the miles become zero. For example,
                        // 2.04 miles with an adjustment of 3 give a deduction of 2.0 and 0 miles.
                        // When negatives are allowed, newMiles may stay below zero.
                        if (!Session.MileageSettings.adjustTripOptionNegative() && newMiles < 0) {
                            mMilesSubstracted = (float) (Math.round(miles * 10) / 10.0);
                            newMiles = 0;
                        }
                    }

                    double newMilesNearest100 = NumberUtil.roundDoubleToNearest100(newMiles);
                    mMiles = NumberUtil.floorDecimals(newMilesNearest100, 1, 1, true);

                    double tmpRoundMiles = 0;
                    try {
                        // If the formatted text does not parse, tmpRoundMiles stays 0 and the
                        // rounded miles show as zero.
                        tmpRoundMiles = Double.parseDouble(mMiles);
                    } catch (Exception e) {
                        Snackbar.make(fieldsLayout, "Number not valid!", Snackbar.LENGTH_SHORT).show();
                    }

                    // The doubled figure is taken from the already formatted miles, so the rounded
                    // value is always twice the value shown without rounding.
                    mMilesRounded = NumberUtil.floorDecimals((tmpRoundMiles * 2), 1, 1, true);

                    mTripDurationRounded = duration * 2;
                    mMilesSubstractedRounded = mMilesSubstracted * 2;
                }


                mTripDuration = duration;
                setMilageBtnEnabled(getMileageBtn(), false);

                /** When rounding is on, the doubled values are shown. */
                distanceTextview.setText(isMilesRounded ? mMilesRounded : mMiles);
                // The listener must be set before the first distance result, since it is called
                // without a null check.
                mMileageCalculatorListener.onMileageCalculated();
                MaterialProgressFactory.hide();

                // With a deduction, the deduction and the original route miles are shown
                // separately. Otherwise the deduction is blank and trip miles match the final
                // miles.
                if (mMilesSubstracted != 0) {

                    tripDeductionTv.setText(NumberUtil.floorDecimals(isMilesRounded ? Float.valueOf(mMilesSubstractedRounded).doubleValue() : NumberUtil.roundDoubleToNearest100(Float.valueOf(mMilesSubstracted).doubleValue()),1,1,true));

                    double milesOnCoordinates;
                    milesOnCoordinates = isMilesRounded ? mRoundedTripMiles : mTripMiles;
                    milesOnCoordinates = NumberUtil.roundDoubleToNearest100(milesOnCoordinates);

                    tripMilesTv.setText(NumberUtil.floorDecimals(milesOnCoordinates,1,1,true));

                    // INVISIBLE keeps the policy text's layout space, so the fields do not shift
                    // when it toggles.
                    mileagePolicy.setVisibility(Session.MileageSettings.getDisplayDeductionAmountForHomeTrips() ? View.VISIBLE : View.INVISIBLE);
                } else {
                    tripDeductionTv.setText("");
                    tripMilesTv.setText(isMilesRounded ? mMilesRounded : mMiles);
                    mileagePolicy.setVisibility(View.INVISIBLE);
                }



                // This marks home trips even in the special-case branches, which do not set the
                // flag themselves.
                if (sourceOrDestinationAddressIsHome(tripInfo))
                    mIsHome = 1;
            }

            @Override
            public void onDistanceFailed(String sMessage) {
                MaterialProgressFactory.hide();
            }

        });

    }

    private void displayRouteView() {

        // A switch counts as on only when its value is "Y", in any case. A missing switch means
        // off.
        boolean avoidHighways = mAvoidHighwaysSwitchField != null && mAvoidHighwaysSwitchField.getValue().equalsIgnoreCase("Y");
        boolean avoidTolls = mAvoidTollsSwitchField != null && mAvoidTollsSwitchField.getValue().equalsIgnoreCase("Y");

        if (mapButton != null) {
            mapButton.setEnabled(true);
        }

        // initRouteView must have run first, because routeView is created there.
        routeView.displayRoute(tripInfo,avoidHighways,avoidTolls);
    }

    /**
     * Validation always starts with the start address, and the start step chains into the
     * destination step.
     */
    private void addressesAreValid(AddressValidationListener addressValidationListener) {
            validateStartAddress(addressValidationListener);
    }

    private void addressesAreValidFinalize(AddressValidationListener addressValidationListener) {
        validateStartAddressFinalize(addressValidationListener);
    }

    /**
     * This geocodes the start address unless it already has nonzero coordinates, accuracy "8" or
     * none, and was picked from the search field, or was picked from the options. The listener is
     * reached only through the destination step.
     */
    private void validateStartAddress(final AddressValidationListener addressValidationListener) {
        final String address = mStartAddressTextFieldView.getValue();
        final String city = mStartCityTextFieldView.getValue();
        final String state = mStartStateTextFieldView.getValue();
        final String zip = mStartZip.getValue();

        // A zero latitude or longitude is treated the same as a missing one.
        boolean isStartEmpty = (tripInfo.getFromLatitude() == null || tripInfo.getFromLatitude() == 0)
                || (tripInfo.getFromLongitude() == null || tripInfo.getFromLongitude() == 0);

        boolean isStartAddressAccuracyOn = tripInfo.getStartAddressAcuracy() != null && !tripInfo.getStartAddressAcuracy().equalsIgnoreCase("8");
        boolean isStartAddressSelectedFromSearchInputField = tripInfo.getStartAddressUserModified() != null && tripInfo.getStartAddressUserModified().equalsIgnoreCase("1");

        if (!(!isStartEmpty && !isStartAddressAccuracyOn && isStartAddressSelectedFromSearchInputField) && !mSelectedAddressFromOptionStart) {
            mAddressGeodecoder.decodeAddress(address, city, state, zip, true, true, new AddressGeodecoder.OnAddressGeodecoderCallback() {

                @Override
                public void onSuccess(LatLng location, String accuracy) {

                    // Only an empty accuracy or "8" is accepted. Any other value shows an error
                    // and ends the chain without notifying the listener.
                    if (TextUtils.isEmpty(accuracy) || accuracy.equalsIgnoreCase("8")) {

                        // A null location ends the chain silently.
                        if (location != null) {
                            tripInfo.setStartAddressAcuracy("8");
                            // Existing nonzero coordinates are kept, and the geocoded ones only
                            // fill gaps.
                            tripInfo.setFromLatitude((tripInfo.getFromLatitude() != null && tripInfo.getFromLatitude() != 0) ? tripInfo.getFromLatitude() : location.getLatitude());
                            tripInfo.setFromLongitude((tripInfo.getFromLongitude() != null && tripInfo.getFromLongitude() != 0) ? tripInfo.getFromLongitude() : location.getLongitude());
                            tripInfo.setStartAddressAvailable(true);
                            tripInfo.setFromAddress(address);
                            tripInfo.setFromCity(city);
                            tripInfo.setFromState(state);
                            tripInfo.setFromZip(zip);

                            // The stored text has the form "address, city state zip".
                            String addressText = address + ", " + city + " " + state + " " + zip;
                            tripInfo.setStartAddress(addressText);

                            mStartLatitude = tripInfo.getFromLatitude();
                            mStartLongitude = tripInfo.getFromLongitude();
                            validateDestinationAddress(addressValidationListener);
                        }
                    } else {
                        DialogFactory.showError(mContext, mContext.getString(R.string.invalid_address, "FROM"), "");
                    }
                }

                @Override
                public void onEmptyResult() {
                    // An empty result clears the mileage but does not notify the listener.
                    MaterialProgressFactory.hide();
                    clearMileageMapValues();
                    clearMileageValues();
                }

                @Override
                public void onError(String errorMessage, String accuracy, LatLng location) {
                    MaterialProgressFactory.hide();
                    // Start errors show a dialog here, while destination errors go to the listener
                    // instead.
                    DialogFactory.showError(mContext, errorMessage, "");
                    clearMileageMapValues();
                    clearMileageValues();
                }

                @Override
                public void onError(String errorMessage, LatLng location) {
                    MaterialProgressFactory.hide();
                }

            });
        } else {
            validateDestinationAddress(addressValidationListener);
        }

    }

    /**
     * This mirrors the start check for the destination. It notifies the listener as valid after a
     * geocode is accepted or when geocoding is skipped.
     */
    public void validateDestinationAddress(final AddressValidationListener addressValidationListener) {
        final String address = mDestinationAddressTextFieldView.getValue();
        final String city = mDestinationCityTextFieldView.getValue();
        final String state = mDestinationStateTextFieldView.getValue();
        final String zip = mDestinationZip.getValue();

        boolean isDestinationEmpty = (tripInfo.getToLatitude() == null || tripInfo.getToLatitude() == 0)
                || (tripInfo.getToLongitude() == null || tripInfo.getToLongitude() == 0);
        boolean isDestinationAddressAccuracyOn = tripInfo.getDestinationAddressAcuracy() != null && !tripInfo.getDestinationAddressAcuracy().equalsIgnoreCase("8");
        boolean isDestinationAddressSelectedFromSearchInputField = tripInfo.getDestinationAddressUserModified() != null && tripInfo.getDestinationAddressUserModified().equalsIgnoreCase("1");


        if (!(!isDestinationEmpty && !isDestinationAddressAccuracyOn && isDestinationAddressSelectedFromSearchInputField) && !mSelectedAddressFromOptionDest) {
            mAddressGeodecoder.decodeAddress(address, city, state, zip, true, false, new AddressGeodecoder.OnAddressGeodecoderCallback() {

                @Override
                public void onSuccess(LatLng location, String accuracy) {

                    if (TextUtils.isEmpty(accuracy) || accuracy.equalsIgnoreCase("8")) {

                        if (location != null) {
                            tripInfo.setDestinationAddressAcuracy("8");
                            tripInfo.setToLatitude((tripInfo.getToLatitude() != null && tripInfo.getToLatitude() != 0) ? tripInfo.getToLatitude() : location.getLatitude());
                            tripInfo.setToLongitude((tripInfo.getToLongitude() != null && tripInfo.getToLongitude() != 0) ? tripInfo.getToLongitude() : location.getLongitude());
                            tripInfo.setDestinationAddressAvailable(true);
                            tripInfo.setToAddress(address);
                            tripInfo.setToCity(city);
                            tripInfo.setToState(state);
                            tripInfo.setToZip(zip);

                            String addressText = address + ", " + city + " " + state + " " + zip;
                            tripInfo.setDestinationAddress(addressText);

                            // The address text is used as the name only when the name field is
                            // absent or returns null; an empty name is kept.
                            tripInfo.setDestinationName(mDestinatioNameAddressFieldView != null && mDestinatioNameAddressFieldView.getValue() != null ? mDestinatioNameAddressFieldView.getValue() : addressText);

                            mDestinationLatitude = tripInfo.getToLatitude();
                            mDestinationLongitude = tripInfo.getToLongitude();

                            if (addressValidationListener != null)
                                addressValidationListener.onAddressIsValid();
                        }
                    } else {
                        DialogFactory.showError(mContext, mContext.getString(R.string.invalid_address, "TO"), "");
                    }
                }

                @Override
                public void onEmptyResult() {
                    MaterialProgressFactory.hide();
                    clearMileageMapValues();
                    clearMileageValues();
                }

                @Override
                public void onError(String errorMessage, String accuracy, LatLng location) {
                    MaterialProgressFactory.hide();
                    clearMileageMapValues();
                    clearMileageValues();
                    // Both error paths report to the listener, so callers can react to a bad
                    // destination.
                    if (addressValidationListener != null)
                        addressValidationListener.onInvalidAddress(errorMessage, location);
                }

                @Override
                public void onError(String errorMessage, LatLng location) {
                    MaterialProgressFactory.hide();
                    if (addressValidationListener != null)
                        addressValidationListener.onInvalidAddress(errorMessage, location);
                }

            });
        } else {
            if (addressValidationListener != null)
                addressValidationListener.onAddressIsValid();
        }

    }

}
