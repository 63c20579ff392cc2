/*
 * Turns Fetch download callbacks into one status-bar notification per download group.
 * createGroupNotification must run for a group before its downloads report, because every callback
 * looks up the group's NotificationItem and builder in the shared map by the download's group id,
 * and does nothing when no entry is found. Progress shows an indeterminate bar and an error shows
 * the error text. Once the count of completed files reaches the item's fileNumber, an
 * IntervalCompletedEvent is posted. Both an error and full completion remove the entry, so later
 * callbacks for that group are ignored. All notifications are posted under the tag "Download_Tag"
 * with the item's notificationId.
 */
package app.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import app.bus.EventBus2
import app.core.ResourceHelper
import app.events.IntervalCompletedEvent
import app.mvp.AppHost
import com.meldavik.bellefen.core.donwloadmanager.DownloadNotificationReceiver
import com.meldavik.bellefen.R
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2core.DownloadBlock

object DownloadNotifier : FetchListener {

    /**
     * Lookups scan the keys by groupId and take the first match, so if two items share a group id,
     * only one of them is ever updated.
     */
    private val notificationsByDownload: MutableMap<NotificationItem, NotificationCompat.Builder> = mutableMapOf<NotificationItem, NotificationCompat.Builder>()
    /**
     * Looked up once, when the object is first used; every notify call below goes through it.
     */
    private val notificationManager: NotificationManager =
        AppHost.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Notification channels exist only from Android O. The id "BelleFen" must match the
        // channel id given to each builder in createGroupNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val tempNotificationManager =
                    AppHost.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelName = "BelleFen"
            val channel = NotificationChannel(
                    channelName,
                    channelName,
                    NotificationManager.IMPORTANCE_LOW
            )
            channel.enableLights(true)
            channel.setShowBadge(true)
            channel.lightColor = Color.GREEN
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            tempNotificationManager.createNotificationChannel(channel)
        }
    }

    fun createGroupNotification(
        groupId: Int,
        groupName: String,
        fileNumber: Int,
        notificationIndex: Int
    ) {
        // Each call adds an entry. If the new item equals an existing key, put replaces that key's
        // builder instead.
        val notificationItem = NotificationItem(
                groupId,
                groupName,
                notificationIndex,
                fileNumber, 0, 16
        )
        // The channel id must equal the one created in init, or on Android O and later the
        // notification is not shown.
        val builder = NotificationCompat.Builder(
                AppHost.instance,
                "BelleFen"
        )
        builder.setSmallIcon(R.drawable.ic_status_bar)
        builder.setContentTitle(groupName)
        builder.setColor(
                ResourceHelper.getColor(R.color.colorPrimary)
        )
        // Nothing is shown yet; the first notify happens on the first progress, error or
        // completion callback for this group.
        notificationsByDownload.put(notificationItem, builder)
    }

    fun cancelGroupNotification(groupId: Int) {
        // Removes only the map entry, so later callbacks for this group find nothing; a
        // notification already on screen is not cancelled here.
        val pair = notificationsByDownload.filterKeys { it.groupId == groupId }.toList().firstOrNull()
        pair?.let {
            val item = it.first
            notificationsByDownload.remove(item)
        }
    }

    /**
     * This and the other empty overrides are required by FetchListener and do nothing here.
     */
    override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
    }

    /**
     * Called repeatedly; each call rebuilds and re-posts under the same tag and id, so the
     * notification updates in place. setProgress(0, 0, true) makes the bar indeterminate, so no
     * byte counts are shown.
     */
    override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
        val downloadBuilders =
                notificationsByDownload
                        .filterKeys { it.groupId == download.group }
                        .toList()
        val tuple = downloadBuilders.firstOrNull()
        tuple?.let {
            val notificationItem = it.first
            val builder = it.second
            builder.setContentText("Downloading")
            builder.setProgress(0, 0, true)
            builder.setContentIntent(DownloadNotificationReceiver.createNotificationIntent(notificationItem.groupId))
            val buildThis = builder.build()
            // FLAG_AUTO_CANCEL removes the notification when the user taps it.
            buildThis.flags = buildThis.flags or Notification.FLAG_AUTO_CANCEL
            notificationManager.notify("Download_Tag", notificationItem.notificationId, buildThis)
        }
    }

    override fun onError(download: Download, error: Error, throwable: Throwable?) {
        val downloadBuilders =
                notificationsByDownload
                        .filterKeys { it.groupId == download.group }
                        .toList()
        val tuple = downloadBuilders.firstOrNull()
        tuple?.let {
            val notificationItem = it.first
            val builder = it.second
            val style = NotificationCompat.BigTextStyle()
            // A throwable with message "timeout" yields "Error - timeout"; a null throwable or
            // null message yields just "Error".
            val errorMsg = throwable?.message?.let { message -> " - $message" } ?: ""
            style.bigText("Error$errorMsg")
            builder.setStyle(style)
            // Passing false with a zero max clears the progress bar left by onProgress.
            builder.setProgress(0, 0, false)
            builder.setContentIntent(DownloadNotificationReceiver.createNotificationIntent(notificationItem.groupId))
            val buildThis = builder.build()
            buildThis.flags = buildThis.flags or Notification.FLAG_AUTO_CANCEL
            notificationManager.notify("Download_Tag", notificationItem.notificationId, buildThis)
            // Removing the entry after posting means the first error ends the whole group: the
            // group's remaining files no longer update the notification or count toward
            // completion.
            notificationsByDownload.remove(notificationItem)
        }
    }

    override fun onStarted(
        download: Download,
        downloadBlocks: List<DownloadBlock>,
        totalBlocks: Int
    ) {
    }

    override fun onAdded(download: Download) {
    }

    override fun onCancelled(download: Download) {
    }

    override fun onDeleted(download: Download) {
    }

    /**
     * The completed count lives on the item. For example, with fileNumber 3, the first two
     * completions only increment it; the third posts the event, shows "Downloaded" and removes the
     * entry.
     */
    override fun onCompleted(download: Download) {
        val downloadBuilders =
                notificationsByDownload
                        .filterKeys { it.groupId == download.group }
                        .toList()
        val tuple = downloadBuilders.firstOrNull()
        tuple?.let {
            val notificationItem = it.first
            notificationItem.completed++
            if (notificationItem.completed == notificationItem.fileNumber) {
                // The event is posted before the final notification is built, and only for the
                // completion that makes completed equal fileNumber.
                EventBus2.post(IntervalCompletedEvent(notificationItem.groupId))
                val builder = it.second
                builder.setContentText("Downloaded")
                builder.setProgress(0, 0, false)
                builder.setContentIntent(DownloadNotificationReceiver.createNotificationIntent(notificationItem.groupId))
                val buildThis = builder.build()
                buildThis.flags = buildThis.flags or Notification.FLAG_AUTO_CANCEL
                notificationManager.notify("Download_Tag", notificationItem.notificationId, buildThis)
                notificationsByDownload.remove(notificationItem)
            }
        }
    }

    override fun onPaused(download: Download) {
    }

    override fun onRemoved(download: Download) {
    }

    override fun onResumed(download: Download) {
    }

    override fun onWaitingNetwork(download: Download) {
    }

    override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
    }
}
