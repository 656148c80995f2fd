/*
 * Shared setup for the approvals tests: a manager login that also resets the approvals state held
 * outside any one activity, a polling wait that drives the main looper, and helpers that read and
 * rewrite the stub server's tables. loginAsManager is meant to run first in a test. The seeding
 * helpers then change rows in the server's tables, and later requests see those rows. employeeWork
 * empties the trips and expenses tables before refilling them, so rows added earlier by
 * addEmployeeWithTrip or ensureExpense are lost if it runs after them. addEmployeeWithTrip copies
 * trip 501, so that trip must already be present.
 */
package com.quarivo.selnerix.approvals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarivo.selnerix.approvals.activity.ApprovalsActivity;
import com.quarivo.selnerix.approvals.model.ExpensesFilterModel;
import com.quarivo.selnerix.approvals.model.TripsFilterModel;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.login.activity.LoginActivityTest;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** Logs the seeded manager in against the stand-in and waits for the app's background work. */
final class ApprovalsTestSupport {

    /**
     * Not instantiable; every member is a static helper called from the approvals tests.
     */
    private ApprovalsTestSupport() {
    }

    /**
     * Logs the seeded manager in through the login screen against the stand-in and returns the
     * intent of the screen it leads to; the approvals list kind and the shared filters start afresh.
     */
    static Intent loginAsManager() throws InterruptedException {
        // The session is cleared before the login screen is built, so the login runs with no user
        // already signed in.
        Session.clearSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // logIn drives the login form with the manager's credentials and hands back the intent the
        // login screen started next; the caller builds that screen from it.
        Intent next = LoginActivityTest.logIn(login, "manager", "Secret123");
        // The list kind is set on the activity's companion object, so it outlasts a single
        // activity and is set back to the approvals list here.
        ApprovalsActivity.Companion.setSelectedSwitchType(R.id.approvals);
        // Both filter models are reached through their companion get(), so they are shared rather
        // than per screen; each gets the same reset: no filters, no activity date, group view "1".
        TripsFilterModel.Companion.get().clearAll();
        TripsFilterModel.Companion.get().setActivityPeriodDate(null);
        TripsFilterModel.Companion.get().setGroupView("1");
        ExpensesFilterModel.Companion.get().clearAll();
        ExpensesFilterModel.Companion.get().setActivityPeriodDate(null);
        ExpensesFilterModel.Companion.get().setGroupView("1");
        // The resets happen after the login returns and before the caller starts the returned
        // intent, so the next screen reads them afresh.
        return next;
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is fixed once; each round idles the main looper so posted callbacks run,
        // then checks the condition.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline, so a round that starts just inside the
            // limit still gets a last look after idling.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                // The 20 ms pause lets work on other threads move on between rounds; an interrupt
                // is turned into an AssertionError so callers need not declare
                // InterruptedException.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Returns the row of table whose key field equals id, as the stub server finds it;
     * ensureExpense relies on a missing row coming back as null.
     */
    static JsonObject row(StubServer server, String table, String key, String id) {
        return server.data.find(table, key, id);
    }

    /** Another employee of the manager, with one trip awaiting approval. */
    static void addEmployeeWithTrip(StubServer server, int n) {
        JsonObject user = new JsonObject();
        // The user id is "9" followed by n, so n = 3 gives user 93 with trip 930; distinct n
        // values keep ids apart, while a repeated n adds duplicates.
        user.addProperty("user_id", "9" + n);
        user.addProperty("first_name", "Worker");
        user.addProperty("last_name", String.valueOf(n));
        // Every user added here reports to the same manager id, "12".
        user.addProperty("manager_id", "12");
        server.data.table("users").add(user);
        // deepCopy keeps trip 501's other fields but leaves its own row untouched when the id and
        // user are overwritten; if 501 is missing, find returns null and the copy throws.
        JsonObject trip = server.data.find("trips", "trip_id", "501").deepCopy();
        trip.addProperty("trip_id", "9" + n + "0");
        trip.addProperty("user_id", "9" + n);
        server.data.table("trips").add(trip);
    }

    /**
     * Counts the objects in array whose key field, read as a string, equals value; every element
     * must be an object holding key. For the trips employeeWork writes, key "status" and value
     * "awaiting_approval" give 2.
     */
    static int count(JsonArray array, String key, String value) {
        int n = 0;
        for (JsonElement e : array) if (value.equals(e.getAsJsonObject().get(key).getAsString())) n++;
        return n;
    }

    /** An expense of the employee in the given status, unless the seed already holds one with that id. */
    static void ensureExpense(StubServer server, String id, String status, String amount) {
        // An existing row with this id is kept as it is, even if its status or amount differ from
        // the arguments; only a missing id gets a new row for user 11.
        if (server.data.find("expenses", "expense_id", id) != null) return;
        JsonObject expense = new JsonObject();
        expense.addProperty("expense_id", id);
        expense.addProperty("user_id", "11");
        expense.addProperty("expense_date", "2026-10-14");
        expense.addProperty("expense_type_id", "1");
        expense.addProperty("expense_payment_id", "1");
        expense.addProperty("expense_amount", amount);
        expense.addProperty("expense_qty", "1");
        expense.addProperty("expense_memo", "Client lunch");
        expense.addProperty("receipt_number", "");
        expense.addProperty("receipt_file_name", "");
        expense.addProperty("status", status);
        server.data.table("expenses").add(expense);
    }

    /**
     * The employee's work the tests look at, in place of whatever the seed holds: trips 501 and 502
     * awaiting approval, 503 awaiting payment, 504 rejected; expenses 504 and 505 awaiting approval,
     * 506 awaiting payment.
     */
    static void employeeWork(StubServer server) {
        // The tables are emptied in place rather than replaced, so the server keeps the same
        // arrays and sees the new rows.
        JsonArray trips = server.data.table("trips");
        while (trips.size() > 0) trips.remove(0);
        trips.add(trip("501", "2026-12-01", "awaiting_approval", "36.9", ""));
        // Trip 502 is the only one with an override_miles value; the others leave it empty.
        trips.add(trip("502", "2026-12-02", "awaiting_approval", "78.2", "80.0"));
        trips.add(trip("503", "2026-11-20", "awaiting_payment", "12.0", ""));
        trips.add(trip("504", "2026-11-18", "rejected", "5.5", ""));
        JsonArray expenses = server.data.table("expenses");
        while (expenses.size() > 0) expenses.remove(0);
        // Expense ids 504 to 506 are in the expenses table, apart from trip 504 in the trips
        // table.
        expenses.add(expense("504", "2026-10-14", "awaiting_approval", "5.00"));
        expenses.add(expense("505", "2026-10-15", "awaiting_approval", "9.00"));
        expenses.add(expense("506", "2026-09-30", "awaiting_payment", "31.20"));
        // Every expense written here uses type 1, so that type is added when missing and left
        // alone otherwise, which keeps repeated calls from duplicating it.
        if (server.data.find("expense_types", "expense_type_id", "1") == null) {
            JsonObject type = new JsonObject();
            type.addProperty("expense_type_id", "1");
            type.addProperty("expense_type", "Meals");
            type.addProperty("expense_receipt", "N");
            server.data.table("expense_types").add(type);
        }
    }

    /**
     * Builds a trip for user 11 with fixed times and addresses; only id, date, status, miles and
     * override vary.
     */
    private static JsonObject trip(String id, String date, String status, String miles, String overrideMiles) {
        JsonObject trip = new JsonObject();
        trip.addProperty("trip_id", id);
        trip.addProperty("user_id", "11");
        trip.addProperty("status", status);
        trip.addProperty("trip_date", date);
        trip.addProperty("trip_start_time", "08:00");
        trip.addProperty("trip_end_time", "08:40");
        trip.addProperty("from_address", "12 Elm Street");
        trip.addProperty("from_city", "Springfield");
        trip.addProperty("from_state", "IL");
        trip.addProperty("from_zip", "62701");
        trip.addProperty("to_address", "77 Lake Road");
        trip.addProperty("to_city", "Decatur");
        trip.addProperty("to_state", "IL");
        trip.addProperty("to_zip", "62521");
        trip.addProperty("miles", miles);
        trip.addProperty("override_miles", overrideMiles);
        trip.addProperty("memo", "Site visit");
        return trip;
    }

    /**
     * Builds an expense with the same fields as ensureExpense, but with the date given and without
     * checking for an existing id.
     */
    private static JsonObject expense(String id, String date, String status, String amount) {
        JsonObject expense = new JsonObject();
        expense.addProperty("expense_id", id);
        expense.addProperty("user_id", "11");
        expense.addProperty("expense_date", date);
        expense.addProperty("expense_type_id", "1");
        expense.addProperty("expense_payment_id", "1");
        expense.addProperty("expense_amount", amount);
        expense.addProperty("expense_qty", "1");
        expense.addProperty("expense_memo", "Client lunch");
        expense.addProperty("receipt_number", "");
        expense.addProperty("receipt_file_name", "");
        expense.addProperty("status", status);
        return expense;
    }
}
