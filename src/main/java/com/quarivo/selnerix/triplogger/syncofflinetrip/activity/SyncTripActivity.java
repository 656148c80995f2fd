/*
 * Shows a trip that was saved while offline in an editable form and uploads it as a server trip.
 * onCreate finds the trip among the persisted trips by the id in the launching intent and builds
 * the form through SyncTripViewHelper. When a network is available and offline mode is off, it
 * also asks SyncTripPresenter for trip-logger info, whose job costing, reference and custom-field
 * data are merged into the offline trip before it is shown. Saving runs a chain of steps: address
 * validation, required-field checks, an optional server duplicate check, a duplicate-reason prompt
 * when needed, and then creation. On success the activity returns the offline id and the new trip
 * id to its caller and finishes.
 */
package com.quarivo.selnerix.triplogger.syncofflinetrip.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.databinding.ActivitySyncTripBinding;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.triplogger.syncofflinetrip.presenter.SyncTripPresenter;
import com.quarivo.selnerix.triplogger.syncofflinetrip.view.SyncTripView;
import com.quarivo.selnerix.triplogger.syncofflinetrip.view.SyncTripViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.google.android.material.snackbar.Snackbar;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicateResult;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfoResult;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerList;

public class SyncTripActivity extends BaseActivity implements SyncTripView {

    /**
     * This result extra carries the offline trip id and SYNCRONISED_TRIP_ID carries the created
     * trip's id. OFFLINE_TRIP_ID is the input extra read in onCreate.
     */
    public static final String SYNCRONISED_OFFLINE_TRIP_ID = "SYNCRONISED_OFFLINE_TRIP_ID";
    public static final String OFFLINE_TRIP_ID = "offline_trip_id";
    public static final String SYNCRONISED_TRIP_ID = "syncronised_trip_id";

    private ActivitySyncTripBinding binding;
    protected LinearLayout fieldsLayout;
    private SyncTripViewHelper syncTripViewHelper;

    /**
     * Stays null when the intent has no id or no saved trip matches it. onTripLoggerInfoResult
     * checks for that case.
     */
    private TripLoggerInfo mOfflineTrip;
    private SyncTripPresenter syncTripPresenter;
    private View saveTripBtn;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadSelectedOfflineTrip();
        // Runs even when loading failed, so the presenter and views exist while the error dialog
        // closes the activity. onDestroy relies on the presenter having been set here.
        setupViews(savedInstanceState);
    }

   private void loadSelectedOfflineTrip(){


        String selectedOfflineTrip =  getIntent().getStringExtra(OFFLINE_TRIP_ID);


        if (selectedOfflineTrip != null){

            TripLoggerList savedTrips = PersistentUtil.getTripLoggerList(this);


            if (savedTrips != null && savedTrips.getTrips() != null){

                // The loop does not stop at a match, so when several saved trips share the id
                // (compared ignoring case), the last one wins.
                for (int i = 0; i < savedTrips.getTrips().size(); i ++){
                    if (savedTrips.getTrips().get(i).getOfflineTripId() != null && savedTrips.getTrips().get(i) .getOfflineTripId().equalsIgnoreCase(selectedOfflineTrip)){
                        mOfflineTrip = savedTrips.getTrips().get(i);
                    }
                }
            }

        }

        if (mOfflineTrip == null){
            showLoadTripDialogError();
        }

    }

    private void showLoadTripDialogError() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.cannot_load_offline_trips)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        // Both the Cancel button and any other dismissal, such as a back press, finish the
        // activity, so the user is never left on a form without a trip.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        alertDialog.show();
    }


    protected void setupViews( Bundle savedInstanceState) {
        binding = ActivitySyncTripBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The helper builds and reads the trip fields inside this layout, and the Snackbar in
        // checkTripDuplicate is anchored to it.
        fieldsLayout = binding.triploggerSyncTripContent.triploggerSyncTripFields.fieldsLayout;

        syncTripViewHelper = new SyncTripViewHelper(fieldsLayout);
        initPresenter();
        saveTripBtn = findViewById(R.id.save_trip);
        saveTripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTrip();
            }
        });
    }

    private void initPresenter(){
        syncTripPresenter = new SyncTripPresenter();
        syncTripPresenter.attachView(this);
        syncTripViewHelper.setPrezenter(syncTripPresenter);

        // Without a network, or with offline mode on, no info is requested, so showTrip is not
        // reached from this class.
        if (Util.hasNetworkConnection(this)
                && !PersistentUtil.isOfflineModeEnabled(this)){
            syncTripPresenter.getTripLoggerInfo("", 1,1,1,1,1, 0, 0, 0);
        }
    }

    @Override public void onNearbyAddressReturned(AddressListResult nearby, boolean isStart, boolean isInitialPopulation) {
        syncTripViewHelper.setNearbyAddressData(nearby, isStart, isInitialPopulation);
        // Saving is enabled only once nearby address data has been applied to the form.
        saveTripBtn.setEnabled(true);

    }

    @Override public void onTripLoggerInfoResult(TripLoggerInfoResult tripLoggerInfo, boolean fromCache) {
        // the offline trip could not be loaded and the activity is closing
        if (mOfflineTrip == null) {
            return;
        }

        // Only these job-costing, reference and custom-field values come from the server info.
        // Every other field of the offline trip keeps its recorded value.
        mOfflineTrip.setJobCosting(tripLoggerInfo.getTripInfo().getJobCosting());
        mOfflineTrip.setJobCostingDescr(tripLoggerInfo.getTripInfo().getJobCostingDescr());
        mOfflineTrip.setJobCostingName(tripLoggerInfo.getTripInfo().getJobCostingName());
        mOfflineTrip.setProjectCode(tripLoggerInfo.getTripInfo().getProjectCode());
         mOfflineTrip.setReference(tripLoggerInfo.getTripInfo().getReference());
        mOfflineTrip.setCustomFields(tripLoggerInfo.getTripInfo().getCustomFields());
        mOfflineTrip.setCustomFieldsValues(tripLoggerInfo.getTripInfo().getCustomFieldsValues());
        mOfflineTrip.setAdvancedCustomFields(tripLoggerInfo.getTripInfo().getAdvancedCustomFields());
         mOfflineTrip.setAdvancedCustomFieldsValues(tripLoggerInfo.getTripInfo().getAdvancedCustomFieldsValues());

        syncTripViewHelper.showTrip(mOfflineTrip);

    }

    @Override public void showCheckTripDialog(CheckTripDuplicateResult checkTripDuplicate) {
        // A trip that is not a duplicate goes straight to creation with an empty reason and id 0.
        // These are the same values used when the duplicate warning setting is off.
        if (checkTripDuplicate.isDuplicate()) {
            showTripDuplicateInputDialog(checkTripDuplicate.getDuplicate());
        } else {
            createTrip("", 0);
        }
    }

    @Override public void onTripLoggerCreated(String tripId) {

        Intent i = new Intent();

        // Both ids are returned so the caller can pair the offline record with the trip that was
        // created.
        i.putExtra(SYNCRONISED_OFFLINE_TRIP_ID, mOfflineTrip.getOfflineTripId());
        i.putExtra(SYNCRONISED_TRIP_ID, tripId);

        setResult(RESULT_OK, i);
        finish();
    }

    @Override public void showMessage(String message){
        DialogFactory.showInfo(this, getString(R.string.messages), message);
    }

    @Override protected void onDestroy() {
        syncTripPresenter.onStop();
        super.onDestroy();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (syncTripViewHelper != null) {
            syncTripViewHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public Context getContext() {
        return this;
    }

    @Override public void showError(int errorCode, String errorMessage) {
        // Code 0 selects the info title and any other code selects the error title. createTrip's
        // override warning passes 0, so it appears as information. Html.fromHtml turns markup in
        // the message into plain text.
        int title = errorCode != 0 ? R.string.error_dialog_title
                : R.string.info_dialog_title;
        String text = getString(title);
        DialogFactory.showError(SyncTripActivity.this,
                Html.fromHtml(errorMessage).toString(), text);
    }

    @Override public void onZipInfoReturned(InfoByZipResult zip) {

    }

    @Override public void showLoading(boolean show) {

    }

    @Override public void logoutUser(String message) {

    }


    private void saveTrip() {
        // In offline mode the save button does nothing. A true result from checkToAddressHome also
        // stops the save before validation.
        if (!PersistentUtil.isOfflineModeEnabled(this)){
            if (syncTripViewHelper.checkToAddressHome())
                return;
            validateStartAndDestinationAddresses();
        }
    }

    protected void validateStartAndDestinationAddresses() {
        // checkTrip runs as the callback once the helper has finished validating the addresses.
        syncTripViewHelper.validateStartAndDestinationAddresses(this::checkTrip);
    }

    protected void checkTrip() {
        // The error markers are set from the current address state on every attempt, so a block
        // fixed since the last try loses its marker.
        syncTripViewHelper.showErrorForStartAddressBlock(!syncTripViewHelper.hasStartAddress());
        syncTripViewHelper.showErrorForDestinationAddressBlock(!syncTripViewHelper.hasDestinationAddress());

        // If fields needed for the duplicate check are missing, the form scrolls to the top and
        // shows a notice. If required fields fail, the buttons are re-enabled so the user can
        // retry.
        if(syncTripViewHelper.checkIfHasAllNecessaryFieldsForDuplicateCheck()){
            if(syncTripViewHelper.checkRequiredFields()){
                checkTripDuplicateIfIsNecessary();
            }else{
                enableDisableButtons(true);
            }
        }else{
            findViewById(R.id.triplogger_sync_trip_scrollview).scrollTo(0, 0);
            DialogFactory.showInfo(this, "Validation", "Fill out all of the required fields correctly!");
        }
    }

    protected void enableDisableButtons(boolean isEnabled) {
    }

    private void checkTripDuplicateIfIsNecessary() {
        // The server duplicate check runs only when the setting is on, and it needs a network.
        // With the setting off, the trip is created with no reason and id 0.
        if (Session.MileageSettings.duplicateTripsWarning()) {
            if (Util.hasNetworkConnection(this)) {
                checkTripDuplicate();
            } else {
                DialogFactory.noNetworkAvailable(this);
            }
        } else {
            createTrip("", 0);
        }
    }

    protected void checkTripDuplicate() {
        // The duplicate query needs the trip date, so an empty date stops here with a snackbar.
        if (TextUtils.isEmpty(syncTripViewHelper.getTripDate())) {
            Snackbar.make(fieldsLayout, R.string.complete_trip_date, Snackbar.LENGTH_SHORT).show();
            enableDisableButtons(true);
            return;
        }
        TripInfo trip = syncTripViewHelper.getTripInfo();
        // The server's answer comes back through showCheckTripDialog.
        syncTripPresenter.checkTripLoggerDuplicate(trip.getFromAddress(), trip.getFromCity(), trip.getFromState(),
                trip.getFromZip(), trip.getToAddress(), trip.getToCity(), trip.getToState(),
                trip.getToZip(), syncTripViewHelper.getTripDate());
    }

    protected void createTrip(String duplicateReason, int duplicateId) {
        // A home-commute override warning blocks creation: the message is shown and no request is
        // sent.
        if (syncTripViewHelper.checkOverrideWithHomeCommuteWarnings()) {
              showError(0, getResources().getString(R.string.mileage_manual_override_warning));

        } else if (Util.hasNetworkConnection(this)) {
            // createFieldMap passes the collected fields to the lambda, which sends them with the
            // offline id. Success arrives in onTripLoggerCreated.
            syncTripViewHelper.createFieldMap(duplicateReason, duplicateId,
                    fieldsMap -> syncTripPresenter.createTripLogger(mOfflineTrip.getOfflineTripId(), fieldsMap));
        } else {
            DialogFactory.noNetworkAvailable(this);
        }
    }

    private void showTripDuplicateInputDialog(final int duplicateId) {
        try {
            final EditText edittext = new EditText(this);
            edittext.setMaxLines(5);
            edittext.setMaxEms(3);
            edittext.setHint(R.string.enter_duplicate_reason);
            // The OK button is given a null listener here and its real listener in onShow. A
            // listener set through the builder would dismiss the dialog on every click, even with
            // an empty reason.
            final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setView(edittext)
                    .setTitle(getString(R.string.duplicate_reason))
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            enableDisableButtons(true);
                            dialogInterface.dismiss();
                        }
                    })
                    .create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The button can only be fetched once the dialog is shown, which is why its
                    // listener is attached in onShow.
                    Button b = ((androidx.appcompat.app.AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String reason = edittext.getText().toString();
                            // An empty reason keeps the dialog open and tints the field red. A
                            // non-empty reason closes the dialog and retries creation with that
                            // reason and the duplicate id from the server.
                            if (!TextUtils.isEmpty(reason)) {
                                dialogInterface.dismiss();
                                createTrip(reason, duplicateId);
                            } else {
                                edittext.setBackgroundColor(Color.RED);
                                edittext.setAlpha(0.7f);
                                Toast.makeText(SyncTripActivity.this, R.string.complete_all_required_fields, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            dialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
