package com.solviren.navigation.dataclient.listener;

import java.io.IOException;

/**
 * Callbacks common to every request: it was made, or it failed with an HTTP code (transport errors give a null
 * code and the exception).
 */
public interface BaseResponseListener {
    void onRequestMade();

    void onRequestFailed(Integer httpCode, IOException exception);
}
