/*
 * Hands the fetch to AsyncExecutor and streams the body to destinationPath in BUFFER_SIZE chunks.
 * Every callback is posted to mHandler, so the Listener runs on that handler's thread rather than
 * the worker's. The URL goes through redirectToStub before the connection opens, so real and
 * stubbed servers share one code path. The listener gets zero or more progress calls, then either
 * onSuccess or onFailure.
 */
package com.quarivo.selnerix.util.download;

import android.content.Context;
import android.os.Handler;

import com.quarivo.selnerix.util.AsyncExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file with HttpURLConnection on a background thread and reports progress,
 * success (url, destination path) or failure on the given Handler. When the selnerix.stub.url
 * property is set, the request goes to that server instead, keeping path and query.
 */
public class DownloadFileUrlConnectionImpl implements DownloadFile {

    private static final int BUFFER_SIZE = 8192;

    private final Context mContext;
    private final Handler mHandler;
    private final Listener mListener;

    public DownloadFileUrlConnectionImpl(Context context, Handler handler, Listener listener) {
        mContext = context;
        mHandler = handler;
        mListener = listener;
    }

    @Override
    public void download(final String src, final String destinationPath) {
        // Everything below runs off the caller's thread; download returns at once and reports only
        // through the Listener.
        AsyncExecutor.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) redirectToStub(new URL(src)).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                // getResponseCode sends the request. Any status other than 200, such as 204 or
                // 304, becomes an IOException that the catch below reports as a failure.
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + code + " for " + src);
                }
                // Is -1 when the server sends no length, and the listener then receives -1 as the
                // total on every progress call.
                int contentLength = connection.getContentLength();
                File file = new File(destinationPath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // Try-with-resources closes and flushes the file before onSuccess is posted, so
                // the listener sees a complete file.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int total = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        total += read;
                        // Copied into a final local for the posted lambda; total keeps growing,
                        // for example 8192 then 16384, and each post carries the value at that
                        // moment.
                        final int progress = total;
                        mHandler.post(() -> mListener.onProgressUpdate(progress, contentLength));
                    }
                }
                mHandler.post(() -> mListener.onSuccess(src, destinationPath));
            } catch (final Exception e) {
                // Catches every exception from the steps above, including a malformed src or a
                // failed mkdirs followed by an open error, and hands it to the listener.
                mHandler.post(() -> mListener.onFailure(e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * Keeps the source's path and query (getFile) but takes protocol, host and port from the stub.
     * A source path of /a/b?x=1 stays /a/b?x=1 on the stub server; any path in the stub and any
     * fragment in the source are dropped.
     */
    private static URL redirectToStub(URL url) throws java.net.MalformedURLException {
        String stub = System.getProperty("selnerix.stub.url");
        if (stub == null) {
            return url;
        }
        URL base = new URL(stub);
        // A stub without a port gives -1, which URL treats as the protocol's default port.
        return new URL(base.getProtocol(), base.getHost(), base.getPort(), url.getFile());
    }
}
