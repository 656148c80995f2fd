/*
 * Reuses the trips list screen of TripsActivity but loads, submits and deletes through
 * CheckInListPrezenter. The first page is reloaded on each resume, and further pages come through
 * loadMore. The selected rows are sent as one comma-joined id string. Submitting goes out at once,
 * while deleting first asks for confirmation.
 */
package com.quarivo.selnerix.checkin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.material.snackbar.Snackbar;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.checkin.presenter.CheckInListPrezenter;
import com.quarivo.selnerix.checkin.view.CheckinListView;
import com.quarivo.selnerix.trip.activity.TripsActivity;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;

import java.util.Locale;

import selnerix.quarivo.com.sdk.model.trip.Trip;

/**
 * The check-ins awaiting submission: the trips list screen, loading, deleting and submitting
 * through the check-in list operation. A row opens the check-in to edit or submit it as a trip.
 */
public class CheckInListActivity extends TripsActivity implements CheckinListView {

    private CheckInListPrezenter mCheckInListPrezenter;

    @Override
    protected void initPresenter() {
        // The title comes from tripType only when it is present. Otherwise the toolbar keeps its
        // title.
        if (!TextUtils.isEmpty(tripType)) {
            getSupportActionBar().setTitle(StringUtils.title(this, tripType));
        }
        mCheckInListPrezenter = new CheckInListPrezenter();
        mCheckInListPrezenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util.hasNetworkConnection(this)) {
            // The first page is reloaded every time the screen resumes, so check-ins changed
            // elsewhere show up on return.
            mCheckInListPrezenter.getCheckInList(NR_OF_ITEMS_TO_LOAD, 0, "", "");
        } else {
            DialogFactory.noNetworkAvailable(this);
        }
    }

    @Override
    protected void loadMore(int currentPage) {
        if (Util.hasNetworkConnection(this)) {
            mCheckInListPrezenter.getCheckInList(NR_OF_ITEMS_TO_LOAD, currentPage, "", "");
        } else {
            DialogFactory.noNetworkAvailable(this);
        }
    }

    @Override
    protected boolean listAction(int action) {
        // With no rows selected it shows a hint and returns false. Once past this check it returns
        // true, even when offline.
        if (mTripRecyclerViewAdapter.getSelectedTrips().isEmpty()) {
            Snackbar.make(refreshLayout, R.string.select_at_least_one_trip, Snackbar.LENGTH_SHORT).show();
            return false;
        }
        if (!Util.hasNetworkConnection(this)) {
            DialogFactory.noNetworkAvailable(this);
            return true;
        }
        StringBuilder ids = new StringBuilder();
        for (Trip trip : mTripRecyclerViewAdapter.getSelectedTrips()) {
            // Selected trips 4 and 9 give "4,9". The comma is added only after the first id.
            ids.append(ids.length() > 0 ? "," : "").append(trip.getTripId());
        }
        if (action == ACTION_SUBMIT) {
            mCheckInListPrezenter.submitTrips(NR_OF_ITEMS_TO_LOAD, 0, ids.toString());
        } else if (action == ACTION_DELETE) {
            // Deleting waits for OK. Cancel dismisses the dialog and sends nothing.
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.want_to, getString(R.string.delete).toLowerCase(Locale.ROOT)))
                    .setPositiveButton(R.string.ok, (dialog, which) -> mCheckInListPrezenter.deleteTrips(NR_OF_ITEMS_TO_LOAD, 0, ids.toString()))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        }
        return true;
    }

    @Override
    protected void listItemClicked(Trip trip) {
        Intent intent = new Intent(this, CheckInActivity.class);
        // The whole Trip object is passed under the TRIP_ID key, not just its id.
        intent.putExtra(CheckInActivity.TRIP_ID, trip);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCheckInListPrezenter.onStop();
    }
}
