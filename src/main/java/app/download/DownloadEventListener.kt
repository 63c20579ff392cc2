/*
 * Bridges fetch download callbacks to the app event bus. Each callback posts an AlbumEntity
 * carrying the download's id, so observers can refresh that item. An error also posts an
 * ErrorEvent built from the download, the fetch Error and the optional exception, and then asks
 * fetch to resume the download's whole group.
 */
package app.download

import app.error.AppError
import app.error.ErrorEvent
import app.bus.EventBus2
import app.event.model.AlbumEntity
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2core.DownloadBlock

class DownloadEventListener : FetchListener {
    override fun onError(
        download: Download,
        error: Error,
        exception: Throwable?
    ) {
        notifyDownloadChanged(download)
        EventBus2.post(
            ErrorEvent(
                AppError.Factory.fromDownloadError(
                    download,
                    error,
                    exception
                )
            )
        )
        // This resumes by group rather than by id, so it targets every download sharing this
        // download's group, not only the failed one. It is subscribed with no handlers, so its
        // outcome is dropped.
        DownloadSyncManager.fetch
            .resumeGroup(download.group)
            .observable
            .subscribe()
    }

    /**
     * Only the download's id is forwarded. Progress, ETA, block counts and the other callback
     * arguments never reach observers.
     */
    private fun notifyDownloadChanged(download: Download) {
        EventBus2.post(AlbumEntity(download.id))
    }

    override fun onDownloadBlockUpdated(
        download: Download,
        downloadBlock: DownloadBlock,
        totalBlocks: Int
    ) {
        notifyDownloadChanged(download)
    }

    override fun onProgress(
        download: Download,
        etaInMilliSeconds: Long,
        downloadedBytesPerSecond: Long
    ) {
        notifyDownloadChanged(download)
    }

    override fun onStarted(
        download: Download,
        downloadBlocks: List<DownloadBlock>,
        totalBlocks: Int
    ) {
        notifyDownloadChanged(download)
    }

    override fun onAdded(download: Download) {
        notifyDownloadChanged(download)
    }

    override fun onCancelled(download: Download) {
        notifyDownloadChanged(download)
    }

    override fun onDeleted(download: Download) {
        notifyDownloadChanged(download)
    }

    override fun onCompleted(download: Download) {
        notifyDownloadChanged(download)
    }

    override fun onPaused(download: Download) {
        notifyDownloadChanged(download)
    }

    override fun onRemoved(download: Download) {
        notifyDownloadChanged(download)
    }

    override fun onResumed(download: Download) {
        notifyDownloadChanged(download)
    }

    override fun onWaitingNetwork(download: Download) {
        notifyDownloadChanged(download)
    }

    /**
     * The queued flag is ignored, so a queued download is reported like any other change.
     */
    override fun onQueued(download: Download, flag: Boolean) {
        notifyDownloadChanged(download)
    }
}
