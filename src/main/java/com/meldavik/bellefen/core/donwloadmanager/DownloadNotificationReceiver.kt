package com.meldavik.bellefen.core.donwloadmanager

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.download.DownloadNotifier

/**
 * Gets the tap on a download group's notification (which cancels itself on the tap): the group's
 * entry is dropped, so the notifier posts nothing more for that group.
 */
class DownloadNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        DownloadNotifier.cancelGroupNotification(intent.getIntExtra("notification_group_extra", -1))
    }

    companion object {
        /** The notification's content intent (the helper of app/util/AppUtils, which stays out of the build). */
        @JvmStatic
        fun createNotificationIntent(notificationGroup: Int): PendingIntent {
            val notificationIntent: Intent = Intent(app.mvp.AppHost.instance, DownloadNotificationReceiver::class.java).apply {
                putExtra("notification_group_extra", notificationGroup)
            }
            return PendingIntent.getBroadcast(app.mvp.AppHost.instance, notificationGroup, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        }
    }
}
