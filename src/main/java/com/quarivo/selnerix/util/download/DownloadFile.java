package com.quarivo.selnerix.util.download;

public interface DownloadFile {



    /**
     * Receives the outcome of one download; onSuccess passes back the source URL and the destination path.
     */
    public interface Listener {
        void onSuccess(String url, String destinationPath);
        void onFailure(Exception e);
        void onProgressUpdate(int downloadedLength, int contentLength);
    }

    void download(String src, String destinationPath);
}
