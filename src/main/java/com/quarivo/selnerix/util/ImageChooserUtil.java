/*
 * Lets the user pick a receipt from the camera, the gallery or a document, and hands the chosen
 * file to an ImageRequestBodyListener as an OkHttp RequestBody together with its requestId. When
 * Util.isPhotoPickerAvailable() is true, the dialog uses the host activity's FilePicker callbacks.
 * Otherwise the read-storage permission is checked first, and the dialog starts the multipicker
 * ImagePicker or CameraImagePicker, whose results come back through onActivityResult and then
 * onImagesChosen. In both flows a file over FILE_SIZE_LIMIT is downscaled to 1024 pixels wide,
 * then 720, before it is sent. The listener field is shared state that resetCallback clears.
 */
package com.quarivo.selnerix.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quarivo.selnerix.R;
import com.google.android.material.snackbar.Snackbar;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.teltanex.imagepicker.core.FilePicker;

import okhttp3.RequestBody;

/**
 * Implements ImagePickerCallback so that the multipicker pickers of the permission-checked flow
 * report back through onImagesChosen and onError.
 */
@SuppressWarnings("deprecation")
public class ImageChooserUtil implements ImagePickerCallback {

    private static final String TAG = ImageChooserUtil.class.getSimpleName();

    private FragmentActivity mParentActivity;
    /**
     * Stays -2 until choose or chooseFiles stores the caller's id. That same id is passed to the
     * pickers and back to the listener, so callers can tell several uploads apart.
     */
    private int requestId = -2;

    public static final int EXPENSE_RECEIPT_REQUEST_ID = 9999999;

    private ImagePicker imagePicker;
    private CameraImagePicker cameraPicker;
    /**
     * Output path returned by CameraImagePicker.pickImage. It lets onActivityResult rebuild a
     * camera picker with reinitialize if cameraPicker is null by the time the result arrives.
     */
    private String mMediaPath;

    private ImageRequestBodyListener mImageRequestBodyListener;

    /**
     * These match the positions in the dialog item arrays: CAMERA is 0, GALLERY is 1 and DOC_FILE
     * is 2, which maps to FILE_PICKER.
     */
    private static final int ACTION_CAMERA = 0;
    private static final int ACTION_GALLERY = 1;
    private static final int FILE_PICKER = 2;

    private static final int RESIZED_WIDTH_1024 = 1024;
    private static final int RESIZED_WIDTH_720 = 720;

    /**
     * Compared with File.length(), so the limit is 4,000,000 bytes.
     */
    public static final int FILE_SIZE_LIMIT = 4000000; // 4MB

    private static final String TITLE = "Upload Receipt";
    private static final String CAMERA = "Camera";
    private static final String GALLERY = "Gallery";
    private static final String PDF_FILE = "PDF file";
    private static final String DOC_FILE = "Document";

    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write are requested together under REQUEST_EXTERNAL_STORAGE, the code that
     * onRequestPermissionsResult matches on.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * onProgress(true) is sent when a camera or gallery action starts, and onProgress(false) is
     * sent on picker or resize errors. onImageRequestBody delivers the final, possibly rewritten,
     * file. onChooseFileClicked hands document picking to the caller.
     */
    public interface ImageRequestBodyListener {
        void onImageRequestBody(int requestId, RequestBody body, File file);
        void onProgress(boolean show);
        void onChooseFileClicked();
    }

    public ImageChooserUtil(FragmentActivity activity) {
        this.mParentActivity = activity;
    }

    /**
     * choose and chooseFiles behave identically: both store the id and listener, then branch on
     * photo-picker availability.
     */
    public void choose(int requestId, ImageRequestBodyListener imageRequestBodyListener) {
        this.requestId = requestId;
        this.mImageRequestBodyListener = imageRequestBodyListener;

        if (Util.isPhotoPickerAvailable()) {
            chooseFilesNewWay(requestId, imageRequestBodyListener);
        }
        else {
            chooseFilesOldWay(requestId, imageRequestBodyListener);
        }
    }

    public void chooseFiles(int requestId, ImageRequestBodyListener imageRequestBodyListener) {
        this.requestId = requestId;
        this.mImageRequestBodyListener = imageRequestBodyListener;

        if (Util.isPhotoPickerAvailable()) {
            chooseFilesNewWay(requestId, imageRequestBodyListener);
        }
        else {
            chooseFilesOldWay(requestId, imageRequestBodyListener);
        }
    }

    /**
     * Shows the dialog at once, without any storage permission check.
     */
    public void chooseFilesNewWay(int requestId, ImageRequestBodyListener imageRequestBodyListener) {
        this.requestId = requestId;
        this.mImageRequestBodyListener = imageRequestBodyListener;

        CharSequence[] items = {CAMERA, GALLERY, DOC_FILE};

        showChooserDialog(requestId, items);
    }

    /**
     * The dialog opens only if read permission is already granted. Otherwise checkPermissions asks
     * for it, and nothing reopens the dialog after a grant, so the caller has to invoke this
     * again.
     */
    public void chooseFilesOldWay(int requestId, ImageRequestBodyListener imageRequestBodyListener) {
        this.requestId = requestId;
        this.mImageRequestBodyListener = imageRequestBodyListener;

        if (checkPermissions()) {
            CharSequence[] items = {CAMERA, GALLERY, DOC_FILE};

            showChooserDialogOld(requestId, items);
        }
    }

    private void showChooserDialog(final int requestId, CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mParentActivity);
        builder.setTitle(TITLE);

        imagePicker = new ImagePicker(mParentActivity);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If resetCallback ran while the dialog was open, a click does nothing.
                if (mImageRequestBodyListener == null) {
                    return;
                }

                switch (which) {
                    case ACTION_CAMERA: {
                        mImageRequestBodyListener.onProgress(true);

                        // The pair's first element is used as the picked Bitmap and its second
                        // element as the content Uri. A null pair or a Uri with no resolvable file
                        // path returns without reaching the listener, and the lambda always
                        // returns null.
                        Util.getActivity(mParentActivity).getFilePicker().captureCameraImage(pair -> {
                            if (pair == null) return null;

                            Uri uri = pair.getSecond();

                            String filePath = FilePicker.getFilePath(mParentActivity, uri);
                            if (filePath != null) {
                                File file = new File(filePath);

                                // An oversized file is resized from the bitmap supplied in the
                                // pair, not re-decoded from disk. A file at or under the limit is
                                // sent unchanged.
                                if (file.length() > FILE_SIZE_LIMIT) {
                                    resizeImage(file, requestId, pair.getFirst(), RESIZED_WIDTH_1024);
                                }
                                else {
                                    RequestBody requestBody = RequestUtil.fileToRequestBody(file);

                                    if (mImageRequestBodyListener != null) {
                                        mImageRequestBodyListener.onImageRequestBody(requestId, requestBody, file);
                                    }
                                }
                            }

                            return null;
                        });
                        break;
                    }
                    case ACTION_GALLERY: {
                        mImageRequestBodyListener.onProgress(true);

                        Util.getActivity(mParentActivity).getFilePicker().pickImage(pair -> {
                            if (pair == null) return null;

                            Uri uri = pair.getSecond();

                            String filePath = FilePicker.getFilePath(mParentActivity, uri);
                            if (filePath != null) {
                                File file = new File(filePath);

                                if (file.length() > FILE_SIZE_LIMIT) {
                                    resizeImage(file, requestId, pair.getFirst(), RESIZED_WIDTH_1024);
                                }
                                else {
                                    RequestBody requestBody = RequestUtil.fileToRequestBody(file);

                                    if (mImageRequestBodyListener != null) {
                                        mImageRequestBodyListener.onImageRequestBody(requestId, requestBody, file);
                                    }
                                }
                            }

                            return null;
                        });
                        break;
                    }
                    // Document picking is entirely the listener's job, and this flow shows no
                    // progress for it.
                    case FILE_PICKER: {
                        chooseFile();
                        break;
                    }
                }
            }
        });

        builder.show();
    }

    private void showChooserDialogOld(final int requestId, CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mParentActivity);
        builder.setTitle(TITLE);

        imagePicker = new ImagePicker(mParentActivity);

        builder.setItems(items, (dialog, which) -> {
            if (mImageRequestBodyListener == null) {
                return;
            }

            // Progress is switched on before the switch, so, unlike the other flow, it is also
            // shown for the document choice.
            mImageRequestBodyListener.onProgress(true);

            switch (which) {
                case ACTION_CAMERA:
                    // camera request code
                    chooseImage(requestId, 4222);
                    break;
                case ACTION_GALLERY:
                    // gallery request code
                    chooseImage(requestId, 3111);
                    break;
                case FILE_PICKER:
                    chooseFile();
                    break;
            }
        });
        builder.show();
    }

    private void chooseFile() {
        if (mImageRequestBodyListener != null) {
            mImageRequestBodyListener.onChooseFileClicked();
        }
    }

    /**
     * Returns true only when read permission is already held. Otherwise it either shows a snackbar
     * whose Allow button requests permission, which needs a fields_layout view in the activity, or
     * requests permission directly, and it returns false either way.
     */
    private boolean checkPermissions() {
        // Check if the storage read permission has been granted
        if (ContextCompat.checkSelfPermission(mParentActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Permission has not been granted and must be requested.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mParentActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Provide an additional rationale to the user if the permission was not granted
                // and the user would benefit from additional context for the use of the permission.
                // Display a SnackBar with a button to request the missing permission.
                Snackbar.make(mParentActivity.findViewById(R.id.fields_layout), R.string.permission_read,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction("Allow", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(mParentActivity, PERMISSIONS_STORAGE,
                                        REQUEST_EXTERNAL_STORAGE);
                            }
                        }).show();
            } else {
                // Below API 23 runtime permissions cannot be requested, so nothing further happens
                // there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((ActivityCompat.checkSelfPermission(mParentActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                            || (ActivityCompat.checkSelfPermission(mParentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)) {
                        // at least one permission not granted
                        requestPermissionForNewAndroidVersion();
                    }
                }
            }
        }

        return false;
    }

    private void requestPermissionForNewAndroidVersion() {
        ActivityCompat.requestPermissions(mParentActivity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
    }

    /**
     * Only the first grant result, which is the read permission, is checked. The outcome is just
     * reported to the user and no picker is started.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mParentActivity, R.string.image_permission_granted, Toast.LENGTH_SHORT).show();
                } else {
                    // If the info dialog cannot be shown, a toast carries the same message.
                    try {
                        DialogFactory.showInfo(mParentActivity, mParentActivity.getString(R.string.permission), mParentActivity.getString(R.string.image_permission_not_granted));
                    } catch (Exception e) {
                        Toast.makeText(mParentActivity, R.string.image_permission_not_granted, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
        }
    }

    /**
     * 3111 selects the gallery and reuses the ImagePicker built when the dialog opened. 4222
     * builds a new CameraImagePicker each time and keeps its output path in mMediaPath.
     */
    private void chooseImage(int requestId, int requestCode) {
        if (requestCode == 3111) {
            imagePicker.setRequestId(requestId);
            imagePicker.shouldGenerateMetadata(false);
            imagePicker.shouldGenerateThumbnails(false);
            imagePicker.setImagePickerCallback(this);
            imagePicker.setCacheLocation(400);
            imagePicker.pickImage();
        } else if (requestCode == 4222) {
            cameraPicker = new CameraImagePicker(mParentActivity);
            cameraPicker.setRequestId(requestId);
            cameraPicker.setCacheLocation(400);
            cameraPicker.setImagePickerCallback(this);
            cameraPicker.shouldGenerateMetadata(false);
            cameraPicker.shouldGenerateThumbnails(false);
            mMediaPath = cameraPicker.pickImage();
        }
    }

    /**
     * Results other than RESULT_OK are ignored. A missing picker is rebuilt with this object as
     * its callback, and the camera one is restored to the saved output path so that submit can
     * find the captured file.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3111) {
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(mParentActivity);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
            } else if (requestCode == 4222) {
                if (cameraPicker == null) {
                    cameraPicker = new CameraImagePicker(mParentActivity);
                    cameraPicker.setImagePickerCallback(this);
                    cameraPicker.reinitialize(mMediaPath);
                }
                cameraPicker.submit(data);
            }
        }
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        // Only the first chosen image is used.
        if (images == null || images.isEmpty()) return;
    
        ChosenImage image = images.get(0);
    
        File file = new File(image.getOriginalPath());
    
        // The full-size bitmap is decoded here because resizing works from the bitmap rather than
        // the file.
        if (file.length() > FILE_SIZE_LIMIT) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            resizeImage(image, bitmap, RESIZED_WIDTH_1024);
        }
        else {
            RequestBody requestBody = RequestUtil.fileToRequestBody(file);
    
            if (mImageRequestBodyListener != null) {
                mImageRequestBodyListener.onImageRequestBody(image.getRequestId(), requestBody, file);
            }
        }
    }
    
    private void resizeImage(ChosenImage image, Bitmap bitmap, int width) {
        resizeImage(new File(image.getOriginalPath()), image.getRequestId(), bitmap, width);
    }
    
    /**
     * Scales to maxWidth, rotates as the file's EXIF orientation says (the decoded bitmap ignores
     * it, and the rewritten JPEG carries none), writes JPEG at quality 90 over the source file, then
     * sends it. Example: 4000x3000 with maxWidth 1024 gives a ratio of 3.90625, so the result is
     * 1024x768, or 768x1024 when the file is tagged as turned 90 degrees.
     */
    private void resizeImage(File file, int requestId, Bitmap bitmap, int maxWidth) {
        // An undecodable image stops here without reaching the listener.
        if (bitmap == null) {
            return;
        }
    
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
    
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Only a bitmap wider than maxWidth is scaled; a narrower one is sent as it is, whatever
        // its size. After one 720 pass the width is no longer above 720, so the recursion below
        // ends there.
        if (maxWidth < width) {
            // Height is divided by the same factor to keep the aspect ratio, and the int cast
            // truncates: 3000 / 3.90625 = 768. The scaling itself uses no filtering, while the
            // rotation step filters.
            float heightRatio = (float) width / maxWidth;
    
            Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, maxWidth, (int) (height / heightRatio), false);
    
            Matrix matrix = new Matrix();
            try {
                int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
            } catch (IOException e) {
                // An unreadable tag leaves the image as decoded.
            }
    
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
    
            // write the bytes in file
            try {
                // The picked file itself is overwritten with the new JPEG, so the original image
                // at that path is replaced.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(byteArrayOutputStream.toByteArray());
                }
    
                // Still too large: the rotated bitmap gets a second pass at 720. For example, a
                // 768x1024 result becomes 720x960, and no second rotation occurs because the
                // rewritten file has no orientation tag.
                if (file.length() > FILE_SIZE_LIMIT) {
                    resizeImage(file, requestId, rotatedBitmap, RESIZED_WIDTH_720);
                }
                else {
                    RequestBody requestBody = RequestUtil.fileToRequestBody(file);
    
                    if (mImageRequestBodyListener != null) {
                        mImageRequestBodyListener.onImageRequestBody(requestId, requestBody, file);
                    }
                }
            } catch (Exception e) {
                // On a write failure the listener's progress is turned off.
                Log.e(TAG, "Error occurred while resizing image!", e);
                if (mImageRequestBodyListener != null) {
                    mImageRequestBodyListener.onProgress(false);
                }
            }
        }
        else {
            RequestBody requestBody = RequestUtil.fileToRequestBody(file);
    
            if (mImageRequestBodyListener != null) {
                mImageRequestBodyListener.onImageRequestBody(requestId, requestBody, file);
            }
        }
    }

    @Override
    public void onError(String s) {
        // Picker errors are logged and the listener's progress is turned off.
        Log.e(TAG, "onError: " + s);
        if (mImageRequestBodyListener != null) {
            mImageRequestBodyListener.onProgress(false);
        }
    }

    public int getRequestId() {
        return requestId;
    }

    public boolean hasCallback() {
        return mImageRequestBodyListener != null;
    }

    /**
     * Clears the listener so that later dialog clicks and picker results are no longer delivered,
     * although a resize already underway still rewrites the file.
     */
    public void resetCallback() {
        mImageRequestBodyListener = null;
    }
}
