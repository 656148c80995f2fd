/*
 * Shows a searchable, paged picker list whose content depends on an integer list type from the
 * launching intent, and returns the chosen item's code and name as the activity result. onCreate
 * reads the extras, which set the title and whether search is hidden, then builds the list and
 * search widgets, then creates a ListTypePresenter, attaches itself and loads the first page.
 * loadItems switches on the list type to pick a presenter call, passing the search key, a page
 * size of 50 and the current offset. Results come back through the ListTypeView callbacks, where
 * showData reads the shared offset field to decide between replacing and appending.
 */
package com.quarivo.selnerix.approvals.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.approvals.presenter.ListTypePresenter;
import com.quarivo.selnerix.approvals.view.ListTypeView;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.expense.activity.ExpenseSelectDataActivity;
import com.quarivo.selnerix.expense.adapter.ExpenseSelectData;
import com.quarivo.selnerix.expense.adapter.ExpenseSelectDataRecyclerViewAdapter;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.LinearLayoutManagerWrapper;
import com.quarivo.selnerix.widget.list.DividerItemDecoration;
import com.quarivo.selnerix.widget.list.EndlessRecyclerOnScrollListener;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import java.util.List;

public class ListTypeActivity extends BaseActivity implements ListTypeView {

    /**
     * Page size passed as the limit to every paged presenter call, and also the minimum value
     * onLoadMore must receive before it requests more.
     */
    private static final int NR_OF_ITEMS_TO_LOAD = 50;

    /**
     * Intent extra key for the integer list type. Types 1 to 5 and 8 to 12 are handled; any other
     * value leaves the title unset and makes loadItems request nothing.
     */
    public static final String LIST_TYPE = "list_type";

    /**
     * Result extra keys, filled by mListener with the selected item's code and name.
     */
    public static final String RESULT = "result";

    public static final String RESULT_NAME = "result_name";

    /**
     * Filter extras forwarded to the presenter: division ids are used by types 5 and 12,
     * department and approval group ids only by type 12, and the group view by types 11 and 12.
     */
    public static final String DIVISION_IDS = "division_ids";

    public static final String DEPARTMENT_IDS = "department_ids";

    public static final String APPROVAL_GROUPS_IDS = "approval_groups_ids";

    public static final String APPROVAL_GROUP_VIEW = "group_view";

    /**
     * Stays 0 when the LIST_TYPE extra is missing; 0 matches no case, so nothing is titled or
     * loaded.
     */
    private int listType;

    /**
     * Offset of the next request. 0 means a fresh first page, which showData uses to replace the
     * list instead of appending.
     */
    private int offset = 0;

    /**
     * Only list types 1 to 3 send the search key to the presenter.
     */
    private String searchKey = "";

    private String divisionIds = "";

    private String approvalGroupView = "0";

    private String departmentIds = "";

    private String approvalGroupIds = "";

    private RecyclerView listRecyclerView;

    private ExpenseSelectDataRecyclerViewAdapter expenseSelectDataRecyclerViewAdapter;

    private SearchView searchView;

    private ListTypePresenter listTypePresenter;

    /**
     * Set by setAppTitle for types 4 and 5, whose loaders take no search key, so initWidgets hides
     * the search view.
     */
    private boolean isForDivisionOrDepartment = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_select_data);

        // Order matters: checkExtra sets isForDivisionOrDepartment before initWidgets reads it,
        // and the presenter is created last because its first load needs the adapter in place.
        initToolbar();
        checkExtra();
        initWidgets();
        initPrezenter();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void checkExtra() {
        if (getIntent().hasExtra(LIST_TYPE)) {
            listType = getIntent().getExtras().getInt(LIST_TYPE);
            setAppTitle();
        }
        if (getIntent().hasExtra(DIVISION_IDS)) {
            divisionIds = getIntent().getExtras().getString(DIVISION_IDS);
        }
        if (getIntent().hasExtra(DEPARTMENT_IDS)) {
            departmentIds = getIntent().getExtras().getString(DEPARTMENT_IDS);
        }
        if (getIntent().hasExtra(APPROVAL_GROUPS_IDS)) {
            approvalGroupIds = getIntent().getExtras().getString(APPROVAL_GROUPS_IDS);
        }
        if (getIntent().hasExtra(APPROVAL_GROUP_VIEW)) {
            approvalGroupView = getIntent().getExtras().getString(APPROVAL_GROUP_VIEW);
        }
    }

    private void setAppTitle() {
        // Besides setting the title, cases 4 and 5 mark the list as divisions or departments.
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
            case 8:
                setTitle(R.string.entry_method);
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
            case 12:
                setTitle(getString(R.string.employees));
                break;
        }
    }

    private void initWidgets() {
        listRecyclerView = (RecyclerView) findViewById(R.id.list);
        searchView = (SearchView) findViewById(R.id.search);
        if (isForDivisionOrDepartment)
            searchView.setVisibility(View.GONE);


        initList();
        initSearchView();
    }

    private void initList() {
        // mListener is a field initialized at construction, so it already exists here.
        expenseSelectDataRecyclerViewAdapter = new ExpenseSelectDataRecyclerViewAdapter(mListener);
        expenseSelectDataRecyclerViewAdapter.setHideCode(true);

        listRecyclerView.setAdapter(expenseSelectDataRecyclerViewAdapter);
        listRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        final LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(this);
        listRecyclerView.setLayoutManager(layoutManager);
        listRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // The value received is used directly as the new offset, and values below 50 are
                // ignored. For example, 50 sets the offset to 50 and requests the next 50 items,
                // which showData appends.
                if (current_page >= NR_OF_ITEMS_TO_LOAD) {
                    ListTypeActivity.this.offset = current_page;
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
        searchView.setIconified(false);
        // The close button starts hidden and is hidden again whenever the search is closed.
        final ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_close_btn);

        SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A new query restarts from offset 0, so showData replaces the list. Returning
                // false lets SearchView also run its default submit handling.
                searchKey = query;
                offset = 0;
                loadItems();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never reloads; only a submit or a close does.
                return false;
            }

        };

        searchView.setOnQueryTextListener(listener);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Clears the query and reloads the unfiltered first page. Returning true stops
                // SearchView from running its default clear and collapse behaviour.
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
        // Without a network connection, only a dialog is shown and no request is made.
        if (Util.hasNetworkConnection(this)) {
            switch (listType) {
                case 1:
                    listTypePresenter.getReferenceList(searchKey, NR_OF_ITEMS_TO_LOAD, offset);
                    break;
                case 2:
                    listTypePresenter.getProjectCodeList(searchKey, NR_OF_ITEMS_TO_LOAD, offset);
                    break;
                case 3:
                    listTypePresenter.getJobCostingsList(searchKey, NR_OF_ITEMS_TO_LOAD, offset);
                    break;
                case 4:
                    listTypePresenter.getDivisions(NR_OF_ITEMS_TO_LOAD, offset);
                    break;
                case 5:
                    listTypePresenter.getDepartments(divisionIds, NR_OF_ITEMS_TO_LOAD, offset);
                    break;
                case 8:
                    // Entry methods are requested without search, limit or offset, so later pages
                    // repeat the same call.
                    listTypePresenter.getEntryMethods();
                    break;
                case 9:
                    listTypePresenter.getPaymentMethods(NR_OF_ITEMS_TO_LOAD, offset);
                    break;
                case 10:
                    listTypePresenter.getExpenseTypes(NR_OF_ITEMS_TO_LOAD, offset);
                    break;
                case 11:
                    listTypePresenter.getApprovalGroups(approvalGroupView, NR_OF_ITEMS_TO_LOAD, offset);
                    break;
                case 12:
                    listTypePresenter.getEmployees(approvalGroupView, approvalGroupIds, divisionIds, departmentIds, NR_OF_ITEMS_TO_LOAD, offset);
                    break;
            }
        } else {
            DialogFactory.noNetworkAvailable(this);
        }
    }

    /**
     * attachView runs before the first load so the presenter has a view to report to.
     */
    private void initPrezenter() {
        listTypePresenter = new ListTypePresenter();
        listTypePresenter.attachView(this);

        loadItems();
    }


    /**
     * Tapping an item ends the picker with RESULT_OK, putting the item's code in RESULT and its
     * name in RESULT_NAME.
     */
    private final ExpenseSelectDataActivity.OnListInteractionListener mListener = expenseSelectData -> {
        Intent intent = new Intent();
        intent.putExtra(RESULT, expenseSelectData.getSelectDataCode());
        intent.putExtra(RESULT_NAME, expenseSelectData.getSelectDataName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    };

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button, so no result is set.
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
    public void showError(int errorCode, String errorMsg) {
        DialogFactory.showError(this, errorMsg, getString(R.string.error_title));
    }

    @Override
    public void logoutUser(String logoutMsg) {
        Intent intent = new Intent(this, LoginActivity.class);
        // Passes the logout message to the login screen, then finishes so this screen is removed
        // from the back stack.
        intent.putExtra("LOGOUT_MESSAGE", logoutMsg);
        startActivity(intent);
        finish();
    }

    @Override
    public void showData(List<ExpenseSelectData> expenseSelectDatas) {
        // Only a first page toggles the empty view. Appended pages go through addAll, even when
        // they are empty, and leave the current visibility as it is.
        if (offset == 0) {
            if (expenseSelectDatas.isEmpty()) {
                showRecyclerEmptyView();
            } else {
                hideRecyclerEmptyView();
            }
            expenseSelectDataRecyclerViewAdapter.update(expenseSelectDatas);
        } else {
            expenseSelectDataRecyclerViewAdapter.addAll(expenseSelectDatas);
        }
    }
}
