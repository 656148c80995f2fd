/*
 * Screen for editing a trip's check-in, which is passed in as a serialized Trip extra. onCreate
 * inflates the binding, sets up the toolbar, reads the extra and then builds the widgets and the
 * presenter, so the presenter can load that trip and the header messages. Submitting validates the
 * fields and may first ask the server about duplicates and prompt for a reason before createTrip.
 * When the trip was created from an existing trip, onTripCreated then asks the presenter to delete
 * that trip. Updating sends editCheckInTrip instead. The get-mileage and submit buttons are
 * disabled while a request is pending, and showError or a cancelled dialog enables them again.
 */
package com.quarivo.selnerix.checkin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.checkin.presenter.CheckInPrezenter;
import com.quarivo.selnerix.checkin.view.CheckInView;
import com.quarivo.selnerix.checkin.view.CheckInViewHelper;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.databinding.ActivityCheckinBinding;
import com.quarivo.selnerix.databinding.MessageActivityListItemBinding;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.map.view.MapWebView;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import selnerix.quarivo.com.sdk.model.info.Message;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicateResult;
import selnerix.quarivo.com.sdk.model.trip.Trip;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;
import selnerix.quarivo.com.sdk.model.trip.TripInfoResult;

public class CheckInActivity extends BaseActivity implements CheckInView, ActivityCompat.OnRequestPermissionsResultCallback {

    public static final String TAG = "CheckInActivity";
    /**
     * Intent extra key whose value is a Serializable Trip; when it is absent, trip stays null,
     * nothing is loaded and onTripCreated finishes directly.
     */
    public static final String TRIP_ID = "TRIP_ID";

    /**
     * Paging values passed to both getTripInfo and deleteTrips.
     */
    private static final int LIMIT = 50;
    private static final int OFFSET = 0;
    /**
     * Zero selects the info dialog title in showError, and it is also passed as the duplicate
     * value when updating or creating without a duplicate.
     */
    private static final int NO_ADDITIONAL_OPTION = 0;
    private static final int ADDITIONAL_OPTION_ADVANCED_CUSTOM_FIELDS = 1;
    private static final int ADDITIONAL_OPTION_CUSTOM_FIELDS = 1;
    /**
     * Used with NO_DUPLICATE_REASON as the duplicate value and reason when the duplicate check is
     * turned off in settings.
     */
    private static final int NOT_DUPLICATE = 0;
    private static final String NO_DUPLICATE_REASON = "";

    /**
     * Size limits for the text box in the duplicate-reason dialog.
     */
    private static final int MAX_LINES = 5;
    private static final int MAX_EMS = 3;

    private MapWebView mMapView;
    private CheckInPrezenter mCheckInPrezenter;
    /**
     * Set only by checkExtra, so it is null for the whole life of the screen when no TRIP_ID extra
     * is given.
     */
    private Trip trip = null;
    private LinearLayout mFieldsLayout;
    private CheckInViewHelper mCheckInViewHelper;
    /**
     * The get-mileage button; onMileageNeedsRecalculate resets its label, background and click
     * listener.
     */
    private Button mGetMileageSubmitAprovalButton;
    private ActivityCheckinBinding binding;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCheckinBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initToolbar();
        // Must run before initWidgets, because initPrezenter reads trip to decide whether to load
        // data.
        checkExtra();
        initWidgets(savedInstanceState);
    }

    private void initToolbar() {
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_activity_checkin_edit);
    }

    private void checkExtra() {
        if (getIntent().hasExtra(TRIP_ID)) {
            trip = (Trip) getIntent().getSerializableExtra(TRIP_ID);
        }
    }

    private void initWidgets(Bundle savedInstanceState) {
        // Marks the trips entry as selected in the bottom bar.
        new BottomBarViewHelper(this).setItemSelected(R.id.action_trips);

        mFieldsLayout = findViewById(R.id.fields_layout);
        mCheckInViewHelper = new CheckInViewHelper(mFieldsLayout);

        // Inflating a ViewStub replaces it in the hierarchy, so this lookup and inflate can only
        // succeed once per layout.
        View stub = ((ViewStub) mFieldsLayout.findViewById(R.id.map_stub)).inflate();
        RelativeLayout mapContainer = (RelativeLayout) stub.findViewById(R.id.map_layout);
        mapContainer.setVisibility(View.VISIBLE);
        mMapView = (MapWebView) stub.findViewById(R.id.mapquestMapView);
        mCheckInViewHelper.initRouteView(mapContainer, mMapView);

        // Runs after the view helper and map exist, because the presenter's trip-info result is
        // passed to mCheckInViewHelper.showTrip.
        initPrezenter();

        // The no-argument Handler posts to the main looper here, so focus moves to the fields
        // layout 500 ms after setup.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFieldsLayout.requestFocus();
            }
        }, 500);

        mGetMileageSubmitAprovalButton = (Button) mFieldsLayout.findViewById(R.id.get_mileage_btn);
        Button mUpdateButton = (Button) mFieldsLayout.findViewById(R.id.check_in_update);
        Button mSubmitButton = (Button) mFieldsLayout.findViewById(R.id.check_in_submit);

        // updateTrip checks the network again, and unlike submit it does not disable any buttons.
        mUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.hasNetworkConnection(CheckInActivity.this)) {
                    updateTrip();
                }else {
                    DialogFactory.noNetworkAvailable(CheckInActivity.this);
                }
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.hasNetworkConnection(CheckInActivity.this)) {
                    // Disabling first blocks repeated taps; the buttons are enabled again here on
                    // missing fields, or later by showError, an empty trip date or the duplicate
                    // dialog being cancelled.
                    enableDisableButtons(false);

                    if (mCheckInViewHelper.checkRequiredFields()) {
                        // check duplicate or create trip
                        checkTripDuplicateIfIsNecessary();

                    } else {
                        enableDisableButtons(true);
                    }
                }else {
                    DialogFactory.noNetworkAvailable(CheckInActivity.this);
                }
            }
        });

        mCheckInViewHelper.setMileageCalculatorListener(new CheckInViewHelper.MileageCalculatorListener() {

            // Disabling both buttons and then enabling submit leaves only submit usable once
            // mileage is known.
            @Override
            public void onMileageCalculated() {
                // disable mileage calculator button
                enableDisableButtons(false);
                // enable submit button
                mSubmitButton.setEnabled(true);
            }

            @Override
            public void onMileageNeedsRecalculate() {
                // enable mileage calculator button
                mGetMileageSubmitAprovalButton.setText(Session.CompanySettings.allowKm()?
                        getResources().getString(R.string.get_kms):
                        getResources().getString(R.string.get_mileage));
                mGetMileageSubmitAprovalButton.setBackgroundResource(R.drawable.selector_rounded_green_button);
                mGetMileageSubmitAprovalButton.setOnClickListener(mCheckInViewHelper.getGetMileageOnclickListener());
            }
        });
    }

    /**
     * The get-mileage and submit buttons are toggled; the update button keeps its state.
     */
    private void enableDisableButtons(boolean enable){
        // The submit button is looked up by id on each call rather than held in a field.
        mGetMileageSubmitAprovalButton.setEnabled(enable);
        mFieldsLayout.findViewById(R.id.check_in_submit).setEnabled(enable);
    }

    private void initPrezenter() {
        mCheckInPrezenter = new CheckInPrezenter();
        mCheckInPrezenter.attachView(this);

        // Data is loaded only for an existing trip; without a network the dialog is shown and the
        // fields stay empty.
        if (trip != null) {
            if (Util.hasNetworkConnection(CheckInActivity.this)) {
                mCheckInPrezenter.getTripInfo(trip.getTripId(), 1, 1, 0, 0, 0, LIMIT, OFFSET);
                //Calling the messages method to show them on ui
                mCheckInPrezenter.getMessages();
            }else {
                DialogFactory.noNetworkAvailable(CheckInActivity.this);
            }
        }
    }

    private void checkTripDuplicate() {
        // With no trip date, the server is not asked; the buttons come back on and a snackbar asks
        // for the date.
        if (TextUtils.isEmpty(mCheckInViewHelper.getTripDate())) {
            enableDisableButtons(true);

            Snackbar snackbar = Snackbar.make(mFieldsLayout, getResources().getString(R.string.error_message_complete_trip_date), Snackbar.LENGTH_SHORT);
            snackbar.show();
        } else {
            TripInfo tripInfo = mCheckInViewHelper.getTripInfo();
            // Sends the from and to address parts plus the date; the presenter answers through
            // showCheckTripDialog.
            mCheckInPrezenter.checkTripDuplicate(
                    tripInfo.getFromAddress(), tripInfo.getFromCity(), tripInfo.getFromState(), tripInfo.getFromZip(),
                    tripInfo.getToAddress(), tripInfo.getToCity(), tripInfo.getToState(), tripInfo.getToZip(),
                    mCheckInViewHelper.getTripDate());
        }
    }

    private void checkTripDuplicateIfIsNecessary() {
        // The company setting decides whether the duplicate check runs before creation.
        if (Session.MileageSettings.duplicateTripsWarning()) {
            checkTripDuplicate();
        } else {
            // create trip
            if(mCheckInViewHelper.checkOverrideWithHomeCommuteWarnings()) {
                showError(NO_ADDITIONAL_OPTION, getResources().getString(R.string.mileage_manual_override_warning));
            }else
                mCheckInPrezenter.createTrip(mCheckInViewHelper.createFieldMap(NO_DUPLICATE_REASON, NOT_DUPLICATE, false));
        }
    }

    private void updateTrip() {
        // In this nested if/else, the first else belongs to the warning check and the second else
        // to the network check.
        if(Util.hasNetworkConnection(CheckInActivity.this))
            if(mCheckInViewHelper.checkOverrideWithHomeCommuteWarnings()) {
                showError(NO_ADDITIONAL_OPTION, getResources().getString(R.string.mileage_manual_override_warning));
            }else
                mCheckInPrezenter.editCheckInTrip(mCheckInViewHelper.createFieldMap(NO_DUPLICATE_REASON, NO_ADDITIONAL_OPTION, true));
        else
            DialogFactory.noNetworkAvailable(CheckInActivity.this);
    }

    /**
     * Handles the options menu item selection
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button, and the event is reported as
            // handled.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the view helper unfiltered; the activity handles no request code
        // itself.
        mCheckInViewHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            MaterialProgressFactory.show(this);
        } else {
            MaterialProgressFactory.hide();
        }
    }

    @Override
    public void showError(int additionalOption, String message) {
        // Zero gives the info title and any other value the error title; for example, the override
        // warning passes 0 and so opens as info.
        String dialogTitle = (additionalOption == NO_ADDITIONAL_OPTION) ? getString(R.string.info_dialog_title) : getString(R.string.error_dialog_title);
        // Html.fromHtml turns any markup in the message into text, and toString keeps only the
        // plain characters.
        DialogFactory.showError(CheckInActivity.this, Html.fromHtml(message).toString(), dialogTitle);
        // Any error enables the buttons again so the user can retry.
        enableDisableButtons(true);
    }

    @Override
    public void logoutUser(String message) {
        Intent intent = new Intent(this, LoginActivity.class);
        // LoginActivity receives the message under LOGOUT_MESSAGE, and this screen is finished so
        // it is not left behind.
        intent.putExtra("LOGOUT_MESSAGE", message);
        startActivity(intent);

        finish();
    }

    @Override
    public void showCheckInTrip(TripInfoResult tripInfoResult) {
        mCheckInViewHelper.showTrip(tripInfoResult);
    }

    @Override
    public void checkInSubmitted() {
        // The buttons are disabled so nothing can be tapped while the screen closes.
        enableDisableButtons(false);

        finish();
    }

    @Override
    public void checkInUpdated(String checkInUpdated) {
        enableDisableButtons(false);
        Toast.makeText(CheckInActivity.this, checkInUpdated, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void showCheckTripDialog(CheckTripDuplicateResult checkTripDuplicateResult) {
        // if is duplicated
        if (checkTripDuplicateResult.isDuplicate()) {
            showTripDuplicateInputDialog(checkTripDuplicateResult.getDuplicate());

        } else {
            // create trip
            if(mCheckInViewHelper.checkOverrideWithHomeCommuteWarnings()) {
                showError(NO_ADDITIONAL_OPTION, getResources().getString(R.string.mileage_manual_override_warning));
            }else
                mCheckInPrezenter.createTrip(mCheckInViewHelper.createFieldMap(NO_DUPLICATE_REASON, NO_ADDITIONAL_OPTION, false));
        }
    }

    @Override
    public void onTripCreated(String message) {
        Toast.makeText(CheckInActivity.this, message, Toast.LENGTH_LONG).show();
        // delete trip
        if (trip != null) {
            // When an existing trip was the source, it is deleted after the new one is created;
            // this branch does not finish the activity itself.
            mCheckInPrezenter.deleteTrips(LIMIT, OFFSET, trip.getTripId());
        } else {
            checkInSubmitted();
        }

    }

    /*
    Method to show message on screen
     */
    @Override
    public void showMessages(ArrayList<selnerix.quarivo.com.sdk.model.info.Message> messages) {
        // A null or empty list leaves the message header as it was.
        if (messages != null && !messages.isEmpty()) {
            {
                binding.checkinContent.fieldsLayout.headerMessagesContainer.setVisibility(View.VISIBLE);
                // The first message fills the collapsed one-line view, and every message is also
                // added as a row; calling this again appends the rows a second time.
                binding.checkinContent.fieldsLayout.messageActivityMinimized.setText(messages.get(0).getMessage());

                for (Message message : messages) {
                    addMessageOnUI(message);
                }
                binding.checkinContent.fieldsLayout.headerMessagesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isShown is true only when the view and all its ancestors are visible; in
                        // that case the list expands and the single line hides, otherwise the list
                        // collapses back to the single line.
                        if (binding.checkinContent.fieldsLayout.messageActivityMinimized.isShown()) {
                            binding.checkinContent.fieldsLayout.headerMessagesButton.setImageResource(R.drawable.ic_plus_filled);
                            binding.checkinContent.fieldsLayout.headerMessages.setVisibility(View.VISIBLE);
                            binding.checkinContent.fieldsLayout.messageActivityMinimized.setVisibility(View.GONE);
                        } else {
                            binding.checkinContent.fieldsLayout.headerMessagesButton.setImageResource(R.drawable.ic_minus_filled);
                            binding.checkinContent.fieldsLayout.headerMessages.setVisibility(View.GONE);
                            binding.checkinContent.fieldsLayout.messageActivityMinimized.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    /*
    Function to add a message on UI
     */
    private void addMessageOnUI(selnerix.quarivo.com.sdk.model.info.Message message) {
        // The row is inflated with its parent for layout params but not attached, then added
        // explicitly on the next line.
        MessageActivityListItemBinding item = MessageActivityListItemBinding.inflate(getLayoutInflater(), binding.checkinContent.fieldsLayout.headerMessages, false);

        item.messageActivityListItemText.setText(message.getMessage());

        binding.checkinContent.fieldsLayout.headerMessages.addView(item.getRoot());
    }

    private void showTripDuplicateInputDialog(int duplicate) {
        try {
            final EditText edittext = new EditText(this);
            edittext.setMaxLines(MAX_LINES);
            edittext.setMaxEms(MAX_EMS);
            edittext.setHint(R.string.enter_duplicate_reason);

            // The OK button gets a null listener here and a real one in onShow, so a tap that
            // fails validation does not dismiss the dialog on its own.
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setView(edittext)
                    .setTitle(getString(R.string.duplicate_reason))
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            enableDisableButtons(true);
                            dialogInterface.dismiss();
                        }
                    }).setOnCancelListener(dialogInterface -> enableDisableButtons(true)).create();

            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface alertDialog) {

                    // The positive button only exists once the dialog is shown, which is why its
                    // listener is set in onShow.
                    Button b = ((AlertDialog) alertDialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String reason = edittext.getText().toString();

                            // Both a non-empty reason and a network are needed; otherwise the box
                            // turns red at 70% opacity, a toast asks for the required fields and
                            // the dialog stays open.
                            if (!TextUtils.isEmpty(reason) && Util.hasNetworkConnection(CheckInActivity.this)) {
                                alertDialog.dismiss();

                                // create trip
                                if(mCheckInViewHelper.checkOverrideWithHomeCommuteWarnings()) {
                                    showError(NO_ADDITIONAL_OPTION, getResources().getString(R.string.mileage_manual_override_warning));
                                }else
                                    mCheckInPrezenter.createTrip(mCheckInViewHelper.createFieldMap(reason, duplicate, false));
                            } else {
                                edittext.setBackgroundColor(Color.RED);
                                edittext.setAlpha(0.7f);
                                Toast.makeText(CheckInActivity.this, R.string.complete_all_required_fields, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

            alertDialog.show();
        } catch(Exception e) {}
    }
}
