/*
 * Walks the manager's approval work through Robolectric activities and fragments against the stub
 * server: the summary tabs, the switch and filter sheets, the per-user lists with their edit bar,
 * the detail screens, and the error path when the server cannot be reached. Each test starts from
 * setUp, which logs in as the manager, keeps the main-screen intent it returns, and seeds the
 * employee's trips and expenses. Tabs are reached through page, which finds ViewPager fragments by
 * the tag a fragment pager adapter gives them. List rows are read only after a forced measure and
 * layout, so that view holders exist. Filter state sits in TripsFilterModel and
 * ExpensesFilterModel, reached through Companion.get(), which the tests read to check what the
 * sheets stored.
 */
package com.quarivo.selnerix.approvals;

import static com.quarivo.selnerix.approvals.ApprovalsTestSupport.addEmployeeWithTrip;
import static com.quarivo.selnerix.approvals.ApprovalsTestSupport.employeeWork;
import static com.quarivo.selnerix.approvals.ApprovalsTestSupport.loginAsManager;
import static com.quarivo.selnerix.approvals.ApprovalsTestSupport.row;
import static com.quarivo.selnerix.approvals.ApprovalsTestSupport.waitFor;
import static com.quarivo.selnerix.expense.ExpenseTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonArray;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.approvals.activity.ApprovalsActivity;
import com.quarivo.selnerix.approvals.activity.ApprovalsExpenseDetailActivity;
import com.quarivo.selnerix.approvals.activity.ApprovalsTripDetailActivity;
import com.quarivo.selnerix.approvals.activity.ApprovalsUserExpensesActivity;
import com.quarivo.selnerix.approvals.activity.ApprovalsUserTripsActivity;
import com.quarivo.selnerix.approvals.activity.ListTypeActivity;
import com.quarivo.selnerix.approvals.fragment.ApprovalsExpensesFragment;
import com.quarivo.selnerix.approvals.fragment.ApprovalsHistoryFragment;
import com.quarivo.selnerix.approvals.fragment.ApprovalsTripsFragment;
import com.quarivo.selnerix.approvals.fragment.ApprovalsUserExpensesFragment;
import com.quarivo.selnerix.approvals.fragment.ApprovalsUserTripsFragment;
import com.quarivo.selnerix.approvals.model.ExpensesFilterModel;
import com.quarivo.selnerix.approvals.model.TripsFilterModel;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.main.MainActivity;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.RequestUtil;
import com.quarivo.selnerix.widget.fields.DateFieldView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import selnerix.quarivo.com.sdk.domain.LoginUsecase;
import selnerix.quarivo.com.sdk.domain.TripUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.address.Department;
import stubs.server.StubServer;

/** The manager's approval jobs, each through its screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalsJobsTest {

    /**
     * JUnit makes a new test instance, and so a new rule and server, for each test.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The intent returned by the manager login; the menu test builds MainActivity from it.
     */
    private Intent mainScreen;

    @Before
    public void setUp() throws Exception {
        mainScreen = loginAsManager();
        employeeWork(stub.server());
    }

    /**
     * A fragment pager adapter tags its fragments android:switcher:<pager id>:<position>; here
     * position 0 holds trips and 1 expenses, and a page not yet created gives null.
     */
    private static Fragment page(FragmentActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    /**
     * Reaches the trips list through the trips fragment's binding, so page 0 must already exist.
     */
    private static RecyclerView tripsList(ApprovalsActivity activity) {
        return ((ApprovalsTripsFragment) page(activity, 0)).getBinding().approvalsTripsList;
    }

    private ApprovalsActivity openApprovals() {
        ApprovalsActivity activity = Robolectric.buildActivity(ApprovalsActivity.class).setup().get();
        // Waits for the first load so callers start with a filled trips list.
        waitFor(() -> tripsList(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Forcing measure and layout, 4000 pixels tall, creates the row views; without it the view
        // holder lookup below finds nothing.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenMenuOpensTheApprovalsForAManager() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainScreen).setup().get();
        RoboMenu menu = new RoboMenu(main);
        // The menu is built by hand so the test can check the approvals item is visible for a
        // manager before selecting it.
        main.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.main_menu_approvals).isVisible());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.main_menu_approvals));
        assertEquals(ApprovalsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tripsAndExpensesTabsShowTheEmployeesSubmittedItems() {
        ApprovalsActivity activity = openApprovals();
        RecyclerView trips = tripsList(activity);
        assertEquals(1, trips.getAdapter().getItemCount());
        // Row 0 groups the employee's trips; its count of 2 matches the two trips awaiting
        // approval.
        assertEquals("Erin Walker", text(trips, 0, R.id.approvals_item_username));
        assertEquals("2", text(trips, 0, R.id.approvals_item_count));
        TextView totalTrips = ((ApprovalsTripsFragment) page(activity, 0)).getBinding().tripsStatistics.approvalsTotalTrips;
        // The statistics text is a label, a newline and the total, so endsWith checks the number
        // without depending on the label.
        assertTrue(totalTrips.getText().toString().endsWith("\n2"));

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The expenses fragment exists only once the pager has moved to page 1, and its list loads
        // later, hence the wait.
        ApprovalsExpensesFragment expenses = (ApprovalsExpensesFragment) page(activity, 1);
        waitFor(() -> expenses.getBinding().approvalsExpensesList.getAdapter().getItemCount() == 1);
        assertTrue(expenses.getBinding().expensesStatistics.approvalsTotalExpenses.getText().toString().endsWith("\n2"));
    }

    @Test
    public void switchingTheListKindAndTheViewByReloadTheLists() {
        ApprovalsActivity activity = openApprovals();
        // The switch button opens a sheet; choosing awaiting_payment and then update sets the
        // selected list type to 3 and reloads.
        activity.findViewById(R.id.switch_button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.awaiting_payment).performClick();
        sheet.findViewById(R.id.update).performClick();
        assertEquals("3", ApprovalsActivity.Companion.getSelectedListType());
        // Only trip 503 awaits payment.
        waitFor(() -> "1".equals(((ApprovalsTripsFragment) page(activity, 0)).getBinding()
                .tripsStatistics.approvalsTotalTrips.getText().toString().split("\n")[1]));

        // Choosing the secondary view-by sets group view 2 and reloads; with that grouping the
        // list comes back empty and the empty view shows.
        activity.findViewById(R.id.views_by_secondary).performClick();
        assertEquals("2", TripsFilterModel.Companion.get().getGroupView());
        waitFor(() -> tripsList(activity).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.approvals_trips_empty).getVisibility());
    }

    @Test
    public void summaryListLoadsTheNextPageAtItsEnd() {
        // Adds 24 employees, each with one trip, so with the seeded employee the summary holds 25
        // rows.
        for (int i = 0; i < 24; i++) addEmployeeWithTrip(stub.server(), i);
        ApprovalsActivity activity = openApprovals();
        RecyclerView trips = tripsList(activity);
        // Lays the list out 800 tall, then scrolls past the end so the list asks for the next
        // page.
        trips.measure(0, 0);
        trips.layout(0, 0, 480, 800);
        trips.scrollToPosition(19);
        trips.scrollBy(0, 100000);
        // The stand-in answers at most 20 cards a request, so the last five come from the next page.
        waitFor(() -> trips.getAdapter().getItemCount() == 25);
        // The last added worker, index 23, must be the 25th row, at position 24.
        assertEquals("Worker 23", text(trips, 24, R.id.approvals_item_username));
    }

    @Test
    public void filterSheetAppliesAnApprovalGroupAndTheEndDateWhoseChipsCanBeRemovedAndCleared() {
        ApprovalsActivity activity = openApprovals();
        activity.findViewById(R.id.approvals_trips_filters).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ChipGroup groups = sheet.findViewById(R.id.approval_groups_chipGroup);
        // The last chip of a group adds a choice through the picker.
        groups.getChildAt(groups.getChildCount() - 1).performClick();
        // The picker opens with list_type 11; its answer carries both the id and the display name,
        // and the name becomes the chip label.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListTypeActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(11, picker.getIntExtra("list_type", 0));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("result", "21").putExtra("result_name", "Field staff"));
        ((DateFieldView) sheet.findViewById(R.id.activity_period_end_date)).update(DateUtil.stringToDate("2026-12-01"), true);
        // Applying writes the chosen group id and end date into TripsFilterModel and reloads the
        // trips.
        sheet.findViewById(R.id.apply_filter).performClick();

        ApprovalsTripsFragment fragment = (ApprovalsTripsFragment) page(activity, 0);
        ChipGroup chips = fragment.getBinding().approvalsTripsFiltersChipsGroup;
        assertEquals("21", TripsFilterModel.Companion.get().getApprovalGroupIds());
        // The end date is stored as year-month-day text.
        assertEquals("2026-12-01", TripsFilterModel.Companion.get().getActivityDate());
        // Only trip 501 of the two awaiting approval was made by the end date.
        waitFor(() -> "1".equals(text(tripsList(activity), 0, R.id.approvals_item_count)));
        assertEquals("Field staff", ((Chip) chips.getChildAt(0)).getText().toString());

        ((Chip) chips.getChildAt(0)).performCloseIconClick();
        // Closing the chip removes the group and leaves its ids as an empty string.
        waitFor(() -> chips.getChildCount() == 0);
        assertEquals("", TripsFilterModel.Companion.get().getApprovalGroupIds());

        // Adds a department straight to the model; refresh reloads the list and redraws the chips,
        // so one chip appears without using the sheet.
        TripsFilterModel.Companion.get().getDepartments().add(new Department("2", "Repairs"));
        TripsFilterModel.Companion.get().refresh();
        // Nobody of the team is in repairs.
        waitFor(() -> tripsList(activity).getAdapter().getItemCount() == 0 && chips.getChildCount() == 1);
        // Clear-all empties every filter, so the list returns to its one row and no chips remain.
        fragment.getBinding().clearAllFilters.performClick();
        waitFor(() -> chips.getChildCount() == 0 && tripsList(activity).getAdapter().getItemCount() == 1);
        assertTrue(TripsFilterModel.Companion.get().getAllFilters().isEmpty());
    }

    @Test
    public void expenseFilterSheetAppliesAnExpenseTypeChosenInThePickerWhoseChipCanBeRemoved() {
        ApprovalsActivity activity = openApprovals();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        ApprovalsExpensesFragment fragment = (ApprovalsExpensesFragment) page(activity, 1);
        RecyclerView expenses = fragment.getBinding().approvalsExpensesList;
        waitFor(() -> expenses.getAdapter().getItemCount() == 1);

        fragment.getBinding().approvalsExpenseFilters.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ChipGroup types = sheet.findViewById(R.id.expense_types_chipGroup);
        // The last chip of the expense types group opens the picker with list_type 10.
        types.getChildAt(types.getChildCount() - 1).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(10, picker.getIntExtra("list_type", 0));
        // This time the picker is really built, so its rows load from the server; clicking row 1
        // of the three returns Parking as result_name.
        ActivityController<ListTypeActivity> list = Robolectric.buildActivity(ListTypeActivity.class, picker).setup();
        RecyclerView rows = list.get().findViewById(R.id.list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent chosen = shadowOf(list.get()).getResultIntent();
        assertEquals("Parking", chosen.getStringExtra("result_name"));
        // Feeds the picker's own result intent back to the approvals activity before the sheet is
        // applied.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, chosen);
        sheet.findViewById(R.id.apply_filter).performClick();

        // Both expenses awaiting approval are meals.
        ChipGroup chips = fragment.getBinding().approvalsExpenseFiltersChipsGroup;
        // Waits on both the list and the chip, because either can be the last to update.
        waitFor(() -> expenses.getAdapter().getItemCount() == 0 && chips.getChildCount() == 1);
        assertEquals("2", ExpensesFilterModel.Companion.get().getExpenseTypeIds());
        assertEquals("Parking", ((Chip) chips.getChildAt(0)).getText().toString());

        ((Chip) chips.getChildAt(0)).performCloseIconClick();
        // Removing the chip lifts the filter and the one row comes back.
        waitFor(() -> chips.getChildCount() == 0 && expenses.getAdapter().getItemCount() == 1);
    }

    @Test
    public void employeeFilterIsChosenInTheListTypePicker() {
        ApprovalsActivity activity = openApprovals();
        // The employees button opens the picker with list_type 12.
        activity.findViewById(R.id.approvals_trips_employees).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(12, picker.getIntExtra("list_type", 0));

        ActivityController<ListTypeActivity> list = Robolectric.buildActivity(ListTypeActivity.class, picker).setup();
        RecyclerView employees = list.get().findViewById(R.id.list);
        waitFor(() -> employees.getAdapter() != null && employees.getAdapter().getItemCount() > 0);
        employees.measure(0, 0);
        employees.layout(0, 0, 480, 800);
        // Clicking a row finishes the picker with the employee's id in result; 11 is the seeded
        // employee, the same USER_ID the per-user tests use.
        employees.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(list.get().isFinishing());
        Intent chosen = shadowOf(list.get()).getResultIntent();
        assertEquals("11", chosen.getStringExtra("result"));

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, chosen);
        ApprovalsTripsFragment fragment = (ApprovalsTripsFragment) page(activity, 0);
        // Once the result arrives, the employees chip group shows one chip and the model stores
        // the id.
        waitFor(() -> fragment.getBinding().approvalsTripsEmployeesChipsGroup.getChildCount() == 1);
        assertEquals("11", TripsFilterModel.Companion.get().getEmployeeIds());
    }

    @Test
    public void oneUsersTripsAreApprovedFromTheEditModeBar() {
        Intent intent = new Intent().putExtra("USER_NAME", "Erin Walker").putExtra("USER_ID", "11");
        // USER_ID 11 limits the screen to that employee's trips.
        ApprovalsUserTripsActivity activity = Robolectric.buildActivity(ApprovalsUserTripsActivity.class, intent).setup().get();
        ApprovalsUserTripsFragment fragment = (ApprovalsUserTripsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.user_trips_fragment_container_view);
        RecyclerView trips = fragment.getBinding().approvalsUserTripsList;
        waitFor(() -> trips.getAdapter().getItemCount() == 2);

        // Edit mode shows the approve bar so rows can be chosen.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        assertEquals(View.VISIBLE, fragment.getBinding().approveActions.getRoot().getVisibility());
        trips.measure(0, 0);
        trips.layout(0, 0, 480, 4000);
        // The newest first: trip 502, then 501.
        trips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.approvals_user_item_goto_details).performClick();
        // In edit mode the click above marks trip 501, the only one the assertions then find
        // approved.
        fragment.getBinding().approveActions.approve.performClick();

        // The approved trip leaves the list, shrinking it to one row.
        waitFor(() -> trips.getAdapter().getItemCount() == 1);
        assertEquals("awaiting_payment", row(stub.server(), "trips", "trip_id", "501").get("status").getAsString());
        assertEquals("awaiting_approval", row(stub.server(), "trips", "trip_id", "502").get("status").getAsString());
    }

    @Test
    public void oneUsersExpensesAreRejectedWithAMemo() {
        Intent intent = new Intent().putExtra("USER_NAME", "Erin Walker").putExtra("USER_ID", "11");
        ApprovalsUserExpensesActivity activity = Robolectric.buildActivity(ApprovalsUserExpensesActivity.class, intent).setup().get();
        ApprovalsUserExpensesFragment fragment = (ApprovalsUserExpensesFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.user_expenses_fragment_container_view);
        RecyclerView expenses = fragment.getBinding().approvalsUserExpensesList;
        waitFor(() -> expenses.getAdapter().getItemCount() == 2);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        expenses.measure(0, 0);
        expenses.layout(0, 0, 480, 4000);
        // Selects the expense at position 0; reject then asks for a memo.
        expenses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.approvals_item_radio_button).performClick();
        fragment.getBinding().approveActions.reject.performClick();
        AlertDialog memo = (AlertDialog) ShadowDialog.getLatestDialog();
        // The memo field has no known id here, so findEditText walks the decor view for the first
        // EditText.
        findEditText(memo.getWindow().getDecorView()).setText("No receipt");
        memo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> expenses.getAdapter().getItemCount() == 1);
        // Counts rejected rows rather than checking one id, so the test does not depend on which
        // expense sits first.
        int rejected = ApprovalsTestSupport.count(stub.server().data.table("expenses"), "status", "rejected");
        assertTrue(rejected >= 1);
    }

    /**
     * Depth-first search: returns the view itself if it is an EditText, otherwise the first match
     * among its children in order, or null when there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The employee's trip as the app's trip form posts it, its names as from_name / to_name; returns its id. */
    private String tripMadeInTheApp() {
        // Blocks on an employee login only to take its token for the trip post.
        LoginUsecase login = new LoginUsecase();
        login.setUsername("employee");
        login.setPassword("Secret123");
        String token = login.execute().toBlocking().single().getLoginResult().getToken();
        Map<String, RequestBody> form = new HashMap<>();
        // Posts the fields under the names the app's trip form uses, from_name and to_name, which
        // the detail screen must show as start_name and destination_name.
        String[][] fields = {{"trip_date", "2026-12-03"}, {"from_name", "Head Office"}, {"from_address", "400 Main Street"},
                {"from_zip", "62701"}, {"to_name", "Lakeside Depot"}, {"to_address", "77 Lake Road"}, {"to_zip", "62521"}, {"miles", "36.7"}};
        for (String[] field : fields) RequestUtil.addToRequest(form, field[0], field[1]);
        // Token and domain go as plain request bodies beside the form map.
        ResultResponse created = new TripUsecase().createTripNew(RequestUtil.stringToRequestBody(token),
                RequestUtil.stringToRequestBody(Session.getDomain()), form).toBlocking().single();
        assertFalse(created.hasError());
        JsonArray trips = stub.server().data.table("trips");
        // Takes the new trip as the last row of the trips table, so this relies on the create
        // appending its row.
        return trips.get(trips.size() - 1).getAsJsonObject().get("trip_id").getAsString();
    }

    @Test
    public void tripDetailShowsTheNamesOfATripMadeInTheAppApprovesItAndItsHistoryShowsIt() {
        String tripId = tripMadeInTheApp();
        Intent intent = new Intent().putExtra("TRIP_ID", tripId).putExtra(ApprovalsTripDetailActivity.TRIP_USER_NAME, "Erin Walker");
        ApprovalsTripDetailActivity activity = Robolectric.buildActivity(ApprovalsTripDetailActivity.class, intent).setup().get();
        View header = activity.findViewById(R.id.header_fields);
        // Header fields are added after loading; waiting for a child ensures the field lookups
        // find them.
        waitFor(() -> ((android.view.ViewGroup) header).getChildCount() > 0);
        assertEquals("Head Office", field(activity, "start_name").getValue());
        assertEquals("Lakeside Depot", field(activity, "destination_name").getValue());

        activity.findViewById(R.id.approve).performClick();
        // Approving closes the screen, so finishing is the sign the request completed.
        waitFor(activity::isFinishing);
        assertEquals("awaiting_payment", row(stub.server(), "trips", "trip_id", tripId).get("status").getAsString());

        // A second screen for the same trip loads afresh; its page 1 is the history, which must
        // hold one entry marked Approved.
        ApprovalsTripDetailActivity again = Robolectric.buildActivity(ApprovalsTripDetailActivity.class, intent).setup().get();
        ((ViewPager) again.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> page(again, 1) instanceof ApprovalsHistoryFragment
                && ((android.view.ViewGroup) again.findViewById(R.id.approvals_history_list)).getChildCount() == 1);
        TextView action = again.findViewById(R.id.approvals_history_action);
        assertEquals("Approved", action.getText().toString());
    }

    @Test
    public void expenseDetailRejectsTheExpenseAndItsHistoryShowsIt() {
        Intent intent = new Intent().putExtra(ApprovalsExpenseDetailActivity.EXPENSE_ID, "504")
                .putExtra(ApprovalsExpenseDetailActivity.EXPENSE_USER_NAME, "Erin Walker");
        ApprovalsExpenseDetailActivity activity = Robolectric.buildActivity(ApprovalsExpenseDetailActivity.class, intent).setup().get();
        View header = activity.findViewById(R.id.header_fields);
        waitFor(() -> ((android.view.ViewGroup) header).getChildCount() > 0);

        // Reject asks for a memo, which must be stored as rejected_memo and shown in the history.
        activity.findViewById(R.id.reject).performClick();
        AlertDialog memo = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(memo.getWindow().getDecorView()).setText("Not a business expense");
        memo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertEquals("rejected", row(stub.server(), "expenses", "expense_id", "504").get("status").getAsString());
        assertEquals("Not a business expense", row(stub.server(), "expenses", "expense_id", "504").get("rejected_memo").getAsString());

        ApprovalsExpenseDetailActivity again = Robolectric.buildActivity(ApprovalsExpenseDetailActivity.class, intent).setup().get();
        ((ViewPager) again.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> page(again, 1) instanceof ApprovalsHistoryFragment
                && ((android.view.ViewGroup) again.findViewById(R.id.approvals_history_list)).getChildCount() == 1);
        assertEquals("Rejected", ((TextView) again.findViewById(R.id.approvals_history_action)).getText().toString());
        assertEquals("Not a business expense", ((TextView) again.findViewById(R.id.approvals_history_memo)).getText().toString());
    }

    @Test
    public void approvingATripThatIsNoLongerAwaitingApprovalShowsTheErrorAndChangesNothing() {
        Intent intent = new Intent().putExtra("USER_NAME", "Erin Walker").putExtra("USER_ID", "11");
        ApprovalsUserTripsActivity activity = Robolectric.buildActivity(ApprovalsUserTripsActivity.class, intent).setup().get();
        ApprovalsUserTripsFragment fragment = (ApprovalsUserTripsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.user_trips_fragment_container_view);
        RecyclerView trips = fragment.getBinding().approvalsUserTripsList;
        waitFor(() -> trips.getAdapter().getItemCount() == 2);
        // Meanwhile trip 501 was rejected elsewhere.
        row(stub.server(), "trips", "trip_id", "501").addProperty("status", "rejected");

        // Both rows are selected, so the approve request names 501, which is no longer awaiting
        // approval, and 502.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        trips.measure(0, 0);
        trips.layout(0, 0, 480, 4000);
        trips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.approvals_item_radio_button).performClick();
        trips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.approvals_item_radio_button).performClick();
        fragment.getBinding().approveActions.approve.performClick();

        // The error dialog names 501, and nothing of the request is applied: 502 keeps its status
        // and both rows stay listed.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("501"));
        assertEquals("awaiting_approval", row(stub.server(), "trips", "trip_id", "502").get("status").getAsString());
        assertEquals(2, trips.getAdapter().getItemCount());
    }

    @Test
    public void listsThatCannotReachTheServerShowOnlyTheConnectionError() {
        // Points requests at loopback port 1 so they fail to connect; the finally block restores
        // the server URL.
        System.setProperty(StubServer.URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            Robolectric.buildActivity(ApprovalsActivity.class).setup();
            // Two or more connection errors must show, and none of the generic Server error.
            waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> messageOf(d).equals("Error connection to remote server")).count() >= 2);
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> messageOf(d).equals("Server error")));
        } finally {
            System.setProperty(StubServer.URL_PROPERTY, stub.server().url());
        }
    }

    private static String messageOf(Dialog dialog) {
        // Dialogs without a standard message view yield an empty string, so the filters skip them.
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
