/*
 * Wires an activity's bottom navigation bar: the constructor finds it, inflates the default menu
 * if it is empty and routes taps to onItemSelected, and the screen then calls setItemSelected to
 * mark its own section. A tap on another item is mapped by intentFor to an Intent, which is
 * started with CLEAR_TOP and SINGLE_TOP; each path tolerates a layout without the bar.
 */
package com.quarivo.selnerix.util;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.addresses.activity.AddressesActivity;
import com.quarivo.selnerix.expense.activity.ExpensesActivity;
import com.quarivo.selnerix.main.MainActivity;
import com.quarivo.selnerix.trip.activity.TripsActivity;
import com.quarivo.selnerix.triplogger.selectdestination.activity.SelectDestinationActivity;
import com.quarivo.selnerix.triplogger.timer.activity.TimerActivity;
import com.quarivo.selnerix.util.fields.FieldPermission;

/**
 * Drives a screen's bottom navigation bar (R.id.bottom_navigation): marks the screen's section and
 * opens the section the user taps (home, trips, expenses, addresses, settings).
 */
public class BottomBarViewHelper {

    private final Activity mActivity;
    private final BottomNavigationView mBottomNavigationView;
    /**
     * Stays 0 until setItemSelected runs; a tap on this item opens nothing.
     */
    private int mSelectedItemId;

    public BottomBarViewHelper(Activity activity) {
        mActivity = activity;
        mBottomNavigationView = activity.findViewById(R.id.bottom_navigation);
        if (mBottomNavigationView != null) {
            // Inflating only an empty menu keeps a menu set in the layout from being doubled.
            if (mBottomNavigationView.getMenu().size() == 0) {
                mBottomNavigationView.inflateMenu(R.menu.bottom_navigation);
            }
            mBottomNavigationView.setOnNavigationItemSelectedListener(this::onItemSelected);
        }
    }

    public void setItemSelected(int itemId) {
        mSelectedItemId = itemId;
        // An id missing from the menu is still stored, so its tap is ignored, but no item is
        // checked.
        if (mBottomNavigationView != null && mBottomNavigationView.getMenu().findItem(itemId) != null) {
            mBottomNavigationView.getMenu().findItem(itemId).setChecked(true);
        }
    }

    private boolean onItemSelected(MenuItem item) {
        if (item.getItemId() == mSelectedItemId) {
            return true;
        }
        Intent intent = intentFor(item.getItemId());
        if (intent == null) {
            // False leaves the tapped item unselected.
            return false;
        }
        // If the target activity is already in the task, the activities above it are closed and it
        // receives the intent through onNewIntent instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mActivity.startActivity(intent);
        return true;
    }

    private Intent intentFor(int itemId) {
        if (itemId == R.id.action_home || itemId == R.id.action_settings) {
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra(MainActivity.SECTION, itemId == R.id.action_home ? MainActivity.SECTION_HOME : MainActivity.SECTION_SETTINGS);
            return intent;
        } else if (itemId == R.id.action_trips) {
            // Trips goes to the trip logger only when the stored trip logger method equals
            // COMPANYSETTINGS_SHOW_TRIP_LOGGER; otherwise it goes to the trip list.
            if (FieldPermission.COMPANYSETTINGS_SHOW_TRIP_LOGGER.equals(PersistentUtil.getTripLoggerMethod(mActivity))) {
                return tripLoggerIntent(mActivity);
            }
            return new Intent(mActivity, TripsActivity.class);
        } else if (itemId == R.id.action_expenses) {
            return new Intent(mActivity, ExpensesActivity.class);
        } else if (itemId == R.id.action_addresses) {
            return new Intent(mActivity, AddressesActivity.class);
        }
        return null;
    }

    /** The trip logger opens on the running route's timer, else on picking a destination. */
    public static Intent tripLoggerIntent(Activity activity) {
        // A stored start time of 0 or less counts as no running route; this method adds no flags
        // itself.
        return new Intent(activity, PersistentUtil.getTripLoggerTimerStartTime(activity) > 0
                ? TimerActivity.class : SelectDestinationActivity.class);
    }
}
