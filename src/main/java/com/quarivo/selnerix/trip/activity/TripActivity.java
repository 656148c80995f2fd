/*
 * onCreate runs in a fixed order: toolbar, extras, widgets, presenter. initPresenter needs the
 * trip read by checkExtra, and showTrip needs the helper built by initWidgets.
 * NewTripInfoViewHelper owns the fields and the route map and starts read-only. The menu's edit
 * entry switches it to edit mode and reveals the save button, which sends the helper's field map
 * through TripInfoPresenter.editTrip. The presenter answers with showTrip, after which rejected
 * trips get their rejected fields marked, and with tripUpdated, which shows a toast and closes the
 * screen. Each request first checks the network and shows a no-network dialog when offline.
 */
package com.quarivo.selnerix.trip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.map.view.MapWebView;
import com.quarivo.selnerix.trip.presenter.TripInfoPresenter;
import com.quarivo.selnerix.trip.view.NewTripInfoViewHelper;
import com.quarivo.selnerix.trip.view.TripInfoView;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import selnerix.quarivo.com.sdk.model.trip.Trip;
import selnerix.quarivo.com.sdk.model.trip.TripInfoResult;

/**
 * Shows one trip of the trips list and lets the user edit it. TripsActivity hands the Trip under
 * TRIP_ID and tells whether it awaits payment (which allows no edit) or was rejected.
 */
public class TripActivity extends BaseActivity implements TripInfoView {

    /**
     * The key carries the whole Trip object, not just an id.
     */
    public static final String TRIP_ID = "TRIP_ID";
    /**
     * The key's text differs from the constant's name, so senders must use this constant rather
     * than a typed literal.
     */
    public static final String IS_AWAITING_PAYMENT = "IS_AWAITING_PAYMEN";
    public static final String IS_REJECTED = "IS_REJECTED";

    /**
     * Passed as all five option flags of getTripInfo.
     */
    private static final int WITH_OPTION = 1;
    /**
     * Together with OFFSET, the request asks from offset 0 with a limit of 50.
     */
    private static final int LIMIT = 50;
    private static final int OFFSET = 0;
    /**
     * The helper is built read-only; only the menu's edit entry turns editing on.
     */
    private static final boolean NOT_EDIT_MODE = false;

    private NewTripInfoViewHelper tripInfoViewHelper;
    private TripInfoPresenter tripInfoPresenter;
    private Button saveTripButton;
    private Trip trip;
    private boolean isAwaitingPayment = false;
    private boolean isRejected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_info);
        initToolbar();
        checkExtra();
        initWidgets();
        initPresenter();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Relies on setSupportActionBar having installed the toolbar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.view_trip);
    }

    private void checkExtra() {
        // A missing extra leaves trip null, so initPresenter makes no request and the fields stay
        // empty.
        trip = (Trip) getIntent().getSerializableExtra(TRIP_ID);
        // Both flags default to false when absent.
        isAwaitingPayment = getIntent().getBooleanExtra(IS_AWAITING_PAYMENT, false);
        isRejected = getIntent().getBooleanExtra(IS_REJECTED, false);
    }

    private void initWidgets() {
        LinearLayout fieldsLayout = findViewById(R.id.fields_layout);
        ScrollView scrollView = findViewById(R.id.trip_info_scrollview);
        // Highlights the trips entry of the bottom bar.
        new BottomBarViewHelper(this).setItemSelected(R.id.action_trips);
        // A ViewStub can be inflated only once; the inflated layout holds the map view used below.
        RelativeLayout mapLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.map_stub)).inflate();
        MapWebView mapView = mapLayout.findViewById(R.id.mapquestMapView);
        tripInfoViewHelper = new NewTripInfoViewHelper(fieldsLayout, NOT_EDIT_MODE);
        tripInfoViewHelper.setScrollView(scrollView);
        tripInfoViewHelper.initRoutView(mapLayout, mapView);
        saveTripButton = findViewById(R.id.save_trip);
        // Save goes through updateTrip, which ignores clicks outside edit mode.
        saveTripButton.setOnClickListener(view -> updateTrip());
    }

    private void initPresenter() {
        tripInfoPresenter = new TripInfoPresenter();
        tripInfoPresenter.attachView(this);
        // Without a trip, the presenter is attached but no request is made.
        if (trip != null) {
            if (Util.hasNetworkConnection(this)) {
                tripInfoPresenter.getTripInfo(trip.getTripId(), WITH_OPTION, WITH_OPTION, WITH_OPTION,
                        WITH_OPTION, WITH_OPTION, LIMIT, OFFSET);
            } else {
                DialogFactory.noNetworkAvailable(this);
            }
        }
    }

    private void updateTrip() {
        // Saves only in edit mode and only when the required fields pass; otherwise the click does
        // nothing here.
        if (tripInfoViewHelper.isEditMode() && tripInfoViewHelper.checkRequiredFields()) {
            if (Util.hasNetworkConnection(this)) {
                tripInfoPresenter.editTrip(tripInfoViewHelper.createFieldMap());
            } else {
                DialogFactory.noNetworkAvailable(this);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A trip awaiting payment can't be changed any more, so it gets no edit entry.
        getMenuInflater().inflate(isAwaitingPayment ? R.menu.menu_only_back : R.menu.trip_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_edit) {
            tripInfoViewHelper.edit(true);
            saveTripButton.setVisibility(View.VISIBLE);
            item.setVisible(false);
            setTitle(R.string.edit_trip);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the helper, whatever its request code.
        tripInfoViewHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped and the helper destroyed before the superclass.
        tripInfoPresenter.onStop();
        tripInfoViewHelper.destroy();
        super.onDestroy();
    }

    @Override
    public void showTrip(TripInfoResult result) {
        tripInfoViewHelper.showTrip(result);
        // Runs after showTrip because the marking applies to the fields showTrip has just filled.
        if (isRejected) {
            tripInfoViewHelper.displayRejectedFields();
        }
    }

    @Override
    public void tripUpdated(String msg) {
        // The server message may contain HTML. After a successful edit the screen closes.
        Toast.makeText(this, Html.fromHtml(msg), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            MaterialProgressFactory.show(this);
        } else {
            MaterialProgressFactory.hide();
        }
    }

    @Override
    public void showError(int errorCode, String message) {
        // Error code 0 gets the info title and anything else the error title; a null message shows
        // as empty text.
        int title = (errorCode == 0 ? R.string.info_dialog_title : R.string.error_dialog_title);
        DialogFactory.showError(this, Html.fromHtml(message == null ? "" : message).toString(), getString(title));
    }

    @Override
    public void logoutUser(String messageText) {
        // Hands the message to LoginActivity under LOGOUT_MESSAGE and closes this screen.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("LOGOUT_MESSAGE", messageText);
        startActivity(intent);
        finish();
    }
}
