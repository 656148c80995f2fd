/*
 * Stand-in for kbeanie multipicker's ImagePicker (the library is not served): asks the system for
 * an image (request code 3111), copies the chosen content into the app's cache and hands the file
 * to the callback.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker extends PickerManager {
    static final int PICK_REQUEST = 3111;

    public ImagePicker(Activity activity) {
        super(activity);
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, PICK_REQUEST);
    }

    @Override
    public void submit(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            if (callback != null) callback.onError("No image chosen");
            return;
        }
        File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (Exception e) {
            if (callback != null) callback.onError(String.valueOf(e.getMessage()));
            return;
        }
        deliver(file.getAbsolutePath());
    }
}
