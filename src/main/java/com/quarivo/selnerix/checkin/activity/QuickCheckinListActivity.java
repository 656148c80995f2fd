/*
 * Shows the quick check-in locations captured on one day, lets the user pick another day from a
 * calendar of days that have captures, and lets them select entries to delete or turn into a trip.
 * Work goes to a presenter attached in onCreate, which answers through the view callbacks below;
 * these fill the adapter, open the calendar dialog or report mileage. Selection lives in the
 * adapter and is used only while an action mode is open: a long press starts it, taps toggle
 * entries, and closing it clears the selection and disables the footer buttons. mDateSelected
 * holds the chosen day and stays empty until one is picked, in which case today is used.
 */
package com.quarivo.selnerix.checkin.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.checkin.adapter.QuickCheckInRecyclerViewAdapter;
import com.quarivo.selnerix.checkin.presenter.QuickCheckInListPrezenter;
import com.quarivo.selnerix.checkin.view.QuickCheckInListView;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.trip.activity.TripCreateActivity;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.NumberUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.LinearLayoutManagerWrapper;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import selnerix.quarivo.com.sdk.model.checkin.DateListResponse;
import selnerix.quarivo.com.sdk.model.checkin.DateQuickCapture;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocation;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocationResponse;

public class QuickCheckinListActivity extends BaseActivity implements QuickCheckInListView {
    private static final String TAG = "QuickCheckinListActivit";

    /**
     * Built in initList and handed to the adapter, so item taps and long presses come back here to
     * drive the action mode.
     */
    private OnListInteractionListener mListener;
    /**
     * Non-null only while selection mode is open; onDestroyActionMode resets it to null, which
     * lets the next long press or edit action start a new mode.
     */
    private ActionMode actionMode;
    private Button mButtonAddToRoute, mButtonGetMileage;
    private QuickCheckInListPrezenter mPrezenter;
    private Dialog mCalendarDialog;
    private TextView mDateField;
    private CalendarPickerView mCalendarPickerView;
    private TextView mSumMileageTextView;

    /**
     * Codes passed to listAction and showRepostConfirmationDialog to choose between deleting the
     * selection and building a trip from it.
     */
    protected final int ACTION_DELETE = 1;
    protected final int ACTION_CREATE_TRIP = 2;
    protected TextView mEmptyTextView;
    protected QuickCheckInRecyclerViewAdapter quickCheckInRecyclerViewAdapter;
    protected RecyclerView listRecyclerView;
    protected SwipeRefreshLayout refreshLayout;

    private View deleteButton;
    private View createTrip;

    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * Tracks the state of the select-all menu toggle; reset to false whenever the action mode ends
     * so the next mode starts from deselected.
     */
    private boolean selectAll = false;
    /**
     * Formatted date of the day being shown; an empty string means none was picked, and onResume
     * and addToRoute treat it that way.
     */
    private String mDateSelected = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quick_checkin_list);

        // Order matters: the toolbar must be set as the support action bar before the action mode
        // hides and shows it, and the widgets, including the adapter, must exist before the
        // presenter can deliver results into them.
        initToolbar();
        initWidgets();
        initPrezenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so changes made in screens opened from here show up; with no
        // picked date it asks for today's list, formatted the same way as the date field.
        if (mPrezenter != null)
            mPrezenter.getQuickCheckInList(TextUtils.isEmpty(mDateSelected) ? DateUtil.formatDate(Calendar.getInstance().getTime()) : mDateSelected);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the calendar so it is not left attached to a paused activity.
        dismissCalendarDialog();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_activity_quick_checkin);
    }

    private void initWidgets() {
        // Marks the trips entry as selected in the shared bottom bar.
        new BottomBarViewHelper(this).setItemSelected(R.id.action_trips);

        mDateField = (TextView) findViewById(R.id.date_selected_text);
        // Shows today until the user picks another day; this matches the date onResume requests
        // when mDateSelected is empty.
        mDateField.setText(DateUtil.formatDate(Calendar.getInstance().getTime()));
        mDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPrezenter != null) {
                    // The calendar is not opened directly; the presenter fetches the days that
                    // have captures and showDateList builds the dialog from them.
                    mPrezenter.getDateList();
                }
            }
        });

        mButtonAddToRoute = (Button) findViewById(R.id.button_add_to_route);
        // The setting is checked both here and in the click handler, so the route screen cannot
        // open when trip entry is not allowed even if the button is enabled.
        if(!Session.UserSettings.allowTripEntryScreens())
            mButtonAddToRoute.setEnabled(false);
        mButtonAddToRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Session.UserSettings.allowTripEntryScreens())
                    addToRoute();
            }
        });

        mButtonGetMileage = (Button) findViewById(R.id.get_mileage_btn);
        mButtonGetMileage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMileage();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh only stops the spinner; it triggers no reload.
                refreshLayout.setRefreshing(false);
            }
        });

        deleteButton = findViewById(R.id.delete);
        createTrip = findViewById(R.id.quick_capture_create_trip);
        mEmptyTextView = (TextView) findViewById(R.id.empty_text_view);
        mSumMileageTextView = (TextView) findViewById(R.id.sum_mileage);

        initList();

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listAction returns true whenever something is selected, so the action mode
                // closes even when trip creation then shows the need-two-entries message.
                if (listAction(ACTION_DELETE)) {
                    if (actionMode != null) {
                        if (actionMode != null)
                            actionMode.finish();
                    }
                }
            }
        });

        createTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listAction(ACTION_CREATE_TRIP)) {
                    if (actionMode != null) {
                        if (actionMode != null)
                            actionMode.finish();
                    }
                }
            }
        });
    }

    /**
     * Builds and shows a picker limited to the days that have captures, taking the first list
     * entry as the start and the last entry plus one day as the end, because the picker's end
     * bound is exclusive. For example, captures on the 3rd and the 9th give a range from the 3rd
     * up to but not including the 10th. An empty list shows nothing, and any exception while
     * building the dialog is swallowed so no calendar appears.
     */
    private void createCustomCalendarDialog(final List<Date> dates) {
        try {
            if (!dates.isEmpty()) {
                mCalendarDialog = new Dialog(QuickCheckinListActivity.this);
                mCalendarDialog.setContentView(R.layout.dialog_custom_calendar);
                mCalendarDialog.setTitle(R.string.quick_capture_calendar);

                Calendar prevYear = Calendar.getInstance();
                prevYear.setTime(dates.get(0));

                Calendar nextYear = Calendar.getInstance();
                nextYear.setTime(dates.get(dates.size() - 1));
                nextYear.add(Calendar.DAY_OF_YEAR, 1);
                CalendarPickerView datepickerView = (CalendarPickerView) mCalendarDialog.findViewById(R.id.calendar_view);
                mCalendarPickerView = datepickerView;

                // Every capture day is highlighted so the user can see which days hold entries.
                datepickerView
                        .init(prevYear.getTime(), nextYear.getTime())
                        .withHighlightedDates(dates);

                datepickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // Only highlighted days load a list; picking any other day in the range
                        // resets the picker so nothing stays selected.
                        if (dates.contains(date)) {
                            mDateSelected = DateUtil.formatDate(date);
                            mDateField.setText(mDateSelected);
                            // The result arrives in showQuickCheckInList, which also closes this
                            // dialog.
                            mPrezenter.getQuickCheckInList(mDateSelected);
                        } else {
                            // The served calendar (1.6.5) has no clearSelectedDates; a fresh
                            // init over the same range clears the selection.
                            mCalendarPickerView.init(prevYear.getTime(), nextYear.getTime()).withHighlightedDates(dates);
                        }
                    }

                    @Override
                    public void onDateUnselected(Date date) {

                    }
                });

                mCalendarDialog.show();
            }

        } catch (Exception e) {
        }
    }

    private void dismissCalendarDialog() {
        if (mCalendarDialog != null && mCalendarDialog.isShowing()) {
            mCalendarDialog.dismiss();
        }
    }

    /**
     * Opens the add-route screen with the current day; the extra is an empty string when no date
     * was picked.
     */
    private void addToRoute() {
        Intent i = new Intent(this, QuickCheckInAddRouteActivity.class);
        i.putExtra("DEFAULT_DATE", mDateSelected);
        startActivity(i);
    }

    private void getMileage() {
        // Copies the adapter's entries so the presenter works on its own list; results come back
        // per entry through mileageCalculated and as a total through onSumMileageCalculated.
        ArrayList<QuickCheckInLocation> quickCheckInLocations = new ArrayList<>(quickCheckInRecyclerViewAdapter.getList());

        mPrezenter.getSumMileage(quickCheckInLocations);
    }

    private void initPrezenter() {
        // The presenter gets this activity both as its constructor argument and as its attached
        // view; the callbacks below depend on the view being attached.
        mPrezenter = new QuickCheckInListPrezenter(this);
        mPrezenter.attachView(this);
    }

    private void initList() {
        listRecyclerView = (RecyclerView) findViewById(R.id.list);

        mListener = new OnListInteractionListener() {
            @Override
            public void onListItemClicked(QuickCheckInLocation item, int position) {
                if (actionMode != null) {
                    toggleSelection(position);
                }
            }

            @Override
            public void onListItemLongClicked(int position) {
                // A long press only opens the mode; it does not select the pressed entry.
                if (actionMode == null) {
                    actionMode = startSupportActionMode(actionModeCallback);
                }
            }
        };

        quickCheckInRecyclerViewAdapter = new QuickCheckInRecyclerViewAdapter(mListener);

        listRecyclerView.setAdapter(quickCheckInRecyclerViewAdapter);
        // Item animations are turned off, so refreshed rows are redrawn without animation.
        listRecyclerView.setItemAnimator(null);
        listRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this));
    }

    /**
     * Toggles one entry and keeps the action mode in step: no selected entries closes the mode,
     * otherwise its title shows the count, for example "3" after three taps on different rows.
     */
    private void toggleSelection(int position) {
        quickCheckInRecyclerViewAdapter.toggleSelection(position);
        int count = quickCheckInRecyclerViewAdapter.getSelectedCount();

        if (count == 0) {
            if (actionMode != null) {
                actionMode.finish();
            }
        } else {
            actionMode.setTitle(String.valueOf(count));
            // Invalidate runs onPrepareActionMode, which reports no menu changes.
            actionMode.invalidate();
        }
    }

    /**
     * The footer delete and create-trip buttons work only while the action mode is open.
     */
    private void toggleFooterButtons(boolean show) {
        createTrip.setEnabled(show);
        deleteButton.setEnabled(show);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        getMenuInflater().inflate(R.menu.crime_list_item_context, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated onto the toolbar itself and its clicks are forwarded to
        // onOptionsItemSelected, so toolbar items take the same paths as regular options items.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.trips);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            case R.id.action_edit:
                // The edit item opens selection mode if it is not open, and still lets the
                // superclass see the event.
                if (actionMode == null) {
                    actionMode = startSupportActionMode(actionModeCallback);
                }
                return super.onOptionsItemSelected(item);
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void showLoading(boolean show) {
        // Uses one shared progress indicator, shown and hidden by the presenter around its
        // requests.
        if (show) {
            MaterialProgressFactory.show(QuickCheckinListActivity.this);
        } else {
            MaterialProgressFactory.hide();
        }
    }

    @Override
    public void showError(int msgCode, String message) {
        // A message code of 0 is shown as information and any other code as an error; the message
        // may contain HTML, which is reduced to plain text.
        String title = getString(msgCode == 0 ? R.string.info_dialog_title : R.string.error_dialog_title);
        DialogFactory.showError(this, Html.fromHtml(message).toString(), title);
        dismissCalendarDialog();
    }

    @Override
    public void logoutUser(String message) {
        dismissCalendarDialog();
        Intent nextScreen = new Intent(this, LoginActivity.class);
        nextScreen.putExtra("LOGOUT_MESSAGE", message);
        startActivity(nextScreen);
        finish();
    }

    @Override
    public void showQuickCheckInList(QuickCheckInLocationResponse response) {
        // Starts as an empty list so the visibility checks below see nothing to show when the
        // response has no locations.
        List<QuickCheckInLocation> locationList = Collections.emptyList();
        if (response.getQuickCheckInLocations() != null && !response.getQuickCheckInLocations().isEmpty()) {
            locationList = response.getQuickCheckInLocations();
            // Timeline markers are set on the response list before it reaches the adapter.
            addTimeLineType(locationList);
            // The first load fills an empty adapter; later loads hand the new list to update.
            if (quickCheckInRecyclerViewAdapter.isEmpty()) {
                quickCheckInRecyclerViewAdapter.addAll(locationList);
            } else {
                quickCheckInRecyclerViewAdapter.update(locationList);
            }
        } else {
            quickCheckInRecyclerViewAdapter.clear();
        }
        // Exactly one of the empty message and the list is visible.
        mEmptyTextView.setVisibility(locationList.isEmpty() ? View.VISIBLE : View.GONE);
        listRecyclerView.setVisibility(locationList.isEmpty() ? View.GONE : View.VISIBLE);
        dismissCalendarDialog();
    }

    @Override
    public void showDateList(DateListResponse response) {
        List<Date> list = new ArrayList<>();
        // Entries with no date or the all-zero placeholder date are skipped, so they never become
        // calendar bounds or highlights.
        for (DateQuickCapture d : response.getDateQuickCaptures()) {
            if (!TextUtils.isEmpty(d.getCapturedDate())
                    && !d.getCapturedDate().equalsIgnoreCase("0000-00-00"))
                list.add(DateUtil.stringToDate(d.getCapturedDate()));
        }

        createCustomCalendarDialog(list);
    }

    @Override
    public void onSumMileageCalculated(double sumMileage) {
        // Redraws every row so the per-entry mileage set earlier by mileageCalculated becomes
        // visible before the total is shown.
        quickCheckInRecyclerViewAdapter.notifyDataSetChanged();
        mSumMileageTextView.setText(getString(R.string.total_mileage_value, "" + formatMileageValue(sumMileage)));
    }


    /**
     * Rounds to the nearest tenth, keeps one decimal, and parses the text back to a number; if the
     * text cannot be parsed a toast is shown and 0.0 is returned.
     */
    private double formatMileageValue(double mileage) {
        String clientMileage = NumberUtil.floorDecimals(NumberUtil.roundDoubleToNearestTenth(mileage), 1,
                1, false);
        Double mileageValue = 0.0;
        try {
            mileageValue = Double.parseDouble(clientMileage);
        } catch (Exception ex) {
            Toast.makeText(this, R.string.number_not_valid, Toast.LENGTH_SHORT).show();
        }

        return mileageValue;
    }

    @Override
    public void mileageCalculated(Double mileage, int position) {
        if (!quickCheckInRecyclerViewAdapter.getList().isEmpty()) {
            // The position is counted from the end of the list: with five entries, position 1 maps
            // to index 4, the last one, and position 5 to index 0.
            int i = quickCheckInRecyclerViewAdapter.getList().size() - position;
            QuickCheckInLocation location = quickCheckInRecyclerViewAdapter.getList().get(i);
            // Only the model is changed here; rows redraw when onSumMileageCalculated refreshes
            // the adapter.
            location.setMileage(formatMileageValue(mileage));
        }
    }

    /**
     * Marks the first entry with timeline type 0 and, when there are two or more, the last with
     * type 3; a single entry keeps type 0. The caller passes a non-empty list, since get(0) would
     * fail on an empty one.
     */
    private void addTimeLineType(List<QuickCheckInLocation> list) {
        list.get(0).setTimelineType(0);
        if (list.size() > 1)
            list.get(list.size() - 1).setTimelineType(3);
    }

    protected boolean listAction(int action) {
        // Returns true whenever something is selected, whether or not the action then goes ahead;
        // with nothing selected it shows a message and returns false.
        if (!quickCheckInRecyclerViewAdapter.getSelectedTrips().isEmpty()) {
            String locationIds = "";
            String dateToDelete = "";

            for (QuickCheckInLocation location : quickCheckInRecyclerViewAdapter.getSelectedTrips()) {
                // Joins the selected IDs with commas and drops the trailing comma, so IDs 7 and 9
                // become "7,9".
                locationIds += location.getLocationId() + ",";
                // Only the date of the last selected entry is kept and sent with the delete
                // request.
                dateToDelete = location.getDate();
            }

            locationIds = locationIds.substring(0, locationIds.length() - 1);

            switch (action) {
                case ACTION_DELETE:
                    // Deletion needs a network connection and the user's confirmation before the
                    // presenter is called.
                    if (Util.hasNetworkConnection(this)) {
                        showRepostConfirmationDialog(locationIds, dateToDelete, ACTION_DELETE);
                    } else {
                        DialogFactory.noNetworkAvailable(this);
                    }
                    break;
                case ACTION_CREATE_TRIP:
                    // A trip needs at least two selected entries; fewer shows the same message as
                    // an empty selection.
                    if (quickCheckInRecyclerViewAdapter.getSelectedTrips().size() > 1) {
                        if (Util.hasNetworkConnection(this)) {
                            ArrayList<QuickCheckInLocation> quickCheckInLocations = new ArrayList<>(quickCheckInRecyclerViewAdapter.getSelectedTrips());
                            startCreateTripActivity(quickCheckInLocations);
                        } else {
                            DialogFactory.noNetworkAvailable(this);
                        }
                    } else {
                        Snackbar.make(refreshLayout, R.string.quicktrip_min_select_two, Snackbar.LENGTH_SHORT).show();
                    }
                    break;
            }
            return true;
        } else {
            Snackbar.make(refreshLayout, R.string.quicktrip_min_select_two, Snackbar.LENGTH_SHORT).show();
            return false;
        }
    }

    private void startCreateTripActivity(ArrayList<QuickCheckInLocation> quickCheckInLocations) {
        Intent tripActivityIntent = new Intent(this, TripCreateActivity.class);
        // The selected locations travel to the trip screen as a list extra under this key.
        tripActivityIntent.putExtra("quick_capture_list_extra", quickCheckInLocations);
        startActivity(tripActivityIntent);
    }

    private void showRepostConfirmationDialog(final String locationIds, final String dateToRepost, final int action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The prompt names the action; any code other than ACTION_DELETE is worded as a repost.
        String message = getString(R.string.want_to, getString(action == ACTION_DELETE ? R.string.delete : R.string.repost).toLowerCase(Locale.ROOT));

        builder.setTitle("").setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only a delete does anything on confirm; the presenter's reply reaches
                        // this screen through its view callbacks.
                        if (action == ACTION_DELETE) {
                            if (mPrezenter != null)
                                mPrezenter.deleteQuickCheckIn(locationIds, dateToRepost);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    public interface OnListInteractionListener {
        void onListItemClicked(QuickCheckInLocation quickCheckInLocation, int position);

        void onListItemLongClicked(int position);
    }

    /**
     * Runs selection mode: opening it hides the toolbar and enables the footer buttons, its menu
     * offers delete, select all and create trip, and closing it undoes all of that.
     */
    public class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.crime_list_item_context, menu);
            getSupportActionBar().hide();
            QuickCheckinListActivity.this.toggleFooterButtons(true);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.delete:
                    // The mode closes after a delete or trip action, whatever listAction returned,
                    // which also clears the selection.
                    listAction(ACTION_DELETE);
                    if (mode != null)
                        mode.finish();
                    return true;
                case R.id.select_all:
                    // Flips between selecting and clearing all entries and relabels the item so it
                    // offers the opposite action next time.
                    selectAll = !selectAll;
                    item.setTitle(getString(selectAll ? R.string.deselect_all : R.string.select_all));
                    quickCheckInRecyclerViewAdapter.toggleSelectAll(selectAll);
                    int count = quickCheckInRecyclerViewAdapter.getSelectedCount();
                    // Clearing all closes the mode just as deselecting the last entry does in
                    // toggleSelection.
                    if (count == 0) {
                        if (actionMode != null) {
                            actionMode.finish();
                        }
                    } else {
                        if (actionMode != null) {
                            actionMode.setTitle(String.valueOf(count));
                            actionMode.invalidate();
                        }
                    }
                    return true;
                case R.id.quick_capture_create_trip:
                    listAction(ACTION_CREATE_TRIP);
                    if (mode != null)
                        mode.finish();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the adapter's selection and the select-all flag so the next mode starts
            // empty; nulling actionMode lets taps fall back to doing nothing.
            quickCheckInRecyclerViewAdapter.clearSelection();
            selectAll = false;
            getSupportActionBar().show();
            QuickCheckinListActivity.this.toggleFooterButtons(false);
            actionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the action mode the menu was not changed, so invalidate calls
            // leave it as built in onCreateActionMode.
            return false;
        }
    }
}
