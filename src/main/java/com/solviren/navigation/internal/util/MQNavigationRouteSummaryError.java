/*
 * Checked IOException subtype signalling a failure while building a route summary; each
 * constructor hands its message and cause straight to IOException, so IOException handlers also
 * catch it.
 */
package com.solviren.navigation.internal.util;

import java.io.IOException;

/**
 * An error generated during route summary creation
 *
 */

public class MQNavigationRouteSummaryError extends IOException {
    public MQNavigationRouteSummaryError() {
    }

    public MQNavigationRouteSummaryError(String detailMessage) {
        super(detailMessage);
    }

    public MQNavigationRouteSummaryError(String message, Throwable cause) {
        super(message, cause);
    }

    public MQNavigationRouteSummaryError(Throwable cause) {
        super(cause);
    }
}
