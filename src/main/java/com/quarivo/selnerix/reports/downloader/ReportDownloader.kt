/*
 * Downloads a report PDF into the app's external Downloads folder and opens it in a PDF viewer.
 * downloadFile chooses by platform level: Android 14 and later use DownloadFileUrlConnectionImpl
 * with a listener, and older levels use the Fetch library with a listener filtered to this
 * request. Both paths give the file a timestamped name and add a timestamp query to the link. Both
 * end in openPdfWithFileProvider on success or showErrorOnDownload on failure.
 */
package com.quarivo.selnerix.reports.downloader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.content.FileProvider
import com.quarivo.selnerix.R
import com.quarivo.selnerix.util.download.DownloadFile
import com.quarivo.selnerix.util.download.DownloadFileUrlConnectionImpl
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import java.io.File

class ReportDownloader {

    fun downloadFile(context: Context, downloadLink: String, filename: String) {
        // UPSIDE_DOWN_CAKE is API level 34, so API 33 and lower take the Fetch path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            downloadFileOlderThanAndroid14(context, downloadLink, filename)
        } else {
            downloadFileAndroid14(context, downloadLink, filename)
        }
    }

    private fun downloadFileAndroid14(ctx: Context, downloadLink: String, fileName: String) {
        val directoryName = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // Inserts the current time before the extension, so report.pdf becomes report123.pdf at
        // millis 123. A name without .pdf stays as it is, and every .pdf in the name gets the
        // suffix.
        val downloadFileName = fileName.replace(".pdf", "${System.currentTimeMillis()}.pdf")
        val file = File(directoryName, downloadFileName)
        // Throws if the calling thread has no Looper, so this must be called on a thread that has
        // one, such as the main thread.
        val handler = Handler(Looper.myLooper()!!)
        val downloadFile = DownloadFileUrlConnectionImpl(ctx, handler,
            object : DownloadFile.Listener {
                override fun onSuccess(url: String, destinationPath: String) {
                    // Opens the File built above; the destinationPath argument is not used.
                    openPdfWithFileProvider(ctx, file)
                }

                override fun onFailure(e: Exception) {
                    e.printStackTrace()
                    showErrorOnDownload(ctx)
                }

                override fun onProgressUpdate(totalBytesRead: Int, contentLength: Int) {
                }

            })

        // The ts parameter gives each request a different URL, so a cached response for an earlier
        // URL cannot match it.
        val downloadLinkNoCache = downloadLink + "?ts=${System.currentTimeMillis()}"
        downloadFile.download(downloadLinkNoCache, file.absolutePath)
    }

    private fun downloadFileOlderThanAndroid14(ctx: Context, downloadLink: String, fileName: String) {
        // Lets up to three downloads run at once on this Fetch instance.
        val fetchConfiguration = FetchConfiguration.Builder(ctx)
            .setDownloadConcurrentLimit(3)
            .build()

        val fetch = Fetch.getInstance(fetchConfiguration)
        val directoryName = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val downloadFileName = fileName.replace(".pdf", "${System.currentTimeMillis()}.pdf")
        val file = File(directoryName, downloadFileName)
        val downloadLinkNoCache = downloadLink + "?ts=${System.currentTimeMillis()}"
        val request = Request(downloadLinkNoCache, file.absolutePath)
        request.priority = Priority.HIGH
        request.networkType = NetworkType.ALL

        // The listener gets events for every download on this Fetch instance, so onCompleted and
        // onError skip other ids; all other callbacks do nothing.
        fetch.addListener(object : FetchListener {
            override fun onAdded(download: Download) {
                //Do nothing
            }

            override fun onWaitingNetwork(download: Download) {
                //Do nothing
            }

            override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
                //Do nothing
            }

            override fun onCompleted(download: Download) {
                if (download.id != request.id) return
                // Removing the listener and closing Fetch once this request ends keeps neither
                // alive after the download.
                fetch.removeListener(this)
                fetch.close()
                openPdfWithFileProvider(ctx, File(download.file))
            }

            override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
                //Do nothing
            }

            override fun onPaused(download: Download) {
                //Do nothing
            }

            override fun onResumed(download: Download) {
                //Do nothing
            }

            override fun onCancelled(download: Download) {
                //Do nothing
            }

            override fun onRemoved(download: Download) {
                //Do nothing
            }

            override fun onDeleted(download: Download) {
                //Do nothing
            }

            override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
                //Do nothing
            }

            override fun onError(download: Download, error: Error, throwable: Throwable?) {
                if (download.id != request.id) return
                fetch.removeListener(this)
                fetch.close()
                showErrorOnDownload(ctx)
            }

            override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
                //Do nothing
            }

        })

        // The error callback handles a request that could not be queued: it closes Fetch and shows
        // the same toast as a failed download.
        fetch.enqueue(request, { result ->
            //do nothing
        }, { error ->
            fetch.close()
            showErrorOnDownload(ctx)
        })
    }

    fun showErrorOnDownload(context: Context){
        Toast.makeText(context,
            context.resources.getString(R.string.error_downloading_report),
            Toast.LENGTH_LONG).show()
    }

    /**
     * Views the file through a content URI from the app's FileProvider and grants the viewer read
     * permission. If building the URI or starting the viewer throws, for example when no app
     * handles PDFs, it opens a store listing for a PDF reader, and any failure there is ignored.
     */
    fun openPdfWithFileProvider(context: Context, file: File) {
        try {
            val intent = Intent()
            intent.type = "application/pdf"
            intent.action = Intent.ACTION_VIEW
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val contentUri = FileProvider.getUriForFile(
                context, context.resources.getString(R.string.file_provider_authority), file)
            // Sets the URI and type together, replacing the type assigned earlier.
            intent.setDataAndType(contentUri, "application/pdf")
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader"))
                context.startActivity(browserIntent)
            } catch (e1: Exception) {

            }
        }
    }
}
