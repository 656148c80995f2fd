/*
 * A trip-creation screen that collects start and destination addresses, date and mileage through
 * TripCreateViewHelper and submits them through TripCreatePrezenter, to whose callbacks the
 * activity answers as TripCreateView. onCreate inflates the layout and wires the widgets, and
 * initPrezenter asks for trip info and messages; when showTripCreate receives the trip info, it
 * fills the form and then applies intent extras that can switch the screen into check-in mode or
 * quick-capture mode. The two buttons both lead through checkTrip, an optional duplicate check and
 * createTrip, and the presenter's results come back to onTripCreated or onCheckInTripCreated for
 * cleanup. The flags saveWithContinue, isCheckInTrip, isFinishLater and isQuickCapture are shared
 * by all these steps and decide which branch each one takes.
 */
package com.quarivo.selnerix.trip.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.databinding.ActivityTripCreateBinding;
import com.quarivo.selnerix.databinding.MessageActivityListItemBinding;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.map.view.MapWebView;
import com.quarivo.selnerix.trip.presenter.TripCreatePrezenter;
import com.quarivo.selnerix.trip.view.TripCreateView;
import com.quarivo.selnerix.trip.view.TripCreateViewHelper;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocation;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocationResponse;
import selnerix.quarivo.com.sdk.model.info.Message;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicateResult;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;
import selnerix.quarivo.com.sdk.model.trip.TripInfoResult;

/**
 * Presenter results arrive through the TripCreateView methods below, while the form's field values
 * live in tripCreateViewHelper rather than in this class.
 */
public class TripCreateActivity extends BaseActivity implements TripCreateView, ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * Carries a serializable AddressInfoData; catchIntent puts it in the destination field when
     * ADDRESS_DESTINATION_FLAG_BUNDLE is true and in the start field otherwise.
     */
    public static final String ADDRESS_BUNDLE = "ADDRESS";
    public static final String ADDRESS_DESTINATION_FLAG_BUNDLE = "ADDRESS_DESTINATION_FLAG";

    /**
     * The check-in extras that follow are read only when this boolean extra is present and true.
     */
    public static final String HAS_EXTRA_DATA = "has_extra_data";
    public static final String MEMO = "MEMO";
    public static final String IS_MANUAL = "IS_MANUAL";
    public static final String IS_LAST_CHECK_IN = "IS_LAST_CHECK_IN";
    public static final String LAST_CHECK_IN_START_TIME = "LAST_CHECK_IN_START_TIME";

    public static final String IS_FROM_CHECKED = "IS_FROM_CHECKED";
    public static final String IS_TO_CHECKED = "IS_TO_CHECKED";
    public static final String SHOW_ONE_FIELD_ADDRESS = "SHOW_ONE_FIELD_ADDRESS";
    public static final String IS_CHECKIN_FROM = "IS_CHECKIN_FROM";
    public static final String IS_CHECKIN_TO = "IS_CHECKIN_TO";
    public static final String CHECKIN_ID = "CHECKIN_ID";
    public static final String CHECKIN_SOURCE = "CHECKIN_SOURCE";
    public static final String CHECKIN_CAN_BE_DELETED = "CHECKIN_CAN_BE_DELETED";
    /**
     * Compared case-insensitively with the check-in source and deletable flag in deleteCheckin;
     * both must match before a server-side deletion is requested.
     */
    private static final String TRIPS_CHECKIN = "TRIPS_CHECKIN";
    private static final String YES = "yes";
    public static final String HOME_OR_OFFICE_SELECTED = "HOME_OR_OFFICE_SELECTED";

    public static final String ADDRESS_BUNDLE_CHECKIN_START = "ADDRESS_BUNDLE_CHECKIN_START";
    public static final String ADDRESS_BUNDLE_CHECKIN_DEST = "ADDRESS_BUNDLE_CHECKIN_DEST";

    /**
     * These coordinates are read with Bundle.getDouble, so a missing key gives 0.0 rather than
     * null.
     */
    public static final String CAPTURED_CHECKIN_START_LATITUDE = "CAPTURED_CHECKIN_START_LATITUDE";
    public static final String CAPTURED_CHECKIN_START_LONGITUDE = "CAPTURED_CHECKIN_START_LONGITUDE";
    public static final String CAPTURED_CHECKIN_END_LATITUDE = "CAPTURED_CHECKIN_END_LATITUDE";
    public static final String CAPTURED_CHECKIN_END_LONGITUDE = "CAPTURED_CHECKIN_END_LONGITUDE";

    /**
     * Passed as each of the five trailing arguments of the initial getTripInfo request.
     */
    protected static final int LIMIT = 0;


    protected TripCreateViewHelper tripCreateViewHelper;

    protected LinearLayout fieldsLayout;
    private MapWebView mMapView;
    protected ScrollView scrollView;
    private Button saveTripOrFinishLaterButton;
    private Button continueTripOrSubmitApprovalButton;
    private TripCreatePrezenter tripCreatePrezenter;

    /**
     * Set true by the continue button and false by saveTrip; onTripCreated and
     * onQuickCaptureDeleted use it to choose between keeping the form open for the next trip and
     * closing out.
     */
    private boolean saveWithContinue = false;
    private boolean isCheckInTrip = false;
    /**
     * Only matters together with isCheckInTrip: true means "finish later", which sends the trip
     * through createCheckInTrip and skips the required-field check.
     */
    private boolean isFinishLater = false;
    private boolean isQuickCapture = false;
    /**
     * Sorted in natural order and consumed from the front: index 0 is the start of the current
     * trip and index 1 its destination.
     */
    private ArrayList<QuickCheckInLocation> mQuickCheckInLocations;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 2;
    public static final String QUICK_CAPTURE_LIST_EXTRA = "quick_capture_list_extra";

    /**
     * Overwritten in checkExtra from extras; Bundle.getString yields null for a missing key, and
     * deleteCheckin treats null the same as empty.
     */
    private String mCheckInId = "";
    private String mCheckInSource = "";
    private String mCanBeDeleted = "";
    private static final String TAG = TripCreateActivity.class.getSimpleName();

    /**
     * Handed to the view helper to mark the trip as a mobile check-in.
     */
    private static final int MOBILE_CHECKIN = 1;
    public static final int MY_LOCATION_REQUEST_CODE = 11;

    private ActivityTripCreateBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews(savedInstanceState);
    }

    /**
     * The binding must be set as content view before initToolbar and initWidgets, because both
     * look up views with findViewById.
     */
    protected void setupViews(Bundle savedInstanceState) {
        binding = ActivityTripCreateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initToolbar();
        initWidgets(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Map lifecycle calls are forwarded only once initWidgets has created mMapView.
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        // Closes the screen when no user is in the session, for example after a logout while this
        // activity was in the background.
        if (Session.getUser() == null) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.image_permission_granted, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    DialogFactory.showInfo(this, getString(R.string.permission), getString(R.string.image_permission_not_granted));
                } catch (Exception e) {
                    Toast.makeText(this, R.string.image_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fills one address from the launching intent without the check-in or checked options (both
     * flags false); it runs after showTrip, so it is layered over the fetched trip info.
     */
    private void catchIntent() {
        if (getIntent() != null) {
            if (getIntent().hasExtra(ADDRESS_BUNDLE)) {
                AddressInfoData address = (AddressInfoData) getIntent().getSerializableExtra(ADDRESS_BUNDLE);
                if (getIntent().getBooleanExtra(ADDRESS_DESTINATION_FLAG_BUNDLE, false)) {
                    if (tripCreateViewHelper != null) {
                        tripCreateViewHelper.setDestinationAddress(address, false, false);
                    }
                } else {
                    if (tripCreateViewHelper != null) {
                        tripCreateViewHelper.setStartAddress(address, false, false);
                    }
                }
            }
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enables the up arrow, which onOptionsItemSelected turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle(R.string.new_trip);
    }

    /**
     * Configures check-in mode: it reads the address, memo, time and check-in identity extras,
     * marks the helper as a check-in trip, hides clear buttons and the round-trip option, and
     * relabels the buttons to Finish Later and Submit.
     */
    private void checkExtra() {
        if (getIntent().hasExtra(HAS_EXTRA_DATA)
                && getIntent().getExtras().getBoolean(HAS_EXTRA_DATA)) {
            AddressInfoData addressInfoDataStart = (AddressInfoData) getIntent().getSerializableExtra(ADDRESS_BUNDLE_CHECKIN_START);
            AddressInfoData addressInfoDataDest = (AddressInfoData) getIntent().getSerializableExtra(ADDRESS_BUNDLE_CHECKIN_DEST);

            String memo = getIntent().getExtras().getString(MEMO);
            getIntent().getExtras().getBoolean(IS_MANUAL);
            boolean isLastCheckIn = getIntent().getExtras().getBoolean(IS_LAST_CHECK_IN);
            String lastCheckInStartTime = getIntent().getExtras().getString(LAST_CHECK_IN_START_TIME);

            boolean isFromChecked = getIntent().getExtras().getBoolean(IS_FROM_CHECKED);
            boolean isToChecked = getIntent().getExtras().getBoolean(IS_TO_CHECKED);
            getIntent().getExtras().getBoolean(SHOW_ONE_FIELD_ADDRESS);

            String checkInFrom = getIntent().getExtras().getString(IS_CHECKIN_FROM);
            String checkInTo = getIntent().getExtras().getString(IS_CHECKIN_TO);
            mCheckInId = getIntent().getExtras().getString(CHECKIN_ID);
            mCheckInSource = getIntent().getExtras().getString(CHECKIN_SOURCE);
            mCanBeDeleted = getIntent().getExtras().getString(CHECKIN_CAN_BE_DELETED);
            boolean mobileCheckInHomeSelected = getIntent().getExtras().getBoolean(HOME_OR_OFFICE_SELECTED);

            Double selectedQuickCheckinStartLatitude = getIntent().getExtras().getDouble(CAPTURED_CHECKIN_START_LATITUDE);
            Double selectedQuickCheckinStartLongitude = getIntent().getExtras().getDouble(CAPTURED_CHECKIN_START_LONGITUDE);
            // With a missing start extra this passes 0.0/0.0 to the helper, because of getDouble's
            // default.
            tripCreateViewHelper.updateCapturedFromCoordinates(selectedQuickCheckinStartLatitude, selectedQuickCheckinStartLongitude);

            Double selectedQuickCheckinEndLatitude = getIntent().getExtras().getDouble(CAPTURED_CHECKIN_END_LATITUDE);
            Double selectedQuickCheckinEndLongitude = getIntent().getExtras().getDouble(CAPTURED_CHECKIN_END_LONGITUDE);
            tripCreateViewHelper.updateCapturedToCoordinates(selectedQuickCheckinEndLatitude, selectedQuickCheckinEndLongitude);

            tripCreateViewHelper.setCurrentDate();

            // Defaults to false when the extra is absent.
            tripCreateViewHelper.setToUserModified(getIntent().getExtras().getBoolean("to_user_modified", false));

            // setting for checkin trip
            isCheckInTrip = true;
            tripCreateViewHelper.setVisibilityStartClearValue(View.GONE);
            tripCreateViewHelper.setVisibilityDestClearValue(View.GONE);

            tripCreateViewHelper.setStartAndEndTime( isLastCheckIn, lastCheckInStartTime);

            tripCreateViewHelper.setCurrentDate();

            tripCreateViewHelper.setIsCheckinTrip(isCheckInTrip);

            tripCreateViewHelper.setIsHomeOrOfficeSelected(mobileCheckInHomeSelected);
            tripCreateViewHelper.setIsCheckInFrom(checkInFrom);
            tripCreateViewHelper.setIsCheckInTo(checkInTo);
            tripCreateViewHelper.setRoundTripGone();
            tripCreateViewHelper.setIsMobileCheckIn(MOBILE_CHECKIN);

            if (!TextUtils.isEmpty(memo)) {
                tripCreateViewHelper.setMemoText(memo);
            }

            // An address is applied only when address, city, state and zip are all non-empty; a
            // partial address leaves that field as showTrip filled it.
            if(addressInfoDataStart != null && checkIfAddressFieldsAreNotEmpty(addressInfoDataStart)) {
                tripCreateViewHelper.setStartAddress(addressInfoDataStart, true, isFromChecked);
            }
            if(addressInfoDataDest != null && checkIfAddressFieldsAreNotEmpty(addressInfoDataDest)) {
                tripCreateViewHelper.setDestinationAddress(addressInfoDataDest, true, isToChecked);
            }

            // In check-in mode the left button means "finish later", which saveTrip handles by
            // setting isFinishLater.
            if (saveTripOrFinishLaterButton != null) {
                saveTripOrFinishLaterButton.setText(R.string.finish_later);
                saveTripOrFinishLaterButton.setEnabled(true);
            }
            if (continueTripOrSubmitApprovalButton != null) {
                continueTripOrSubmitApprovalButton.setText(R.string.checkin_submit);
            }

            setTitle(R.string.title_activity_checkin);
            // Both calls return the form to the top after the fields have been filled.
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Enters quick-capture mode when the intent carries a list of captured locations; consecutive
     * pairs of the list become trips one after another.
     */
    private void checkExtraQuickLocations() {

        // setting for quick capture trip
        if (getIntent().hasExtra(QUICK_CAPTURE_LIST_EXTRA)) {
            this.setTitle(R.string.title_activity_quick_checkin);
            isQuickCapture = true;
            mQuickCheckInLocations = (ArrayList<QuickCheckInLocation>) getIntent().getSerializableExtra(QUICK_CAPTURE_LIST_EXTRA);
            // Relies on QuickCheckInLocation's natural ordering so that index 0 and index 1 form
            // the first pair.
            Collections.sort(mQuickCheckInLocations);
            // With exactly two locations only one trip remains, so the continue button is labelled
            // Finish; the click handler then saves instead of continuing.
            if (mQuickCheckInLocations.size() == 2) {
                continueTripOrSubmitApprovalButton.setText(R.string.finish);
            }
            setAddressesFromQuickLocations();
            if (isQuickCapture) {
                if (saveTripOrFinishLaterButton != null) {
                    // In quick capture the left button is Cancel, and enableDisableButtons never
                    // disables it, so the user can always leave.
                    saveTripOrFinishLaterButton.setText(R.string.cancel);
                    saveTripOrFinishLaterButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Fills the form from the first two queued locations: start from index 0, destination from
     * index 1, the date from the start and the end time from the destination; with fewer than two
     * it does nothing.
     */
    private void setAddressesFromQuickLocations() {
        if (tripCreateViewHelper != null && mQuickCheckInLocations != null && !mQuickCheckInLocations.isEmpty() && mQuickCheckInLocations.size() > 1) {
            tripCreateViewHelper.setIsQuickCapture(isQuickCapture);
            tripCreateViewHelper.setStartAddressQuickLocation(mQuickCheckInLocations.get(0), saveWithContinue);
            // Passes null as the start address id, unlike the response-driven overload, which
            // passes the id from the server's returned location.
            tripCreateViewHelper.setStartAddressFromQuickLocation(null);
            tripCreateViewHelper.setDestinationAddressQuickLocation(mQuickCheckInLocations.get(1));
            tripCreateViewHelper.setDestinationAddressFromQuickLocation();
            tripCreateViewHelper.setDate(DateUtil.stringToDate(mQuickCheckInLocations.get(0).getDate()));
            tripCreateViewHelper.setEndTime(mQuickCheckInLocations.get(1).getTime());
            tripCreateViewHelper.setVisibilityDestClearValue(View.GONE);
            tripCreateViewHelper.setVisibilityStartClearValue(View.GONE);
            tripCreateViewHelper.initNearbyAddress();
        }
    }

    /**
     * All four parts must be non-empty; for example, an address with street, city and state but an
     * empty zip returns false.
     */
    private boolean checkIfAddressFieldsAreNotEmpty(AddressInfoData address) {
        boolean valid = true;
        if (TextUtils.isEmpty(address.getAddress())) {
            valid = false;
        }
        if (TextUtils.isEmpty(address.getCity())) {
            valid = false;
        }
        if (TextUtils.isEmpty(address.getState())) {
            valid = false;
        }
        if (TextUtils.isEmpty(address.getZip())) {
            valid = false;
        }

        return valid;
    }

    /**
     * The helper must be built before initPrezenter, which hands it the presenter, and before any
     * presenter callback, since every callback writes through the helper.
     */
    protected void initWidgets(Bundle savedInstanceState) {
        fieldsLayout = findViewById(R.id.fields_layout);
        scrollView = findViewById(R.id.trip_create_scrollview);
        BottomBarViewHelper bottomBarViewHelper = new BottomBarViewHelper(this);
        bottomBarViewHelper.setItemSelected(R.id.action_trips);
        // The map lives in a ViewStub that is inflated here and made visible, and the route view
        // is bound to it below.
        View mapStub = ((ViewStub) findViewById(R.id.map_stub)).inflate();
        RelativeLayout mapLayout = mapStub.findViewById(R.id.map_layout);
        mapLayout.setVisibility(View.VISIBLE);
        mapLayout.requestLayout();

        mMapView = mapLayout.findViewById(R.id.mapquestMapView);
        saveTripOrFinishLaterButton =  findViewById(R.id.save_trip);
        continueTripOrSubmitApprovalButton = findViewById(R.id.continue_create_trip);
        tripCreateViewHelper = new TripCreateViewHelper(fieldsLayout);
        tripCreateViewHelper.setScrollView(scrollView);
        tripCreateViewHelper.initRouteView(mapLayout, mMapView);
        tripCreateViewHelper.setContinueButtonOrSubmitButton(continueTripOrSubmitApprovalButton);
        // Runs when a mileage calculation finishes: it re-enables the buttons (continue only when
        // the miles are not rounded), hides the progress indicator and, in quick capture,
        // validates the addresses against the captured locations.
        tripCreateViewHelper.setMileageCalculatorListener(() -> {
            saveTripOrFinishLaterButton.setEnabled(true);
            if (!tripCreateViewHelper.isMilesRounded()) {
                continueTripOrSubmitApprovalButton.setEnabled(true);
            }
            MaterialProgressFactory.hide();
            if (tripCreateViewHelper.isQuickCapture()) {
                checkIfAddressesAreInRadius();
            }
        });
        initPrezenter();

        // Continue/Submit: a quick-capture button labelled Finish saves the last pair; otherwise
        // it disables both buttons against double taps, marks a continue-style save, clears
        // finish-later for check-ins and runs checkTrip.
        continueTripOrSubmitApprovalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button buttonSave = (Button) view;
                // The mode is detected from the button's current label, which
                // checkExtraQuickLocations and onQuickCaptureDeleted switch to Finish when two
                // locations remain.
                if (isQuickCapture && buttonSave.getText().toString().equalsIgnoreCase(getResources().getString(R.string.finish))) {
                    saveTrip();
                } else {
                    enableDisableButtons(false);
                    saveWithContinue = true;
                    if (isCheckInTrip) {
                        isFinishLater = false;
                    }
                    checkTrip();
                }
            }
        });
        saveTripOrFinishLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrCancel();

            }
        });
    }

    /**
     * If location services are off, an alert is shown whose button backs out of the screen;
     * otherwise fine location is either already granted and reported to the helper, or requested
     * with MY_LOCATION_REQUEST_CODE.
     */
    public void mayRequestLocation() {
        if (Util.isLocationServiceEnabled(this)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                this.tripCreateViewHelper.setLocationPermGranted(true);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_LOCATION_REQUEST_CODE);
            }
        } else {
            DialogFactory.showLocationAlert(this, (View.OnClickListener)(v) -> {
                onBackPressed();
            });
        }
    }

    /**
     * The left button cancels in quick capture and otherwise saves or finishes later.
     */
    private void saveOrCancel() {
        if (isQuickCapture) {
            onBackPressed();
        } else {
            saveTrip();
        }
    }

    /**
     * Defers saveTrip until the helper reports that the captured destination coordinates have been
     * updated.
     */
    private void updateCoordinatesAndSaveTrip() {
        this.tripCreateViewHelper.updateCapturedToCoordinates(new TripCreateViewHelper.CoordinatesUpdateCallback() {
            @Override
            public void onCoordinatesUpdated() {
                saveTrip();
            }
        });
    }

    /**
     * Save / Finish Later: it clears the continue flag and, for check-ins, sets finish-later. When
     * either address is flagged as home by the helper nothing further happens. Otherwise, with the
     * fields needed for a duplicate check present it runs checkTrip, a finish-later check-in
     * without them is created directly, and anything else re-enables the buttons.
     */
    private void saveTrip() {
        saveWithContinue = false;
        if (isCheckInTrip) {
            isFinishLater = true;
        }
        if (!tripCreateViewHelper.checkFromAddressHome() && !tripCreateViewHelper.checkToAddressHome()) {
            enableDisableButtons(false);
            if (tripCreateViewHelper.checkIfHasAllNecessaryFieldsForDuplicateCheck()) {
                checkTrip();
            } else if (isCheckInTrip && isFinishLater) {
                createTrip("", 0);
            } else {
                enableDisableButtons(true);
            }
        }
    }

    /**
     * Applies only when the company does not allow radius changes: each trip endpoint must lie
     * within the marker distance of its captured quick location. A start that is too far disables
     * the buttons, shows an error and returns without checking the destination.
     */
    private void checkIfAddressesAreInRadius() {
        if (!Session.CompanySettings.allowRadiusChange() && tripCreateViewHelper != null) {
            float markerDistanceMiles = Session.CompanySettings.getMarkerDistance();
            // miles to meters
            float meters = (markerDistanceMiles / 0.62137119223733f) * 1000;

            // Location.distanceBetween writes the distance in metres into element 0 of these
            // arrays.
            float [] resultsStart = new float[1];
            float [] resultsDest = new float[1];
            // The comparison is skipped when any of the four coordinates is null, so a missing
            // coordinate never blocks saving.
            if (tripCreateViewHelper.getDefaultStartAddressQuickLocation().getLatitude() != null && tripCreateViewHelper.getDefaultStartAddressQuickLocation().getLongitude() != null && tripCreateViewHelper.getTripInfo().getFromLatitude() != null && tripCreateViewHelper.getTripInfo().getFromLongitude() != null) {
                Location.distanceBetween(tripCreateViewHelper.getDefaultStartAddressQuickLocation().getLatitude(), tripCreateViewHelper.getDefaultStartAddressQuickLocation().getLongitude(), tripCreateViewHelper.getTripInfo().getFromLatitude(), tripCreateViewHelper.getTripInfo().getFromLongitude(), resultsStart);
                if (resultsStart[0] >= meters) {
                    if (!isQuickCapture) {
                        saveTripOrFinishLaterButton.setEnabled(false);
                    }
                    continueTripOrSubmitApprovalButton.setEnabled(false);
                    DialogFactory.showError(this, getString(R.string.not_near_location), "Invalid Start Address");
                    return;
                }
            }
            if (tripCreateViewHelper.getDefaultDestinationAddressQuickLocation().getLatitude() != null && tripCreateViewHelper.getDefaultDestinationAddressQuickLocation().getLongitude() != null && tripCreateViewHelper.getTripInfo().getToLatitude() != null && tripCreateViewHelper.getTripInfo().getToLongitude() != null) {
                Location.distanceBetween(tripCreateViewHelper.getDefaultDestinationAddressQuickLocation().getLatitude(), tripCreateViewHelper.getDefaultDestinationAddressQuickLocation().getLongitude(), tripCreateViewHelper.getTripInfo().getToLatitude(), tripCreateViewHelper.getTripInfo().getToLongitude(), resultsDest);
                if (resultsDest[0] >= meters) {
                    if (!isQuickCapture) {
                        saveTripOrFinishLaterButton.setEnabled(false);
                    }
                    continueTripOrSubmitApprovalButton.setEnabled(false);
                    DialogFactory.showError(this, getString(R.string.not_near_location), getResources().getString(R.string.invalid_destination_address_title));
                }
            }
        } else {
            // When radius changes are allowed the buttons are simply re-enabled, except the
            // quick-capture Cancel button, which is never disabled.
            if (!isQuickCapture) {
                saveTripOrFinishLaterButton.setEnabled(true);
            }
            continueTripOrSubmitApprovalButton.setEnabled(true);
        }
    }

    /**
     * A changed address must be re-measured first, so the user is told to press the mileage button
     * (labelled KMS when the company uses kilometres). A finish-later check-in skips the
     * required-field validation that every other save must pass.
     */
    protected void checkTrip() {
        if (tripCreateViewHelper.hasAddressChanged()) {
            Snackbar.make(fieldsLayout, "Address has changed. Press 'GET " + (Session.CompanySettings.allowKm() ? "KMS" : "MILEAGE") + "'",
                    Snackbar.LENGTH_LONG).show();
            enableDisableButtons(true);
            return;
        }
        if (isCheckInTrip && isFinishLater) {
            checkTripDuplicateIfIsNecessary();
        } else {
            if (tripCreateViewHelper.checkRequiredFields()) {
                checkTripDuplicateIfIsNecessary();
            } else {
                enableDisableButtons(true);
            }
        }
    }

    /**
     * When the company enables duplicate warnings, it asks the server, but only when online;
     * without warnings it creates the trip straight away with an empty reason and duplicate value
     * 0.
     */
    protected void checkTripDuplicateIfIsNecessary() {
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

    /**
     * Attaches this activity as the view; the trip-info reply drives showTripCreate, and therefore
     * all intent handling, and the messages reply drives showMessages. When offline the form stays
     * unpopulated, but the helper still receives the presenter.
     */
    private void initPrezenter() {
        tripCreatePrezenter = new TripCreatePrezenter();
        tripCreatePrezenter.attachView(this);
        if (Util.hasNetworkConnection(this)) {
            tripCreatePrezenter.getTripInfo("", 1, 1, LIMIT, LIMIT, LIMIT, LIMIT, LIMIT);
            tripCreatePrezenter.getMessages();
        } else {
            DialogFactory.noNetworkAvailable(this);
        }
        tripCreateViewHelper.setPrezenter(tripCreatePrezenter);
    }

    protected void checkTripDuplicate() {
        // A missing trip date stops the check with a snackbar and re-enables the buttons.
        if (TextUtils.isEmpty(tripCreateViewHelper.getTripDate())) {
            Snackbar.make(fieldsLayout, "Please complete Trip Date field", Snackbar.LENGTH_SHORT).show();
            enableDisableButtons(true);
            return;
        }

        // Sends the from and to address parts plus the date; the server's answer returns through
        // showCheckTripDialog.
        TripInfo tripInfo = tripCreateViewHelper.getTripInfo();
        tripCreatePrezenter.checkTripDuplicate(tripInfo.getFromAddress(), tripInfo.getFromCity(),
                tripInfo.getFromState(), tripInfo.getFromZip(), tripInfo.getToAddress(),
                tripInfo.getToCity(), tripInfo.getToState(), tripInfo.getToZip(), tripCreateViewHelper.getTripDate());
    }

    @Override
    public void showTripCreate(TripInfoResult tripInfoResult) {
        tripCreateViewHelper.showTrip(tripInfoResult);
        catchIntent();
        checkExtra();
        checkExtraQuickLocations();
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void showCheckTripDialog(CheckTripDuplicateResult result) {
        // A duplicate asks the user for a reason and passes the server's duplicate value on to
        // createTrip; a trip with no duplicate is created with an empty reason.
        if (result.isDuplicate()) {
            showTripDuplicateInputDialog(result.getDuplicate());
        } else {
            createTrip("", 0);
        }
    }

    /**
     * A home-commute override warning from the helper stops creation with an info dialog. A
     * finish-later check-in goes through createCheckInTrip; any other trip goes through createTrip
     * with the check-in or the regular field map. Both need a network connection.
     */
    protected void createTrip(String duplicateReason, int duplicate) {

        if (tripCreateViewHelper.checkOverrideWithHomeCommuteWarnings()) {
            showError(0, getResources().getString(R.string.mileage_manual_override_warning));
        } else {
            if (isCheckInTrip && isFinishLater) {
                if (Util.hasNetworkConnection(this)) {
                    tripCreatePrezenter.createCheckInTrip(tripCreateViewHelper.createCheckInFieldMap(duplicateReason, duplicate));
                } else {
                    DialogFactory.noNetworkAvailable(this);
                }
                return;
            }
            if (Util.hasNetworkConnection(this)) {
                tripCreatePrezenter.createTrip(isCheckInTrip ? tripCreateViewHelper.createCheckInFieldMap(duplicateReason, duplicate) : tripCreateViewHelper.createFieldMap(duplicateReason, duplicate));
            } else {
                DialogFactory.noNetworkAvailable(this);
            }
        }

    }

    /**
     * Collects a mandatory duplicate reason before calling createTrip with it and the server's
     * duplicate value; Cancel re-enables the buttons.
     */
    private void showTripDuplicateInputDialog(final int duplicate) {
        try {
            final EditText reasonInput = new EditText(this);
            reasonInput.setMaxLines(5);
            reasonInput.setMaxEms(3);
            reasonInput.setHint(R.string.enter_duplicate_reason);

            // The positive button gets a null listener here and a real one in onShow, because
            // AlertDialog's own button handling would dismiss the dialog even when the reason is
            // empty.
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(reasonInput)
                    .setTitle(getString(R.string.duplicate_reason))
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            enableDisableButtons(true);
                            dialog.dismiss();
                        }
                    })
                    .create();

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String reason = reasonInput.getText().toString();
                            // An empty reason keeps the dialog open, tints the input red and shows
                            // a toast instead of submitting.
                            if (!TextUtils.isEmpty(reason)) {
                                dialog.dismiss();
                                createTrip(reason, duplicate);
                            } else {
                                reasonInput.setBackgroundColor(Color.RED);
                                reasonInput.setAlpha(0.7f);
                                Toast.makeText(TripCreateActivity.this, R.string.complete_all_required_fields, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results of screens started from the form, such as address pickers, are handled by the
     * helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (tripCreateViewHelper != null) {
            tripCreateViewHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            MaterialProgressFactory.show(this);
        } else {
            MaterialProgressFactory.hide();
        }
    }

    /**
     * Type 0 gets the info title and anything else the error title; the message is rendered from
     * HTML to plain text, and null becomes empty. The buttons are re-enabled so the user can
     * retry.
     */
    @Override
    public void showError(int type, String mensaje) {

        String title = getString(type == 0 ? R.string.info_dialog_title : R.string.error_dialog_title);

        DialogFactory.showError(this, Html.fromHtml(mensaje == null ? "" : mensaje).toString(), title);
        enableDisableButtons(true);
    }

    /**
     * Sends the user to the login screen with the presenter's message and closes this screen.
     */
    @Override
    public void logoutUser(String mensaje) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("LOGOUT_MESSAGE", mensaje);
        startActivity(intent);
        finish();
    }

    /**
     * Check-ins report with a toast, because the screen may finish right after, while regular
     * trips use a snackbar on the form.
     */
    @Override
    public void onTripCreated(String message) {
        if (isCheckInTrip) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } else {
            Snackbar.make(fieldsLayout, message, Snackbar.LENGTH_LONG).show();
        }

        //clear the form
        tripCreateViewHelper.clearAddressBookSwitches();
        tripCreateViewHelper.clearStartTime();

        // Continue on a regular trip resets the form for the next trip; in quick capture only the
        // first location is deleted here, and the next pair is loaded in onQuickCaptureDeleted.
        if (saveWithContinue && !isCheckInTrip) {
            if (!isQuickCapture) {
                tripCreateViewHelper.continueClearCreateTrip();
            } else {
                tripCreatePrezenter.deleteQuickCapture(mQuickCheckInLocations.get(0).getLocationId(), mQuickCheckInLocations.get(0).getDate());
            }
        } else {
            // Save path: clears the form and persisted check-in state, and sets
            // CLOSE_CHECKIN_CREATE for other screens to read; the check-in and quick-capture
            // cleanups may then finish the activity.
            tripCreateViewHelper.saveClearCreateTrip();
            PersistentUtil.clearPersistentCheckIn(this);
            PersistentUtil.setBoolean(this, true, "CLOSE_CHECKIN_CREATE");
            if (isCheckInTrip) {
                deleteCheckin();
            }
            if (isQuickCapture) {
                deleteQuickCapture();
            }
        }

        // scroll to top of form
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        scrollView.scrollTo(0, 0);
        // The buttons stay disabled until the next mileage calculation re-enables them through the
        // listener in initWidgets.
        enableDisableButtons(false);
    }

    /**
     * The quick-capture Cancel button is left untouched so the user can always leave.
     */
    protected void enableDisableButtons(boolean enabled) {
        if (!isQuickCapture  && saveTripOrFinishLaterButton != null) {
            saveTripOrFinishLaterButton.setEnabled(enabled);
        }
        if (continueTripOrSubmitApprovalButton != null) {
            continueTripOrSubmitApprovalButton.setEnabled(enabled);
        }
    }

    /**
     * After a Finish, the remaining pair is deleted from the front. For example, with [C, D] it
     * deletes C, then D, leaving an empty list, and the following onQuickCaptureDeleted closes the
     * screen. With more than one left, the next pair is loaded.
     */
    private void deleteQuickCapture() {
        tripCreatePrezenter.deleteQuickCapture(mQuickCheckInLocations.get(0).getLocationId(), mQuickCheckInLocations.get(0).getDate());
        mQuickCheckInLocations.remove(0);
        if (mQuickCheckInLocations.size() == 1) {
            tripCreatePrezenter.deleteQuickCapture(mQuickCheckInLocations.get(0).getLocationId(), mQuickCheckInLocations.get(0).getDate());
            mQuickCheckInLocations.remove(0);
        }
        if (mQuickCheckInLocations.size() > 1) {
            setAddressesFromQuickLocations();
        }
    }

    /**
     * Deletes the source check-in only when its source is TRIPS_CHECKIN, it is marked deletable
     * ("yes") and it has an id; otherwise the screen finishes at once. After a server-side
     * deletion, closing is left to a later callback.
     */
    private void deleteCheckin() {
        if (!TextUtils.isEmpty(mCheckInSource) && mCheckInSource.equalsIgnoreCase(TRIPS_CHECKIN) && !TextUtils.isEmpty(mCanBeDeleted) && mCanBeDeleted.equalsIgnoreCase(YES) && !TextUtils.isEmpty(mCheckInId)) {
            if (Util.hasNetworkConnection(this)) {
                tripCreatePrezenter.deleteCheckIn(mCheckInId);
            } else {
                DialogFactory.noNetworkAvailable(this);
            }
        } else {
            finish();
        }
    }

    @Override
    public void checkInSubmitted() {
        finish();
    }

    /**
     * Finish-later counterpart of onTripCreated's save path: it clears persisted check-in state,
     * flags closing and deletes or leaves the source check-in.
     */
    @Override
    public void onCheckInTripCreated(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        PersistentUtil.clearPersistentCheckIn(this);
        PersistentUtil.setBoolean(this, true, "CLOSE_CHECKIN_CREATE");
        deleteCheckin();
    }

    @Override
    public void onZipInfoReturned(InfoByZipResult response) {
        tripCreateViewHelper.setZipInfoData(response);
    }

    /**
     * In the continue flow this drops the used front location, relabels to Finish when two remain
     * and loads the next pair, taking the start from the server's response. For example, [A, B, C,
     * D] becomes [B, C, D] with destination C, then [C, D] with Finish. In any flow, an empty list
     * closes the screen.
     */
    @Override
    public void onQuickCaptureDeleted(QuickCheckInLocationResponse txResponse) {
        if (saveWithContinue && !isCheckInTrip && isQuickCapture) {
            tripCreateViewHelper.saveClearCreateTrip();
            mQuickCheckInLocations.remove(0);
            if (mQuickCheckInLocations.size() == 2) {
                continueTripOrSubmitApprovalButton.setText(R.string.finish);
            }
            if (mQuickCheckInLocations.size() > 1) {
                setAddressesFromQuickLocations(txResponse);
            }
        }
        if (mQuickCheckInLocations.isEmpty()) {
            finish();
        }
    }

    /**
     * Like the no-argument version, but the start address comes from the first location in the
     * server response (with its address id) and the from-address book is hidden; without a
     * response, the start is left unchanged.
     */
    private void setAddressesFromQuickLocations(QuickCheckInLocationResponse txResponse) {
        if (tripCreateViewHelper != null && mQuickCheckInLocations != null && !mQuickCheckInLocations.isEmpty() && mQuickCheckInLocations.size() > 1) {
            tripCreateViewHelper.setIsQuickCapture(isQuickCapture);
            if (txResponse != null && txResponse.getQuickCheckInLocations() != null && !txResponse.getQuickCheckInLocations().isEmpty()) {
                tripCreateViewHelper.setStartAddressQuickLocation((QuickCheckInLocation) txResponse.getQuickCheckInLocations().get(0));
                tripCreateViewHelper.setStartAddressFromQuickLocation(((QuickCheckInLocation) txResponse.getQuickCheckInLocations().get(0)).getAddressId());
                tripCreateViewHelper.hideFromAddressBook();
            }

            tripCreateViewHelper.setDestinationAddressQuickLocation(mQuickCheckInLocations.get(1));
            tripCreateViewHelper.setDestinationAddressFromQuickLocation();
            tripCreateViewHelper.setDate(DateUtil.stringToDate(mQuickCheckInLocations.get(0).getDate()));
            tripCreateViewHelper.setEndTime(mQuickCheckInLocations.get(1).getTime());
            tripCreateViewHelper.setVisibilityDestClearValue(View.GONE);
            tripCreateViewHelper.setVisibilityStartClearValue(View.GONE);
            tripCreateViewHelper.initNearbyAddress();
        }
    }

    /**
     * Nearby-address lookups from the presenter are handed to the helper, which knows whether they
     * belong to the start or the destination field.
     */
    @Override
    public void onNearbyAddressReturned(AddressListResult response, boolean isStart, boolean isInitialPopulation) {
        tripCreateViewHelper.setNearbyAddressData(response, isStart, isInitialPopulation);
    }

    /**
     * A null or empty list does nothing. Otherwise the header shows the first message in minimized
     * form, every message is added to the expandable list, and the header button toggles between
     * the two views, swapping its plus and minus icons.
     */
    @Override
    public void showMessages(ArrayList<Message> list) {
        if (list != null && !list.isEmpty()) {
            binding.tripCreateContent.fieldsLayout.headerMessagesContainer.setVisibility(View.VISIBLE);
            binding.tripCreateContent.fieldsLayout.messageActivityMinimized.setText(list.get(0).getMessage());
            for (Message message:list) {
                addMessageOnUI(message);
            }

            binding.tripCreateContent.fieldsLayout.headerMessagesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (binding.tripCreateContent.fieldsLayout.messageActivityMinimized.isShown()) {
                                binding.tripCreateContent.fieldsLayout.headerMessagesButton.setImageResource(R.drawable.ic_plus_filled);
                                binding.tripCreateContent.fieldsLayout.headerMessages.setVisibility(View.VISIBLE);
                                binding.tripCreateContent.fieldsLayout.messageActivityMinimized.setVisibility(View.GONE);
                            } else {
                                binding.tripCreateContent.fieldsLayout.headerMessagesButton.setImageResource(R.drawable.ic_minus_filled);
                                binding.tripCreateContent.fieldsLayout.headerMessages.setVisibility(View.GONE);
                                binding.tripCreateContent.fieldsLayout.messageActivityMinimized.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    private void addMessageOnUI(Message message) {
        // Inflated with the container as parent so that layout parameters apply, but not attached
        // until the explicit addView.
        MessageActivityListItemBinding singleMessageLayoutBinding = MessageActivityListItemBinding.inflate(getLayoutInflater(), binding.tripCreateContent.fieldsLayout.headerMessages, false);
        singleMessageLayoutBinding.messageActivityListItemText.setText(message.getMessage());
        binding.tripCreateContent.fieldsLayout.headerMessages.addView(singleMessageLayoutBinding.getRoot());
    }

}
