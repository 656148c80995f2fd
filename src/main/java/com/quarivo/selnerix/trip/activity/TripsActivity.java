/*
 * Shows one category of trips, picked by the TRIP_TYPE intent extra, as a paged list and lets the
 * user select trips to delete, submit or repost through TripsPrezenter. onCreate builds the views
 * and the list, then the presenter, and wires the footer buttons for the category. onResume
 * fetches the first page, and the scroll listener fetches later pages. The presenter reports back
 * through showTrips, showLoading, showError and logoutUser. Selection lives in the adapter, and
 * the action mode's lifetime controls the footer, the hidden action bar and the selection being
 * cleared.
 */
package com.quarivo.selnerix.trip.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.trip.adapter.TripsRecyclerViewAdapter;
import com.quarivo.selnerix.trip.presenter.TripsPrezenter;
import com.quarivo.selnerix.trip.view.TripsView;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.LinearLayoutManagerWrapper;
import com.quarivo.selnerix.widget.list.DividerItemDecoration;
import com.quarivo.selnerix.widget.list.EndlessRecyclerOnScrollListener;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

import selnerix.quarivo.com.sdk.model.trip.Trip;
import selnerix.quarivo.com.sdk.model.trip.TripResult;

public class TripsActivity extends BaseActivity implements TripsView {
  private final static String TAG = "TripsActivity";

  protected RecyclerView listRecyclerView;

  private LinearLayout mHeaderTotalLayout;
  private TextView mTotalAmountTextView;
  private TextView mTotalMilesTextView;
  protected TextView mEmptyTextView;
  public static final String TRIP_TYPE = "TRIP_TYPE";
  protected String tripType;
  private TripsPrezenter mTripsPrezenter;
  protected TripsRecyclerViewAdapter mTripRecyclerViewAdapter;
  protected View footerButtons;

  /**
   * Page size sent with every getTrips, delete, submit and repost call; it is also the smallest
   * value at which onLoadMore requests another page.
   */
  protected final int NR_OF_ITEMS_TO_LOAD = 50;
  protected final int ACTION_DELETE = 1;
  protected final int ACTION_SUBMIT = 2;
  protected final int ACTION_REPOST = 3;
  protected SwipeRefreshLayout refreshLayout;
  /**
   * Set just before a load-more request and read by the next showTrips call, which decides whether
   * to append or replace and whether an empty page may hide the list; showTrips then resets it.
   */
  protected boolean fromLoading = false;

  private ActionModeCallback actionModeCallback = new ActionModeCallback();
  private ActionMode actionMode;
  /**
   * Keeps the raw intent value, because initPresenter overwrites tripType with
   * StringUtils.getAction(tripType), and all category checks compare against the raw names.
   */
  private String type = null;
  /**
   * Flipped by each select-all menu click and reset to false when the action mode ends, so a new
   * action mode starts with select-all off.
   */
  private boolean selectAll = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_trip);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    new BottomBarViewHelper(this).setItemSelected(R.id.action_trips);

    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
    refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
    // A pull-to-refresh only stops the spinner; it does not request data.
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        refreshLayout.setRefreshing(false);
      }
    });

    mHeaderTotalLayout = (LinearLayout) findViewById(R.id.header_total_trip);
    mTotalAmountTextView = (TextView) findViewById(R.id.total_amount_trip);
    mTotalMilesTextView = (TextView) findViewById(R.id.total_miles_trip);

    footerButtons = findViewById(R.id.footer_buttons);

    mEmptyTextView = (TextView) findViewById(R.id.empty_text_view);

    tripType = getIntent().getStringExtra(TRIP_TYPE);
    // The copy is taken here, before initPresenter rewrites tripType.
    type = tripType;
    if (type != null) {
      type = new String(tripType);
    }

    // initList must run before the button setup below, because the submit branch hands its button
    // to the adapter created there.
    initList();
    initPresenter();

    View submitButton = findViewById(R.id.submit);
    // Only for trips awaiting submission does the adapter get the submit button and turn on its
    // valid-trip check.
    if (type != null && type.equals("trips_awaiting_submission")) {
      mTripRecyclerViewAdapter.setSubmitButton(submitButton);
      mTripRecyclerViewAdapter.setCheckForValidTrip(true);
      submitButton.setVisibility(View.VISIBLE);
      submitButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The action mode is closed only when listAction returns true, meaning the selection was
          // not empty and the repost check passed. A submit while offline still returns true, so
          // it also closes the mode.
          if (listAction(ACTION_SUBMIT)) {
            if (actionMode != null) {
              if (actionMode != null) {
                actionMode.finish();
              }
            }
          }
        }
      });
    }

    // Trips awaiting approval show the submit button only when the mileage setting for a
    // reviewed-only payment screen is on.
    if (type != null && type.equals("trips_awaiting_approval") && Session.MileageSettings.isPaymentScreenReviewedOnly()) {
      submitButton.setVisibility(View.VISIBLE);
      submitButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (listAction(ACTION_SUBMIT)) {
            if (actionMode != null) {
              if (actionMode != null) {
                actionMode.finish();
              }
            }
          }
        }
      });
    }

    // Rejected trips reuse the same button, relabelled to repost.
    if (type != null && type.equals("trips_rejected")) {
      submitButton.setVisibility(View.VISIBLE);
      ((Button) submitButton).setText(R.string.repost);
      submitButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (listAction(ACTION_REPOST)) {
            if (actionMode != null) {
              if (actionMode != null) {
                actionMode.finish();
              }
            }
          }
        }
      });
    }
    // The delete button is wired for every category; whether it shows depends on the footer
    // visibility set by the action mode.
    View deleteButton = findViewById(R.id.delete);
    deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listAction(ACTION_DELETE)) {
          if (actionMode != null) {
            if (actionMode != null) {
              actionMode.finish();
            }
          }
        }
      }
    });
  }

  @Override
  public void onResume() {
    // Each resume reloads the first page at offset 0, so the list is fetched again after returning
    // from TripActivity. The null check covers a resume before the presenter exists.
    if (mTripsPrezenter != null) {
      if (Util.hasNetworkConnection(this)) {
        mTripsPrezenter.getTrips(tripType, NR_OF_ITEMS_TO_LOAD, 0);
      } else {
        DialogFactory.noNetworkAvailable(this);
      }
    }
    super.onResume();
  }

  protected void initPresenter() {
    if (!TextUtils.isEmpty(tripType)) {
      // The title comes from the raw category name, so it must be set before tripType is replaced
      // by its action form.
      getSupportActionBar().setTitle(StringUtils.title(this, tripType));
      tripType = StringUtils.getAction(tripType);
    }

    mTripsPrezenter = new TripsPrezenter();
    mTripsPrezenter.attachView(this);
  }

  private void initList() {
    listRecyclerView = (RecyclerView) findViewById(R.id.list);
    // The adapter's second argument is true only for rejected trips.
    mTripRecyclerViewAdapter = new TripsRecyclerViewAdapter(mListener, (type != null && type.equals("trips_rejected") ? true : false));
    listRecyclerView.setAdapter(mTripRecyclerViewAdapter);
    listRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    listRecyclerView.setItemAnimator(null);

    final LinearLayoutManager linearLayoutManager = new LinearLayoutManagerWrapper(this);


    listRecyclerView.setLayoutManager(linearLayoutManager);
    listRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
      @Override
      public void onLoadMore(int current_page) {
        // The value is passed through loadMore as the offset argument of getTrips, which onResume
        // sets to 0 for the first page. Values below 50 request nothing. For example, a value of
        // 50 leads to getTrips(tripType, 50, 50).
        if (current_page >= NR_OF_ITEMS_TO_LOAD) {
          fromLoading = true;
          loadMore(current_page);
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Pull-to-refresh is enabled only while the first row is fully visible, so a downward
        // swipe in the middle of the list scrolls instead of refreshing.
        refreshLayout.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
      }
    });


  }

  protected void loadMore(int current_page) {
    Log.d(TAG, "##loadMore:  totalItemsCount: " + current_page);

    if (Util.hasNetworkConnection(this)) {
      mTripsPrezenter.getTrips(tripType, NR_OF_ITEMS_TO_LOAD, current_page);
    } else {
      DialogFactory.noNetworkAvailable(this);
    }
  }

  /**
   * Joins the selected trip IDs with commas and their repost texts with pipes, in selection order.
   * For example, trips 7 and 9 with memos "a" and "b" give "7,9" and "a|b". Returns false with a
   * snackbar when nothing is selected or the repost check fails. Otherwise it returns true, even
   * when only the no-network dialog was shown.
   */
  protected boolean listAction(int action) {
    if (!mTripRecyclerViewAdapter.getSelectedTrips().isEmpty()) {
      String listIds = "";
      String listRepostText = "";
      for (Trip trip : mTripRecyclerViewAdapter.getSelectedTrips()) {
        listIds += trip.getTripId() + ",";
        listRepostText += trip.getRepostList() + "|";
      }

      // Cutting the last character removes the trailing separator; the empty check above
      // guarantees the loop added at least one.
      String listIdsString = listIds.substring(0, listIds.length() - 1);
      String listRepostString = listRepostText.substring(0, listRepostText.length() - 1);

      switch (action) {
        case ACTION_DELETE:
          if (Util.hasNetworkConnection(this)) {

            // Delete and repost go through a confirmation dialog, while submit below calls the
            // presenter directly.
            showRepostConfirmationDialog(listIdsString, listRepostString, ACTION_DELETE);

          } else {
            DialogFactory.noNetworkAvailable(this);
          }
          break;
        case ACTION_SUBMIT:
          if (Util.hasNetworkConnection(this)) {
            mTripsPrezenter.submitTrips(tripType, NR_OF_ITEMS_TO_LOAD, 0, listIdsString);
          } else {
            DialogFactory.noNetworkAvailable(this);
          }
          break;
        case ACTION_REPOST:
          // Rejects the repost unless every selected trip has a non-empty memo. A null memo joins
          // as the text "null", and empty memos leave a leading or doubled pipe. Trailing empty
          // ones are dropped by split, which makes the counts differ. For example, IDs "7,9" with
          // memos "ok" and "" give "ok|", which splits into one part against two IDs.
          if (listIdsString.split(",").length != listRepostString.split("\\|").length || listRepostString.contains("null")
              || listRepostString.isEmpty() || listRepostString.startsWith("|") || listRepostString.contains("||")) {
            Snackbar.make(refreshLayout, R.string.enter_memo_per_reject, Snackbar.LENGTH_SHORT).show();
            return false;
          }

          if (Util.hasNetworkConnection(this)) {
            showRepostConfirmationDialog(listIdsString, listRepostString, ACTION_REPOST);
          } else {
            DialogFactory.noNetworkAvailable(this);
          }
          break;
        default:
          break;
      }
    } else {
      Snackbar.make(refreshLayout, R.string.select_at_least_one_trip, Snackbar.LENGTH_SHORT).show();
      return false;
    }
    return true;
  }

  private void showRepostConfirmationDialog(final String listIds, final String listMsg, final int action) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // The dialog message fills want_to with the lowercased delete or repost label; the root locale
    // keeps lowercasing independent of the device language.
    final String msg = getString(R.string.want_to, getString(action == ACTION_DELETE ? R.string.delete : R.string.repost).toLowerCase(Locale.ROOT));

    builder.setTitle("")
      .setMessage(msg)
      .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          switch (action) {
            case ACTION_DELETE:
              // After confirmation the presenter gets the page size and offset 0, the same paging
              // arguments as the first-page fetch.
              mTripsPrezenter.deleteTrips(tripType, NR_OF_ITEMS_TO_LOAD, 0, listIds);
              break;
            case ACTION_REPOST:
              mTripsPrezenter.repostTrips(tripType, NR_OF_ITEMS_TO_LOAD, 0, listIds, listMsg);
              break;
            default:
              break;
          }
        }
      })
      .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          dialogInterface.dismiss();
        }
      });
    builder.show();
  }

  /**
   * Sends the whole Trip object under "TRIP_ID", together with two flags derived from the raw
   * category.
   */
  protected void listItemClicked(Trip trip) {
    Intent intent = new Intent(this, TripActivity.class);
    intent.putExtra("TRIP_ID", trip);
    intent.putExtra("IS_AWAITING_PAYMEN", "trips_awaiting_payment".equals(type));
    intent.putExtra("IS_REJECTED", "trips_rejected".equals(type));
    startActivity(intent);
  }


  /**
   * Toggles one row. When the count drops to zero it ends the action mode and hides every repost
   * field. Otherwise it shows that row's repost field and sets the action mode title to the count.
   * The else branch assumes actionMode is set, which both callers in mListener ensure first.
   */
  private void toggleSelection(int position) {
    mTripRecyclerViewAdapter.toggleSelection(position);
    int count = mTripRecyclerViewAdapter.getSelectedCount();

    if (count == 0) {

      if (actionMode != null) {
        actionMode.finish();
      }
      mTripRecyclerViewAdapter.showRepostEditTextForAll(false);
    } else {
      mTripRecyclerViewAdapter.showRepostEditText(position);
      actionMode.setTitle(String.valueOf(count));
      actionMode.invalidate();
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    getMenuInflater().inflate(R.menu.crime_list_item_context, menu);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Trips awaiting payment get no edit menu. Together with the long-press check in mListener,
    // this means no selection can start for that list.
    if (type != null && type.equals("trips_awaiting_payment")) {
      return super.onCreateOptionsMenu(menu);
    } else {
      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
      // The menu is inflated into the toolbar directly, so its clicks are forwarded by hand to
      // onOptionsItemSelected.
      toolbar.inflateMenu(R.menu.trips);
      // route toolbar menu clicks to the regular options handler
      toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
          return onOptionsItemSelected(menuItem);
        }
      });
    }
    return true;
  }

  protected void toggleFooterButtons(boolean buttons) {
    footerButtons.setVisibility(buttons ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showTrips(TripResult result, boolean fromAdd) {
    // The empty view replaces the list only for an empty first-page or reload result. An empty
    // load-more page leaves the rows already shown.
    mEmptyTextView.setVisibility(result.getTrips().isEmpty() && !fromLoading ? View.VISIBLE : View.GONE);
    listRecyclerView.setVisibility(result.getTrips().isEmpty() && !fromLoading ? View.GONE : View.VISIBLE);

    mHeaderTotalLayout.setVisibility(!result.getTrips().isEmpty() || fromLoading ? View.VISIBLE : View.GONE);
    mTotalAmountTextView.setText(getString(R.string.total_amount_value, Util.formatDouble(result.getTotalAmount())));
    mTotalMilesTextView.setText(getString(Session.isKm() ? R.string.total_km_value : R.string.total_miles_value, Util.formatDouble(result.getTotalMiles())));

    // Rows are appended only when the presenter marks the result as an addition and this activity
    // asked for more. Every other result replaces the adapter's contents.
    if (fromAdd && fromLoading) {
      mTripRecyclerViewAdapter.addAll(result.getTrips());
    } else {
      mTripRecyclerViewAdapter.update(result.getTrips());
    }
    fromLoading = false;
  }

  @Override
  public void showMessage(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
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
  public void showError(int code, String message) {
    DialogFactory.showError(this, message, getString(R.string.error));
  }

  @Override
  public void logoutUser(String msg) {
    Intent intent = new Intent(this, LoginActivity.class);
    intent.putExtra("LOGOUT_MESSAGE", msg);
    startActivity(intent);
    finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    mListener = null;
  }

  /**
   * Ties the selection state to the contextual action bar. Creating the mode hides the regular
   * action bar and shows the footer buttons. Destroying it reverses both, clears the adapter's
   * selection and nulls actionMode, so the next edit or long press starts a fresh mode.
   */
  public class ActionModeCallback implements ActionMode.Callback {
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      mode.getMenuInflater().inflate(R.menu.crime_list_item_context, menu);
      getSupportActionBar().hide();
      toggleFooterButtons(true);
      return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      switch (item.getItemId()) {
        case R.id.delete:
          // Unlike the footer buttons, this menu delete finishes the mode whatever listAction
          // returns.
          listAction(ACTION_DELETE);
          if (mode != null) {
            mode.finish();
          }
          return true;
        case R.id.select_all:
          // Each click flips between selecting and deselecting everything, and the item title
          // shows the opposite action. A deselect brings the count to zero, which ends the mode.
          selectAll = !selectAll;
          item.setTitle(getString(selectAll ? R.string.deselect_all : R.string.select_all));
          mTripRecyclerViewAdapter.toggleSelectAll(selectAll);
          int count = mTripRecyclerViewAdapter.getSelectedCount();
          if (count == 0) {
            if (actionMode != null) {
              actionMode.finish();
            }
            mTripRecyclerViewAdapter.showRepostEditTextForAll(false);
          } else {
            mTripRecyclerViewAdapter.showRepostEditTextForAll(true);
            if (actionMode != null) {
              actionMode.setTitle(String.valueOf(count));
              actionMode.invalidate();
            }
          }
          return true;
        default:
          return false;
      }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
      mTripRecyclerViewAdapter.clearSelection();
      getSupportActionBar().show();
      toggleFooterButtons(false);
      selectAll = false;
      actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      // Returning false means invalidate() leaves the menu as it is; the select-all title is
      // changed on the item itself.
      return false;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Respond to the action bar's Up/Home button
      case android.R.id.home:
        onBackPressed();
        return true;
      case R.id.action_edit:
        // Only one action mode is started; a second edit click while one is active does nothing
        // more.
        if (actionMode == null) {
          actionMode = startSupportActionMode(actionModeCallback);
        }
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The adapter reports taps and long presses here. While an action mode is active a tap toggles
   * selection; otherwise it opens the trip's detail screen.
   */
  private OnListInteractionListener mListener = new OnListInteractionListener() {

    @Override
    public void onListItemClicked(Trip trip, int position) {
      if (actionMode != null) {
        toggleSelection(position);
      } else {
        listItemClicked(trip);
      }
    }

    @Override
    public void onListItemLongClicked(int position) {
      // A long press starts or continues selection in every category except trips awaiting
      // payment, which is never selectable.
      if (type == null || !type.equals("trips_awaiting_payment")) {
        if (actionMode == null) {
          actionMode = startSupportActionMode(actionModeCallback);
        }

        toggleSelection(position);
      }
    }
  };

  public interface OnListInteractionListener {
    void onListItemClicked(Trip trip, int position);

    void onListItemLongClicked(int position);
  }
}
