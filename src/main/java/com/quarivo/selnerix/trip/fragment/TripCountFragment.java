/*
 * Shows the trip count menu: a new-trip row plus rows with counts of trips by status and of
 * quick-capture submissions. onResume calls getInfoCount, which stops any previous presenter,
 * attaches a fresh TripCountPresenter and requests counts when a network is available.
 * showInfoCount receives a TripCountInfo, reveals the quick-capture and awaiting-submission rows
 * when permissions or counts call for them, and writes five counts. Tapping a row goes through
 * onMenuCountInfoClicked, which checks the network before opening the matching activity.
 */
package com.quarivo.selnerix.trip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.checkin.activity.CheckInListActivity;
import com.quarivo.selnerix.checkin.activity.QuickCheckinListActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.main.fragment.InfoCountFragment;
import com.quarivo.selnerix.trip.activity.TripCreateActivity;
import com.quarivo.selnerix.trip.activity.TripsActivity;
import com.quarivo.selnerix.trip.presenter.TripCountPresenter;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.fields.FieldPermission;

import java.util.List;

import selnerix.quarivo.com.sdk.model.trip.TripCountInfo;

/**
 * Fragment for displaying the Info Count Menu for Trips
 */
public class TripCountFragment extends InfoCountFragment<TripCountInfo> {

    /**
     * Replaced on every getInfoCount call and stopped and released in onDestroy.
     */
    protected TripCountPresenter mTripCountPresenter;

    /**
     * Null until onCreateView runs; showInfoCount returns early while it is null.
     */
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate fragment's layout
        mView = inflater.inflate(R.layout.fragment_tripcount_list, container, false);

        // The new-trip row and its separator stay visible only when the user allows trip entry and
        // the mileage settings show the new-trip screen.
        if (!Session.UserSettings.allowTripEntryScreens() || !Session.MileageSettings.showNewTripScreen()) {
            mView.findViewById(R.id.menu_new_trip).setVisibility(View.GONE);
            mView.findViewById(R.id.new_trip_separator).setVisibility(View.GONE);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched again on every resume, so returning from a child screen refreshes
        // them.
        getInfoCount();
    }

    @Override
    public void getInfoCount() {
        // A fresh presenter is created and attached on every call; the previous one is stopped first.
        if (mTripCountPresenter != null) {
            mTripCountPresenter.onStop();
        }
        mTripCountPresenter = new TripCountPresenter();
        mTripCountPresenter.attachView(this);
        // When offline, the presenter stays attached but sends no request; only the no-network
        // dialog is shown.
        if (Util.hasNetworkConnection(getContext())) {
            mTripCountPresenter.getTripCount(Session.getToken(), Session.getDomain());
        } else {
            DialogFactory.noNetworkAvailable(getContext());
        }
    }

    @Override
    public void onDestroy() {
        // Stops and drops the presenter before super.onDestroy().
        if (mTripCountPresenter != null) {
            mTripCountPresenter.onStop();
            mTripCountPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void showInfoCount(TripCountInfo tripCountInfo) {
        // Any exception in this block, such as a null getResult(), is swallowed and leaves the
        // counts already on screen.
        try {
            if (tripCountInfo == null || null == mView) {
                return;
            }

            // Guarded because requireActivity() throws when the fragment is detached. The five
            // counts below are still written in that case.
            if (getActivity() != null) {
                List<String> mainMenus = FieldPermission.getMainMenus(requireActivity());
                // Rows are shown when the permission string is present or the count is above zero.
                // Nothing here hides them again.
                if (mainMenus.contains("show_quick_check") || Util.convertStringtoInt(tripCountInfo.getResult().getQuickCaptureSubmission()) > 0) {
                    mView.findViewById(R.id.menu_quick_capture_submission).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.separator_submission_qc_line).setVisibility(View.VISIBLE);
                }

                if (mainMenus.contains("show_checkin") || Util.convertStringtoInt(tripCountInfo.getResult().getTripsAwaitingSubmission()) > 0) {
                    mView.findViewById(R.id.menu_trip_awaiting_submission).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.separator_submission_line).setVisibility(View.VISIBLE);
                }
            }

            ((TextView) mView.findViewById(R.id.awaiting_submission_count)).setText(tripCountInfo.getResult().getTripsAwaitingSubmission());
            ((TextView) mView.findViewById(R.id.quick_capture_submission_count)).setText(tripCountInfo.getResult().getQuickCaptureSubmission());
            ((TextView) mView.findViewById(R.id.awaiting_awaiting_approval_count)).setText(tripCountInfo.getResult().getTripsAwaitingApproval());
            ((TextView) mView.findViewById(R.id.awaiting_awaiting_payment_count)).setText(tripCountInfo.getResult().getTripsAwaitingPayment());
            ((TextView) mView.findViewById(R.id.awaiting_rejected_count)).setText(tripCountInfo.getResult().getTripsRejected());
        } catch (Exception e) {
        }
    }

    @Override
    public void onMenuCountInfoClicked(View view) {
        // Ids not listed here are ignored.
        switch (view.getId()) {

            case R.id.menu_new_trip:
                // Rechecks the setting even though onCreateView already hides this row when it is
                // off.
                if (Session.MileageSettings.showNewTripScreen()) {
                    if (Util.hasNetworkConnection(getContext())) {
                        startTripCreateActivity();
                    } else {
                        DialogFactory.noNetworkAvailable(getContext());
                    }
                }
                break;

            case R.id.menu_quick_capture_submission:
                if (Util.hasNetworkConnection(getContext())) {
                    startQuickCheckinListActivity();
                } else {
                    DialogFactory.noNetworkAvailable(getContext());
                }
                break;

            case R.id.menu_trip_awaiting_approval:
                if (Util.hasNetworkConnection(getContext())) {
                    onMenuItemClicked("trips_awaiting_approval");
                } else {
                    DialogFactory.noNetworkAvailable(getContext());
                }
                break;

            case R.id.menu_trip_awaiting_payment:
                if (Util.hasNetworkConnection(getContext())) {
                    onMenuItemClicked("trips_awaiting_payment");
                } else {
                    DialogFactory.noNetworkAvailable(getContext());
                }
                break;

            case R.id.menu_trip_awaiting_submission:
                if (Util.hasNetworkConnection(getContext())) {
                    onMenuItemClicked("trips_awaiting_submission");
                } else {
                    DialogFactory.noNetworkAvailable(getContext());
                }
                break;

            case R.id.menu_trip_rejected:
                if (Util.hasNetworkConnection(getContext())) {
                    onMenuItemClicked("trips_rejected");
                } else {
                    DialogFactory.noNetworkAvailable(getContext());
                }
                break;
        }
    }

    public void startTripCreateActivity() {
        Intent intent = new Intent(getActivity(), TripCreateActivity.class);
        startActivity(intent);
    }

    public void startQuickCheckinListActivity() {
        Intent intent = new Intent(getActivity(), QuickCheckinListActivity.class);
        startActivity(intent);
    }

    public void onMenuItemClicked(String tripType) {
        // Awaiting submission opens CheckInListActivity and every other key opens TripsActivity;
        // both receive the key under TRIP_TYPE.
        if (tripType.equals("trips_awaiting_submission")) {
            Intent intent = new Intent(getActivity(), CheckInListActivity.class);
            intent.putExtra("TRIP_TYPE", tripType);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), TripsActivity.class);
            intent.putExtra("TRIP_TYPE", tripType);
            startActivity(intent);
        }
    }

    @Override
    public void logoutUser(String apiMessage) {
        // Does nothing when detached; otherwise opens login with the API message and finishes the
        // host activity, so Back does not return here.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("LOGOUT_MESSAGE", apiMessage);
            startActivity(intent);
            getActivity().finish();
        }
    }
}
