/*
 * Lets the user search for places on a map and pick one from a result list; a tap turns the chosen
 * result into an Address, returns it to the caller under ADDRESS_RESULT with RESULT_OK, and closes
 * the screen. onCreate sets up the toolbar, then creates the presenter and attaches this activity
 * as its view, then builds the map view, the helper that drives the map and search fields, and the
 * list. Through the FindPlacesView callbacks this activity shows loading, errors, logout and
 * results. showPlaces fills the adapter at once and hands the same results to the helper one
 * second later. The map view receives the resume, pause, destroy, low-memory and save-state
 * events, so it must be found before onResume runs.
 */
package com.quarivo.selnerix.find.places.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.find.places.adapter.FindPlacesRecyclerViewAdapter;
import com.quarivo.selnerix.find.places.presenter.FindPlacesPresenter;
import com.quarivo.selnerix.find.places.view.FindPlacesView;
import com.quarivo.selnerix.find.places.view.FindPlacesViewHelper;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.map.view.MapWebView;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.LinearLayoutManagerWrapper;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import java.util.ArrayList;

import selnerix.quarivo.com.sdk.model.find.places.FindPlacesResponse;
import selnerix.quarivo.com.sdk.model.find.places.FindPlacesResult;
import selnerix.quarivo.com.sdk.model.search.Address;

public class FindPlacesActivity extends BaseActivity implements FindPlacesView {

    private final static String TAG = FindPlacesActivity.class.getSimpleName();
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the request made in
     * mayRequestLocation.
     */
    private static final int MY_LOCATION_REQUEST_CODE = 1;

    /**
     * Intent extra key under which the chosen Address is returned to the caller.
     */
    public static final String ADDRESS_RESULT = "address_result";
    public static final int START_ADDRESS = 1001;
    public static final int DESTINATION_ADDRESS = 1002;
    private ScrollView mScrollView;
    private RelativeLayout mFieldsLayout;
    private MapWebView mMapView;

    protected final int NR_OF_ITEMS_TO_LOAD = 10;
    private boolean waitingForMap = true;

    private FindPlacesViewHelper findPlacesViewHelper;
    private FindPlacesPresenter mPlacesPresenter;

    private FindPlacesRecyclerViewAdapter mAdapter;
    private RecyclerView listRecyclerView;

    /**
     * Receives row taps from the adapter: a click converts the tapped result and ends the screen
     * with it, and a long click does nothing.
     */
    private OnListInteractionListener mListener = new OnListInteractionListener() {

        @Override
        public void onListItemClicked(FindPlacesResult item, int position) {
            Intent returnResultIntent = new Intent();
            returnResultIntent.putExtra(ADDRESS_RESULT, createAddressObject(item));
            // The result is set before finish so the caller receives RESULT_OK with the address
            // extra.
            setResult(RESULT_OK, returnResultIntent);
            finish();
        }

        @Override
        public void onListItemLongClicked(int position) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_places);
        initToolbar();
        initWidgets(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view keeps its own lifecycle, so each activity callback is passed on to it after
        // the super call.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view write its own state into the activity's bundle.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * With location services off, an alert is shown and its callback goes back, leaving the
     * screen. With services on and permission already granted, the helper is marked granted and
     * starts capturing the address at once. Otherwise permission is requested and capture
     * continues in onRequestPermissionsResult. findPlacesViewHelper must already exist, which
     * initMapView ensures.
     */
    public void mayRequestLocation() {
        if (Util.isLocationServiceEnabled(this)) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                findPlacesViewHelper.setLocationPermissionGranted(true);
                findPlacesViewHelper.captureAddress();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_LOCATION_REQUEST_CODE);
            }
        } else {
            DialogFactory.showLocationAlert(this, dialogInterface -> onBackPressed());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a one-permission answer to this request code is handled, which also keeps index 0
        // in range. On a denial nothing happens, so no address is captured.
        if (requestCode == MY_LOCATION_REQUEST_CODE && permissions.length == 1) {

            if (permissions[0].equalsIgnoreCase(android.Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                findPlacesViewHelper.setLocationPermissionGranted(true);
                findPlacesViewHelper.captureAddress();
            }
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow's tap arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.find_places_title);
    }

    /**
     * The order matters: both layouts are found and the presenter is attached before initMapView,
     * which hands the fields layout and the presenter to the helper and scrolls mScrollView.
     */
    private void initWidgets(Bundle savedInstanceState) {
        mFieldsLayout = findViewById(R.id.fields_layout);
        mScrollView = findViewById(R.id.find_places_scrollview);
        BottomBarViewHelper bottomBarViewHelper = new BottomBarViewHelper(this);
        bottomBarViewHelper.setItemSelected(R.id.action_trips);

        mPlacesPresenter = new FindPlacesPresenter();
        mPlacesPresenter.attachView(this);
        mMapView = findViewById(R.id.find_places_mapquest);
        initMapView(savedInstanceState);

        SwitchFieldView satelliteSwitch = findViewById(R.id.satelite_switch);
        // The switch starts from the stored choice; each toggle stores the new value and switches
        // the map between satellite and street style.
        satelliteSwitch.setChecked(PersistentUtil.isSateliteModeOn(getApplicationContext()));
        satelliteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mMapView != null) {
                    PersistentUtil.setSateliteMode(getApplicationContext(), isChecked);

                    if (isChecked) {
                        mMapView.setSatelliteMode();
                    } else {
                        mMapView.setStreetMode();
                    }
                }
            }
        });
    }

    /**
     * Builds the helper on the fields layout and gives it the map view and presenter before
     * initList and mayRequestLocation, since a granted permission calls into the helper at once.
     * The scroll to the top is posted so it runs after the pending layout pass.
     */
    private void initMapView(Bundle savedInstanceState) {
        waitingForMap = false;
        findPlacesViewHelper = new FindPlacesViewHelper(mFieldsLayout);

        findPlacesViewHelper.initFindPlacesPoi(mFieldsLayout.getContext(), mMapView);
        findPlacesViewHelper.setPresenter(mPlacesPresenter);
        initList();
        mayRequestLocation();
        mScrollView.post(new Runnable() {
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    private void initList() {
        listRecyclerView = findViewById(R.id.list);
        mAdapter = new FindPlacesRecyclerViewAdapter(mListener);
        listRecyclerView.setAdapter(mAdapter);
        // Nested scrolling is turned off so the list moves with the outer ScrollView rather than
        // scrolling on its own, and the null animator drops change animations on each refresh.
        listRecyclerView.setNestedScrollingEnabled(false);
        listRecyclerView.setItemAnimator(null);
        listRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this));
    }

    public interface OnListInteractionListener {
        void onListItemClicked(FindPlacesResult item, int position);

        void onListItemLongClicked(int position);
    }

    /**
     * The name fills both the display name and the address name. The coordinates list is read as
     * longitude at index 0 and latitude at index 1, so [-73.98, 40.75] gives latitude 40.75 and
     * longitude -73.98. The place, its properties and geometry, and at least two coordinates must
     * be present, or the call throws. Accuracy and user-modified are fixed strings.
     */
    private Address createAddressObject(FindPlacesResult result) {
        Address address = new Address();
        address.setAddressId(result.getId());
        address.setDisplayName(result.getName());
        address.setAddressName(result.getName());
        address.setAddress(result.getPlace().getProperties().getStreet());
        address.setCity(result.getPlace().getProperties().getCity());
        address.setState(result.getPlace().getProperties().getStateCode());
        address.setZip(result.getPlace().getProperties().getPostalCode());
        address.setAccuracy("8");
        address.setUserModified("0");
        address.setLatitude(result.getPlace().getGeometry().getCoordinates().get(1));
        address.setLongitude(result.getPlace().getGeometry().getCoordinates().get(0));

        return address;
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            MaterialProgressFactory.show(this);
        } else {
            MaterialProgressFactory.hide();
        }
    }

    @Override
    public void showError(int type, String errMsg) {
        // Type 0 gets the info title and any other type gets the error title. The message may
        // carry HTML, which is reduced to plain text.
        String title = (type == 0) ? getString(R.string.info_dialog_title) : getString(R.string.error_dialog_title);
        errMsg = Html.fromHtml(errMsg).toString();

        DialogFactory.showError(this, errMsg, title);
    }

    @Override
    public void logoutUser(String message) {
        Intent intent = new Intent(this, LoginActivity.class);
        // The logout message travels under the "LOGOUT_MESSAGE" key, and finish removes this
        // screen so back does not return to it.
        intent.putExtra("LOGOUT_MESSAGE", message);
        startActivity(intent);
        finish();
    }

    @Override
    public void showPlaces(FindPlacesResponse findPlacesResponse, boolean isPagination) {
        // A null or empty result leaves the map as it was; an empty new search empties the list.
        if (findPlacesResponse.getFindPlacesResults() == null || findPlacesResponse.getFindPlacesResults().isEmpty()) {
            if (!isPagination) mAdapter.update(new ArrayList<>());
            return;
        }

        // add search results in the list
        if (isPagination) {
            mAdapter.addAll(findPlacesResponse.getFindPlacesResults());
        } else {
            mAdapter.update(findPlacesResponse.getFindPlacesResults());
        }

        // The helper gets the pagination and the map points one second after the list is filled.
        // The runnable is posted to the calling thread's looper and reads the results again when
        // it runs. For example, a second page of 10 results shows rows 11–20 at once, and a second
        // later the helper receives those 10 with isPagination true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findPlacesViewHelper.setPagination(findPlacesResponse.getPagination());
                findPlacesViewHelper.setPoiFindPlaces(findPlacesResponse.getFindPlacesResults(), isPagination);
            }
        }, 1000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
