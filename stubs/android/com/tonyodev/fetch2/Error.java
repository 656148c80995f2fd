/* Stand-in for Fetch2's Error (the library is not served): why a download failed. */
package com.tonyodev.fetch2;

public enum Error {
    NONE, UNKNOWN, HTTP_NOT_FOUND, REQUEST_NOT_SUCCESSFUL, CONNECTION_TIMED_OUT, WRITE_PERMISSION_DENIED
}
