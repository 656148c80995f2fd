/*
 * Stand-in for kbeanie multipicker's CameraImagePicker (the library is not served): asks the
 * camera (request code 4222) to write a photo to a file in the app's pictures folder and hands
 * that file to the callback.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class CameraImagePicker extends PickerManager {
    static final int CAPTURE_REQUEST = 4222;

    private String path;

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    /** Starts the camera and returns the path the photo goes to. */
    public String pickImage() {
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_" + System.currentTimeMillis() + ".jpg");
        path = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, CAPTURE_REQUEST);
        return path;
    }

    public void reinitialize(String path) {
        this.path = path;
    }

    @Override
    public void submit(Intent data) {
        if (path == null || !new File(path).exists()) {
            if (callback != null) callback.onError("No photo taken");
            return;
        }
        deliver(path);
    }
}
