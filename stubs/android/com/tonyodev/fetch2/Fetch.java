/*
 * Stand-in for Fetch2's Fetch (the library is not served): downloads each enqueued request to its
 * file over OkHttp on a small thread pool and reports to the listeners on the main thread.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class Fetch {
    private final ExecutorService executor;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();

    private Fetch(FetchConfiguration configuration) {
        executor = Executors.newFixedThreadPool(Math.max(1, configuration.concurrentLimit));
    }

    public static Fetch getInstance(FetchConfiguration configuration) {
        return new Fetch(configuration);
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    public Fetch enqueue(Request request, Func<Request> onEnqueued, Func<Error> onFailed) {
        File target = new File(request.getFile());
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            if (onFailed != null) onFailed.call(Error.WRITE_PERMISSION_DENIED);
            return this;
        }
        Download download = new Download(request);
        for (FetchListener l : listeners) l.onAdded(download);
        for (FetchListener l : listeners) l.onQueued(download, false);
        if (onEnqueued != null) onEnqueued.call(request);
        executor.execute(() -> run(download, target));
        return this;
    }

    private void run(Download download, File target) {
        main.post(() -> {
            for (FetchListener l : listeners) l.onStarted(download, Collections.<DownloadBlock>emptyList(), 1);
        });
        okhttp3.Request http = new okhttp3.Request.Builder().url(download.getUrl()).build();
        // No Range header is sent, so a partial file is overwritten rather than resumed as Fetch2
        // can.
        try (Response response = client.newCall(http).execute()) {
            if (!response.isSuccessful()) {
                download.error = response.code() == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL;
                throw new java.io.IOException("HTTP " + response.code());
            }
            download.total = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                // No progress is reported while bytes arrive, unlike Fetch2, whose listeners get
                // onProgress calls.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    download.downloaded += n;
                }
            }
            main.post(() -> {
                for (FetchListener l : listeners) l.onCompleted(download);
            });
        } catch (Exception e) {
            if (download.error == Error.NONE) download.error = Error.UNKNOWN;
            main.post(() -> {
                for (FetchListener l : listeners) l.onError(download, download.error, e);
            });
        }
    }

    public void close() {
        executor.shutdown();
        listeners.clear();
    }
}
