/*
 * Shows a paged, selectable list of expenses of one kind, taken from the EXPENSE_TYPE extra, and
 * sends delete, submit and repost requests for the selected rows. Startup runs in a fixed order:
 * the toolbar, the widgets, the extras, the list, then the presenter, which loads the first page.
 * The presenter calls back into showExpenses, showLoading, showError and logoutUser. A long click
 * or the edit menu item starts an action mode that reveals the footer buttons. Selection lives in
 * the adapter, and the activity reads it back when an action button is pressed.
 */
package com.quarivo.selnerix.expense.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.quarivo.selnerix.expense.adapter.ExpensesRecyclerViewAdapter;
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

import java.util.Locale;

import selnerix.quarivo.com.sdk.model.expense.Expense;
import selnerix.quarivo.com.sdk.model.expense.ExpenseResult;

public class ExpensesActivity extends BaseActivity implements ExpensesView {

    /**
     * Intent extra key holding the raw list kind; the same raw value is later matched against
     * literal strings such as "expenses_rejected".
     */
    public static final String EXPENSE_TYPE = "EXPENSE_TYPE";
    private static final String TAG = "ExpensesActivity";

    /**
     * Action codes shared by listAction, actionDelete and the confirmation dialog's switch; only
     * DELETE and REPOST reach the dialog.
     */
    protected final int ACTION_DELETE = 1;
    protected final int ACTION_SUBMIT = 2;
    protected final int ACTION_REPOST = 3;

    /**
     * Page size sent with every load. onLoadMore also uses it as the minimum value before it asks
     * for another page.
     */
    private final int NR_OF_ITEMS_TO_LOAD = 50;
    /**
     * Offset for the first page; refreshes and all row actions use it, so they reload from the
     * top.
     */
    private final int OFFSET = 0;

    private LinearLayout mHeaderTotallLayout;
    private RecyclerView listRecyclerView;
    private TextView mEmptyTextView;
    private TextView mTotalAmount;
    private SwipeRefreshLayout refreshLayout;

    private ExpensesPrezenter mExpensesPrezenter;
    private ExpensesRecyclerViewAdapter mExpensesRecyclerViewAdapter;

    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    private ActionMode actionMode;
    private View footerButtons;
    /**
     * Raw extra value, used for the title, for screen-specific branches and by the adapter;
     * expanseType holds the converted value sent to the presenter.
     */
    private String type = null;
    private String expanseType;
    /**
     * Set by the scroll listener just before a next-page request, then read and cleared by
     * showExpenses so that the reply is appended rather than replacing the list.
     */
    private boolean fromLoading = false;
    private boolean selectAll = false;

    private OnListInteractionListener mListener = new OnListInteractionListener() {
        @Override
        public void onListItemClicked(Expense expense, int position) {
            // While an action mode is open, a tap changes the selection instead of opening the
            // detail screen.
            if (actionMode != null) {
                toggleSelection(position);
            } else {
                listItemClicked(expense);
            }
        }

        @Override
        public void onListItemLongClicked(int position) {
            // For the awaiting-payment and awaiting-approval lists a long click does nothing, so
            // those screens can never enter selection mode.
            if (!(type != null && (type.equals("expenses_awaiting_payment") || type.equals("expenses_awaiting_approval")))) {
                if (actionMode == null) {
                    actionMode = startSupportActionMode(actionModeCallback);
                }
                toggleSelection(position);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expenses);

        // initToolbar must run before getExtras, which sets the title through getSupportActionBar.
        initToolbar();
        initWidgets();

        // Extras are read before initList and initActionButtonListeners because both branch on
        // type.
        getExtras();

        initList();

        initPrezenter();

        initActionButtonListeners();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initWidgets() {
        BottomBarViewHelper bottomBarViewHelper = new BottomBarViewHelper(this);
        bottomBarViewHelper.setItemSelected(R.id.action_expenses);

        refreshLayout = findViewById(R.id.swipe_layout);

        refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is cleared at once; loadList then requests the first page
                // again.
                refreshLayout.setRefreshing(false);
                loadList();
            }
        });

        footerButtons = findViewById(R.id.footer_buttons);
        mEmptyTextView = findViewById(R.id.empty_text_view);
        mHeaderTotallLayout = findViewById(R.id.header_total_expense);
        mTotalAmount = findViewById(R.id.total_amount_expense);
    }

    private void getExtras() {
        if (getIntent().hasExtra(EXPENSE_TYPE)) {
            expanseType = getIntent().getStringExtra(EXPENSE_TYPE);
            // type keeps the raw extra value before expanseType is overwritten with the result of
            // StringUtils.getAction.
            type = new String(expanseType);

            getSupportActionBar().setTitle(StringUtils.title(this,expanseType));
            expanseType = StringUtils.getAction(expanseType);
        }
    }

    private void initPrezenter() {
        mExpensesPrezenter = new ExpensesPrezenter();
        mExpensesPrezenter.attachView(this);

        if (Util.hasNetworkConnection(this)) {
            // First-page request at creation; without a network only the no-network dialog is
            // shown.
            mExpensesPrezenter.getExpanses(expanseType, NR_OF_ITEMS_TO_LOAD, OFFSET);
        } else {
            DialogFactory.noNetworkAvailable(ExpensesActivity.this);
        }
    }

    private void initActionButtonListeners() {
        // A single footer button serves as Submit on the awaiting-posting list and is relabelled
        // Repost on the rejected list; on any other list it gets no listener here.
        final View view = findViewById(R.id.submit);
        if (type != null && type.equals("expenses_awaiting_posting")) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action mode is closed only when listAction returns true, so a rejected
                    // repost keeps the selection open for editing.
                    if (listAction(ACTION_SUBMIT)) {
                        if (actionMode != null) {
                            actionMode.finish();
                        }
                    }
                }
            });
        }

        if (type != null && type.equals("expenses_rejected")) {
            view.setVisibility(View.VISIBLE);
            Button button = (Button) view;
            button.setText(R.string.repost);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listAction(ACTION_REPOST)) {
                        if (actionMode != null) {
                            actionMode.finish();
                        }
                    }
                }
            });
        }

        // Delete is wired on every list; the confirmation dialog decides whether anything is sent.
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (listAction(ACTION_DELETE)) {
                   if (actionMode != null) {
                       actionMode.finish();
                   }
               }
            }
        });
    }

    @Override
    public void onResume() {
        // Reloads the first page each time the screen returns to the foreground, so changes made
        // on the detail screen show up.
        loadList();
        super.onResume();
    }

    private void loadList() {
        if (mExpensesPrezenter != null) {
            if (Util.hasNetworkConnection(this)) {
                mExpensesPrezenter.getExpanses(expanseType, NR_OF_ITEMS_TO_LOAD, OFFSET);
            } else {
                DialogFactory.noNetworkAvailable(ExpensesActivity.this);
            }
        }
    }

    /**
     * Joins the selected expenses into a comma-separated id string and a pipe-separated repost
     * string, then strips the trailing separator. For example, ids 7 and 9 with repost values "a"
     * and null give "7,9" and "a|null". Returns true when the caller may close the action mode.
     * With nothing selected it shows a snackbar and returns false. Any other action code ends at
     * the final return true.
     */
    private boolean listAction(int action) {
        if (!mExpensesRecyclerViewAdapter.getSelectedExpenses().isEmpty()) {
            String expenseIds = "";
            String responseList = "";
            for (Expense expense : mExpensesRecyclerViewAdapter.getSelectedExpenses()) {
                expenseIds += expense.getExpenseId() + ",";
                responseList += expense.getRepostList() + "|";
            }

            expenseIds = expenseIds.substring(0, expenseIds.length() - 1);
            responseList = responseList.substring(0, responseList.length() - 1);

            switch (action) {
                case ACTION_DELETE:
                    actionDelete(expenseIds, responseList,ACTION_DELETE);
                    return true;
                case ACTION_SUBMIT:
                    actionSubmit(expenseIds);
                    return true;
                case ACTION_REPOST:
                    // actionRepost returns true when a memo is missing, so here it is inverted:
                    // false keeps the action mode open.
                    if (actionRepost(expenseIds, responseList)) return false;
                    return true;
            }
        } else {
            Snackbar.make(refreshLayout, R.string.error_select_at_least_one_expense, Snackbar.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Delete always goes through the confirmation dialog; the action argument picks the dialog's
     * wording and request.
     */
    private void actionDelete(String id, String responseList, int action) {
        if (Util.hasNetworkConnection(this)) {
            showRepostConfirmationDialog(id, responseList, action);
        } else {
            DialogFactory.noNetworkAvailable(ExpensesActivity.this);
        }
    }

    private void actionSubmit(String id) {
        if (Util.hasNetworkConnection(this)) {
            // Submit is sent straight away with no confirmation dialog.
            mExpensesPrezenter.postExpenses(expanseType, NR_OF_ITEMS_TO_LOAD, OFFSET, id);
        } else {
            DialogFactory.noNetworkAvailable(ExpensesActivity.this);
        }
    }

    /**
     * Every selected expense needs a repost value. A null value is concatenated as the text
     * "null". Empty values are kept by splitting with a negative limit, and both empty and
     * "null" values are rejected.
     */
    private boolean actionRepost(String id, String responseList) {
        String[] memos = responseList.split("\\|", -1);
        // A mismatch between the id count and the memo count also counts as missing. Taking the
        // listAction example "7,9" and "a|null", the lengths match but "null" is rejected, so the
        // snackbar is shown.
        boolean missingMemo = id.split(",").length != memos.length;
        for (String memo : memos) {
            if (memo.isEmpty() || memo.equals("null")) {
                missingMemo = true;
            }
        }
        if (missingMemo) {
            Snackbar.make(refreshLayout, R.string.enter_expense_memo, Snackbar.LENGTH_SHORT).show();
            return true;
        }

        if (Util.hasNetworkConnection(this)) {
            showRepostConfirmationDialog(id, responseList, ACTION_REPOST);
        } else {
            DialogFactory.noNetworkAvailable(ExpensesActivity.this);
        }

        return false;
    }

    private void showRepostConfirmationDialog(final String id, final String responseList, int action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The action is copied to a final local so that the anonymous positive-button listener can
        // capture it.
        final int final_action = action;
        String message = "";
        if (action == ACTION_DELETE) {
            message = getString(R.string.want_to, getString(R.string.delete).toLowerCase(Locale.ROOT));
        } else {
            message = getString(R.string.want_to, getString(R.string.repost).toLowerCase(Locale.ROOT));
        }

        builder.setTitle("").setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only delete and repost send requests; any other action code makes OK a no-op.
                switch (final_action) {
                    case ACTION_DELETE:
                        mExpensesPrezenter.deleteExpenses(expanseType, NR_OF_ITEMS_TO_LOAD, OFFSET, id);
                        break;
                    case ACTION_REPOST:
                        mExpensesPrezenter.repostExpenses(expanseType, NR_OF_ITEMS_TO_LOAD, OFFSET, id, responseList);
                        break;
                }
            }}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void initList() {
        listRecyclerView = findViewById(R.id.list);

        // The adapter gets the raw type, plus a flag that turns on its repost editing for the
        // rejected list.
        mExpensesRecyclerViewAdapter = new ExpensesRecyclerViewAdapter(mListener, type, type != null && type.equals("expenses_rejected"));
        listRecyclerView.setAdapter(mExpensesRecyclerViewAdapter);

        //decoration to draw divider line
        listRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManagerWrapper(this);
        listRecyclerView.setLayoutManager(linearLayoutManager);
        listRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // A new page is requested only once the listener's value reaches the page size;
                // that value is passed on as the offset for the next request.
                if (current_page >= NR_OF_ITEMS_TO_LOAD) {
                    fromLoading = true;
                    loadMore(current_page);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Pull-to-refresh is active only while the first row is fully visible, so
                // scrolling up inside the list does not start a refresh.
                refreshLayout.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 );

            }
        });
    }

    private void loadMore(int current_page) {
        if (Util.hasNetworkConnection(this)) {
            mExpensesPrezenter.getExpanses(expanseType, NR_OF_ITEMS_TO_LOAD, current_page);
        } else {
            DialogFactory.noNetworkAvailable(ExpensesActivity.this);
        }
    }

    protected void listItemClicked(Expense expense) {
        Intent expenseActivity = new Intent(this, ExpenseActivity.class);
        expenseActivity.putExtra("EXPENSE_ID", expense);
        // Tells the detail screen, case-insensitively, whether it shows a rejected expense.
        expenseActivity.putExtra("IS_REJECTED", type.equalsIgnoreCase("expenses_rejected"));
        startActivity(expenseActivity);
    }

    /**
     * Requires an active action mode; both callers either check for one or start one first. When
     * the last selected row is cleared, the mode is finished, its destroy callback clears the
     * selection and hides the footer, and all repost fields are hidden. Otherwise the tapped row's
     * repost field is shown and the title becomes the selected count.
     */
    private void toggleSelection(int position) {
        mExpensesRecyclerViewAdapter.toggleSelection(position);
        int count = mExpensesRecyclerViewAdapter.getSelectedCount();

        if (count == 0) {
            actionMode.finish();
            mExpensesRecyclerViewAdapter.showRepostEditTextForAll(false);
        } else {
            mExpensesRecyclerViewAdapter.showRepostEditText(position);
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    @Override
    public void showExpenses(ExpenseResult expenseResult, boolean showLoadingIndicator) {
        // An empty result shows the empty-state text only when it answers a first-page load; an
        // empty next page leaves the existing rows and the total header visible.
        mEmptyTextView.setVisibility((expenseResult.getExpenses().isEmpty() && !fromLoading) ? View.VISIBLE : View.GONE);
        listRecyclerView.setVisibility((expenseResult.getExpenses().isEmpty() && !fromLoading) ? View.GONE : View.VISIBLE);

        mHeaderTotallLayout.setVisibility((expenseResult.getExpenses().isEmpty() && !fromLoading) ? View.GONE : View.VISIBLE);
        mTotalAmount.setText(getString(R.string.total_amount_value, expenseResult.getTotalAmount()));


        // Rows are appended only for a paging reply that also asked for the loading indicator;
        // every other reply replaces the adapter's contents.
        if (showLoadingIndicator && fromLoading) {
            mExpensesRecyclerViewAdapter.addAll(expenseResult.getExpenses());
        } else {
            mExpensesRecyclerViewAdapter.update(expenseResult.getExpenses());
        }

        // Cleared after every reply so that the next load counts as a first-page load unless the
        // scroll listener sets it again.
        fromLoading = false;
    }

    @Override
    public void showExpenseChildList(ExpenseResult expenseChildResult) {

    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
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
        DialogFactory.showError(ExpensesActivity.this, message, getString(R.string.error_title));
    }

    @Override
    public void logoutUser(String message) {
        // The presenter's message is passed on to the login screen, and this activity is finished
        // so that Back cannot return to it.
        Intent loginActivity = new Intent(this, LoginActivity.class);
        loginActivity.putExtra("LOGOUT_MESSAGE", message);
        startActivity(loginActivity);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getMenuInflater().inflate(R.menu.crime_list_item_context, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The two read-only list kinds keep the default menu with no edit or expenses items, in
        // line with the disabled long click.
        if (type != null && (type.equals("expenses_awaiting_payment") || type.equals("expenses_awaiting_approval"))) {
            return super.onCreateOptionsMenu(menu);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The menu is inflated straight onto the toolbar, and its clicks are routed into
        // onOptionsItemSelected so the action_edit case also handles toolbar taps.
        toolbar.inflateMenu(R.menu.expenses);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Starts selection mode unless one is already open; with no break, control then
            // continues into default and returns the superclass result.
            case R.id.action_edit:
                if (actionMode == null) {
                    actionMode = startSupportActionMode(actionModeCallback);
                }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public interface OnListInteractionListener {
        void onListItemClicked(Expense expense, int position);
        void onListItemLongClicked(int position);
    }

    public class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.crime_list_item_context, menu);
            // While selecting, the toolbar is hidden and the footer buttons take its place;
            // onDestroyActionMode undoes both.
            getSupportActionBar().hide();
            footerButtons.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed; the title is updated and
            // invalidate is called from elsewhere.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.delete:
                    // The mode is finished whatever listAction returns, so an empty selection
                    // shows the snackbar and still leaves selection mode.
                    listAction(ACTION_DELETE);
                    mode.finish();
                    return true;
                case R.id.select_all:
                    // selectAll tracks the menu title state and flips on every tap; it is
                    // reset when the action mode ends.
                    selectAll = !selectAll;
                    item.setTitle(getString(selectAll ? R.string.deselect_all : R.string.select_all));

                    // The adapter selects or clears every row to match the new flag, and the
                    // resulting count decides whether the mode closes or stays open with all
                    // repost fields shown.
                    mExpensesRecyclerViewAdapter.toggleSelectAll(selectAll);
                    int count = mExpensesRecyclerViewAdapter.getSelectedCount();

                    if (count == 0) {
                        if (actionMode != null) {
                            actionMode.finish();
                        }
                        mExpensesRecyclerViewAdapter.showRepostEditTextForAll(false);
                    } else {
                        mExpensesRecyclerViewAdapter.showRepostEditTextForAll(true);
                        if (actionMode != null) {
                            actionMode.setTitle(String.valueOf(count));
                            actionMode.invalidate();
                        }
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the selection, resetting selectAll and nulling actionMode let the next long
            // click or edit tap start a fresh mode with an unchecked Select All title.
            mExpensesRecyclerViewAdapter.clearSelection();
            selectAll = false;
            getSupportActionBar().show();
            footerButtons.setVisibility(View.GONE);
            actionMode = null;
        }
    }
}
