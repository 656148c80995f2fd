package com.quarivo.selnerix.expense;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.widget.fields.FieldView;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import selnerix.quarivo.com.sdk.domain.LoginUsecase;
import selnerix.quarivo.com.sdk.model.user.User;

/** Shared steps of the expense and report tests. */
public final class ExpenseTestSupport {

    private ExpenseTestSupport() {
    }

    /** Runs the main looper until the condition holds (at most 10 s), as the presenters answer on it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Logs the seeded employee in against the stand-in and keeps the session as the login screen does. */
    public static void login(StubServerRule stub) {
        String domain = stub.server().data.db.getAsJsonObject("company").get("domain").getAsString();
        LoginUsecase login = new LoginUsecase();
        login.setUsername("employee");
        login.setPassword("Secret123");
        login.setDomain(domain);
        User user = login.execute().toBlocking().first();
        Context context = RuntimeEnvironment.getApplication();
        Session.setDomain(domain);
        Session.setUser(user);
        PersistentUtil.setOfflineUser(context, user);
        PersistentUtil.persistTokenAndDomain(context, user.getLoginResult().getToken(), domain);
    }

    /** The form field with the given key anywhere in the activity's views, or null. */
    @SuppressWarnings("rawtypes")
    public static FieldView field(Activity activity, String key) {
        return field(activity.getWindow().getDecorView(), key);
    }

    @SuppressWarnings("rawtypes")
    private static FieldView field(View view, String key) {
        if (view instanceof FieldView && key.equals(((FieldView) view).getFieldKey())) return (FieldView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FieldView found = field(((ViewGroup) view).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types text into the field's own text box, as the user does. */
    @SuppressWarnings("rawtypes")
    public static void type(FieldView field, String text) {
        ((android.widget.EditText) find(field, android.widget.EditText.class)).setText(text);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text box a dialog was built around. */
    public static android.widget.EditText editTextOf(android.app.Dialog dialog) {
        return (android.widget.EditText) find(dialog.getWindow().getDecorView(), android.widget.EditText.class);
    }
}
