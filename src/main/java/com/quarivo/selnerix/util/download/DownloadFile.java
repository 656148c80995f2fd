package com.quarivo.selnerix.util.download;

public interface DownloadFile {



    /**
     * Receives the outcome of one download; onSuccess also passes back the source URL.
     */
    public interface Listener {
        void onSuccess(String result, String url);
        void onFailure(Exception e);
        void onProgressUpdate(int percent, int downloadedLength);
    }

    void download(String src, String fileName);
}
