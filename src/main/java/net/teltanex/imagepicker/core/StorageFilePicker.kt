/*
 * Launches gallery, camera, PDF and generic file pickers from a weakly held activity and hands
 * each chosen Uri to the caller's callback. Two result launchers are registered at construction.
 * One serves gallery, PDF and file picks through pickerRequest, and the other serves camera
 * captures through cameraRequest. Each pick method stores a request holding the decoder and
 * callback before launching. The result handler later passes the returned Uri to that request once
 * the activity is resumed. Results with no data Uri are dropped, and no callback runs.
 */
package net.teltanex.imagepicker.core

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.github.dhaval2404.imagepicker.ImagePicker
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import net.teltanex.imagepicker.decoder.Decoder
import net.teltanex.imagepicker.decoder.UriDecoder
import net.teltanex.imagepicker.request.FilePickerRequest
import net.teltanex.imagepicker.request.ImageCameraRequest
import net.teltanex.imagepicker.request.ImagePickerRequest
import net.teltanex.imagepicker.request.PdfPickerRequest
import net.teltanex.imagepicker.request.PickerRequest

/**
 * Most steps re-read the weak reference and do nothing once it returns null.
 */
class StorageFilePicker(private val activity: WeakReference<AppCompatActivity>) :
    FilePicker {
    /**
     * Gallery, PDF and file picks share this field, so a new pick replaces the old request and
     * only the latest one receives the result.
     */
    private lateinit var pickerRequest: PickerRequest
    private lateinit var cameraRequest: ImageCameraRequest

    /**
     * Built on first use. If the activity is already gone by then, the decoder gets a null
     * context.
     */
    private val decoder: Decoder by lazy {
        UriDecoder(activity.get()?.applicationContext)
    }

    /**
     * Registration runs in the constructor, so the picker must be created before the activity
     * reaches STARTED. If the activity is gone at construction, this stays null and launches
     * through it do nothing.
     */
    private val filePickerLauncher: ActivityResultLauncher<Intent>? =
        activity.get()?.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.data?.let { uri ->
                processFile(uri) // Process the file and then call the callback
            }
        }

    private val cameraCaptureLauncher: ActivityResultLauncher<Intent>? =
        activity.get()?.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.data?.let { uri ->
                processBitmap(uri) // Process the file and then call the callback
            }
        }

    /**
     * ImagePicker builds the intent asynchronously. The createIntent callback stores it on the
     * request and then launches it.
     */
    override fun pickImage(onImagePicked: (Pair<Bitmap?, Uri>?) -> Unit) {
        pickerRequest = ImagePickerRequest(decoder, onImagePicked)
        activity.get()?.let {
            ImagePicker.with(it)
                .saveDir(File(it.externalCacheDir, "ImagePicker"))
                .galleryOnly()
                .compress(1024)
                .maxResultSize(1080, 1080)
                .createIntent { intent ->
                    intent?.let { intent ->
                        pickerRequest.intent = intent
                        filePickerLauncher?.launch(pickerRequest.intent)
                    }
                }
        }
    }

    /**
     * Uses the separate camera launcher and request, so a pending gallery, PDF or file request is
     * not replaced.
     */
    override fun captureCameraImage(onImagePicked: (Pair<Bitmap?, Uri>) -> Unit) {
        cameraRequest = ImageCameraRequest(decoder, onImagePicked)
        activity.get()?.let {
            ImagePicker.with(it)
                .saveDir(File(it.externalCacheDir, "ImagePicker"))
                .cameraOnly()
                .compress(1024)
                .maxResultSize(1080, 1080)
                .createIntent { intent ->
                    intent?.let { intent ->
                        cameraRequest.intent = intent
                        cameraCaptureLauncher?.launch(cameraRequest.intent)
                    }
                }
        }
    }

    override fun pickPdf(onPdfPicked: (Pair<String, File>?) -> Unit) {
        // initialize builds no intent, so the request must supply its own.
        pickerRequest = PdfPickerRequest(decoder, onPdfPicked)
        initialize()
    }

    override fun pickFile(onFilePicked: (Pair<String, File>?) -> Unit) {
        pickerRequest = FilePickerRequest(decoder, onFilePicked)
        initialize()
    }

    private fun initialize() {
        filePickerLauncher?.launch(pickerRequest.intent)
    }

    /**
     * If the lifecycle scope is cancelled before RESUMED, the callback never runs. The
     * isInitialized check guards against a result arriving with no stored request.
     */
    private fun processFile(uri: Uri) {
        activity.get()?.lifecycleScope?.launch {
            // The block runs once, when the activity is next RESUMED.
            activity.get()?.lifecycle?.whenResumed {
                if (::pickerRequest.isInitialized) {
                    pickerRequest.invokeCallback(uri)
                }
            }
        }
    }

    /**
     * Mirrors processFile but routes the result to cameraRequest.
     */
    private fun processBitmap(uri: Uri) {
        activity.get()?.lifecycleScope?.launch {
            activity.get()?.lifecycle?.whenResumed {
                if (::cameraRequest.isInitialized) {
                    cameraRequest.invokeCallback(uri)
                }
            }
        }
    }

}
