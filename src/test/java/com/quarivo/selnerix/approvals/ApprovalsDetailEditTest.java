package com.quarivo.selnerix.approvals;

import static com.quarivo.selnerix.approvals.ApprovalsTestSupport.employeeWork;
import static com.quarivo.selnerix.approvals.ApprovalsTestSupport.loginAsManager;
import static com.quarivo.selnerix.approvals.ApprovalsTestSupport.row;
import static com.quarivo.selnerix.approvals.ApprovalsTestSupport.waitFor;
import static com.quarivo.selnerix.expense.ExpenseTestSupport.field;
import static com.quarivo.selnerix.expense.ExpenseTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.approvals.activity.ApprovalsExpenseDetailActivity;
import com.quarivo.selnerix.approvals.activity.ApprovalsTripDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The manager edits a trip and an expense on their detail screens and sends them back to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalsDetailEditTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        loginAsManager();
        employeeWork(stub.server());
    }

    @Test
    public void tripDetailEditsTheMemoAndUpdatesTheTrip() {
        Intent intent = new Intent().putExtra("TRIP_ID", "501").putExtra(ApprovalsTripDetailActivity.TRIP_USER_NAME, "Erin Walker");
        ApprovalsTripDetailActivity activity = Robolectric.buildActivity(ApprovalsTripDetailActivity.class, intent).setup().get();
        waitFor(() -> field(activity, "memo") != null && "Site visit".equals(field(activity, "memo").getValue()));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        assertEquals(View.GONE, activity.findViewById(R.id.approve_actions).getVisibility());
        type(field(activity, "memo"), "Site visit and supplier");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));

        JsonObject trip = row(stub.server(), "trips", "trip_id", "501");
        waitFor(() -> "Site visit and supplier".equals(trip.get("memo").getAsString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.approve_actions).getVisibility());
        assertEquals("awaiting_approval", trip.get("status").getAsString());
    }
}
