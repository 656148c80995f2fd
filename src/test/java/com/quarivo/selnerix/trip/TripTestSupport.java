package com.quarivo.selnerix.trip;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.widget.fields.FieldView;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import selnerix.quarivo.com.sdk.model.user.User;
import stubs.server.StubServer;

/** Shared steps of the trip tests: a signed-in employee, waiting on the main looper, fields and texts on screen. */
final class TripTestSupport {

    static final String DOMAIN = "northwind";

    private TripTestSupport() {
    }

    static final String TOKEN = "trip-test-token";

    /**
     * The employee's session as a login answer gives it: the token the stand-in knows, the
     * company, the employee's home and work (the seeded Home and Head Office) and the mileage
     * settings the trip screens read.
     */
    static User signIn(StubServer server) {
        server.data.find("users", "username", "employee").addProperty("token", TOKEN);
        String json = "{\"result\": {\"error_code\": 0, \"token\": \"" + TOKEN + "\","
                + "\"company_settings\": {\"COMPNAME\": \"Northwind Field Services\", \"feature_trips\": \"1\", \"allow_radius_change\": \"1\", \"marker_distance\": 5},"
                + "\"user_settings\": {\"ID\": \"11\", \"UNAME\": \"employee\", \"first_name\": \"Erin\", \"last_name\": \"Walker\", \"allow_trip_entry_screens\": \"1\","
                + "\"home_address\": \"12 Elm Street\", \"home_city\": \"Springfield\", \"home_state\": \"IL\", \"home_zip\": \"62701\", \"home_lat\": 39.7990, \"home_long\": -89.6440, \"home_accuracy\": \"8\","
                + "\"work_address\": \"400 Main Street\", \"work_city\": \"Springfield\", \"work_state\": \"IL\", \"work_zip\": \"62701\", \"work_lat\": 39.8017, \"work_long\": -89.6437, \"work_accuracy\": \"8\"},"
                + "\"mileage_settings\": {\"show_new_trip_screen\": \"1\", \"allow_add_address\": \"1\", \"max_memo_field\": 250, \"display_reference\": \"1\", \"display_project_code\": \"1\", \"display_job_costing\": \"1\"}}}";
        User user = new Gson().fromJson(json, User.class);
        Session.clearSession();
        Session.setDomain(DOMAIN);
        Session.setUser(user);
        PersistentUtil.persistTokenAndDomain(RuntimeEnvironment.getApplication(), TOKEN, DOMAIN);
        return user;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The field view under root whose key is key, or null. */
    static FieldView<?> field(View root, String key) {
        if (root instanceof FieldView && key.equals(((FieldView<?>) root).getFieldKey())) return (FieldView<?>) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                FieldView<?> found = field(group.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All texts shown under root, joined by newlines. */
    static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
        }
    }

    /** The texts of the latest dialog, or "" when none shows. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) return "";
        return texts(dialog.getWindow().getDecorView());
    }

    /** The trips of the stand-in's table. */
    static JsonArray trips(StubServer server) {
        return server.data.table("trips");
    }

    static JsonObject trip(StubServer server, String id) {
        return server.data.find("trips", "trip_id", id);
    }

    static int count(StubServer server, String status) {
        int n = 0;
        for (JsonElement e : trips(server)) {
            if (status.equals(e.getAsJsonObject().get("status").getAsString())) n++;
        }
        return n;
    }
}
