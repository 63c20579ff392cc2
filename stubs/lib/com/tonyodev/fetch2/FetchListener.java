// Part of the stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served by any
// registry here): only what the app calls. See com/tonyodev/fetch2rx/RxFetchImpl.java for the engine.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

/** Download events, called on the main thread. */
public interface FetchListener {
    void onAdded(Download download);

    /** waitingOnNetwork is true while the allowed network type is not available. */
    void onQueued(Download download, boolean waitingOnNetwork);

    void onWaitingNetwork(Download download);

    /** Never called by the stand-in (it reports no blocks). */
    void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks);

    void onStarted(Download download, List<DownloadBlock> downloadBlocks, int totalBlocks);

    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onCompleted(Download download);

    void onError(Download download, Error error, Throwable throwable);

    /** Never called by the stand-in (it has no pause). */
    void onPaused(Download download);

    /** Never called by the stand-in (it has no pause). */
    void onResumed(Download download);

    /** Never called by the stand-in (it has no cancel). */
    void onCancelled(Download download);

    void onRemoved(Download download);

    void onDeleted(Download download);
}
