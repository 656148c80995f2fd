/*
 * Stand-in for kbeanie multipicker's picker base (the library is not served): the settings both
 * pickers share, and the hand-over of a picked file to the callback.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.Collections;

abstract class PickerManager {
    protected final Activity activity;
    protected int requestId;
    protected ImagePickerCallback callback;

    PickerManager(Activity activity) {
        this.activity = activity;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void shouldGenerateMetadata(boolean generate) {
    }

    public void shouldGenerateThumbnails(boolean generate) {
    }

    public void setCacheLocation(int location) {
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public abstract void submit(Intent data);

    void deliver(String path) {
        if (callback != null) callback.onImagesChosen(Collections.singletonList(new ChosenImage(path, requestId)));
    }
}
