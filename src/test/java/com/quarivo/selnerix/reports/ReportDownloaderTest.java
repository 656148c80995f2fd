/*
 * Checks that a report download that fails, here a PDF path the stub server does not serve, shows
 * the download-error toast and starts no viewer activity. It runs against a plain Activity, so
 * only the downloader's own behavior is involved.
 */
package com.quarivo.selnerix.reports;

import static com.quarivo.selnerix.expense.ExpenseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.reports.downloader.ReportDownloader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportDownloaderTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void failedDownloadShowsAnErrorAndOpensNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ReportDownloader().downloadFile(activity, stub.server().url() + "reports/missing.pdf", "missing.pdf");

        // The download runs asynchronously, so the test waits until a toast appears before
        // comparing its text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_downloading_report), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
