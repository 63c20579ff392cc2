package app.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.j_2
import androidx.core.app.k_2
import app.bus.EventBus2
import app.core.ResourceHelper
import app.events.IntervalCompletedEvent
import app.mvp.AppHost
import app.util.AppUtils
import com.meldavik.bellefen.R

/**
 * Keeps one builder per download group and shows one notification per group, identified by the tag
 * "Download_Tag" plus the group's notification index.
 */
object DownloadNotifier : k7.g_2 {

    /**
     * Lookups scan by groupId and take the first match, so only one entry per group is ever
     * updated.
     */
    private val notificationsByDownload: MutableMap<NotificationItem, k_2> = mutableMapOf<NotificationItem, k_2>()
    private val notificationManager: NotificationManager =
        AppHost.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Notification channels exist only from Android O. The id "BelleFen" must match the
        // channel id given to each builder in createGroupNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val tempNotificationManager =
                    AppHost.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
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

    /**
     * Only registers a builder for the group and posts nothing. The notification first appears
     * when a download in that group reports its ETA and speed.
     */
    fun createGroupNotification(
        groupId: Int,
        groupName: String,
        fileNumber: Int,
        notificationIndex: Int
    ) {
        val notificationItem = NotificationItem(
                groupId = groupId,
                groupName = groupName,
                fileNumber = fileNumber,
                groupNotificationIndex = notificationIndex
        )
        val builder = k_2(
                AppHost.getInstance(),
                "BelleFen"
        )
        builder.u(R.drawable.ic_status_bar)
        builder.h(groupName)
        builder.e(
                ResourceHelper.instance.getColor(R.color.colorPrimary)
        )
        notificationsByDownload.put(notificationItem, builder)
    }

    /**
     * Drops only the first builder registered for the group. Later callbacks for that group find
     * no entry and post nothing.
     */
    fun cancelGroupNotification(groupId: Int) {
        val pair = notificationsByDownload.filterKeys { it.groupId == groupId }.toList().firstOrNull()
        pair?.let {
            val item = it.first
            notificationsByDownload.remove(item)
        }
    }

    override fun a(download: k7.a_2, downloadBlock: t7.c_2, totalBlocks: Int) {
    }

    /**
     * Re-posts under the same tag and id each time, so the notification updates in place instead
     * of stacking. The entry stays in the map.
     */
    override fun b(download: k7.a_2, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
        val downloadBuilders =
                notificationsByDownload
                        .filterKeys { it.groupId == download.s().c() }
                        .toList()
        val tuple = downloadBuilders.firstOrNull()
        tuple?.let {
            val notificationItem = it.first
            val builder = it.second
            builder.g("Downloading")
            builder.s(0, 0, true)
            builder.j(AppUtils.createNotificationIntent(notificationItem.groupId))
            val buildThis = builder.b()
            // Auto-cancel removes the notification when the user taps it.
            buildThis.flags = buildThis.flags or Notification.FLAG_AUTO_CANCEL
            notificationManager.notify("Download_Tag", notificationItem.groupNotificationIndex, buildThis)
        }
    }

    /**
     * One failed file ends the whole group. The entry is removed, so callbacks from the group's
     * other files post nothing afterwards.
     */
    override fun c(download: k7.a_2, error: k7.c_2, throwable: Throwable?) {
        val downloadBuilders =
                notificationsByDownload
                        .filterKeys { it.groupId == download.s().c() }
                        .toList()
        val tuple = downloadBuilders.firstOrNull()
        tuple?.let {
            val notificationItem = it.first
            val builder = it.second
            val style = j_2()
            // With no throwable or no message the text is just "Error".
            val errorMsg = throwable?.message?.let { message -> " - $message" } ?: ""
            style.g("Error$errorMsg")
            builder.w(style)
            builder.s(0, 0, false)
            builder.j(AppUtils.createNotificationIntent(notificationItem.groupId))
            val buildThis = builder.b()
            buildThis.flags = buildThis.flags or Notification.FLAG_AUTO_CANCEL
            notificationManager.notify("Download_Tag", notificationItem.groupNotificationIndex, buildThis)
            notificationsByDownload.remove(notificationItem)
        }
    }

    override fun d(
        download: k7.a_2,
        downloadBlocks: List<t7.c_2>,
        totalBlocks: Int
    ) {
    }

    override fun e(download: k7.a_2) {
    }

    override fun f(download: k7.a_2) {
    }

    override fun g(download: k7.a_2) {
    }

    /**
     * Counts finished files. Only when the count equals fileNumber are the event and the final
     * notification posted and the entry dropped. For example, with fileNumber 3 this happens on
     * the third call.
     */
    override fun h(download: k7.a_2) {
        val downloadBuilders =
                notificationsByDownload
                        .filterKeys { it.groupId == download.s().c() }
                        .toList()
        val tuple = downloadBuilders.firstOrNull()
        tuple?.let {
            val notificationItem = it.first
            notificationItem.completed++
            if (notificationItem.completed == notificationItem.fileNumber) {
                // The bus event goes out before the notification is posted.
                EventBus2.post(IntervalCompletedEvent(notificationItem.groupId))
                val builder = it.second
                builder.g("Downloaded")
                builder.s(0, 0, false)
                builder.j(AppUtils.createNotificationIntent(notificationItem.groupId))
                val buildThis = builder.b()
                buildThis.flags = buildThis.flags or Notification.FLAG_AUTO_CANCEL
                notificationManager.notify("Download_Tag", notificationItem.groupNotificationIndex, buildThis)
                notificationsByDownload.remove(notificationItem)
            }
        }
    }

    override fun i(download: k7.a_2?) {
    }

    override fun j(download: k7.a_2) {
    }

    override fun k(download: k7.a_2) {
    }

    override fun l(download: k7.a_2) {
    }

    override fun m(download: k7.a_2, waitingOnNetwork: Boolean) {
    }
}
