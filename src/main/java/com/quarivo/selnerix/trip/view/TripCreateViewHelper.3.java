package com.quarivo.selnerix.trip.view;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.TimeFieldView;
import com.google.android.material.snackbar.Snackbar;
import java.util.Set;
import selnerix.quarivo.com.sdk.model.login.settings.UserSettings;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

public class TripCreateViewHelper implements TripCreateView.Organizer {
    private static final String TAG;

    protected Context mContext;
    private Set<FieldView> views;
    protected TripInfo tripInfo;
    private Set<FieldView> customViews;
    private Set<FieldView> advancedCustomViews;

    protected LinearLayout fieldsLayout;

    public EditTextFieldView mStartInputFieldView;
    public EditTextFieldView mDestInputFieldView;
    protected SwitchFieldView mAddToAddressBookFrom;
    public SwitchFieldView mAddToAddressBookTo;

    public EditTextFieldView mNearbyAddressInputFieldStart;
    public EditTextFieldView mNearbyAddressInputFieldDest;

    public boolean mSelectedNearbyAddressDest;
    public boolean mSelecteHomeAddressDest;
    public boolean mSelecteWorkAddressDest;
    public boolean mSelecteManuallyAddressDest;


    protected String mStartAddressId;
    protected String mDestinationAddressId;

    protected Double mStartLatitude;
    protected Double mStartLongitude;

    protected Double mDestinationLatitude;
    protected Double mDestinationLongitude;

    protected Double mDestinationLatitudeForNearbyPicker;
    protected Double mDestinationLongitudeForNearbyPicker;
    protected Double mStartLatitudeForNearbyPicker;
    protected Double mStartLongitudeForNearbyPicker;

    protected DateFieldView mDateFieldView;
    protected TimeFieldView mStartTimeFieldView;
    protected TimeFieldView mEndTimeFieldView;

    protected EditTextFieldView mReferencesTextFieldView;
    protected EditTextFieldView mProjectCodesTextFieldView;
    protected EditTextFieldView mJobCostingsTextFieldView;
    protected EditTextFieldView mOverridemiles;

    protected SwitchFieldView mManualOverrideHomeDeduction;
    private int mIsHome;
    private float mMilesSubstracted;
    protected int mDestLocationType;

    /**
     * Exactly one of the four destination-selection flags is true after this call.
     */
    protected void homeSelectedDest() {
        mSelectedNearbyAddressDest = false;
        mSelecteHomeAddressDest = true;
        mSelecteWorkAddressDest = false;
        mSelecteManuallyAddressDest = false;

        UserSettings settings = Session.getUser().getLoginResult().getUserSettings();
        // The destination shows the profile home as a read-only line, and its select button is
        // hidden.
        mDestLocationType = 1; // 1 as home
        mNearbyAddressInputFieldDest.setVisibility(View.GONE);
        mDestInputFieldView.setVisibility(View.VISIBLE);
        mDestInputFieldView.setSelectButtonVisibility(false);
        String stringBuilder = "home: " + settings.getHomeAddress() + ", " +
                settings.getHomeCity() + ", " +
                settings.getHomeState() + ", " +
                settings.getHomeZip();
        mDestInputFieldView.update(stringBuilder);
        mDestInputFieldView.setEnabled(false);


        // Missing profile coordinates fall back to 0.
        double lat = settings.getHomeLat() != null ? settings.getHomeLat() : 0;
        double lon = settings.getHomeLong() != null ? settings.getHomeLong() : 0;
        setDestinationAddressFields("home",settings.getHomeAddress(),settings.getHomeCity(),settings.getHomeState(),settings.getHomeZip(),lat,lon,settings.getHomeAccuracy());
        setDestinationViewVisiblity(View.GONE);

        // The profile address is already stored, so the add-to-address-book switch is hidden and
        // unchecked.
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        }
        setDestinationAddressFromHome();
    }

    /**
     * Fills the start from the profile office. Unlike the destination variants, this sets no
     * selection flag and leaves the start field enabled.
     */
    protected void workSelectedStart() {
        UserSettings settings = Session.getUser().getLoginResult().getUserSettings();
        mNearbyAddressInputFieldStart.setVisibility(View.GONE);
        mStartInputFieldView.setVisibility(View.VISIBLE);
        mStartInputFieldView.setSelectButtonVisibility(false);
        String stringBuilder = "office: " + settings.getWorkAddress() + ", " +
                settings.getWorkCity() + ", " +
                settings.getWorkState() + ", " +
                settings.getWorkZip();
        mStartInputFieldView.update(stringBuilder);
        // Missing work coordinates fall back to 0.
        double lat = settings.getWorkLat() != null ? settings.getWorkLat() : 0;
        double lon = settings.getWorkLong() != null ? settings.getWorkLong() : 0;

        setStartAddressFields("office",settings.getWorkAddress(),settings.getWorkCity(),settings.getWorkState(),settings.getWorkZip(),lat,lon,settings.getWorkAccuracy());
        setStartAddressViewVisibilty(View.GONE);

        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        }
        setStartAddressFromOffice();
    }

    /**
     * Same steps as homeSelectedDest, with the profile office in place of home.
     */
    protected void workSelectedDest() {
        mSelectedNearbyAddressDest = false;
        mSelecteHomeAddressDest = false;
        mSelecteWorkAddressDest = true;
        mSelecteManuallyAddressDest = false;

        UserSettings settings = Session.getUser().getLoginResult().getUserSettings();
        mDestLocationType = 2; // 2 as work
        mDestInputFieldView.setVisibility(View.VISIBLE);
        mNearbyAddressInputFieldDest.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.GONE);

        mDestInputFieldView.setSelectButtonVisibility(false);
        String stringBuilder = "office: " + settings.getWorkAddress() + ", " +
                settings.getWorkCity() + ", " +
                settings.getWorkState() + ", " +
                settings.getWorkZip();
        mDestInputFieldView.update(stringBuilder);
        mDestInputFieldView.setEnabled(false);

        double lat = settings.getWorkLat() != null ? settings.getWorkLat() : 0;
        double lon = settings.getWorkLong() != null ? settings.getWorkLong() : 0;
        setDestinationAddressFields("office",settings.getWorkAddress(),settings.getWorkCity(),settings.getWorkState(),settings.getWorkZip(),lat,lon,settings.getWorkAccuracy());
        setDestinationViewVisiblity(View.GONE);

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        }
        setDestinationAddressFromOffice();
    }


    /**
     * Reports which profile places lie within the marker radius of a destination, and which single
     * place is closest.
     */
    interface WorkAndHomeNearbyListener {
        void onWorkAndHomeIsNear(boolean isNearHome, boolean isNearWork, boolean closerToHome, boolean closerToWork, boolean closerToAddress);
    }

    /**
     * Compares the destination with the profile home, the profile work and the given address,
     * using the company marker distance as the radius. The radius is converted from miles to
     * meters: a marker distance of 1 gives 1 / 0.6213712 * 1000, about 1609.3 m. The listener is
     * called only when the session has user settings; otherwise nothing is reported.
     */
    private void checkRadiusForHomeAndWork(WorkAndHomeNearbyListener listener,  Double destinationLatitude, Double destinationLongitude, Address address) {
        // marker distance is in miles; convert to meters
        float distanceInMeters = Session.CompanySettings.getMarkerDistance() / 0.6213712f * 1000.0f;
        // One-element arrays because Location.distanceBetween writes the distance in meters into
        // results[0]. A distance whose inputs are null is never computed and stays 0.
        float[] distanceHome = new float[1];
        float[] distanceWork = new float[1];
        float[] distanceAddress = new float[1];
        if (Session.getUser() != null && Session.getUser().getLoginResult() != null
                && Session.getUser().getLoginResult().getUserSettings() != null) {
            UserSettings settings = Session.getUser().getLoginResult().getUserSettings();
            if (settings.getHomeLat() != null && settings.getHomeLong() != null && destinationLatitude != null && destinationLongitude != null) {
                Location.distanceBetween(settings.getHomeLat(), settings.getHomeLong(), destinationLatitude, destinationLongitude, distanceHome);
            }
            if (settings.getWorkLat() != null && settings.getWorkLong() != null && destinationLatitude != null && destinationLongitude != null) {
                Location.distanceBetween(settings.getWorkLat(), settings.getWorkLong(), destinationLatitude, destinationLongitude, distanceWork);
            }
            if (address != null && address.getLatitude() != null && address.getLongitude() != null && destinationLatitude != null && destinationLongitude != null) {
                Location.distanceBetween(address.getLatitude(), address.getLongitude(), destinationLatitude, destinationLongitude, distanceAddress);
            }
            boolean isNearHome = distanceHome[0] < distanceInMeters;
            boolean isNearWork = distanceWork[0] < distanceInMeters;
            // A null address is never near, whatever distanceAddress holds.
            boolean isNearAddress = address != null && distanceAddress[0] < distanceInMeters;
            boolean closerToHome = false;
            boolean closerToWork = false;
            boolean closerToAddress = false;

            // closerToHome and closerToWork are set only when both places are within the radius.
            // On an exact tie, home wins.
            if (isNearHome && isNearWork) {
                if (distanceHome[0] > distanceWork[0]) {  //when closer to work
                    closerToWork = true;
                } else { // when closer to home
                    closerToHome = true;
                }
            }
            if (isNearAddress) {         //when it is close to other address
                // closerToAddress needs the address to be strictly nearer than both home and work,
                // so any tie leaves it false.
                if (distanceAddress[0] < distanceWork[0] && distanceAddress[0] < distanceHome[0]) {
                    closerToAddress = true;
                }
            }
            listener.onWorkAndHomeIsNear(isNearHome, isNearWork, closerToHome, closerToWork, closerToAddress);

        }

    }

    /**
     * Returns true only when override miles are enabled, overriding a home commute is not allowed,
     * the override field exists and holds text, and the start or destination is home.
     */
    public boolean checkOverrideWithHomeCommuteWarnings() {
        if (!Session.MileageSettings.isOverrideMilesOff() && !Session.MileageSettings.allowOverrideHomeCommute() && mOverridemiles != null && !TextUtils.isEmpty(mOverridemiles.getValue())) {
            if (checkIfStartOrDestinationAddressIsHome() || sourceOrDestinationAddressIsHome(tripInfo))
                return true;
        }
        return false;
    }

    /**
     * A missing trip date shows a snackbar and stops before any address check. An offline address
     * counts only when both coordinates are nonzero, so a coordinate of exactly 0 counts as
     * missing. An online address needs street, city, state and zip all non-empty.
     */
    public boolean checkIfHasAllNecessaryFieldsForDuplicateCheck() {
        String date = getTripDate();
        if (TextUtils.isEmpty(date)) {
            Snackbar.make(fieldsLayout, "Please complete Trip Date field", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        boolean result = true;
        // result is combined with && at each step, so one missing part makes the whole check
        // false.
        if (tripInfo.isOfflineFromAddress()) {
            result = tripInfo.getFromLatitude() != 0 && tripInfo.getFromLongitude() != 0;
        } else {
            result = !TextUtils.isEmpty(tripInfo.getFromAddress());
            result = !TextUtils.isEmpty(tripInfo.getFromCity()) && result;
            result = !TextUtils.isEmpty(tripInfo.getFromState()) && result;
            result = !TextUtils.isEmpty(tripInfo.getFromZip()) && result;
        }
        if (tripInfo.isOfflineToAddress()) {
            result = tripInfo.getToLatitude() != 0 && tripInfo.getToLongitude() != 0 && result;
        } else {
            result = !TextUtils.isEmpty(tripInfo.getToAddress()) && result;
            result = !TextUtils.isEmpty(tripInfo.getToCity()) && result;
            result = !TextUtils.isEmpty(tripInfo.getToState()) && result;
            result = !TextUtils.isEmpty(tripInfo.getToZip()) && result;
        }
        return result;
    }

    public boolean hasStartAddress() {
        boolean result = true;
        if (tripInfo.isOfflineFromAddress()) {
            result = tripInfo.getFromLatitude() != 0 && tripInfo.getFromLongitude() != 0;
        } else {
            result = !TextUtils.isEmpty(tripInfo.getFromAddress());
            result = !TextUtils.isEmpty(tripInfo.getFromCity()) && result;
            result = !TextUtils.isEmpty(tripInfo.getFromState()) && result;
            result = !TextUtils.isEmpty(tripInfo.getFromZip()) && result;
        }
        return result;
    }

    public boolean hasDestinationAddress() {
        boolean result = true;
        if (tripInfo.isOfflineToAddress()) {
            result = tripInfo.getToLatitude() != 0 && tripInfo.getToLongitude() != 0;
        } else {
            result = !TextUtils.isEmpty(tripInfo.getToAddress());
            result = !TextUtils.isEmpty(tripInfo.getToCity()) && result;
            result = !TextUtils.isEmpty(tripInfo.getToState()) && result;
            result = !TextUtils.isEmpty(tripInfo.getToZip()) && result;
        }
        return result;
    }

    /**
     * Standard fields count as missing only while visible. Custom and advanced custom fields count
     * even when hidden. Every checked field gets its background reset, so marks from an earlier
     * attempt are cleared.
     */
    public boolean checkRequiredFields() {
        boolean result = true;
        boolean validFields = true;
        if (!views.isEmpty()) {
            for (FieldView field : views) {
                if (!field.isValid() && field.isRequired() && field.getVisibility() == View.VISIBLE) {
                    field.setInvalidBackground();
                    validFields = false;
                    Log.d(TAG, "Required fieldView Name: " + field.getFieldKey());
                } else {
                    field.setvalidBackground();
                }
            }
        }
        if (!customViews.isEmpty()) {
            for (FieldView field : customViews) {
                if (!field.isValid() && field.isRequired()) {
                    field.setInvalidBackground();
                    validFields = false;
                    Log.d(TAG, "Required Custom fieldView Name: " + field.getFieldKey());
                } else {
                    field.setvalidBackground();
                }
            }
        }
        if (!advancedCustomViews.isEmpty()) {
            for (FieldView field : advancedCustomViews) {
                if (!field.isValid() && field.isRequired()) {
                    field.setInvalidBackground();
                    validFields = false;
                    Log.d(TAG, "Required Advanced Custom fieldView Name: " + field.getFieldKey());
                } else {
                    field.setvalidBackground();
                }
            }
        }
        if (!validFields) {
            DialogFactory.showInfo(mContext, "Validation", "Fill out all of the required fields correctly!");
        }
        // The home-name checks run even when required fields already failed, so the user can see
        // more than one dialog.
        if (checkIfStartAddressIsHomeNotFromProfile()) {
            DialogFactory.showError(mContext, "Trip cannot be saved with address Start Name of \"Home\" ");
            validFields = false;
        }
        if (checkIfDestinationAddressIsHomeNotFromProfile()) {
            DialogFactory.showError(mContext, mContext.getResources().getString(R.string.trip_dest_address_cannot_be_home));
            validFields = false;
        }
        result = validFields;

        return result;
    }

    /**
     * Resets the form after a save. Every standard field is cleared except job_costing, which is
     * refilled from the trip. Custom and advanced custom fields are cleared and then reset to
     * their trip defaults.
     */
    public void saveClearCreateTrip() {

        if (!views.isEmpty()) {
            for (FieldView field : views) {
                if (!field.getFieldKey().equalsIgnoreCase("job_costing")) {
                    field.clearValue();
                } else {
                    if (mJobCostingsTextFieldView != null) {
                        mJobCostingsTextFieldView.update(tripInfo.getJobCosting());
                    }
                }
            }
        }

        if (!customViews.isEmpty()) {
            for (FieldView field : customViews) {
                field.clearValue();
                CustomFieldsCreator.resetCustomFieldToDefault(tripInfo.getCustomFieldsValues(), field);
            }
        }

        if (!advancedCustomViews.isEmpty()) {
            for (FieldView field : advancedCustomViews) {

                field.clearValue();
                CustomFieldsCreator.resetAdvancedCustomFieldToDefault(tripInfo.getAdvancedCustomFieldsValues(), field, tripInfo.getAdvancedCustomFieldById(field.getFieldKey()));
            }
        }
        clearMileageMapValues();
        clearStartAddressFields();
        clearDestinationAddressFields();

        // Home state and subtracted miles return to zero so the next trip starts without a home
        // deduction.
        mIsHome = 0;
        mMilesSubstracted = 0;
    }

    /**
     * Resets the form for a follow-on trip. Each standard field first gets a chance to take the
     * destination as its start value. The trip date, job costing and all from_* fields are kept,
     * while every other standard field is cleared.
     */
    public void continueClearCreateTrip() {

        if (!views.isEmpty()) {
            for (FieldView field : views) {
                continueStartAddressFromDestination(field);
                if (!field.getFieldKey().equalsIgnoreCase("trip_date") &&
                        !field.getFieldKey().equalsIgnoreCase("job_costing") &&
                        !field.getFieldKey().equalsIgnoreCase("from_name") &&
                        !field.getFieldKey().equalsIgnoreCase("from_address") &&
                        !field.getFieldKey().equalsIgnoreCase("from_city") &&
                        !field.getFieldKey().equalsIgnoreCase("from_state") &&
                        !field.getFieldKey().equalsIgnoreCase("from_zip")) {

                    field.clearValue();
                }
            }
        }


        if (!customViews.isEmpty()) {
            for (FieldView field : customViews) {
                field.clearValue();
                CustomFieldsCreator.resetCustomFieldToDefault(tripInfo.getCustomFieldsValues(), field);
            }
        }
        if (!advancedCustomViews.isEmpty()) {
            for (FieldView field : advancedCustomViews) {

                field.clearValue();
                CustomFieldsCreator.resetAdvancedCustomFieldToDefault(
                        tripInfo.getAdvancedCustomFieldsValues(),
                        field,
                        tripInfo.getAdvancedCustomFieldById(field.getFieldKey())
                );
            }
        }



        // Continue mode chains trips: the old destination becomes the new start. Copy the
        // destination values before nulling them below. The start picker takes the destination
        // coordinates, not the destination picker coordinates.
        mStartAddressId = mDestinationAddressId;
        mStartLatitude = mDestinationLatitude;
        mStartLongitude = mDestinationLongitude;

        mStartLatitudeForNearbyPicker = mDestinationLatitude;
        mStartLongitudeForNearbyPicker = mDestinationLongitude;
        mDestinationLatitude = null;
        mDestinationLongitude = null;

        mDestinationLatitudeForNearbyPicker = null;
        mDestinationLongitudeForNearbyPicker = null;
        if (mManualOverrideHomeDeduction != null) {
            mManualOverrideHomeDeduction.clearValue();
        }

        // Copy the To coordinates into From before clearDestinationTripValues, which would
        // otherwise erase them.
        tripInfo.setFromLatitude(tripInfo.getToLatitude());
        tripInfo.setFromLongitude(tripInfo.getToLongitude());
        tripInfo.clearDestinationTripValues();
        clearMileageMapValues();

        mIsHome = 0;
        mMilesSubstracted = 0;
    }

    /**
     * The date field must be non-null, while the other fields are written only when they exist.
     * CHECKIN_TRIP_IS_SAVED is written last, after the values it marks as saved.
     */
    private void saveToPersistentCheckIn() {
        PersistentUtil.setString(mContext, mDateFieldView.getValue(), "CHECKIN_TRIP_DATE");

        if (mStartTimeFieldView != null)
            PersistentUtil.setString(mContext, mStartTimeFieldView.getValue(), "CHECKIN_TRIP_START_TIME");

        if (mEndTimeFieldView != null)
            PersistentUtil.setString(mContext, mEndTimeFieldView.getValue(), "CHECKIN_TRIP_END_TIME");

        if (mReferencesTextFieldView != null)
            PersistentUtil.setString(mContext, mReferencesTextFieldView.getValue(), "CHECKIN_TRIP_REFERENCE");

        if (mProjectCodesTextFieldView != null)
            PersistentUtil.setString(mContext, mProjectCodesTextFieldView.getValue(), "CHECKIN_TRIP_PROJECT_CODE");

        if (mJobCostingsTextFieldView != null)
            PersistentUtil.setString(mContext, mJobCostingsTextFieldView.getValue(), "CHECKIN_TRIP_JOB_COSTING");

        PersistentUtil.setBoolean(mContext, true, "CHECKIN_TRIP_IS_SAVED");

    }

}
