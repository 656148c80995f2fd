/* Stand-in for Fetch2's fetch2core.DownloadBlock (the library is not served): one downloaded range of a file. */
package com.tonyodev.fetch2core;

public interface DownloadBlock {
    int getBlockPosition();

    long getDownloadedBytes();
}
