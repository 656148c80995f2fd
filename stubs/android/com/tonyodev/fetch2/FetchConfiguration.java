/* Stand-in for Fetch2's FetchConfiguration (the library is not served). */
package com.tonyodev.fetch2;

import android.content.Context;

public class FetchConfiguration {
    final Context context;
    final int concurrentLimit;

    private FetchConfiguration(Context context, int concurrentLimit) {
        this.context = context;
        this.concurrentLimit = concurrentLimit;
    }

    /**
     * Fetch2's builder also sets namespace and network type; this stub keeps just these.
     */
    public static class Builder {
        private final Context context;
        private int concurrentLimit = 1;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(context, concurrentLimit);
        }
    }
}
