/*
 * Shows a pickable list of one kind of expense lookup data and returns the chosen entry to the
 * caller. The LIST_TYPE extra decides the title, whether search and codes are shown, and which
 * presenter request loadItems sends. Search submit, search close and endless scrolling set
 * searchKey and offset, then call loadItems again. The presenter answers through
 * showExpenseSelectData, which replaces the list when offset is 0 and appends to it otherwise.
 * Tapping a row puts its code and name under RESULT and RESULT_NAME, sets RESULT_OK and finishes.
 */
package com.quarivo.selnerix.expense.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.expense.adapter.ExpenseSelectData;
import com.quarivo.selnerix.expense.adapter.ExpenseSelectDataRecyclerViewAdapter;
import com.quarivo.selnerix.expense.presenter.ExpenseSelectDataPrezenter;
import com.quarivo.selnerix.expense.view.ExpenseSelectDataView;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.LinearLayoutManagerWrapper;
import com.quarivo.selnerix.widget.list.DividerItemDecoration;
import com.quarivo.selnerix.widget.list.EndlessRecyclerOnScrollListener;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import java.util.List;

public class ExpenseSelectDataActivity extends BaseActivity implements ExpenseSelectDataView {

    /**
     * Intent extra keys read in checkExtra. LIST_TYPE is an int code from 1 to 5 or 9 to 11, and
     * DIVISION_ID is a string used only by the departments list (type 5).
     */
    public static final String LIST_TYPE = "list_type";
    public static final String DIVISION_ID = "division_id";
    private static final String TAG = "ExpenseActivity";

    /**
     * Page size passed as the limit on every paged request, and also the threshold onLoadMore must
     * reach before it fetches more.
     */
    private static final int NR_OF_ITEMS_TO_LOAD = 50;

    private ExpenseSelectDataPrezenter expenseSelectDataPrezenter;
    private ExpenseSelectDataRecyclerViewAdapter expenseSelectDataRecyclerViewAdapter;

    private RecyclerView listRecyclerView;

    private int listType;
    /**
     * Offset of the next paged request: 0 means the next result replaces the list, and any other
     * value means it is appended.
     */
    private int offset = 0;

    private SearchView searchView;
    /**
     * Search text sent with list types 1 to 3. It is empty until a query is submitted, and empty
     * again after the search is closed.
     */
    private String searchKey = "";
    public static final String RESULT = "result";
    public static final String RESULT_NAME = "result_name";
    private String divisonId = "";
    /**
     * Set in setAppTitle for types 4 and 5. It hides both the search box and the code column, so
     * these lists can only be browsed.
     */
    private boolean isForDivisionOrDepartment = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_select_data);

        // Order matters here. checkExtra must run before initWidgets because setAppTitle sets
        // isForDivisionOrDepartment. initPrezenter must come last because its first load can
        // deliver results into the adapter made in initList.
        initToolbar();
        checkExtra();
        initWidgets();
        initPrezenter();
    }

    private void checkExtra(){
        // A missing LIST_TYPE leaves listType at 0, which matches no case, so no title is set and
        // loadItems sends no request.
        if (getIntent().hasExtra(LIST_TYPE)) {
            this.listType = getIntent().getExtras().getInt(LIST_TYPE);
            setAppTitle();
        }
        if (getIntent().hasExtra(DIVISION_ID)) {
            this.divisonId = getIntent().getExtras().getString(DIVISION_ID);
        }
    }

    private void setAppTitle() {
        // Types 6 to 8 have no case here or in loadItems. For example, type 4 sets the flag and
        // the divisions title, while type 9 only sets the title.
        switch (listType) {
            case 1:
                setTitle(R.string.title_references);
                break;
            case 2:
                setTitle(R.string.title_project_codes);
                break;
            case 3:
                setTitle(R.string.title_job_costings);
                break;
            case 4:
                isForDivisionOrDepartment = true;
                setTitle(R.string.title_divisions);
                break;
            case 5:
                isForDivisionOrDepartment = true;
                setTitle(R.string.title_departments);
                break;
            case 9:
                setTitle(R.string.payment_method);
                break;
            case 10:
                setTitle(R.string.expense_types);
                break;
            case 11:
                setTitle(R.string.approval_groups);
                break;
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initWidgets() {
        listRecyclerView = findViewById(R.id.list);
        searchView = findViewById(R.id.search);

        if(isForDivisionOrDepartment){
            searchView.setVisibility(View.GONE);
        }

        initList();
        initSearchView();
    }

    private void initList() {

        expenseSelectDataRecyclerViewAdapter = new ExpenseSelectDataRecyclerViewAdapter(mListener);
        // The same flag tells the adapter to hide the code, leaving only names for divisions and
        // departments.
        expenseSelectDataRecyclerViewAdapter.setHideCode(isForDivisionOrDepartment);
        listRecyclerView.setAdapter(expenseSelectDataRecyclerViewAdapter);
        listRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this);
        listRecyclerView.setLayoutManager(linearLayoutManagerWrapper);
        listRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManagerWrapper) {
            @Override
            public void onLoadMore(int current_page) {
                // The value the scroll listener reports is used directly as the new offset, and
                // nothing is fetched until it reaches 50. For example, 30 loads nothing, while 50
                // requests items from offset 50.
                if (current_page >= NR_OF_ITEMS_TO_LOAD) {
                    offset = current_page;
                    loadItems();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initSearchView() {
        searchView.setSubmitButtonEnabled(true);
        // The search box starts expanded, but the end of this method clears focus and hides the
        // close button. The keyboard therefore does not open, and no close icon shows until the
        // user acts.
        searchView.setIconified(false);
        final ImageView searchIcon = searchView.findViewById(R.id.search_close_btn);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                searchKey = newText;
                // Resetting offset makes the new results replace the list instead of being
                // appended to earlier pages.
                offset = 0;
                loadItems();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone sends no request; loading happens only on submit.
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Clearing the key and offset reloads the unfiltered first page. Returning true
                // tells SearchView that the close was handled here.
                searchKey = "";
                offset = 0;
                searchView.clearFocus();
                searchIcon.setVisibility(View.GONE);
                loadItems();
                return true;
            }
        });
        searchView.clearFocus();
        searchIcon.setVisibility(View.GONE);
    }

    private void loadItems() {
            // When offline, a dialog is shown and no request is sent, so the list keeps what it
            // had.
            if (Util.hasNetworkConnection(this)) {
                switch (this.listType) {
                    case 1:
                        expenseSelectDataPrezenter.getReferenceList(searchKey, NR_OF_ITEMS_TO_LOAD, offset);
                        break;
                    case 2:
                        expenseSelectDataPrezenter.getProjectCodeList(searchKey, NR_OF_ITEMS_TO_LOAD, offset);
                        break;
                    case 3:
                        expenseSelectDataPrezenter.getJobCostingsList(searchKey, NR_OF_ITEMS_TO_LOAD, offset);
                        break;
                    case 4:
                        // Divisions take no search key. Departments also need divisonId from the
                        // intent, which is empty if DIVISION_ID was not passed.
                        expenseSelectDataPrezenter.getDivisionList(NR_OF_ITEMS_TO_LOAD,offset);
                        break;
                    case 5:
                        expenseSelectDataPrezenter.getDepartmentsList(divisonId,NR_OF_ITEMS_TO_LOAD,offset);
                        break;
                    case 9:
                        // Types 9 to 11 pass no search key, limit or offset, so each loads its
                        // list in a single request.
                        expenseSelectDataPrezenter.getExpensePaymentMethodsList();
                        break;
                    case 10:
                        expenseSelectDataPrezenter.getExpenseTypesList();
                        break;
                    case 11:
                        expenseSelectDataPrezenter.getApprovalGroupsList();
                        break;
                }
            } else {
                DialogFactory.noNetworkAvailable(this);
            }
    }

    private void initPrezenter() {
        expenseSelectDataPrezenter = new ExpenseSelectDataPrezenter();
        // The view is attached before the first load so the presenter can send results and loading
        // state back to this activity.
        expenseSelectDataPrezenter.attachView(this);
        loadItems();
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter before the activity is destroyed, pairing with attachView in
        // initPrezenter.
        expenseSelectDataPrezenter.onStop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showRecyclerEmptyView() {
        listRecyclerView.setVisibility(View.GONE);
        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
    }

    private void hideRecyclerEmptyView() {
        listRecyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.empty_view).setVisibility(View.GONE);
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
    public void showError(int code, String error) {
        DialogFactory.showError(this, error, getString(R.string.error_title));
    }

    @Override
    public void logoutUser(String reason) {
        Intent intent = new Intent(this, LoginActivity.class);
        // The reason travels to the login screen under LOGOUT_MESSAGE. finish removes this screen
        // so Back does not return to it.
        intent.putExtra("LOGOUT_MESSAGE", reason);
        startActivity(intent);
        finish();
    }

    @Override
    public void showExpenseSelectData(List<ExpenseSelectData> expenseSelectDataList) {
        // The empty view is toggled only on the first page. An empty later page appends nothing
        // and leaves the list as it was.
        if (offset == 0) {
            if (expenseSelectDataList.isEmpty()) {
                showRecyclerEmptyView();
            } else {
                hideRecyclerEmptyView();
            }
            expenseSelectDataRecyclerViewAdapter.update(expenseSelectDataList);
        } else {
            expenseSelectDataRecyclerViewAdapter.addAll(expenseSelectDataList);
        }
    }

    /**
     * Returns the tapped row's code and name to the caller that started this activity for a
     * result, then closes it.
     */
    private OnListInteractionListener mListener = item -> {
        Intent data = new Intent();
        data.putExtra(RESULT, item.getSelectDataCode());
        data.putExtra(RESULT_NAME, item.getSelectDataName());
        setResult(RESULT_OK, data);
        finish();
    };

    public interface OnListInteractionListener {
        void onListInteraction(ExpenseSelectData item);
    }
}
