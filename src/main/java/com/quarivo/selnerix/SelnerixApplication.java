package com.quarivo.selnerix;

import android.app.Application;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import selnerix.quarivo.com.sdk.rest.OkHttpClientFactory;

public class SelnerixApplication extends Application {

    private static boolean sPicassoSet;

    /**
     * Picasso loads through the app's own client, so its requests follow the stand-in setting as
     * the others do. Picasso takes its singleton once a process, and tests start an application each.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (!sPicassoSet) {
            Picasso.setSingletonInstance(new Picasso.Builder(this)
                    .downloader(new OkHttp3Downloader(OkHttpClientFactory.getNewOkHttpsSafeClientBuilder().build())).build());
            sPicassoSet = true;
        }
    }
}
