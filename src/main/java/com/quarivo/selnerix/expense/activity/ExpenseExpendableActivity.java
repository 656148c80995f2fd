/*
 * Lists expenses awaiting approval or awaiting payment, chosen by an intent extra, as an
 * expandable list of groups with child rows. Loads go through ExpensesPrezenter, which answers
 * through the ExpensesView callbacks: showExpenses fills or extends the group list, and
 * showExpenseChildList puts a group's children at the index kept in mPosition. Expanding a group
 * fetches its children by batch number unless they are already held. The edit menu item starts an
 * action mode in which child rows are selected and deleted after a confirmation dialog.
 * mExpenseType decides every request, and a non-null actionMode switches child clicks from opening
 * details to selecting.
 */
package com.quarivo.selnerix.expense.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.expense.adapter.ExpenseExpendableAdapter;
import com.quarivo.selnerix.expense.presenter.ExpensesPrezenter;
import com.quarivo.selnerix.expense.view.ExpensesView;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.LinearLayoutManagerWrapper;
import com.quarivo.selnerix.widget.list.DividerItemDecoration;
import com.quarivo.selnerix.widget.list.EndlessRecyclerOnScrollListener;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.google.android.material.snackbar.Snackbar;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.util.Locale;

import selnerix.quarivo.com.sdk.model.expense.Expense;
import selnerix.quarivo.com.sdk.model.expense.ExpenseResult;

public class ExpenseExpendableActivity extends BaseActivity implements ExpensesView {

    /**
     * Intent extra key that carries one of the two type constants below; any other value, or no
     * extra, leaves mExpenseType at 0, and then loadItems fetches nothing.
     */
    public static final String EXPENSE_TYPE = "EXPENSE_TYPE";
    public static final int EXPENSE_TYPE_APPROVAL = 1;
    public static final int EXPENSE_TYPE_PAYMENT = 2;
    /**
     * Passed as the batch number when top-level groups are loaded, as opposed to an expense's own
     * batch number when a group's children are loaded.
     */
    public static final String WITHOUT_BATCHNUM = "";

    private static final String TAG = "ExpenseExpendableActivity";

    protected final int ACTION_DELETE = 1;
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";
    /**
     * Page size sent with every load request and with the delete request; the load-more listener
     * also uses it as its threshold.
     */
    private final int NR_OF_ITEMS_TO_LOAD = 50;
    private final int NO_OFFSET = 0;

    private ExpensesPrezenter mExpensesPrezenter;
    private int mExpenseType;

    private RecyclerView mRecyclerView;
    private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
    private RecyclerView.Adapter mWrappedAdapter;
    private ExpenseExpendableAdapter mExpenseExpendableAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyTextView;
    private LinearLayout mHeaderTotallLayout;
    private TextView mTotalAmount;

    private View footerButtons;
    private ActionMode actionMode;

    private final ActionModeCallback actionModeCallback = new ActionModeCallback();

    /**
     * Index of the group whose children were last requested; showExpenseChildList reads it, so
     * only the most recent child request is tracked.
     */
    private int mPosition = 0;
    /**
     * Expand/collapse state from a saved bundle; it must be read before initList, which hands it
     * to the expandable item manager's constructor.
     */
    private Parcelable eimSavedState;

    /**
     * Current state of the select-all toggle; it sets the menu label and is reset to false when
     * the action mode ends.
     */
    private boolean selectAll = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses);

        // Read first because initWidgets, through initList, needs it to restore which groups were
        // expanded.
        eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;

        initToolbar();
        // checkExtra has to run before initPrezenter, because loadItems switches on mExpenseType.
        checkExtra();
        initWidgets();
        initPrezenter();
    }

    @Override
    public void onResume() {
        // Reloads the first page each time the activity returns to the foreground, for example
        // after coming back from the expense detail screen.
        if (mExpensesPrezenter != null)
            loadItems(WITHOUT_BATCHNUM, NO_OFFSET);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the manager's expansion state under the same key that onCreate reads back.
        if (mRecyclerViewExpandableItemManager != null)
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, mRecyclerViewExpandableItemManager.getSavedState());
    }

    @Override
    protected void onDestroy() {
        clearWrapper();
        super.onDestroy();
    }

    /**
     * Releases the expandable manager and the wrapper adapter chain and sets both fields to null,
     * so the null checks elsewhere skip them after destruction.
     */
    private void clearWrapper() {
        if (mRecyclerViewExpandableItemManager != null) {
            mRecyclerViewExpandableItemManager.release();
            mRecyclerViewExpandableItemManager = null;
        }

        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void checkExtra() {
        if (getIntent().hasExtra(EXPENSE_TYPE)) {
            mExpenseType = getIntent().getExtras().getInt(EXPENSE_TYPE);
            setAppTitle();
        }
    }

    private void setAppTitle() {
        // A type matching neither constant keeps the default activity title.
        switch (mExpenseType) {
            case EXPENSE_TYPE_APPROVAL:
                setTitle(R.string.title_expense_awaiting_approval);
                break;
            case EXPENSE_TYPE_PAYMENT:
                setTitle(R.string.title_expense_awaiting_payment);
                break;
        }
    }

    private void initWidgets() {
        new BottomBarViewHelper(this).setItemSelected(R.id.action_expenses);
        footerButtons = findViewById(R.id.footer_buttons);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mEmptyTextView = (TextView) findViewById(R.id.empty_text_view);
        mHeaderTotallLayout = (LinearLayout) findViewById(R.id.header_total_expense);
        mTotalAmount = (TextView) findViewById(R.id.total_amount_expense);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only hides the spinner here; it starts no new request.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        initList();
    }

    private void initList() {
        mExpenseExpendableAdapter = new ExpenseExpendableAdapter();
        // A null saved state gives a manager with default expansion; otherwise the saved groups
        // come back expanded.
        mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
        // The RecyclerView gets the wrapper, not the raw adapter; the manager maps flat positions
        // to group and child positions through it.
        mWrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(mExpenseExpendableAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mWrappedAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Attached after the adapter is set, so the manager works against the wrapped adapter.
        mRecyclerViewExpandableItemManager.attachRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // The number reported by the scroll listener is both checked against the page size
                // and sent as the offset, so a value below 50 fetches nothing.
                if (current_page >= NR_OF_ITEMS_TO_LOAD)
                    loadItems(WITHOUT_BATCHNUM, current_page);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Pull-to-refresh only when the list is scrolled to the top
                int completelyVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                mSwipeRefreshLayout.setEnabled(completelyVisiblePosition == 0);
            }
        });
        mExpenseExpendableAdapter.setExpendableGroupClickListener(new ExpenseExpendableAdapter.ExpendableGroupClickListener() {
            @Override
            public void onGroupClicked(Expense expense, int position) {
                // The expanded flag lives on the Expense itself; children are requested only when
                // a group opens, never when it closes.
                if (expense.isExpanded()) {
                    expense.setExpanded(false);
                } else {
                    expense.setExpanded(true);
                    loadChildItem(expense, position);
                }
            }
        });

        mExpenseExpendableAdapter.setExpendableChildClickListener(new ExpenseExpendableAdapter.ExpendableChildClickListener() {
            @Override
            public void onChildClicked(Expense expense) {
                // While an action mode is active, a tap toggles selection; otherwise it opens the
                // expense detail screen.
                if (actionMode != null)
                    toggleSelection(expense);
                else
                    startViewExpense(expense);
            }
        });


        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action mode ends only when deleteAction found a selection; with nothing
                // selected, the mode stays open and the snackbar explains why.
                if (deleteAction())
                    actionMode.finish();
            }
        });
    }

    private void loadChildItem(Expense expense, int position) {
        // Children already loaded stay cached on the Expense, so collapsing and reopening a group
        // makes no second request.
        if (expense.getExpenseChildList().isEmpty()) {
            loadItems(expense.getExpenseBatchnum(), 0);
            mPosition = position;
        }
    }

    private void startViewExpense(Expense expense) {
        Intent intent = new Intent(this, ExpenseActivity.class);
        // The whole Expense object goes in as the extra, under the key EXPENSE_ID.
        intent.putExtra("EXPENSE_ID", expense);
        intent.putExtra("IS_AWAITING_PAYMENT", mExpenseType == EXPENSE_TYPE_PAYMENT);
        startActivity(intent);
    }

    private void initPrezenter() {
        mExpensesPrezenter = new ExpensesPrezenter();
        // The view is attached before the first load, so the presenter has a target for its
        // callbacks.
        mExpensesPrezenter.attachView(this);
        loadItems(WITHOUT_BATCHNUM, NO_OFFSET);
    }

    private void loadItems(String batchnum, int offset) {
        // Each request is sent only with a network connection; without one, a dialog is shown and
        // nothing is fetched.
        switch (mExpenseType) {
            case EXPENSE_TYPE_APPROVAL:
                if (Util.hasNetworkConnection(this))
                    mExpensesPrezenter.getExpenseAwaitingApproval(batchnum, NR_OF_ITEMS_TO_LOAD, offset);
                else
                    DialogFactory.noNetworkAvailable(this);
                break;
            case EXPENSE_TYPE_PAYMENT:
                if (Util.hasNetworkConnection(this))
                    mExpensesPrezenter.getExpenseAwaitingPayment(batchnum, NR_OF_ITEMS_TO_LOAD, offset);
                else
                    DialogFactory.noNetworkAvailable(this);
                break;
        }
    }

    private void toggleSelection(Expense expense) {
        // Selection is keyed by the expense id converted to an int, not by list position.
        mExpenseExpendableAdapter.toggleSelection(Util.convertStringtoInt(expense.getExpenseId()));
        int count = mExpenseExpendableAdapter.getSelectedCount();
        // Deselecting the last item ends the action mode; otherwise the title shows the count, for
        // example 3 after three taps on different rows, and the menu is refreshed.
        if (count == 0)
            actionMode.finish();
        else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    private boolean deleteAction() {
        boolean isValid = false;
        // The non-empty check guarantees at least one trailing comma, so the substring below never
        // gets a negative end index.
        if (!mExpenseExpendableAdapter.getSelectedItemsId().isEmpty()) {
            isValid = true;
            StringBuilder stringBuilder = new StringBuilder();
            for (Integer expenseId : mExpenseExpendableAdapter.getSelectedItemsId())
                stringBuilder.append(expenseId.toString()).append(",");
            // Drops the final comma: selected ids 12 and 7 build "12,7," and become "12,7".
            String expenseIds = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1)).toString();
            actionDelete(expenseIds, ACTION_DELETE);
        } else
            Snackbar.make(mSwipeRefreshLayout, R.string.error_select_at_least_one_expense, Snackbar.LENGTH_SHORT).show();
        return isValid;
    }

    private void actionDelete(final String expenseIds, final int action) {
        // The confirmation dialog appears only with a network connection, so the user isn't asked
        // to confirm a request that can't be sent.
        if (Util.hasNetworkConnection(this)) {
            showRepostConfirmationDialog(expenseIds, action);
        } else {
            DialogFactory.noNetworkAvailable(this);
        }
    }

    private void showRepostConfirmationDialog(final String expenseIds, final int action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message;
        // Both messages use the want_to format with a lowercased action word; only ACTION_DELETE
        // is ever passed by this class.
        if (action == ACTION_DELETE)
            message = getString(R.string.want_to, getString(R.string.delete).toLowerCase(Locale.ROOT));
        else
            message = getString(R.string.want_to, getString(R.string.repost).toLowerCase(Locale.ROOT));
        builder.setTitle("").setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The action key for the request follows the list type, and the request
                        // also carries the page size and a zero offset along with the id string.
                        if (action == ACTION_DELETE)
                            mExpensesPrezenter.deleteExpenses(StringUtils.getAction(mExpenseType == EXPENSE_TYPE_PAYMENT ? "expenses_awaiting_payment" : "expenses_awaiting_approval"), NR_OF_ITEMS_TO_LOAD, NO_OFFSET, expenseIds);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public void showExpenses(ExpenseResult expenseResult, boolean isLoadMore) {
        // An empty result shows the empty text and hides the list and total header; the total text
        // is set in both cases.
        mEmptyTextView.setVisibility(expenseResult.getExpenses().isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(expenseResult.getExpenses().isEmpty() ? View.GONE : View.VISIBLE);
        mHeaderTotallLayout.setVisibility(expenseResult.getExpenses().isEmpty() ? View.GONE : View.VISIBLE);
        mTotalAmount.setText(getString(R.string.total_amount_value, expenseResult.getTotalAmount()));
        // A load-more result is appended to the current groups; any other result replaces them.
        if (isLoadMore)
            mExpenseExpendableAdapter.addAll(expenseResult.getExpenses());
        else
            mExpenseExpendableAdapter.setGroupData(expenseResult.getExpenses());
    }

    @Override
    public void showExpenseChildList(ExpenseResult expenseResult) {
        // The children go to the group stored in mPosition, which loadChildItem set for the last
        // expanded group.
        mExpenseExpendableAdapter.setChildData(expenseResult.getExpenses(), mPosition);
    }

    @Override
    public void showLoading(boolean enable) {
        if (enable) {
            MaterialProgressFactory.show(this);
        } else {
            MaterialProgressFactory.hide();
        }
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showError(int errorCode, String message) {
        DialogFactory.showError(this, message, getString(R.string.error_title));
    }

    @Override
    public void logoutUser(String logoutMessage) {
        // The login screen receives the logout message, and finish removes this activity so Back
        // does not return to it.
        Intent logoutIntent = new Intent(this, LoginActivity.class);
        logoutIntent.putExtra("LOGOUT_MESSAGE", logoutMessage);
        startActivity(logoutIntent);
        finish();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.crime_list_item_context, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated into the Toolbar itself rather than into the menu passed in, and
        // toolbar clicks are sent on to onOptionsItemSelected so both routes share one handler.
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.inflateMenu(R.menu.expenses);
        myToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_edit:
                // Starts the action mode at most once; every group is then expanded so the child
                // rows can be selected.
                if (actionMode == null)
                    actionMode = startSupportActionMode(actionModeCallback);
                mRecyclerViewExpandableItemManager.expandAll();
                break;
        }
        // action_edit falls through to the superclass call instead of returning true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Drives the selection mode: on entry it swaps the action bar for the footer delete buttons,
     * and on exit it undoes that and clears the selection.
     */
    public class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.crime_list_item_context, menu);
            // The support action bar is hidden while the mode's own bar is shown, and
            // onDestroyActionMode brings it back.
            getSupportActionBar().hide();
            footerButtons.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.delete:
                    // Unlike the footer button, this path ends the mode even when nothing was
                    // selected and only the snackbar was shown.
                    deleteAction();
                    mode.finish();
                    return true;
                case R.id.select_all:
                    // Each press flips between selecting and deselecting all, and the menu title
                    // switches to offer the opposite action.
                    selectAll = !selectAll;
                    item.setTitle(getString(selectAll ? R.string.deselect_all : R.string.select_all));
                    mExpenseExpendableAdapter.toggleSelectAll(selectAll);
                    int count = mExpenseExpendableAdapter.getSelectedCount();
                    // After deselecting all, the count is 0 and the mode ends, the same as
                    // deselecting the last item by hand.
                    if (count == 0) {
                        if (actionMode != null)
                            actionMode.finish();
                    } else {
                        if (actionMode != null) {
                            actionMode.setTitle(String.valueOf(count));
                            actionMode.invalidate();
                        }
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed on prepare.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mExpenseExpendableAdapter.clearSelection();
            selectAll = false;
            getSupportActionBar().show();
            footerButtons.setVisibility(View.GONE);
            // Clearing the field returns child taps to opening details and lets the edit action
            // start a new mode.
            actionMode = null;
        }
    }
}
