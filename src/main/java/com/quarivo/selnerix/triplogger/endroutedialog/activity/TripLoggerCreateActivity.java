/*
 * Drives the screen that closes a logged trip. Intent extras, the presenter's trip info and
 * persisted start and destination data fill a TripLoggerCreateViewHelper subclass whose selection
 * callbacks enable the save button. Connectivity and offline mode are checked before the presenter
 * is built. Trip info is then loaded, fine-location permission is obtained, and start and
 * destination fields are filled. Saving goes either online, through address validation, an
 * optional radius check, required-field and duplicate checks, or offline, appending the trip to a
 * persisted list. createTrip takes the current position as the destination coordinates and sends
 * the field map to the presenter.
 */
package com.quarivo.selnerix.triplogger.endroutedialog.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.trip.activity.TripCreateActivity;
import com.quarivo.selnerix.trip.view.TripCreateViewHelper;
import com.quarivo.selnerix.triplogger.endroutedialog.presenter.TripLoggerCreatePresenter;
import com.quarivo.selnerix.triplogger.endroutedialog.view.EndRouteDialogView;
import com.quarivo.selnerix.triplogger.endroutedialog.view.TripLoggerCreateViewHelper;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.LocationUtil;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerList;

public class TripLoggerCreateActivity extends TripCreateActivity implements EndRouteDialogView {

    /**
     * Intent extra keys. TRIP_ID may be absent, in which case initPrezenter sends an empty id to
     * the presenter.
     */
    public static final String DESTINATION_REACHED = "destination_reached";
    public static final String CAPTURED_ADDRESS_INFO = "captured_address_info";
    public static final String TRIP_ID = "TRIP_ID";
    public static final int END_ROUTE_DIALOG_REQUEST_CODE = 1021;

    /**
     * Read by setupViews and initWidgets for the header title, the divider, the helper's edit mode
     * and the save action, so it must hold its final value before those run.
     */
    protected boolean isEditTripLogger = false;
    protected TripLoggerCreatePresenter tripLoggerCreatePresenter;
    private View saveTripBtn;
    private String mTripId;
    /**
     * Destination taken from the intent; in closeOrCall it wins over the persisted destination
     * address.
     */
    AddressInfoData capturedAddress = null;

    @Override
    protected void onStart() {
        super.onStart();
        // Stretches the window to full width and height each time the screen becomes visible.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkExtra calls getViewHelper(), so the helper must already exist here, otherwise
        // setDestinationReached would be called on null.
        checkExtra();
    }

    @Override
    protected void onConnectionChange(boolean isConnected) {
        super.onConnectionChange(isConnected);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // May be null; initPrezenter turns null or empty into "".
        mTripId = getIntent().getStringExtra(TRIP_ID);
        setContentView(R.layout.activity_triplogger_create_trip);
        final TextView headerTitle = (TextView) findViewById(R.id.end_route_dialog_title);
        // The title changes only in edit mode; the null check tolerates a layout without the title
        // view.
        if(headerTitle != null){
            if(isEditTripLogger){
                headerTitle.setText(R.string.edit_trip_title);
            }
        }
        // The helper callbacks built in initWidgets read saveTripBtn lazily, so assigning the
        // button right after is enough as long as no selection fires in between.
        initWidgets(savedInstanceState);
        saveTripBtn = findViewById(R.id.save_trip);
        saveTripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditTripLogger) {
                    editTrip();
                } else {
                    saveTrip();
                }
            }
        });

        // Three cases. Offline without offline mode shows a dialog, and the presenter is created
        // only when its button is clicked. Online with offline mode still on shows a dialog where
        // choice 1 turns offline mode off, and the presenter is created whatever the choice.
        // Otherwise the presenter is created at once.
        Util.checkInternetConnection(this, isConnected -> {
            if (!isConnected && !PersistentUtil.isOfflineModeEnabled(TripLoggerCreateActivity.this)) {
                DialogFactory.enableOfflineModeDialog(TripLoggerCreateActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPrezenter();
                    }
                });
            } else if (isConnected && PersistentUtil.isOfflineModeEnabled(TripLoggerCreateActivity.this)) {
                DialogFactory.hasNetworkInfo(TripLoggerCreateActivity.this, (dialog, which) -> {
                    if (which == 1) {
                        PersistentUtil.setOfflineModeEnabled(TripLoggerCreateActivity.this, false);
                    }
                    initPrezenter();
                });
            } else {
                initPrezenter();
            }
        });
    }

    /**
     * Each extra is read only when present, so missing keys leave the helper's destination-reached
     * flag and capturedAddress untouched.
     */
    private void checkExtra() {
        if (getIntent().hasExtra(DESTINATION_REACHED)) {
            final boolean reached = getIntent().getExtras().getBoolean(DESTINATION_REACHED);
            getViewHelper().setDestinationReached(reached);
        }

        if (getIntent().hasExtra(CAPTURED_ADDRESS_INFO)) {
            capturedAddress = (AddressInfoData) getIntent().getExtras().getSerializable(CAPTURED_ADDRESS_INFO);
        }
    }

    @Override
    protected void initWidgets(Bundle savedInstanceState) {
        // Both fields are inherited and used later by snackbars, scrolling and the helper.
        fieldsLayout = (LinearLayout) findViewById(R.id.fields_layout);
        scrollView = (ScrollView) findViewById(R.id.triplogger_create_trip_scrollview);
        if (isEditTripLogger) {
            findViewById(R.id.address_divider).setVisibility(View.GONE);
        }

        // Anonymous helper subclass: every selection override keeps the parent behaviour and then
        // enables saving, so a start or destination choice of any kind unlocks the save button.
        tripCreateViewHelper = new TripLoggerCreateViewHelper(fieldsLayout) {
            @Override
            protected void manuallyEnterDestSelected() {
                super.manuallyEnterDestSelected();
                saveTripBtn.setEnabled(true);
                // The add-to-address-book checkbox may be absent; when present, a manual
                // destination shows it already checked.
                if (mAddToAddressBookTo != null) {
                    mAddToAddressBookTo.setVisibility(View.VISIBLE);
                    mAddToAddressBookTo.setChecked(true);
                }
            }

            @Override
            protected void manuallyEnterStartSelected() {
                super.manuallyEnterStartSelected();
                saveTripBtn.setEnabled(true);
            }

            @Override
            protected void homeSelectedDest() {
                super.homeSelectedDest();
                saveTripBtn.setEnabled(true);
            }

            @Override
            protected void homeSelectedStart() {
                super.homeSelectedStart();
                saveTripBtn.setEnabled(true);
            }

            @Override
            protected void workSelectedDest() {
                super.workSelectedDest();
                saveTripBtn.setEnabled(true);
            }

            @Override
            protected void workSelectedStart() {
                super.workSelectedStart();
                saveTripBtn.setEnabled(true);
            }

            @Override
            public void nearbyAddressSelectedDest() {
                super.nearbyAddressSelectedDest();
                saveTripBtn.setEnabled(true);
            }

            @Override
            public void nearbyAddressSelectedStart() {
                super.nearbyAddressSelectedStart();
                saveTripBtn.setEnabled(true);
            }

            @Override
            protected void setDestinationAddressFromSearchResult(Address address, boolean isCapturedAddress) {
                super.setDestinationAddressFromSearchResult(address, isCapturedAddress);
                saveTripBtn.setEnabled(true);
            }

            @Override
            protected void setStartAddressFromSearchResult(Address address, boolean isCapturedAddress) {
                super.setStartAddressFromSearchResult(address, isCapturedAddress);
                saveTripBtn.setEnabled(true);
            }
        };
        tripCreateViewHelper.setTripLoggerEditMode(isEditTripLogger);
        tripCreateViewHelper.setScrollView(scrollView);

        tripCreateViewHelper.setMileageCalculatorListener(new TripCreateViewHelper.MileageCalculatorListener() {
            @Override
            public void onMileageCalculated() {

            }
        });
    }

    /**
     * The cast holds because initWidgets always stores a TripLoggerCreateViewHelper; before
     * initWidgets this returns null.
     */
    protected TripLoggerCreateViewHelper getViewHelper() {
        return (TripLoggerCreateViewHelper) tripCreateViewHelper;
    }

    /**
     * Creates and attaches the presenter and hands it to the helper. With a network and offline
     * mode off it asks the presenter for trip info, otherwise it goes straight to onTripLoggerInfo
     * with no info and editable true.
     */
    protected void initPrezenter() {
        tripLoggerCreatePresenter = new TripLoggerCreatePresenter();
        tripLoggerCreatePresenter.attachView(this);
        tripCreateViewHelper.setPrezenter(tripLoggerCreatePresenter);
        if (Util.hasNetworkConnection(this) && !PersistentUtil.isOfflineModeEnabled(this)) {
            tripLoggerCreatePresenter.getTripLoggerInfo(TextUtils.isEmpty(mTripId) ?"":mTripId, 1, 1, 0, 0, 0, 0, 0, 0);
        } else {
            onTripLoggerInfo(null,true);
        }
    }

    @Override
    public void onTripLoggerInfo(TripLoggerInfo tripLoggerInfo,boolean isEditable) {
        // Rechecks the same conditions so the null info passed in offline mode never reaches
        // showTrip; an empty TripLoggerInfo is shown instead.
        if(!PersistentUtil.isOfflineModeEnabled(this) && Util.hasNetworkConnection(this)){
            getViewHelper().showTrip(tripLoggerInfo,isEditable,false);
        }else{
            getViewHelper().showTrip(new TripLoggerInfo(),isEditable,false);
        }
        // Every trip-info result continues into the location permission flow, which ends in
        // closeOrCall.
        mayRequestLocation();
    }


    /**
     * Restores the start address, its timer start time and captured coordinates from persistence
     * when a start was saved. It then sets trip options and picks the destination, the intent's
     * captured address first and the persisted destination second. Last, it asks for nearby
     * addresses.
     */
    protected void closeOrCall() {
        AddressInfoData closestDestinationAddress = PersistentUtil.getTripLoggerDestinationAddress(this);
        AddressInfoData closestStartAddress = PersistentUtil.getTripLoggerStartingAddress(this);
        long tripLoggerStartTime = PersistentUtil.getTripLoggerTimerStartTime(this);
        if (closestStartAddress != null) {
            getViewHelper().setStartAdressAndTimeFromPersistence(createAddressFromInfoData(closestStartAddress), tripLoggerStartTime);
            getViewHelper().setCapturedStartLatLong(closestStartAddress.getCapturedLatitude(), closestStartAddress.getCapturedLongitude());
        }
        getViewHelper().setTripOptions();
        if (capturedAddress != null) {
            getViewHelper().setDestAddress(createAddressFromInfoData(capturedAddress));
        }else if (closestDestinationAddress != null) {
            getViewHelper().setDestAddress(createAddressFromInfoData(closestDestinationAddress));
        }
        getViewHelper().callNearbyAddress(true);
    }

    /**
     * Field-by-field copy; anything not listed here, such as the captured coordinates, stays only
     * on AddressInfoData. The argument must not be null.
     */
    protected Address createAddressFromInfoData(AddressInfoData addressInfoData) {
        Address address = new Address();
        address.setCreationAddressType(addressInfoData.getCreationAddressType());
        address.setAddressId(addressInfoData.getAddressId());
        address.setAddressName(addressInfoData.getAddressName());
        address.setAddress(addressInfoData.getAddress());
        address.setCity(addressInfoData.getCity());
        address.setState(addressInfoData.getState());
        address.setZip(addressInfoData.getZip());
        address.setLatitude(addressInfoData.getLatitude());
        address.setLongitude(addressInfoData.getLongitude());
        address.setAccuracy(addressInfoData.getAccuracy());
        address.setUserModified(addressInfoData.getUserModified());
        address.setClientno(addressInfoData.getClientno());
        address.setLocation(addressInfoData.getLocation());
        address.setProjectCode(addressInfoData.getProjectCode());
        address.setUserId(addressInfoData.getUserId());
        address.setOfflineAddress(addressInfoData.isOfflineAddress());
        return address;
    }

    @Override
    public void mayRequestLocation() {
        if (Util.isLocationServiceEnabled(this)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                ((TripLoggerCreateViewHelper)tripCreateViewHelper).setLocationPermissionGranted(true);
                closeOrCall();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11);
            }
        } else {
            DialogFactory.showLocationAlert(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for code 11 re-enters mayRequestLocation, which now finds the permission
        // and calls closeOrCall; a denial leaves the address fields unfilled.
        if (requestCode == 11 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mayRequestLocation();
        }
    }

    @Override
    public void onNearbyAddressReturned(AddressListResult addressList, boolean isStart, boolean isInitialPopulation) {
        // Results with the initial-population flag also get a default destination option picked
        // here, while the others go to the parent's handling.
        if (isInitialPopulation) {
            tripCreateViewHelper.setNearbyAddressData(addressList, isStart, isInitialPopulation);
            tripCreateViewHelper.selectDefaultDestAddressOption();
        } else {
            super.onNearbyAddressReturned(addressList, isStart, isInitialPopulation);
        }
        // Runs for both branches, so any nearby-address result enables saving.
        saveTripBtn.setEnabled(true);
    }

    private void saveTrip() {
        // The online path needs offline mode off and neither address flagged offline; otherwise
        // the trip is stored locally.
        if (!PersistentUtil.isOfflineModeEnabled(this) && !tripCreateViewHelper.getTripInfo().isOfflineFromAddress() &&
                !tripCreateViewHelper.getTripInfo().isOfflineToAddress()) {
            // A true result stops the save here, before any validation.
            if (tripCreateViewHelper.checkToAddressHome()) {
                return;
            }
            validateDestinationAddress();
        } else {
            Map<String, String> fieldsMap = tripCreateViewHelper.createFieldMapOld("", 0);
            // Offline trips need captured coordinates for both ends; a missing start is reported
            // before a missing destination, and nothing is stored.
            if (TextUtils.isEmpty(fieldsMap.get("from_latitude")) || TextUtils.isEmpty(fieldsMap.get("from_longitude"))) {
                Snackbar.make(fieldsLayout, R.string.capture_start_location, Snackbar.LENGTH_LONG).show();
                return;
            }else if (TextUtils.isEmpty(fieldsMap.get("to_latitude")) || TextUtils.isEmpty(fieldsMap.get("to_longitude"))) {
                Snackbar.make(fieldsLayout, R.string.capture_dest_location, Snackbar.LENGTH_LONG).show();
                return;
            }

            // Copies the from/to names into the start/destination name keys, but only when set, so
            // empty names leave those keys as they were.
            if (!TextUtils.isEmpty(fieldsMap.get("from_name"))) {
                fieldsMap.put("start_name", fieldsMap.get("from_name"));
            }
            if (!TextUtils.isEmpty(fieldsMap.get("to_name"))) {
                fieldsMap.put("destination_name", fieldsMap.get("to_name"));
            }
            // Creates the persisted list and its trip list when absent, so the first offline trip
            // can be appended.
            TripLoggerList tripLoggerList = PersistentUtil.getTripLoggerList(this);
            if (tripLoggerList == null) {
                tripLoggerList = new TripLoggerList();
            }
            if (tripLoggerList.getTrips() == null) {
                tripLoggerList.setTrips(new ArrayList<TripLoggerInfo>());
            }
            TripLoggerInfo tripLoggerInfo = Util.createTripFromMap(fieldsMap);
            // Trips without a server id get the current time in milliseconds as a local offline
            // id.
            if (tripLoggerInfo.getTripId() == null || tripLoggerInfo.getTripId().isEmpty()) {
                tripLoggerInfo.setOfflineTripId(String.valueOf(System.currentTimeMillis()));
            }
            tripLoggerList.getTrips().add(tripLoggerInfo);
            PersistentUtil.setOfflineTripLoggerList(this, tripLoggerList);
            // Uses the same completion as an online save, which clears persisted trip-logger data
            // and closes with RESULT_OK.
            onTripCreated("");
        }
    }

    protected void validateDestinationAddress() {
        // Both the valid and invalid outcomes continue the save, so validation never blocks it
        // here; the radius check that follows is the one gate.
        getViewHelper().validateDestinationAddress(new TripCreateViewHelper.AddressValidationListener() {
            @Override
            public void onAddressIsValid() {
                continueSaveTripp();
            }

            @Override
            public void onInvalidAddress(String addressString, LatLng location) {
                continueSaveTripp();
            }
        });
    }

    private void continueSaveTripp() {
        // Applies only when the company forbids changing the radius and the helper reports a
        // radius check is needed; otherwise it goes straight to checkTrip.
        if (!Session.CompanySettings.allowRadiusChange() && getViewHelper().checkForRadius()) {
            float distinceInMiles = Session.CompanySettings.getMarkerDistance();
            // Miles to meters: divide by 0.6213712 for kilometres, then multiply by 1000, e.g. 0.5
            // miles gives about 0.8047 km, or about 804.7 m.
            final float markerPolarDistanceInMeters = distinceInMiles / 0.6213712f * 1000;
            // distanceBetween writes its result into an array; element 0 holds the distance in
            // meters.
            final float[] distanceResultInMeters = new float[1];

            LocationUtil locationUtil = new LocationUtil(this);
            locationUtil.setOnlocationReceiveListener((lat, lng) -> {
                // Stops location updates on the first fix, then compares the current position with
                // the destination coordinates; a distance at or above the limit shows an error
                // instead of continuing.
                locationUtil.stopLocationService();
                android.location.Location.distanceBetween(lat, lng, getViewHelper().getTripInfo().getToLatitude(), getViewHelper().getTripInfo().getToLongitude(), distanceResultInMeters);
                if (distanceResultInMeters[0] >= markerPolarDistanceInMeters) {
                    DialogFactory.showError(this, "The manually entered address is not near your current location. Please correct your address and try again, or use the Capture Address option.");
                } else {
                    checkTrip();
                }
            });
            locationUtil.useMyLocation();
        } else {
            checkTrip();
        }
    }

    @Override
    protected void checkTrip() {
        // Flags the start and destination blocks that lack an address before checking fields.
        getViewHelper().showErrorForStartAddressBlock(!getViewHelper().hasStartAddress());
        getViewHelper().showErrorForDestinationAddressBlock(!getViewHelper().hasDestinationAddress());
        // Missing duplicate-check fields scroll to the top and show a dialog. Failing required
        // fields only re-enables the buttons. Only when both pass does the duplicate check run.
        if (tripCreateViewHelper.checkIfHasAllNecessaryFieldsForDuplicateCheck()) {
            if (tripCreateViewHelper.checkRequiredFields()) {
                checkTripDuplicateIfIsNecessary();
            } else {
                enableDisableButtons(true);
            }
        } else {
            findViewById(R.id.triplogger_create_trip_scrollview).scrollTo(0, 0);
            DialogFactory.showInfo(this, "Validation", "Fill out all of the required fields correctly!");
        }
    }

    /**
     * Same online path as saveTrip, but offline mode and offline addresses are not considered.
     */
    protected void editTrip() {
        if (tripCreateViewHelper.checkToAddressHome()) {
            return;
        }
        validateDestinationAddress();
    }

    @Override
    public void createTrip(String visits, int codeRequestId) {
        // Uses the persisted captured start coordinates as the from point and the fresh position
        // as the to point; the persisted LatLng must not be null.
        captureCurrentLatLong((latitude,longitude)->{
            LatLng latLng = PersistentUtil.getTripLoggerCapturedStartLatLong(this);
            tripCreateViewHelper.updateCapturedFromCoordinates(latLng.getLat(), latLng.getLng());
            tripCreateViewHelper.updateCapturedToCoordinates(latitude, longitude);
            int fromLocationType = PersistentUtil.getTripLoggerStartLocationType(this);
            int toLocationType = PersistentUtil.getTripLoggerEndLocationType(this);
            tripCreateViewHelper.setLocationTypes(fromLocationType, toLocationType);

            // A home/commute override warning stops creation; otherwise a network is required
            // before the field map is built and sent to the presenter.
            if (tripCreateViewHelper.checkOverrideWithHomeCommuteWarnings()) {
                showError(0, getResources().getString(R.string.mileage_manual_override_warning));
            } else if (Util.hasNetworkConnection(this)) {
                getViewHelper().createFieldMapForCreate("", 0, map -> tripLoggerCreatePresenter.createTripLogger(map));
            } else {
                DialogFactory.noNetworkAvailable(this);
            }
        });
    }

    @Override
    public void onTripCreated(String message) {
        // Clears persisted trip-logger data so the next trip starts from nothing; an edit keeps
        // that data.
        PersistentUtil.resetTripLoggerPersistedData(this);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onTripEdited(String message) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void checkTripDuplicate() {
        Address startAddress = getViewHelper().getPersistedAddressStart();
        if (startAddress != null) {
            Address destAddress = new Address();
            destAddress.setAddress(getViewHelper().getTripInfo().getToAddress());
            destAddress.setAddressName(getViewHelper().getTripInfo().getDestinationName());
            destAddress.setCity(getViewHelper().getTripInfo().getToCity());
            destAddress.setState(getViewHelper().getTripInfo().getToState());
            destAddress.setZip(getViewHelper().getTripInfo().getToZip());

            tripLoggerCreatePresenter.checkTripLoggerDuplicate(startAddress.getAddress(), startAddress.getCity(), startAddress.getState(), startAddress.getZip(), destAddress.getAddress(), destAddress.getCity(), destAddress.getState(), destAddress.getZip(), DateUtil.formatDate(Calendar.getInstance().getTime()));
        }
    }

    @Override
    public void showMessage(String message) {
    }

    /**
     * Shows loading until the first fix, stops the location service, hides loading, then passes
     * the coordinates to the caller's listener.
     */
    private void captureCurrentLatLong(LocationUtil.OnLocationReceivedListener locationReceivedListener) {
        showLoading(true);
        LocationUtil locationUtil = new LocationUtil(this);
        locationUtil.setOnlocationReceiveListener((lat, lng) -> {
            locationUtil.stopLocationService();
            showLoading(false);
            locationReceivedListener.onLocationReceived(lat, lng);
        });
        locationUtil.useMyLocation();
    }
}
