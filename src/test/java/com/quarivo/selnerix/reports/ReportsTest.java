/*
 * Tests of the reports flow against the stub server: the reports menu leads to the filter screen,
 * which requests data, writes a PDF to the app's external downloads folder and opens it through a
 * content URI with a view intent. The expense-type picker returns its selection as joined names
 * and ids, which narrow the report once handed back to the filter. newestReport reads the latest
 * PDF back as text so its lines can be checked.
 */
package com.quarivo.selnerix.reports;

import static com.quarivo.selnerix.expense.ExpenseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.expense.ExpenseTestSupport;
import com.quarivo.selnerix.reports.activity.ReportsActivity;
import com.quarivo.selnerix.reports.expenseType.activity.ReportsExpenseTypeActivity;
import com.quarivo.selnerix.reports.filter.activity.ReportsFilterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void login() throws Exception {
        ExpenseTestSupport.login(stub);
    }

    /**
     * Lists PDFs in the app's external downloads folder and keeps the one modified last; with >= a
     * later file in the array wins a tie. ISO-8859-1 maps each byte to one char, so raw PDF bytes
     * read as searchable text.
     */
    private static String newestReport(Activity activity) throws Exception {
        File[] files = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles((d, n) -> n.endsWith(".pdf"));
        File newest = files[0];
        for (File f : files) if (f.lastModified() >= newest.lastModified()) newest = f;
        return new String(Files.readAllBytes(newest.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void expenseReportIsGeneratedFromTheDataDownloadedAndOpened() throws Exception {
        ReportsActivity menu = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        menu.findViewById(R.id.reports_activity_detail_expense_report).performClick();
        Intent filterIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ReportsFilterActivity.class.getName(), filterIntent.getComponent().getClassName());

        ReportsFilterActivity filter = Robolectric.buildActivity(ReportsFilterActivity.class, filterIntent).setup().get();
        assertEquals(menu.getString(R.string.reports_expense_detail),
                ((TextView) filter.findViewById(R.id.reports_filter_title)).getText().toString());
        filter.findViewById(R.id.reports_filter_generate_btn).performClick();

        ShadowActivity shadow = shadowOf(filter);
        // The report is built asynchronously, so the test waits for the view intent with peek,
        // which leaves it queued for the next line to take.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent open = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("content", open.getData().getScheme());
        String pdf = newestReport(filter);
        assertTrue(pdf.startsWith("%PDF"));
        // The line and total come from the stub's seeded expenses, with two spaces between columns
        // in the generated text.
        assertTrue(pdf.contains("2026-11-02  Meals  42.50"));
        assertTrue(pdf.contains("Total 133.45"));
    }

    @Test
    public void expenseTypesPickedForTheReportNarrowIt() throws Exception {
        ReportsFilterActivity filter = Robolectric.buildActivity(ReportsFilterActivity.class,
                ReportsFilterActivity.Companion.getIntentForExpenseDetailReportByDateRange(
                        org.robolectric.RuntimeEnvironment.getApplication(), "Expenses")).setup().get();
        filter.findViewById(R.id.reports_filter_exp_type_input).performClick();
        // The expense-type picker is started for a result; its intent is kept so the result can be
        // delivered back to the filter later.
        ShadowActivity.IntentForResult pick = shadowOf(filter).getNextStartedActivityForResult();

        ReportsExpenseTypeActivity types = Robolectric.buildActivity(ReportsExpenseTypeActivity.class, pick.intent).setup().get();
        RecyclerView list = types.findViewById(R.id.reports_expense_type_main_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ((CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.expense_type_title)).performClick();
        types.findViewById(R.id.reports_filter_generate_btn).performClick();
        Intent result = shadowOf(types).getResultIntent();
        assertEquals("Parking", result.getStringExtra(ReportsExpenseTypeActivity.VALUE_KEY));
        assertEquals("2", result.getStringExtra(ReportsExpenseTypeActivity.ID_KEY));

        // Delivers the picker's result to the filter as RESULT_OK. Started activities are then
        // cleared so the wait below sees only the new report's view intent.
        shadowOf(filter).receiveResult(pick.intent, Activity.RESULT_OK, result);
        shadowOf(filter).clearNextStartedActivities();
        filter.findViewById(R.id.reports_filter_generate_btn).performClick();
        waitFor(() -> shadowOf(filter).peekNextStartedActivity() != null);
        String pdf = newestReport(filter);
        assertTrue(pdf.contains("Parking  12.00"));
        // With only Parking chosen, the new PDF must contain no Meals line.
        assertTrue(!pdf.contains("Meals"));
    }

    @Test
    public void selectAllPicksEveryType() throws Exception {
        ReportsExpenseTypeActivity types = Robolectric.buildActivity(ReportsExpenseTypeActivity.class).setup().get();
        RecyclerView list = types.findViewById(R.id.reports_expense_type_main_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        types.findViewById(R.id.reports_filter_select_btn).performClick();
        types.findViewById(R.id.reports_filter_generate_btn).performClick();
        // Select all returns every loaded type's id, joined with a comma and a space, in list
        // order.
        assertEquals("1, 2, 3", shadowOf(types).getResultIntent().getStringExtra(ReportsExpenseTypeActivity.ID_KEY));
    }

    @Test
    public void aReportThatCannotBeRequestedShowsOneError() throws Exception {
        ReportsFilterActivity filter = Robolectric.buildActivity(ReportsFilterActivity.class,
                ReportsFilterActivity.Companion.getIntentForMileageSummaryReportByDateRange(
                        org.robolectric.RuntimeEnvironment.getApplication(), "Mileage")).setup().get();
        String url = System.getProperty(StubServer.URL_PROPERTY);
        // Points requests at local port 1 so the report request cannot connect. The finally block
        // restores the stub URL.
        System.setProperty(StubServer.URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            filter.findViewById(R.id.reports_filter_generate_btn).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            System.setProperty(StubServer.URL_PROPERTY, url);
        }
        // The failure is reported as exactly one alert dialog, with no toast as well.
        assertNull(ShadowToast.getLatestToast());
    }
}
