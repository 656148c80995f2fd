/*
 * Shows a paged, searchable list of addresses filtered by a type spinner, and either opens an
 * entry's details or, in picker mode, returns the tapped Address to the caller as the activity
 * result. Every reload goes through getAddressList, which reads the shared fields mSearchTerm,
 * mListOffset and mAddressType and asks the presenter for a page of NR_OF_ITEMS_TO_LOAD rows. The
 * page comes back through showAddressBook: offset 0 replaces the list and any other offset appends
 * to it. onCreate must read the intent extras before building the views, because the adapter, the
 * toolbar and the menu all depend on returnAddressResult.
 */
package com.quarivo.selnerix.addresses.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.addresses.adapter.AddressesRecyclerViewAdapter;
import com.quarivo.selnerix.addresses.adapter.SimpleDividerItemDecoration;
import com.quarivo.selnerix.addresses.presenter.AddressesPresenter;
import com.quarivo.selnerix.addresses.view.AddressesView;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.common.interfaces.OnListInteractionListener;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.widget.LinearLayoutManagerWrapper;
import com.quarivo.selnerix.widget.list.EndlessRecyclerOnScrollListener;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;

public class AddressesActivity extends BaseActivity implements AddressesView {
    private final String TAG = "AddressesActivity";

    /**
     * Intent extra keys this screen reads (return flag, location data) and the key under which it
     * puts the picked Address into the result.
     */
    public static final String HAS_EXTRA_DATA = "has_extra_data";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String MARKER_DISTANCE = "marker_distance";
    public static final String ADDRESS_RESULT = "address_result";
    public static final String RETURN_ADDRESS_RESULT = "return_address_result";

    public static final int START_ADDRESS = 101;
    public static final int DESTINATION_ADDRESS = 102;

    /**
     * Page size sent with every request; onLoadMore also uses it as the smallest offset that
     * fetches another page.
     */
    private static final int NR_OF_ITEMS_TO_LOAD = 50;

    private OnListInteractionListener mListener;

    private RecyclerView mRecyclerView;
    private AddressesRecyclerViewAdapter mAddressesRecyclerViewAdapter;

    private AddressesPresenter mAddressesPresenter;

    private SearchView mSearchView;
    /**
     * Row offset of the next request; 0 marks a fresh load, which showAddressBook treats as
     * replacing the list rather than appending to it.
     */
    private int mListOffset = 0;
    private ImageView mSearchCloseIcon;
    private String mSearchTerm = "";
    /**
     * Picker mode: a tap returns the Address to the caller instead of opening details, and the
     * location-aware request is used.
     */
    private boolean returnAddressResult = false;

    private SwipeRefreshLayout refreshLayout;
    private Spinner mAddresListTypeSpinner;
    /**
     * Parallel arrays indexed by spinner position; the value at the selected position becomes
     * mAddressType.
     */
    private String[] mAddressSpinnerArrayText;
    private String[] mAddressSpinnerArrayValue;
    private String mAddressType;

    /**
     * Sent only by the picker-mode request; checkExtra sets them, and they stay empty unless
     * HAS_EXTRA_DATA is true.
     */
    private String mCurrentLatitude = "", mCurrentLongitude = "", mMarkerDistance = "";

    private int mUserLevel = 0, DENY_ADD_TO_PERSONAL_ADDRESS_BOOK;

    // Set when the spinner is touched so only user-made selections reload the list
    private boolean userSelect = false;
    // Set when a stored filter position is restored so its selection event is handled once
    private boolean skipOne = false;

    /**
     * Numeric user levels from the session settings; only COMPANY_ADMIN is compared in this class.
     */
    private interface USER_TYPE {
        int COMPANY_ADMIN = 1;
        int DIVISION_ADMIN = 2;
        int SUPERVISOR = 3;
        int USER = 4;
    }

    /**
     * checkExtra runs before initViews so returnAddressResult is known when the adapter and menu
     * are set up; the first list load happens in onResume, not here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_addreses);
        checkExtra();
        initViews();
        initToolbar();
        mAddressesPresenter = new AddressesPresenter();
        mAddressesPresenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so edits and deletes made elsewhere show up. It
        // reloads from offset 0 with the current term and type.
        mListOffset = 0;
        refreshRecyclerViewScrollListener();
        getAddressList();
    }

    /**
     * The return flag first clears the location strings, and a true HAS_EXTRA_DATA then overwrites
     * them with the passed latitude, longitude and distance.
     */
    private void checkExtra() {
        if (getIntent().hasExtra(RETURN_ADDRESS_RESULT)) {
            returnAddressResult = getIntent().getExtras().getBoolean(RETURN_ADDRESS_RESULT);
            mCurrentLatitude = "";
            mCurrentLongitude = "";
            mMarkerDistance = "";
        }

        if (getIntent().hasExtra(HAS_EXTRA_DATA) &&
                getIntent().getExtras().getBoolean(HAS_EXTRA_DATA) == true) {
            mCurrentLatitude = getIntent().getExtras().getString(LATITUDE);
            mCurrentLongitude = getIntent().getExtras().getString(LONGITUDE);
            mMarkerDistance = getIntent().getExtras().getString(MARKER_DISTANCE);
        }
    }

    private void initViews()
    {
        BottomBarViewHelper bottomBarViewHelper = new BottomBarViewHelper(this);
        bottomBarViewHelper.setItemSelected(R.id.action_addresses);

        mAddresListTypeSpinner = findViewById(R.id.address_type_spinner);
        mSearchView = findViewById(R.id.search);
        mRecyclerView = findViewById(R.id.list);
        LinearLayoutManager linearLayout = new LinearLayoutManagerWrapper(this);

        mRecyclerView.setLayoutManager(linearLayout);
        // Tap either returns the item (picker mode) or opens its details; edit opens details in
        // edit mode; long press asks to confirm a delete.
        mListener = new OnListInteractionListener<Address>() {
            @Override
            public void onListInteraction(Address item) {
                if (returnAddressResult) {
                    Intent returnIntent = new Intent();
                    // finish right after setResult hands RESULT_OK and the Address back to the
                    // activity that started this one.
                    returnIntent.putExtra(ADDRESS_RESULT, item);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else {
                    Intent addressDetailIntent = new Intent(AddressesActivity.this, AddressDetailActivity.class);
                    addressDetailIntent.putExtra("ADDRESS_ID", item.getAddressId());
                    startActivity(addressDetailIntent);
                }
            }

            @Override
            public void onEditListInteraction(Address item) {
                Intent addressDetailIntent = new Intent(AddressesActivity.this, AddressDetailActivity.class);
                addressDetailIntent.putExtra("ADDRESS_ID", item.getAddressId());
                addressDetailIntent.putExtra("ADDRESS_EDIT", true);
                startActivity(addressDetailIntent);
            }

            @Override
            public void onLongListInteraction(final Address item) {
                DialogFactory.deleteConfirmationDialog(AddressesActivity.this, item.getAddressName(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming deletes only when the entry's user id equals the
                                // session id, ignoring case; an entry with a null user id does
                                // nothing on confirm.
                                if (item != null && item.getUserId() != null) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        if (item.getUserId() != null &&
                                                item.getUserId().equalsIgnoreCase(Session.getID())) {
                                            mAddressesPresenter.deleteAddress(item.getAddressId());
                                        } else {
                                            DialogFactory.showError(AddressesActivity.this,
                                                    getString(R.string.can_not_delete_address));
                                        }
                                    }
                                }
                            }
                        });
            }
        };



        mAddressesRecyclerViewAdapter = new AddressesRecyclerViewAdapter(mListener, this);
        mRecyclerView.setItemAnimator(null);
        // The adapter is told about picker mode before it is attached, so rows render for that
        // mode from the start.
        mAddressesRecyclerViewAdapter.setIsSearchAddress(returnAddressResult);
        mRecyclerView.setAdapter(mAddressesRecyclerViewAdapter);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));

        // Sets the default mAddressType and restores the stored spinner position before onResume
        // makes the first request.
        addAddressSpinnerByPermissions();
        refreshRecyclerViewScrollListener();

        initSearchView();

        refreshLayout = findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        // Pull-to-refresh drops the search term, empties the adapter and the recycled views, and
        // reloads from offset 0; the spinner stops at once instead of waiting for the reply.
        refreshLayout.setOnRefreshListener(() -> {
            mSearchTerm = "";
            mAddressesRecyclerViewAdapter.clear();
            mRecyclerView.getRecycledViewPool().clear();
            mListOffset = 0;
            getAddressList();

            refreshLayout.setRefreshing(false);
        });

        mAddresListTypeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userSelect = true;
                // Returning false leaves the touch to the spinner, so it still opens its dropdown.
                return false;
            }
        });
        mAddresListTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Programmatic selections, such as restoring position 0, are ignored. Example: a
                // stored position of 2 sets skipOne, so the first callback applies value[2],
                // reloads from 0 and saves 2 again.
                if (userSelect || skipOne) {
                    mAddressType = mAddressSpinnerArrayValue[position];

                    mAddressesRecyclerViewAdapter.clear();
                    mRecyclerView.getRecycledViewPool().clear();
                    mListOffset = 0;
                    getAddressList();

                    userSelect = false;
                    skipOne = false;

                    // Saved so addAddressSpinnerByPermissions can restore the same filter next
                    // time the screen is built.
                    PersistentUtil.setAddressTypeFilterPosition(AddressesActivity.this, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Default type is "C" when the user is not a company admin and the deny flag parses to 1, else
     * "". Example: level 3 with flag "1" gives "C"; level 1 gives "" whatever the flag. Any
     * exception (missing session data, non-numeric flag) is logged and the rest of this setup is
     * skipped.
     */
    private void addAddressSpinnerByPermissions() {
        try {
            mUserLevel = Session.getUser().getLoginResult().getUserSettings().getUserLevel();
            DENY_ADD_TO_PERSONAL_ADDRESS_BOOK = Integer.parseInt(Session.getUser().getLoginResult().getUserSettings().getDENYADDTOPERSONALADDRESSBOOK());

            if (mUserLevel != USER_TYPE.COMPANY_ADMIN && DENY_ADD_TO_PERSONAL_ADDRESS_BOOK == 1) {
                mAddressType = "C";
            } else {
                mAddressType = "";
            }

            mAddressSpinnerArrayText = getResources().getStringArray(R.array.address_list_type_all_spinner_text);
            mAddressSpinnerArrayValue = getResources().getStringArray(R.array.address_list_type_all_spinner_value);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, mAddressSpinnerArrayText);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mAddresListTypeSpinner.setAdapter(adapter);

            int filterPosition = PersistentUtil.getAddressTypeFilterPosition(this);
            // Position 0 leaves skipOne false, so its selection event is ignored and the default
            // type computed above stays; a positive position makes that event apply the stored
            // value.
            if (filterPosition > 0) {
                skipOne = true;
            }
            mAddresListTypeSpinner.setSelection(filterPosition);

        } catch (Exception ex) {
            Log.e(TAG, "Some sort of error happened while trying to read if is company admin");
        }
    }

    /**
     * Replaces any earlier scroll listener with a fresh one, so paging starts over after a reset;
     * the null check covers a call before initViews has set the list.
     */
    private void refreshRecyclerViewScrollListener() {
        if (mRecyclerView == null) {
            return;
        }

        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int offset) {
                // Fetches only when the offset reaches a full page, so offset 0 is never requested
                // again from scrolling.
                if (offset >= NR_OF_ITEMS_TO_LOAD) {
                    mListOffset = offset;
                    getAddressList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the first row is fully visible, so a
                // downward drag mid-list scrolls instead of refreshing.
                refreshLayout.setEnabled(((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
    }

    /**
     * Time of the last keystroke for the debounce check; reset to -1 after a search has run.
     */
    private long lastSearchInputTime = -1;
    private Handler handler = new Handler();

    private void initSearchView() {
        mSearchView.setQueryHint(getString(R.string.search_for_address));
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setIconified(false);

        mSearchCloseIcon = mSearchView.findViewById(R.id.search_close_btn);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit searches at once from offset 0; returning false keeps SearchView's
                // default submit handling.
                mSearchTerm = query;
                mListOffset = 0;
                getAddressList();
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                lastSearchInputTime = System.currentTimeMillis();
                handler.removeCallbacksAndMessages(null);
                // An empty query reloads at once with no term instead of waiting for the debounce.
                if (TextUtils.isEmpty(newText)) {
                    mSearchTerm = "";
                    mListOffset = 0;
                    getAddressList();
                } else {
                    // Debounce: each keystroke posts a check 600 ms later, which searches only if
                    // more than 500 ms passed since the last keystroke. A new keystroke cancels any
                    // pending check. Example: keys at 0 and 300 ms; the first check is cancelled,
                    // and the check at 900 ms sees 600 ms and searches.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (System.currentTimeMillis() - lastSearchInputTime > 500) {
                                    mSearchTerm = newText;
                                    mListOffset = 0;
                                    getAddressList();

                                    lastSearchInputTime = -1;
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }, 600);
                }
                return false;
            }
        });

        // Returning true overrides SearchView's default close behaviour; resetList clears the term
        // and reloads.
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                resetList();
                return true;
            }
        });

        // The view starts without focus, and the close button is hidden until there is text.
        mSearchView.clearFocus();
        mSearchCloseIcon.setVisibility(View.GONE);
    }

    /**
     * The menu with the create item appears only outside picker mode and when the session setting
     * allows it; otherwise only the back menu is inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!returnAddressResult && Session.MileageSettings.showAddToAddressBookMenu()) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.addresses_activity_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_only_back, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_create_new:
                // No ADDRESS_ID extra is passed, so the detail screen gets a new entry rather than
                // an existing one.
                Intent addressDetailIntent = new Intent(AddressesActivity.this, AddressDetailActivity.class);
                startActivity(addressDetailIntent);
                return true;
            // The up arrow is shown only in picker mode (initToolbar) and acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Initialize the Toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (returnAddressResult) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.addresses);
    }

    @Override
    public void showAddressBook(AddressListResult addressBook) {
        // Offset 0 replaces the list, or shows the empty view when the page is null or empty, in
        // which case the adapter is not updated; later offsets append.
        if (mListOffset == 0) {
            if (addressBook == null ||
                    addressBook.getAddresses() == null ||
                    addressBook.getAddresses().isEmpty()) {
                showRecyclerEmptyView();
            } else {
                hideRecyclerEmptyView();
            }

            if(addressBook != null && addressBook.getAddresses() != null && !addressBook.getAddresses().isEmpty())
            mAddressesRecyclerViewAdapter.update(addressBook.getAddresses());
        } else {
            mAddressesRecyclerViewAdapter.addAll(addressBook.getAddresses());
        }
    }

    @Override
    public void onAddressDeleted() {
        // After a delete the list reloads from offset 0 and the search term is dropped.
        resetList();
    }

    private void showRecyclerEmptyView() {
        mRecyclerView.setVisibility(View.GONE);
        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
    }

    private void hideRecyclerEmptyView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.empty_view).setVisibility(View.GONE);
    }

    /**
     * Picker mode uses the location-aware request with the passed coordinates and distance;
     * otherwise the plain list request with term and type.
     */
    private void getAddressList() {
        if (returnAddressResult) {
            mAddressesPresenter.getAddressBook(NR_OF_ITEMS_TO_LOAD, mListOffset, mSearchTerm, mCurrentLatitude, mCurrentLongitude, mMarkerDistance, mAddressType);
        } else {
            mAddressesPresenter.getAddressList(NR_OF_ITEMS_TO_LOAD, mListOffset, mSearchTerm, mAddressType);
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            MaterialProgressFactory.show(this, getString(R.string.loading_addresses));
        } else {
            MaterialProgressFactory.hide();
        }
    }

    @Override
    public void showError(int errorCode, String message) {
        DialogFactory.showError(this, message, getString(R.string.error));
    }

    @Override
    public void logoutUser(String message) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("LOGOUT_MESSAGE", message);
        startActivity(intent);
        finish();
    }

    /**
     * Shared by the close button and delete: restarts paging, clears the term and focus, hides the
     * close icon and reloads from offset 0.
     */
    public void resetList() {
        refreshRecyclerViewScrollListener();
        mSearchTerm = "";
        mListOffset = 0;
        mSearchView.clearFocus();
        mSearchCloseIcon.setVisibility(View.GONE);
        getAddressList();
    }
}
