/*
 * Checks the gallery image picker on a Robolectric AppCompatActivity. A picked content URI's bytes
 * must land in a file in the ImagePicker folder of the external cache. The callback must fire once
 * even when the activity resumes again, and an unreadable URI must give null. Each test builds the
 * picker while the activity is only created, delivers the gallery result through the shadow
 * activity, then polls the main looper with short sleeps, since the result can come after work off
 * the main thread.
 */
package net.teltanex.imagepicker.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/**
 * Picking an image from the gallery: the picked content URI is copied into the picker's cache directory and the
 * callback gets the file's URI, whose path FilePicker.getFilePath gives back.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StorageFilePickerTest {

    @Test
    public void aPickedContentUriIsCopiedToAFileInThePickerCache() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create();
        AppCompatActivity activity = controller.get();
        // the picker registers its result launchers, so it is made before the activity starts
        StorageFilePicker picker = new StorageFilePicker(new WeakReference<>(activity));
        controller.start().resume();

        // Known bytes, so the copy can be compared byte for byte.
        byte[] image = "jpeg bytes of a receipt".getBytes(StandardCharsets.UTF_8);
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The shadow content resolver returns this stream when the picker opens the URI.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        AtomicReference<Uri> result = new AtomicReference<>();

        // The callback gets a Kotlin Pair whose second element is the file URI; returning
        // Unit.INSTANCE meets the Kotlin function type from Java.
        picker.pickImage(pair -> {
            result.set(pair.getSecond());
            return Unit.INSTANCE;
        });
        // The picker starts the gallery through a result launcher, which the shadow records as an
        // activity started for result.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // RESULT_OK with the content URI as the data, as a gallery would return it.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // Up to 500 rounds of idle plus a 20 ms sleep, about 10 seconds, stopping as soon as a
        // result is set.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull("no image was handed back", result.get());
        Uri fileUri = result.get();
        // A file URI for the copy, not the picked content URI.
        assertEquals("file", fileUri.getScheme());
        File file = new File(FilePicker.getFilePath(activity, fileUri));
        // The copy must sit directly in ImagePicker under the application's external cache
        // directory.
        assertEquals(new File(activity.getApplicationContext().getExternalCacheDir(), "ImagePicker"), file.getParentFile());
        assertTrue(file.isFile());
        // Same bytes as the registered stream.
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aPickedImageIsHandedBackOnceThoughTheActivityResumesAgain() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create();
        AppCompatActivity activity = controller.get();
        StorageFilePicker picker = new StorageFilePicker(new WeakReference<>(activity));
        controller.start().resume();
        Uri picked = Uri.parse("content://media/external/images/media/43");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        AtomicInteger calls = new AtomicInteger();

        picker.pickImage(pair -> {
            calls.incrementAndGet();
            return Unit.INSTANCE;
        });
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        for (int i = 0; i < 500 && calls.get() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the user leaves the app and comes back
        controller.pause().stop().start().resume();
        // A fixed 25 rounds, about half a second, leave time for any repeated delivery.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Exactly one call despite the second resume.
        assertEquals(1, calls.get());
    }

    @Test
    public void aPickedImageThatIsGoneGivesNull() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create();
        AppCompatActivity activity = controller.get();
        StorageFilePicker picker = new StorageFilePicker(new WeakReference<>(activity));
        controller.start().resume();
        // A file URI for a file that was never written, so reading it fails.
        Uri removed = Uri.fromFile(new File(activity.getFilesDir(), "removed.jpg"));
        // Starts as a marker string so a null passed to the callback can be told apart from no
        // call at all.
        AtomicReference<Object> result = new AtomicReference<>("not called");

        picker.pickImage(pair -> {
            result.set(pair);
            return Unit.INSTANCE;
        });
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(removed));
        // The loop ends once the marker is replaced, by null included.
        for (int i = 0; i < 500 && "not called".equals(result.get()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The callback got null rather than a Pair.
        assertNull(result.get());
    }
}
