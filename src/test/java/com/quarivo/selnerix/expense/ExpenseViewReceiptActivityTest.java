/*
 * Tests the receipt viewer against files served by the stub server. serve stores bytes
 * Base64-encoded in the server's files table and returns the receipt URL for that name, and viewer
 * builds the intent with URL and file type. The PDF test waits for the download to land on disk
 * and for the hand-off to an external viewer. The image test waits for the decoded bitmap to
 * appear, then saves it through a create-document request and compares the bytes written.
 */
package com.quarivo.selnerix.expense;

import static com.quarivo.selnerix.expense.ExpenseTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.expense.activity.ExpenseViewReceiptActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ExpenseViewReceiptActivityTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void login() {
        ExpenseTestSupport.login(stub);
    }

    private String serve(String name, byte[] bytes) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        // The content is stored as Base64 text, since the table holds JSON.
        row.addProperty("content", Base64.getEncoder().encodeToString(bytes));
        stub.server().data.table("files").add(row);
        return stub.server().url() + "receipts/" + name;
    }

    private static Intent viewer(String url, String type) {
        return new Intent().putExtra(ExpenseViewReceiptActivity.RECEIPT_URL, url)
                .putExtra(ExpenseViewReceiptActivity.FILE_TYPE, type);
    }

    @Test
    public void remotePdfIsDownloadedAndHandedToTheViewer() throws Exception {
        // A minimal PDF body whose length the download is compared against.
        byte[] pdf = "%PDF-1.4\n1 0 obj\n<<>>\nendobj\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1);
        String url = serve("r1.pdf", pdf);
        ExpenseViewReceiptActivity activity = Robolectric.buildActivity(ExpenseViewReceiptActivity.class,
                viewer(url, ExpenseViewReceiptActivity.IS_PDF_FILE)).setup().get();
        // The viewer is expected to write the download to this fixed name.
        File local = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Selnerix/myPdf.pdf");

        ShadowActivity shadow = shadowOf(activity);
        // Both must hold: the file fully written and the external viewer started.
        waitFor(() -> local.length() == pdf.length && shadow.peekNextStartedActivity() != null);

        assertArrayEquals(pdf, Files.readAllBytes(local.toPath()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pdfView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_receipt_imageview).getVisibility());
        // The platform renderer has no pages to draw here, so the viewer hands the PDF on.
        Intent external = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("application/pdf", external.getType());
    }

    @Test
    public void imageReceiptIsSavedWhereTheUserChooses() throws Exception {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // A 3 x 2 PNG made with ImageIO on the JVM, so its width tells it apart from the error
        // picture.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", image);
        byte[] png = image.toByteArray();
        String url = serve("r2.png", png);
        ExpenseViewReceiptActivity activity = Robolectric.buildActivity(ExpenseViewReceiptActivity.class,
                viewer(url, ExpenseViewReceiptActivity.IS_IMAGE_FILE)).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.pdfView).getVisibility());
        ImageView shown = activity.findViewById(R.id.view_receipt_imageview);
        // The server's 3 x 2 image, not the 24 x 24 error picture; Picasso hands results over every 200 ms.
        waitFor(() -> {
            // Advancing the looper clock by 200 ms each round lets delayed deliveries fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 3;
        });

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_download));
        ShadowActivity shadow = shadowOf(activity);
        // The save request starts asynchronously, so it is peeked without being consumed.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult create = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
        // The MIME type follows the image format.
        assertEquals("image/png", create.intent.getType());

        File target = new File(activity.getCacheDir(), "chosen.png");
        // An empty target file exists before its URI is handed back as the chosen location.
        target.createNewFile();
        shadow.receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
        // The saved file must hold exactly the bytes the server served.
        assertArrayEquals(png, Files.readAllBytes(target.toPath()));
    }
}
