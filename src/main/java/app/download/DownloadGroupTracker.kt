package app.download

import app.bus.EventBus2
import app.events.IntervalCompletedEvent
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2core.DownloadBlock

/**
 * Counts the files of each download group that prepareDownloads enqueued; when the last one has
 * completed it posts IntervalCompletedEvent(groupId), which sends the group's pending sync.
 */
object DownloadGroupTracker : FetchListener {
    private val remainingByGroup = mutableMapOf<Int, Int>()

    fun trackGroup(groupId: Int, groupName: String?, fileCount: Int) {
        if (fileCount > 0) {
            remainingByGroup[groupId] = fileCount
        }
    }

    override fun onCompleted(download: Download) {
        val remaining = remainingByGroup[download.group] ?: return
        if (remaining > 1) {
            remainingByGroup[download.group] = remaining - 1
        } else {
            remainingByGroup.remove(download.group)
            EventBus2.post(IntervalCompletedEvent(download.group))
        }
    }

    override fun onError(download: Download, error: Error, throwable: Throwable?) {
        remainingByGroup.remove(download.group)
    }

    override fun onAdded(download: Download) {}
    override fun onQueued(download: Download, waitingOnNetwork: Boolean) {}
    override fun onWaitingNetwork(download: Download) {}
    override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {}
    override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {}
    override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {}
    override fun onPaused(download: Download) {}
    override fun onResumed(download: Download) {}
    override fun onCancelled(download: Download) {}
    override fun onRemoved(download: Download) {}
    override fun onDeleted(download: Download) {}
}
