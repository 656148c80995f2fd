/* Stand-in for Fetch2's Download (the library is not served): a request's state as it runs. */
package com.tonyodev.fetch2;

public class Download {
    private final Request request;
    long downloaded;
    long total = -1;
    Error error = Error.NONE;

    Download(Request request) {
        this.request = request;
    }

    public int getId() {
        return request.getId();
    }

    public String getUrl() {
        return request.getUrl();
    }

    public String getFile() {
        return request.getFile();
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getTotal() {
        return total;
    }

    public Error getError() {
        return error;
    }
}
