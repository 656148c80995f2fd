/*
 * Holds the shared helpers for the check-in tests. signIn writes a token into the stub server's
 * user 11 and loads a matching User into Session, so screens open already logged in. waitUntil
 * runs queued main-thread work while polling a condition, and on timeout it fails with whatever
 * dialog text is showing. The view helpers walk a view tree depth first: texts collects visible
 * text, field finds a form field by key, and row lays out a RecyclerView so a row view exists to
 * click.
 */
package com.quarivo.selnerix.checkin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import selnerix.quarivo.com.sdk.model.user.User;
import stubs.server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the check-in, address and find-places tests: the employee's session, waiting, texts. */
public final class CheckinSupport {

    /**
     * The same value goes into the server's user row and into the session's login result, so the
     * two agree.
     */
    public static final String TOKEN = "checkin-token";

    private CheckinSupport() {
    }

    /**
     * The employee (user 11) signed in: the stand-in knows the token, and the session holds the
     * settings a login hands the app (home and work addresses among them).
     */
    public static void signIn(StubServer server) {
        // Throws a NullPointerException if the server data has no user 11; signIn depends on that
        // seeded row.
        JsonObject user = server.data.find("users", "user_id", "11");
        user.addProperty("token", TOKEN);
        // Follows the shape of a login reply: user_settings, company_settings and mileage_settings
        // sit under result, which is then deserialized into User.
        JsonObject settings = JsonParser.parseString("{ID:'11',UNAME:'employee',user_level:4,first_name:'Erin',last_name:'Walker',"
                + "DENY_ADD_TO_PERSONAL_ADDRESS_BOOK:'0',ALLOW_ADD_TO_COMPANY_ADDRESS_BOOK:'0',allow_trip_entry_screens:'1',"
                + "home_address:'12 Elm Street',home_city:'Springfield',home_state:'IL',home_zip:'62701',home_lat:39.799,home_long:-89.644,home_accuracy:'8',"
                + "work_address:'400 Main Street',work_city:'Springfield',work_state:'IL',work_zip:'62701',work_lat:39.8017,work_long:-89.6437,work_accuracy:'8'}").getAsJsonObject();
        JsonObject result = new JsonObject();
        result.addProperty("token", TOKEN);
        result.add("user_settings", settings);
        result.add("company_settings", JsonParser.parseString("{marker_distance:0.5}"));
        result.add("mileage_settings", JsonParser.parseString("{advanced_custom_fields_placement_trips:'1'}"));
        JsonObject login = new JsonObject();
        login.add("result", result);
        // The session is cleared before the domain and user are set, so nothing from an earlier
        // test stays in it.
        Session.clearSession();
        Session.setDomain("northwind");
        Session.setUser(new Gson().fromJson(login, User.class));
    }

    /** Runs the main looper until condition holds, for at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // 10_000_000_000 ns is the 10 s limit. nanoTime is used because only elapsed time matters.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Runs the tasks queued on the main looper before each check, so results posted back
            // to the UI thread are applied.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // On timeout the failure message includes the showing dialog's text, so an error
            // dialog's message appears in the test report.
            if (System.nanoTime() > end) fail("condition not met in 10 s; dialog: " + dialogText());
            try {
                // Pauses 20 ms between checks instead of spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The title and message of the latest alert and all texts of the latest dialog, where showing. */
    public static String dialogText() {
        StringBuilder text = new StringBuilder();
        android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Title and message come from the shadow; an alert that is not showing adds nothing.
        if (alert != null && alert.isShowing()) text.append(shadowOf(alert).getTitle()).append('\n').append(shadowOf(alert).getMessage()).append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the decor view, which covers the dialog's whole view tree; a dialog with no window
        // is skipped.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) text.append(texts(dialog.getWindow().getDecorView()));
        return text.toString();
    }

    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Only TextViews that are themselves VISIBLE count. Visibility is checked on the TextView
        // alone, so a hidden parent does not stop its children from being read.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    public static String screenText(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The form field under view whose field key is key, or null. */
    public static FieldView<?> field(View view, String key) {
        // A match on the view itself is returned before its children are searched. key must not be
        // null, since equals is called on it.
        if (view instanceof FieldView && key.equals(((FieldView<?>) view).getFieldKey())) return (FieldView<?>) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The first match in child order is returned, so later fields with the same key
                // are never reached.
                FieldView<?> found = field(((ViewGroup) view).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types text into the form's text field keyed key. */
    public static void fill(View form, String key, String text) {
        ((EditTextFieldView) field(form, key)).update(text);
    }

    /** The list's row at position, laid out. */
    public static View row(RecyclerView list, int position) {
        // An exact 1080 by 4000 measure and layout makes the RecyclerView create and attach its
        // row views; without it findViewByPosition finds nothing. A row lying below 4000 px still
        // comes back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
