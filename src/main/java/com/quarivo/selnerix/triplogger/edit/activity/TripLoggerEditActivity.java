/*
 * Reuses the trip logger creation screen to edit an existing logged trip. The edit flag is set
 * before the parent's setup, and closeOrCall then fills the form from the stored trip info. On
 * submit, a changed address blocks sending until the user recalculates. Otherwise an edit request
 * is sent, with destination data stripped when the map has no to_address entry.
 */
package com.quarivo.selnerix.triplogger.edit.activity;

import android.os.Bundle;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.triplogger.endroutedialog.activity.TripLoggerCreateActivity;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;
import com.google.android.material.snackbar.Snackbar;

import java.util.Map;

import okhttp3.RequestBody;

import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;

public class TripLoggerEditActivity extends TripLoggerCreateActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already true while the parent's onCreate runs.
        isEditTripLogger = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void closeOrCall() {
        // Edit mode is switched on in the helper before the trip options and addresses are loaded
        // into it.
        tripCreateViewHelper.setTripLoggerEditMode(true);
        getViewHelper().populateTripOptions();
        if (getViewHelper().getTripInfo() != null
                && getViewHelper().getTripInfo().getFromAddress() != null) {
            // The start time is built by combining the stored trip date with the start time into a
            // unix time. The captured start coordinates are then restored separately from the
            // address's own coordinates.
            getViewHelper().setStartAdressAndTimeFromPersistence(
                    createStartAddressFromTripInfoData(getViewHelper().getTripInfo()),
                    DateUtil.TimeUtils.getHMToUnixTime(getViewHelper().getTripInfo().getTripDate(),
                            getViewHelper().getTripInfo().getTripStartTime()));
            getViewHelper().setCapturedStartLatLong(getViewHelper().getTripInfo().getCapturedFromLatitude(),
                    getViewHelper().getTripInfo().getCapturedFromLongitude());
        }
        if (getViewHelper().getTripInfo() != null
                && getViewHelper().getTripInfo().getToAddress() != null) {
            getViewHelper().setDestAddress(createDestAddressFromTripInfoData(getViewHelper().getTripInfo()));
            getViewHelper().setEndTimeFromPersistence(
                    getViewHelper().getTripInfo().getTripEndTime());
        }
        // Default address options are picked only after both stored addresses have been set.
        tripCreateViewHelper.selectDefaultStartAddressOption();
        tripCreateViewHelper.selectDefaultDestAddressOption();
        // A trip with an offline id but no trip id gets both addresses looked up again from their
        // stored coordinates. The third argument is true for the start and false for the
        // destination.
        if (getViewHelper().getTripInfo() != null
                && getViewHelper().getTripInfo().getTripId() == null
                && getViewHelper().getTripInfo().getOfflineTripId() != null) {
            getViewHelper().callNearbyAddressForOriginalLatLong(
                    getViewHelper().getTripInfo().getFromLatitude(),
                    getViewHelper().getTripInfo().getFromLongitude(),
                    true, true);
            getViewHelper().callNearbyAddressForOriginalLatLong(
                    getViewHelper().getTripInfo().getToLatitude(),
                    getViewHelper().getTripInfo().getToLongitude(),
                    false, true);
        }
    }

    @Override
    public void onTripLoggerInfo(TripLoggerInfo result, boolean isHereAddress) {
        getViewHelper().showTrip(result, isHereAddress, true);
        mayRequestLocation();
    }

    @Override
    protected void checkTripDuplicate() {
        // Unlike closeOrCall, this reads getTripInfo without a null check, so trip info must
        // already be loaded.
        TripInfo tripInfo = getViewHelper().getTripInfo();
        tripLoggerCreatePresenter.checkTripLoggerDuplicate(
                tripInfo.getFromAddress(),
                tripInfo.getFromCity(),
                tripInfo.getFromState(),
                tripInfo.getFromZip(),
                tripInfo.getToAddress(),
                tripInfo.getToCity(),
                tripInfo.getToState(),
                tripInfo.getToZip(),
                getViewHelper().getTripDate());
    }


    protected Address createDestAddressFromTripInfoData(TripInfo tripInfo) {
        Address destAddress = new Address();
        destAddress.setAddressId(tripInfo.getToAddressId());
        destAddress.setAddressName(tripInfo.getDestinationName());
        destAddress.setAddress(tripInfo.getToAddress());
        destAddress.setCity(tripInfo.getToCity());
        destAddress.setState(tripInfo.getToState());
        destAddress.setZip(tripInfo.getToZip());
        destAddress.setLatitude(tripInfo.getToLatitude());
        destAddress.setLongitude(tripInfo.getToLongitude());
        // Only the destination copies the user-modified flag; the start address built below does
        // not.
        destAddress.setUserModified(tripInfo.getToUserModified());
        destAddress.setProjectCode(tripInfo.getProjectCode());
        return destAddress;
    }

    protected Address createStartAddressFromTripInfoData(TripInfo tripInfo) {
        Address fromAddress = new Address();
        fromAddress.setAddressId(tripInfo.getFromAddressId());
        fromAddress.setAddressName(tripInfo.getStartName());
        fromAddress.setAddress(tripInfo.getFromAddress());
        fromAddress.setCity(tripInfo.getFromCity());
        fromAddress.setState(tripInfo.getFromState());
        fromAddress.setZip(tripInfo.getFromZip());
        fromAddress.setLatitude(tripInfo.getFromLatitude());
        fromAddress.setLongitude(tripInfo.getFromLongitude());
        fromAddress.setProjectCode(tripInfo.getProjectCode());
        return fromAddress;
    }

    @Override
    protected void validateDestinationAddress() {
        // In edit mode, validating the destination goes straight to the address-change check.
        checkTrip();
    }

    @Override
    protected void checkTrip() {
        // A changed address blocks submission. A long snackbar asks the user to press get, naming
        // kms or mileage by the company setting, and the buttons are enabled again.
        if (getViewHelper().hasAddressChanged()) {
            Snackbar.make(fieldsLayout,
                    getResources().getString(R.string.press_get,
                            Session.CompanySettings.allowKm() ?
                                    getResources().getString(R.string.kms) :
                                    getResources().getString(R.string.mileage)),
                    Snackbar.LENGTH_LONG).show();
            enableDisableButtons(true);
        } else
            callEditTrip();
    }

    private void callEditTrip() {
        // When the helper reports home commute warnings, the edit stops with an error of code 0
        // and nothing is sent.
        if (getViewHelper().checkOverrideWithHomeCommuteWarnings())
            showError(0, getResources().getString(R.string.mileage_manual_override_warning));
        else if (Util.hasNetworkConnection(this)) {
            // The edit is sent from the callback given to the helper, once the field map exists.
            getViewHelper().createFieldMapForEditTrip(
                    "",
                    0, fieldMap -> {
                        // Without a destination, its fields, miles and duration are dropped before
                        // sending.
                        removeToAddressIfNoId(fieldMap);
                        tripLoggerCreatePresenter.editTripLogger(fieldMap);
                    });
        } else {
            DialogFactory.noNetworkAvailable(this);
        }

    }

    // Strips the destination data from the edit request when the route has no destination
    private void removeToAddressIfNoId(Map<String, RequestBody> fieldMap) {
        // The test is on the to_address key, not to_address_id. If to_address is present every
        // destination field is kept; otherwise all ten listed keys are removed, and absent keys
        // are simply ignored by Map.remove.
        if (fieldMap.containsKey("to_address")) {
            return;
        }
        fieldMap.remove("to_address_id");
        fieldMap.remove("to_latitude");
        fieldMap.remove("to_longitude");
        fieldMap.remove("to_name");
        fieldMap.remove("to_address");
        fieldMap.remove("to_city");
        fieldMap.remove("to_state");
        fieldMap.remove("to_zip");
        fieldMap.remove("miles");
        fieldMap.remove("trip_duration");
    }

}
