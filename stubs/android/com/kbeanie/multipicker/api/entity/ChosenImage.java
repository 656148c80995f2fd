/* Stand-in for kbeanie multipicker's ChosenImage (the library is not served): a picked image copied to a local file. */
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {
    private final String originalPath;
    private final int requestId;

    public ChosenImage(String originalPath, int requestId) {
        this.originalPath = originalPath;
        this.requestId = requestId;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public int getRequestId() {
        return requestId;
    }
}
