/*
 * Lets the user pick a trip destination from a searchable, filterable address book, or skip it and
 * go straight to a trip timer. Every navigation action first captures the device location. It then
 * either validates the destination and opens a turn-by-turn or route-selection screen, or
 * validates the start address and opens the timer. Both paths persist the start address,
 * destination and user options through PersistentUtil before launching. The presenter fetches
 * address pages and the last trip record, and results flow back through the view callbacks into
 * SelectDestinationViewHelper. Network state and the offline-mode setting choose the path. After a
 * launch, the activity finishes itself 90 seconds later unless it is resumed first.
 */
package com.quarivo.selnerix.triplogger.selectdestination.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.addresses.adapter.SimpleDividerItemDecoration;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.common.interfaces.OnListInteractionListener;
import com.quarivo.selnerix.databinding.SelectDestinationActivityLayoutBinding;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.triplogger.navigation.NavigationActivity;
import com.quarivo.selnerix.triplogger.navigation.RouteSelectionActivity;
import com.quarivo.selnerix.triplogger.selectdestination.presenter.SelectDestinationPresenter;
import com.quarivo.selnerix.triplogger.selectdestination.presenter.SelectDestinationUserOptions;
import com.quarivo.selnerix.triplogger.selectdestination.view.SelectDestinationView;
import com.quarivo.selnerix.triplogger.selectdestination.view.SelectDestinationViewHelper;
import com.quarivo.selnerix.triplogger.selectdestination.view.TriploggerAddressesRecyclerViewAdapter;
import com.quarivo.selnerix.triplogger.timer.activity.TimerActivity;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.LocationUtil;
import com.quarivo.selnerix.widget.LinearLayoutManagerWrapper;
import com.quarivo.selnerix.widget.list.EndlessRecyclerOnScrollListener;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.checkin.GetLastCheckInResponse;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;

public class SelectDestinationActivity extends BaseActivity implements SelectDestinationView {
    /**
     * Page size passed to the address book request, and also the smallest load-more value that
     * triggers another request.
     */
    private static final int NR_OF_ITEMS_TO_LOAD = 50;
    public static final String FROM_TRIP_CREATE_SCREEN = "FROM_TRIP_CREATE_SCREEN";
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult only reacts to
     * this value.
     */
    private static final int MY_LOCATION_REQUEST_CODE = 11;
    private TriploggerAddressesRecyclerViewAdapter mAddressesRecyclerViewAdapter;
    private SearchView mSearchView;
    private ImageView mSearchCloseIcon;
    /**
     * Offset of the next address page; every new search, filter change or reset sets it back to 0.
     */
    private int mListOffset = 0;
    private String mSearchTerm = "";
    private String mCurrentLatitude = "";
    private String mCurrentLongitude = "";
    private String mMarkerDistance = "";
    /**
     * Location captured by the last captureCurrentLatLong call; stays null until a fix arrives,
     * and is persisted as the trip's captured start point.
     */
    private Double mCapturedFromLatitude = null;
    private Double mCapturedFromLongitude = null;
    private String[] mAddressSpinnerArrayText;
    private String[] mAddressSpinnerArrayValue;
    private int DENY_ADD_TO_PERSONAL_ADDRESS_BOOK;
    private String mAddressType;
    private Spinner mAddresListTypeSpinner;
    private RecyclerView mRecyclerView;
    /**
     * Row callbacks for the address list; each one loads the tapped address as the destination,
     * captures the location, and then runs the continue flow.
     */
    private final OnListInteractionListener<Address> mListener = new OnListInteractionListener<Address>() {
        @Override
        public void onListInteraction(Address item) {
            mSelectDestinationViewHelper.setNewDestinationAddressFromAddressList(item);
            captureCurrentLatLong((latitude, longitude) -> {
                // Only a plain tap sets the destination location type to 3 before continuing; the
                // edit and long-press callbacks keep the type the helper already has.
                mSelectDestinationViewHelper.setmLocationTypeTo(3);
                navigationContinueClicked();
            });
        }

        @Override
        public void onEditListInteraction(Address address) {
            mSelectDestinationViewHelper.setNewDestinationAddressFromAddressList(address);
            captureCurrentLatLong((latitude, longitude) -> navigationContinueClicked());
        }

        @Override
        public void onLongListInteraction(Address address) {
            mSelectDestinationViewHelper.setNewDestinationAddressFromAddressList(address);
            captureCurrentLatLong((latitude, longitude) -> navigationContinueClicked());
        }
    };
    public SelectDestinationPresenter mSelectDestinationPresenter;

    public SelectDestinationViewHelper mSelectDestinationViewHelper;
    private int mLocationTypeFrom = 0;
    private double mLatitude = 0;
    private double mLongitude = 0;
    /**
     * Set by a touch on the spinner, so the selection listener can tell a user choice from a
     * programmatic one.
     */
    private boolean userSelect = false;
    /**
     * Lets one programmatic spinner selection (a restored filter) through the selection listener.
     */
    private boolean skipOne = false;
    private int mUserLevel = 0;

    private SelectDestinationActivityLayoutBinding binding;

    /**
     * Views, the address list load, the location check and the last-trip load only start when a
     * session token exists; without one the layout is never inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Session.getToken() != null) {
            // Runs first because the three calls below use the presenter and view helper it
            // creates.
            setupViews();
            getAddressList();
            mayRequestLocation();
            mSelectDestinationPresenter.loadLastTripLogger();
        }
    }

    /**
     * Builds views, toolbar and view helper in that order, then wires the presenter to both the
     * activity and the helper.
     */
    protected void setupViews() {
        binding = SelectDestinationActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // When initViews runs, the view helper does not exist yet, so its own offline update is
        // skipped and only the activity-level widgets are adjusted.
        initViews();
        initToolbar();
        initViewHelper();

        mSelectDestinationPresenter = new SelectDestinationPresenter();
        mSelectDestinationPresenter.attachView(this);
        mSelectDestinationViewHelper.setPrezenter(mSelectDestinationPresenter);

        // Arms the nearby-address lookup that closeOrCall performs once location permission is
        // confirmed.
        PersistentUtil.setBoolean(this, true, "CALL_NEARBY_ADDRESS");

        // Both buttons capture a fresh location first, so the captured coordinates are set before
        // any trip data is persisted.
        findViewById(R.id.skip_for_now_btn).setOnClickListener(v ->
                captureCurrentLatLong((latitude, longitude) -> navigationSkipForNowClicked()));
        findViewById(R.id.navigation_continue2).setOnClickListener(v ->
                captureCurrentLatLong((latitude, longitude) -> navigationContinueClicked()));
    }

    /**
     * Location type -1 marks the destination as skipped. When online, the helper validates the
     * start address and hands back its coordinates. When offline, the timer starts from the
     * helper's current position without validation.
     */
    private void navigationSkipForNowClicked() {
        mSelectDestinationViewHelper.setmLocationTypeTo(-1);
        if (Util.hasNetworkConnection(this) && !PersistentUtil.isOfflineModeEnabled(this)) {
            if (mSelectDestinationViewHelper != null)
                mSelectDestinationViewHelper.validateNewStartAddressFinalize(
                        lng -> goToTimerActivity(lng));
        } else {
            goToTimerActivity(new LatLng(mSelectDestinationViewHelper.getCurrentLatitude(),
                    mSelectDestinationViewHelper.getCurrentLongitude()));
        }
    }

    /**
     * Starts the timer only if the start point passes the company radius rule. When radius changes
     * are allowed, or the radius check fails, the start is accepted at once. Otherwise the start
     * must lie within the marker distance of the current position.
     */
    private void goToTimerActivity(LatLng lng) {
        if (Session.CompanySettings.allowRadiusChange() || !mSelectDestinationViewHelper.checkForRadius()) { // If value not allowed to change and distanceis within that distance or if value is allowed to change we will place the starting point at that location
            captureCurrentLatLong((latitude, longitude) -> startTimerActivity(lng));
        } else { // If not a block without radius will either not allow and display a message, or allow use to set home at his location
            // Converts the marker distance from miles to metres: 1 mile / 0.6213712 = 1.609344 km,
            // times 1000 = 1609.344 m, the unit Location.distanceBetween returns.
            float marker = (Session.CompanySettings.getMarkerDistance() / 0.6213712f) * 1000;
            float distance[] = new float[1];
            Location.distanceBetween(lng.getLatitude(), lng.getLongitude(), mSelectDestinationViewHelper.getCurrentLatitude(), mSelectDestinationViewHelper.getCurrentLongitude(), distance);
            // Equal to the limit counts as too far, e.g. exactly 1609.344 m against a 1-mile
            // marker shows the error.
            if (distance[0] >= marker) {
                DialogFactory.showError(this, getString(R.string.not_near_location));
            } else {
                // Inside the radius, the timer starts only when checkIfHomeWasEntered returns
                // false; otherwise nothing further happens here.
                if (!mSelectDestinationViewHelper.checkIfHomeWasEntered()) {
                    captureCurrentLatLong((latitude, longitude) -> startTimerActivity(lng));
                }
            }
        }
    }

    /**
     * The captured position and location types are persisted before the coordinate check, so they
     * are saved even when the start is rejected.
     */
    private void startTimerActivity(LatLng lng) {
        persistCapturedLatLong();
        // A null point, or a latitude or longitude of exactly 0, is treated as no usable start
        // point.
        if (lng == null || lng.getLatitude() == 0 || lng.getLongitude() == 0) {
            showError(0, getString(R.string.invalid_start_coordinates));
        } else {
            AddressInfoData addressInfoDataStart = mSelectDestinationViewHelper.getAddressInfoDataStart();
            // No network and enabled offline mode lead to the same offline prompt with different
            // titles; only an online, non-offline session uses the helper's resolved start
            // address.
            if (!Util.hasNetworkConnection(this)) {
                showOfflineAlertOnStartTimer(getString(R.string.no_network_connection), lng);
            } else if (PersistentUtil.isOfflineModeEnabled(this)) {
                showOfflineAlertOnStartTimer(getString(R.string.offline_mode_enabled), lng);
            } else {
                launchTimerActivity(addressInfoDataStart);
            }
        }
    }

    /**
     * OK starts the timer with a minimal start address built from the given point and flagged
     * offline, with the point stored as both actual and captured coordinates. Cancel closes this
     * screen.
     */
    private void showOfflineAlertOnStartTimer(String title, LatLng lng) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(R.string.fill_start_address_later)
                .setPositiveButton(getString(R.string.ok),
                        (dialog, which) -> {
                            AddressInfoData addressInfoDataStart = new AddressInfoData();
                            addressInfoDataStart.setLatitude(lng.getLatitude());
                            addressInfoDataStart.setLongitude(lng.getLongitude());
                            addressInfoDataStart.setCapturedLatitude(lng.getLatitude());
                            addressInfoDataStart.setCapturedLongitude(lng.getLongitude());
                            addressInfoDataStart.setOfflineAddress(true);
                            launchTimerActivity(addressInfoDataStart);
                        })
                .setNegativeButton(getString(R.string.cancel),
                        (dialog, which) -> finish())
                .show();
    }

    /**
     * Saves the trip start time, start address and user options, then opens the timer. The four
     * fixed false/false/""/false options are passed the same way in persistOngoingRouteParams.
     */
    private void launchTimerActivity(AddressInfoData addressInfoDataStart) {
        PersistentUtil.setTripLoggerTimerStartTime(this, System.currentTimeMillis());
        PersistentUtil.setTripLoggerStartingAddress(this, addressInfoDataStart);
        PersistentUtil.setTripLoggerSelectDestinationUserOptions(this, new SelectDestinationUserOptions(
                mSelectDestinationViewHelper.getAddToAddressBookTo(),
                mSelectDestinationViewHelper.getAddToAddressBookFrom(),
                mSelectDestinationViewHelper.getAvoidHighwaysValue(),
                mSelectDestinationViewHelper.getAvoidTollsSwitchField(),
                false, false, "", false,
                mSelectDestinationViewHelper.getMemoTextAreaFieldView2(),
                mSelectDestinationViewHelper.getTurnByTurnSwitchView()));
        Intent intent = new Intent(this, TimerActivity.class);
        startActivity(intent);
        // Finishes this screen 90 seconds after the timer opens; onResume cancels this if the user
        // comes back sooner.
        exitHandler.postDelayed(exitRunnable, 90000L);
    }

    /**
     * Created on the main thread during construction, so exitRunnable's finish() runs on the UI
     * thread.
     */
    private final Handler exitHandler = new Handler();
    private final Runnable exitRunnable = this::finish;





    /**
     * Only the online, non-offline branch validates the destination. With offline mode enabled,
     * the trip starts on the timer from the current position instead. With no network and offline
     * mode off, neither branch runs and the tap has no effect.
     */
    private void navigationContinueClicked() {
        if (Util.hasNetworkConnection(this) && !PersistentUtil.isOfflineModeEnabled(this)) {
            if (mSelectDestinationViewHelper != null)
                mSelectDestinationViewHelper.validateDestinationAddressFinalize(lng -> {
                    if (Session.CompanySettings.allowRadiusChange() || !mSelectDestinationViewHelper.checkForRadius()) { // If value not allowed to change and distanceis within that distance or if value is allowed to change we will place the starting point at that location
                        startNewNavigationMapActivity();
                    } else { // If not a block without radius will either not allow and display a message, or allow use to set home at his location
                        // Marker miles to metres, as in goToTimerActivity: 2 miles gives 2 /
                        // 0.6213712 * 1000 ≈ 3218.7 m.
                        float marker = (Session.CompanySettings.getMarkerDistance() / 0.6213712f) * 1000;
                        float distance[] = new float[1];
                        Location.distanceBetween(lng.getLatitude(), lng.getLongitude(), mSelectDestinationViewHelper.getCurrentLatitude(), mSelectDestinationViewHelper.getCurrentLongitude(), distance);
                        if (distance[0] >= marker) {
                            DialogFactory.showError(this, getString(R.string.not_near_location));
                        } else {
                            if (!mSelectDestinationViewHelper.checkIfHomeWasEntered()) {
                                startNewNavigationMapActivity();
                            }
                        }
                    }
                });
        } else if (PersistentUtil.isOfflineModeEnabled(this)) {
            captureCurrentLatLong((latitude, longitude) ->
                    startTimerActivity(new LatLng(mSelectDestinationViewHelper.getCurrentLatitude(), mSelectDestinationViewHelper.getCurrentLongitude())));
        }
    }

    /**
     * The turn-by-turn switch chooses between the two navigation screens. The destination is
     * checked before the start, so a trip missing both only reports the missing destination.
     * Either check fails on a coordinate of exactly 0.
     */
    private void startNewNavigationMapActivity() {
        Intent intent;

        if (mSelectDestinationViewHelper.getTurnByTurnSwitchView()) {
            intent = new Intent(this, NavigationActivity.class);
        } else {
            intent = new Intent(this, RouteSelectionActivity.class);
        }
        // Marks the launch as coming from this trip-creation screen; the key is public so the
        // receiving screens can read it.
        intent.putExtra(FROM_TRIP_CREATE_SCREEN, true);

        AddressInfoData addressInfoDataDest = mSelectDestinationViewHelper.getAddressInfoDataDest();
        if (addressInfoDataDest.getLatitude() == 0 || addressInfoDataDest.getLongitude() == 0) {
            Toast.makeText(this, R.string.select_destination, Toast.LENGTH_LONG).show();
        } else {
            AddressInfoData addressInfoDataStart = mSelectDestinationViewHelper.getAddressInfoDataStart();
            if(addressInfoDataStart.getLatitude() == 0 || addressInfoDataStart.getLongitude() == 0){
                Toast.makeText(this, R.string.select_start_address, Toast.LENGTH_LONG).show();
            }else{
                // Route data and captured coordinates are persisted before startActivity so the
                // next screen can read them.
                persistOngoingRouteParams(addressInfoDataStart, addressInfoDataDest);
                persistCapturedLatLong();
                startActivity(intent);
                exitHandler.postDelayed(exitRunnable, 90000L);
            }
        }
    }

    /**
     * Saves the last captured fix with the helper's start and end location types. On every path
     * here it runs inside a captureCurrentLatLong callback, so the captured values are set by
     * then.
     */
    private void persistCapturedLatLong() {
        PersistentUtil.setTripLoggerCapturedStartLatLong(this, mCapturedFromLatitude, mCapturedFromLongitude);
        PersistentUtil.setTripLoggerStartLocationType(this, mSelectDestinationViewHelper.getmLocationTypeFrom());
        PersistentUtil.setTripLoggerEndLocationType(this, mSelectDestinationViewHelper.getmLocationTypeTo());
    }

    private void persistOngoingRouteParams(AddressInfoData addressInfoDataStart, AddressInfoData addressInfoDataDest) {
        // The timer start time is recorded when navigation starts, not when the timer screen
        // opens.
        PersistentUtil.setTripLoggerTimerStartTime(this, System.currentTimeMillis());
        PersistentUtil.setTripLoggerStartingAddress(this, addressInfoDataStart);
        // Stamps the destination with the address type chosen in the helper before it is stored.
        addressInfoDataDest.setCreationAddressType(mSelectDestinationViewHelper.getSelectedDestAddressType());
        PersistentUtil.setTripLoggerDestinationAddress(this, addressInfoDataDest);
        PersistentUtil.setTripLoggerSelectDestinationUserOptions(this,
                new SelectDestinationUserOptions(mSelectDestinationViewHelper.getAddToAddressBookTo(),
                        mSelectDestinationViewHelper.getAddToAddressBookFrom(),
                        mSelectDestinationViewHelper.getAvoidHighwaysValue(),
                        mSelectDestinationViewHelper.getAvoidTollsSwitchField(),
                        false, false, "", false,
                        mSelectDestinationViewHelper.getMemoTextAreaFieldView2(),
                        mSelectDestinationViewHelper.getTurnByTurnSwitchView()));
    }

    /**
     * The helper builds its field layouts inside the starting-address container, so this must
     * follow setContentView.
     */
    private void initViewHelper() {
        mSelectDestinationViewHelper = new SelectDestinationViewHelper(this);
        RelativeLayout container = findViewById(R.id.starting_address_container);
        mSelectDestinationViewHelper.showFieldLayouts(container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning here within 90 seconds of launching the timer or navigation keeps this screen
        // alive.
        exitHandler.removeCallbacks(exitRunnable);
        Util.showIsOfflineModeEnabledIndicator(this, findViewById(R.id.toolbar));
        updateUiForOfflineMode();
    }

    /**
     * Missing network and enabled offline mode are handled the same way: destination lookup icons
     * are hidden and the screen is retitled for a captured location. The skip button then reads as
     * a continue-to-timer action.
     */
    private void updateUiForOfflineMode() {
        if (!Util.hasNetworkConnection(this) || PersistentUtil.isOfflineModeEnabled(this)) {
            findViewById(R.id.destination_places_icon).setVisibility(View.GONE);
            findViewById(R.id.destination_manual_entry_icon).setVisibility(View.GONE);
            setTitle(R.string.title_activity_location_captured);
            ((Button) findViewById(R.id.skip_for_now_btn)).setText(R.string.continue_to_timer);
        } else {
            findViewById(R.id.destination_places_icon).setVisibility(View.VISIBLE);
            findViewById(R.id.destination_manual_entry_icon).setVisibility(View.VISIBLE);
            setTitle(R.string.title_activity_select_destination);
            ((Button) findViewById(R.id.skip_for_now_btn)).setText(R.string.skip_for_now);
        }
        // Null during the first call from initViews, because the helper is created after the
        // views.
        if (mSelectDestinationViewHelper != null) {
            mSelectDestinationViewHelper.updateUiForOfflineMode();
        }
    }

    /**
     * With location services off, the alert's handler backs out of the screen. With permission
     * already granted, the flow goes straight to closeOrCall; otherwise the answer arrives in
     * onRequestPermissionsResult.
     */
    public void mayRequestLocation() {
        if (Util.isLocationServiceEnabled(this)) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_LOCATION_REQUEST_CODE);
            } else {
                mSelectDestinationViewHelper.setLocationPermissionGranted(true);
                closeOrCall();
            }
        } else {
            DialogFactory.showLocationAlert(this, view -> onBackPressed());
        }
    }

    /**
     * CLOSE_CHECKIN_CREATE is a one-shot flag: it is cleared and then the screen finishes.
     * Otherwise, because setupViews always sets CALL_NEARBY_ADDRESS to true, the nearby-address
     * lookup runs.
     */
    private void closeOrCall() {
        if (PersistentUtil.getBoolean(this, "CLOSE_CHECKIN_CREATE")) {
            PersistentUtil.setBoolean(this, false, "CLOSE_CHECKIN_CREATE");
            finish();
        } else if (PersistentUtil.getBoolean(this, "CALL_NEARBY_ADDRESS")) {
            mSelectDestinationViewHelper.callNearbyAddress();
        }
    }
    /**
     * Requests one page of up to 50 addresses from mListOffset with the current search term and
     * type filter. Nothing is requested without a network connection or with offline mode enabled.
     */
    private void getAddressList() {
        if (Util.hasNetworkConnection(this) && !PersistentUtil.isOfflineModeEnabled(getApplicationContext())) {
            mSelectDestinationPresenter.getAddressBook(NR_OF_ITEMS_TO_LOAD, mListOffset, mSearchTerm, mCurrentLatitude, mCurrentLongitude, mMarkerDistance, mAddressType);
        }
    }

    @Override
    public void showLoading(boolean showLoading) {
        if (showLoading) {
            MaterialProgressFactory.show(this);
        } else {
            MaterialProgressFactory.hide();
        }
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        DialogFactory.showError(this, errorMessage, getString(R.string.error_title));
    }

    @Override
    public void showAddressBook(AddressListResult result) {
        // Each result replaces the whole list instead of appending, with address details turned
        // on.
        mAddressesRecyclerViewAdapter.clear();
        mAddressesRecyclerViewAdapter.setShowAddressDetail(true);
        mAddressesRecyclerViewAdapter.addAll(result.getAddresses());
    }

    @Override
    public void onZipInfoReturned(InfoByZipResult result) {
        mSelectDestinationViewHelper.setZipInfoData(result);
    }

    @Override
    public void onNearbyAddressReturned(AddressListResult result) {
        mSelectDestinationViewHelper.setNearbyAddressDataStart(result);
    }

    @Override
    public void onLastCheckInReturned(GetLastCheckInResponse result) {
    }

    /**
     * A null result means there is no earlier trip, so no detail request is made.
     */
    @Override
    public void onLastTripLoggerInfoLoaded(TripLoggerInfo result) {
        if (result != null) {
            // The details come back through onTripLoggerInfo, which pre-fills the start address.
            mSelectDestinationPresenter.getLastTripLoggerDetails(result, 0, 0, 0, 0, 1, 1, 0, 0);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showMessage(String errorString) {
        Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void logoutUser(String reason) {

    }

    @Override
    public void onTripLoggerInfo(TripLoggerInfo result) {
        mSelectDestinationViewHelper.setLastTripLoggerDataForStart(result, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the helper, which owns the screens started for address entry.
        mSelectDestinationViewHelper.onActivityResult(requestCode, resultCode, data);
    }

    private void initToolbar() {
        setSupportActionBar(binding.toolbar);
        // Safe to dereference because setSupportActionBar ran on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_activity_select_destination);
    }

    private void initViews() {
        BottomBarViewHelper bottomBarViewHelper = new BottomBarViewHelper(this);
        bottomBarViewHelper.setItemSelected(R.id.action_trips);
        updateUiForOfflineMode();

        mAddresListTypeSpinner = findViewById(R.id.address_type_spinner);
        mSearchView = findViewById(R.id.search);
        mRecyclerView = findViewById(R.id.list);

        // Row taps reach mListener, which turns the tapped address into the destination.
        mAddressesRecyclerViewAdapter = new TriploggerAddressesRecyclerViewAdapter(mListener, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManagerWrapper(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAddressesRecyclerViewAdapter);
        RecyclerView.ItemDecoration itemDecoration = new SimpleDividerItemDecoration(this);
        mRecyclerView.addItemDecoration(itemDecoration);

        // INVISIBLE rather than GONE keeps the search bar's and list's space in the layout while
        // offline.
        if (!Util.hasNetworkConnection(this) || PersistentUtil.isOfflineModeEnabled(getApplicationContext())) {
            findViewById(R.id.address_search_bar).setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        }

        // Must precede the selection listener below, so the programmatic setSelection there is not
        // handled by a listener registered later.
        addAddressSpinnerByPermissions();

        initSearchView();

        // Returning false lets the spinner still handle the touch normally.
        mAddresListTypeSpinner.setOnTouchListener((v, event) -> {
            userSelect = true;
            return false;
        });

        mAddresListTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Only user choices, or one restored filter, reload the list. The chosen
                // position's value becomes the type filter, the list is emptied, and paging
                // restarts at offset 0. Both flags are cleared so a later programmatic selection
                // is ignored.
                if (userSelect || skipOne) {
                    mAddressType = mAddressSpinnerArrayValue[position];
                    mAddressesRecyclerViewAdapter.clear();
                    mListOffset = 0;
                    getAddressList();
                    userSelect = false;
                    skipOne = false;
                    // Remembered so the same filter is restored next time the screen opens.
                    PersistentUtil.setAddressTypeFilterPosition(SelectDestinationActivity.this, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        //floating action button for scroll to top
        binding.parentScroller.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The scroll-to-top button appears once the content has scrolled past 600 pixels.
            if (scrollY > 600) {
                binding.floatingUpArrow.show();
            } else {
                binding.floatingUpArrow.hide();
            }
        });
        binding.floatingUpArrow.setOnClickListener(view -> {
            binding.parentScroller.setScrollY(0);
            binding.floatingUpArrow.hide();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_LOCATION_REQUEST_CODE) {
            // Anything other than a single granted fine-location result, including an empty result
            // from a cancelled prompt, is treated as a denial and closes the screen.
            if (permissions.length == 1 &&
                    permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mSelectDestinationViewHelper.setLocationPermissionGranted(true);
                closeOrCall();
            } else {
                Toast.makeText(this, R.string.location_permission_denied, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Search intents arrive here. The query replaces the hint and becomes the search term, and
        // paging restarts at offset 0.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            mSearchView.setQueryHint(query);
            mSearchTerm = query;
            mListOffset = 0;
            getAddressList();
        } else if ("RESTART".equals(intent.getAction())) {
            finish();
            startActivity(new Intent(SelectDestinationActivity.this, SelectDestinationActivity.class));
        }
    }

    private void initSearchView() {
        mSearchView.setQueryHint(getString(R.string.search_for_address));
        mSearchView.setSubmitButtonEnabled(true);
        // Shows the search field expanded instead of as an icon.
        mSearchView.setIconified(false);

        mSearchCloseIcon = mSearchView.findViewById(R.id.search_close_btn);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the view to this activity's searchable configuration, so submitted searches can
        // come back through onNewIntent.
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mSearchTerm = query;
                mListOffset = 0;
                getAddressList();
                // Returning false keeps the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the text reloads the unfiltered list; typing does not search until
                // submit.
                if (TextUtils.isEmpty(newText)) {
                    mSearchTerm = "";
                    mListOffset = 0;
                    getAddressList();
                }
                return false;
            }
        });

        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mSearchView.setQueryHint(getString(R.string.search_for_address));
                resetList();
                // Returning true consumes the close, so the view stays expanded and only the list
                // is reset.
                return true;
            }
        });

        mSearchView.clearFocus();
        mSearchCloseIcon.setVisibility(View.GONE);
    }

    /**
     * Clears the search term and offset, hides the close icon, and reloads the first page. This is
     * the only place the endless-scroll listener gets installed.
     */
    public void resetList() {
        refreshRecyclerViewScrollListener();
        mSearchTerm = "";
        mListOffset = 0;
        mSearchView.clearFocus();
        mSearchCloseIcon.setVisibility(View.GONE);
        getAddressList();
    }

    private void refreshRecyclerViewScrollListener() {
        if (mRecyclerView == null) return;
        // Removes earlier listeners so only one endless-scroll listener is active at a time.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(((LinearLayoutManager) mRecyclerView.getLayoutManager())) {
            @Override
            public void onLoadMore(int current_page) {
                // The value is used directly as the list offset, and any value below 50 starts no
                // request.
                if (current_page >= NR_OF_ITEMS_TO_LOAD) {
                    mListOffset = current_page;
                    getAddressList();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Decides the default type filter from the user settings and fills the spinner. Any failure
     * while reading the settings or parsing the flag is only logged, leaving the spinner without
     * an adapter and the filter unset.
     */
    private void addAddressSpinnerByPermissions() {
        try {
            mUserLevel = Session.getUser().getLoginResult().getUserSettings().getUserLevel();
            // The setting is stored as a string and parsed; a non-numeric value throws and lands
            // in the catch below.
            DENY_ADD_TO_PERSONAL_ADDRESS_BOOK = Integer.parseInt(Session.getUser().getLoginResult().getUserSettings().getDENYADDTOPERSONALADDRESSBOOK());
            // Only company addresses are listed for users other than level 1 who may not add personal addresses
            if ((mUserLevel != 1) && (DENY_ADD_TO_PERSONAL_ADDRESS_BOOK == 1))
                mAddressType = "C";
            else
                mAddressType = "";

            mAddressSpinnerArrayText = getResources().getStringArray(R.array.address_list_type_all_spinner_text);
            mAddressSpinnerArrayValue = getResources().getStringArray(R.array.address_list_type_all_spinner_value);

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, mAddressSpinnerArrayText);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mAddresListTypeSpinner.setAdapter(spinnerArrayAdapter);

            // Position 0 leaves skipOne false, so restoring the first entry does not trigger a
            // second list load.
            int lastFilterPosition = PersistentUtil.getAddressTypeFilterPosition(this);
            // a remembered filter lets the first selection callback reload the list
            if(lastFilterPosition > 0) skipOne = true;
            mAddresListTypeSpinner.setSelection(lastFilterPosition);
        } catch (Exception e) {
            Log.e("error", "Some sort of error happened while trying to read if is company admin");
        }
    }

    /**
     * Shows a progress indicator until a fix arrives, stores it as the captured start point, and
     * then hands it to the given listener. Every navigation path in this class runs inside such a
     * callback.
     */
    private void captureCurrentLatLong(LocationUtil.OnLocationReceivedListener listener) {
        showLoading(true);
        LocationUtil.getInstance(this, (latitude, longitude) -> {
            showLoading(false);
            mCapturedFromLatitude = latitude;
            mCapturedFromLongitude = longitude;
            listener.onLocationReceived(latitude, longitude);
        }).useMyLocation();
    }

}
