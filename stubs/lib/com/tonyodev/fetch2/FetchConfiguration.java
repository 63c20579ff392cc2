// Part of the stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served by any
// registry here): only what the app calls. See com/tonyodev/fetch2rx/RxFetchImpl.java for the engine.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

/** Settings of a fetch instance, made with the Builder. */
public class FetchConfiguration {
    private final Context appContext;
    private final Downloader httpDownloader;
    private final boolean loggingEnabled;
    private final boolean retryOnNetworkGain;
    private final long progressReportingIntervalMillis;
    private final int concurrentLimit;

    private FetchConfiguration(Builder builder) {
        appContext = builder.appContext;
        httpDownloader = builder.httpDownloader;
        loggingEnabled = builder.loggingEnabled;
        retryOnNetworkGain = builder.retryOnNetworkGain;
        progressReportingIntervalMillis = builder.progressReportingIntervalMillis;
        concurrentLimit = builder.concurrentLimit;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Downloader getHttpDownloader() {
        return httpDownloader;
    }

    public boolean getLoggingEnabled() {
        return loggingEnabled;
    }

    public boolean getRetryOnNetworkGain() {
        return retryOnNetworkGain;
    }

    public long getProgressReportingIntervalMillis() {
        return progressReportingIntervalMillis;
    }

    public int getConcurrentLimit() {
        return concurrentLimit;
    }

    public static class Builder {
        private final Context appContext;
        private Downloader httpDownloader = new OkHttpDownloader(null, Downloader.FileDownloaderType.SEQUENTIAL);
        private boolean loggingEnabled;
        private boolean retryOnNetworkGain;
        private long progressReportingIntervalMillis = 2000L;
        private int concurrentLimit = 1;

        public Builder(Context context) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** The downloader that opens the HTTP connection of each download. */
        public Builder setHttpDownloader(Downloader downloader) {
            httpDownloader = downloader;
            return this;
        }

        /** Logs each state change with android.util.Log (tag "Fetch"). */
        public Builder enableLogging(boolean enabled) {
            loggingEnabled = enabled;
            return this;
        }

        /** Puts downloads that failed for want of a network back in the queue when one comes. */
        public Builder enableRetryOnNetworkGain(boolean enabled) {
            retryOnNetworkGain = enabled;
            return this;
        }

        /** Shortest time between two onProgress calls of one download. */
        public Builder setProgressReportingInterval(long progressReportingIntervalMillis) {
            this.progressReportingIntervalMillis = progressReportingIntervalMillis;
            return this;
        }

        /** How many downloads run at once. */
        public Builder setDownloadConcurrentLimit(int downloadConcurrentLimit) {
            concurrentLimit = Math.max(1, downloadConcurrentLimit);
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
