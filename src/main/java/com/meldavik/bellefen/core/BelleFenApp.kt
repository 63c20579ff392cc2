/*
 * Sets up app-wide services at process start and tracks activity lifecycles to manage a media
 * browser connection to the player service. onCreate opens the SQLite-backed store, registers the
 * tracker and starts push, analytics, error reporting and reachability handling. The tracker
 * connects the browser when the first activity is created and, when the created count returns to
 * zero, releases the controller and disconnects. The connection callback builds playerController,
 * so it is null before connecting and after the last activity is destroyed.
 */
package com.meldavik.bellefen.core

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.util.Log
import app.analytics.AnalyticsDispatcher
import app.async.AccountManager
import app.async.NetworkReachability
import app.timer2.TimerStore
import app.download.DownloadSyncManager
import app.mvp.AppHost
import app.network.ReachabilityHandler
import app.network.ReachableStateFilter
import app.report.ErrorReporter
import com.pushwoosh.Pushwoosh
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import data.cursor.IntervalTimerDatabase
import com.squareup.sqldelight.android.AndroidSqliteDriver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions

class BelleFenApp : AppHost() {
    companion object {
        /**
         * Throws ClassCastException if the running host is not a BelleFenApp.
         */
        @JvmStatic
        val instance: BelleFenApp
            get() = AppHost.instance as BelleFenApp

    }

    /**
     * Registered in onCreate; its currentActivity is whichever activity was last created, started,
     * resumed or paused.
     */
    public val activityTracker: ActivityTracker = ActivityTracker()
    public var playerController: BelleFenPlayerService.RemoteController? = null
        private set
    var dataManager: TimerStore? = null
        private set
    private var browser: MediaBrowserCompat? = null
    private val connectionCallback = BrowserConnectionCallback()

    override fun onCreate() {
        super.onCreate()
        val dataDB = AndroidSqliteDriver(IntervalTimerDatabase.Schema, this, "test.db")
        dataManager = TimerStore(dataDB)
        registerActivityLifecycleCallbacks(activityTracker)
        DownloadSyncManager.init(this)
        Pushwoosh.getInstance().registerForPushNotifications()

        AnalyticsDispatcher.register()
        ErrorReporter.init()
        NetworkReachability.start(getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Only states passing ReachableStateFilter reach ReachabilityHandler, on the main thread;
        // hide keeps the subject from being cast back and fed.
        NetworkReachability.stateSubject
                .hide()
                .filter(ReachableStateFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReachabilityHandler, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }

    inner class ActivityTracker : Application.ActivityLifecycleCallbacks {
        private val startedActivities = mutableSetOf<Activity>()
        private var createdCount: Int = 0
        /**
         * Counts activities between started and stopped; the account refresh runs only when the
         * count goes from 0 to 1.
         */
        private var startedCount: Int = 0
        var currentActivity: Activity? = null
            private set

        override fun onActivityStarted(activity: Activity) {
            startedActivities.add(activity)
            if (startedCount == 0) {
                AccountManager.refreshIfNeeded()
            }
            startedCount += 1
            currentActivity = activity
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            createdCount += 1
            // The browser is built and connected only for the first created activity; later
            // activities share it until the count falls back to zero.
            if (createdCount == 1) {
                browser = MediaBrowserCompat(this@BelleFenApp, ComponentName(this@BelleFenApp, BelleFenPlayerService::class.java), connectionCallback, null)
                browser?.connect()
            }
            currentActivity = activity
        }

        override fun onActivityPaused(activity: Activity) {
            currentActivity = activity
        }

        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivities.remove(activity)
            startedCount -= 1
        }

        override fun onActivityDestroyed(activity: Activity) {
            createdCount -= 1
            // Tearing down only at zero keeps the connection across transitions: A creates B
            // (count 2), A is destroyed (count 1), nothing is released.
            if (createdCount == 0 && browser != null) {
                // Last Window Closed
                playerController?.release()
                // Cleared along with the browser so callers see null rather than a released
                // controller.
                playerController = null
                if (browser != null) {
                    browser?.disconnect()
                }
                browser = null
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }
    }

    inner class BrowserConnectionCallback : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            // Read when the callback fires; if onActivityDestroyed already cleared the browser, no
            // controller is created.
            val compat = browser
            if (compat != null) {
                val mediaControllerCompat = MediaControllerCompat(this@BelleFenApp, compat.sessionToken)
                playerController = BelleFenPlayerService.RemoteController(mediaControllerCompat)
            }
        }

        override fun onConnectionSuspended() {
            Log.e("MediaBrowser", "Media Browser Connetion Suspended")
        }

        override fun onConnectionFailed() {
            Log.e("MediaBrowser", "Media Browser Connetion Suspended")
        }
    }
}
