/*
 * Turns OkHttp callbacks into BaseResponseListener calls. I/O failures and unsuccessful responses
 * are reported to the listener on the main looper. Successful responses go straight to the
 * subclass's handleSuccess, on the thread that called onResponse.
 */
package com.solviren.navigation.internal.dataclient;

import com.solviren.navigation.dataclient.listener.BaseResponseListener;
import com.solviren.navigation.internal.util.ThreadUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class BaseResponseListenerDelegatingCallback<L extends BaseResponseListener> implements Callback {

    private L mListener;

    public BaseResponseListenerDelegatingCallback(L listener) {
        mListener = listener;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        ThreadUtil.postMainLooperRunnable(new Runnable() {
            @Override
            public void run() {
                // An I/O failure has no HTTP status, so the code argument is null and only the
                // exception is passed.
                mListener.onRequestFailed(null, e);
            }
        });
    }

    @Override
    public void onResponse(Call call,final Response response) throws IOException {
        if (!OkHttpWebClient.wasRequestSuccessful(response)) {
            ThreadUtil.postMainLooperRunnable(new Runnable() {
                @Override
                public void run() {
                    mListener.onRequestFailed(response.code(), null);
                }
            });
            // Nothing else reads this response on the failure path, so it is closed here. On the
            // success path, handleSuccess receives it unclosed.
            response.close();
        } else {
            handleSuccess(call, response);
        }
    }

    public L getListener() {
        return mListener;
    }

    protected abstract void handleSuccess(Call call, Response response) throws IOException;
}
