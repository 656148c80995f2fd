/*
 * Drives the check-in form through CheckInCreateViewHelper, which owns the fields, and
 * CheckInCreatePrezenter, which makes the server calls. Presenter results come back through the
 * view callbacks and are handed to the helper. Saving runs in order: check the network, validate
 * the addresses, create the check-in, delete the last check-in if it qualifies, then leave the
 * screen. mOpenListWhenSaved carries the button's choice across those asynchronous steps.
 */
package com.quarivo.selnerix.checkin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.checkin.presenter.CheckInCreatePrezenter;
import com.quarivo.selnerix.checkin.view.CheckInCreateView;
import com.quarivo.selnerix.checkin.view.CheckInCreateViewHelper;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.databinding.ActivityCreateCheckinBinding;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.checkin.GetLastCheckInResponse;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;

/**
 * Creates a check-in: where the trip began (last check-in, a new trip, home, work, the address
 * book, find places or typed) and where the user is now (nearby, captured, home, work or typed).
 * Continue saves it and opens the check-ins awaiting submission; finish later saves it and closes.
 */
public class CheckInCreateActivity extends BaseActivity implements CheckInCreateView {

    /**
     * Used to match the permission result to this screen's location request.
     */
    private static final int LOCATION_REQUEST_CODE = 12;

    private CheckInCreateViewHelper mViewHelper;
    private CheckInCreatePrezenter mPrezenter;
    private GetLastCheckInResponse mLastCheckIn;
    /**
     * Set by save and read in onCheckInDeleted once the server has answered.
     */
    private boolean mOpenListWhenSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCreateCheckinBinding binding = ActivityCreateCheckinBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_activity_checkin);
        new BottomBarViewHelper(this).setItemSelected(R.id.action_trips);

        mPrezenter = new CheckInCreatePrezenter();
        mPrezenter.attachView(this);
        mViewHelper = new CheckInCreateViewHelper(this);
        // The helper gets the presenter before it lays out the fields that may call it.
        mViewHelper.setPrezenter(mPrezenter);
        LinearLayout fieldsLayout = findViewById(R.id.fields_layout);
        mViewHelper.showFieldLayouts(fieldsLayout);

        Button continueButton = fieldsLayout.findViewById(R.id.checkin_continue);
        Button finishLaterButton = fieldsLayout.findViewById(R.id.checkin_finish_later);
        continueButton.setOnClickListener(v -> save(true));
        finishLaterButton.setOnClickListener(v -> save(false));
        fieldsLayout.findViewById(R.id.checkin_cancel).setOnClickListener(v -> finish());

        // The start choices are offered once the last check-in is known.
        if (Util.hasNetworkConnection(this)) {
            // Offline, the request is skipped and no last check-in is loaded.
            mPrezenter.getLastCheckInLocation();
        } else {
            DialogFactory.noNetworkAvailable(this);
        }
        // If permission was already granted the screen goes on at once. Otherwise it goes on in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            onLocationPermission(true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
        }
    }

    private void onLocationPermission(boolean granted) {
        // The helper learns the outcome either way. Coordinates and nearby addresses are fetched
        // only when access was granted.
        mViewHelper.setLocationPermissionGranted(granted);
        if (granted) {
            mViewHelper.updateCapturedCheckinCoordinates();
            mViewHelper.callNearbyAddress();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_REQUEST_CODE) {
            // An empty result, as when the request is cancelled, counts as denied.
            onLocationPermission(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /** The addresses are validated (geocoded where typed) before the check-in is sent. */
    private void save(boolean openList) {
        // The network is checked before the button's choice is recorded, so an offline tap changes
        // nothing.
        if (!Util.hasNetworkConnection(this)) {
            DialogFactory.noNetworkAvailable(this);
            return;
        }
        mOpenListWhenSaved = openList;
        // The field map is built only inside the validation callback, after the typed addresses
        // have been checked. The coordinates passed in are not used here.
        mViewHelper.addressesValid(latLng -> mPrezenter.createCheckinTrip(mViewHelper.createFieldMap()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens the helper opened, such as the address book or find places, go to
        // the helper.
        mViewHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onZipInfoReturned(InfoByZipResult zipInfo) {
        mViewHelper.setZipInfoData(zipInfo);
    }

    @Override
    public void onLastCheckInReturned(GetLastCheckInResponse lastCheckInResult) {
        mLastCheckIn = lastCheckInResult;
        mViewHelper.setLastCheckInData(lastCheckInResult);
    }

    @Override
    public void onNearbyAddressReturned(AddressListResult addressListResult) {
        mViewHelper.setNearbyAddressData(addressListResult);
    }

    /**
     * A trip begun from a start-only check-in (a new trip) now holds that start, so the old
     * check-in is deleted when the server allows it.
     */
    @Override
    public void onCheckInCreated(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Deletion needs all four conditions: the last check-in was chosen as the start, it was
        // loaded, and both server flags equal "1". In every other case the flow skips straight to
        // onCheckInDeleted.
        if (mViewHelper.isLastCheckInSelected() && mLastCheckIn != null
                && "1".equals(mLastCheckIn.getCheckInCanBeDeleted()) && "1".equals(mLastCheckIn.getIsCheckinFrom())) {
            mPrezenter.deleteCheckIn(mLastCheckIn.getCheckInId());
        } else {
            onCheckInDeleted();
        }
    }

    @Override
    public void onCheckInDeleted() {
        // Continue opens the list of check-ins awaiting submission. Both buttons then close this
        // screen.
        if (mOpenListWhenSaved) {
            Intent intent = new Intent(this, CheckInListActivity.class);
            intent.putExtra(CheckInListActivity.TRIP_TYPE, "trips_awaiting_submission");
            startActivity(intent);
        }
        finish();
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
    public void showError(int errorCode, String message) {
        // Html.fromHtml strips markup from the server message before it is shown.
        DialogFactory.showError(this, Html.fromHtml(message).toString(), getString(R.string.error_dialog_title));
    }

    @Override
    public void logoutUser(String message) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("LOGOUT_MESSAGE", message);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the presenter's work whenever the screen leaves view.
        mPrezenter.onStop();
    }
}
