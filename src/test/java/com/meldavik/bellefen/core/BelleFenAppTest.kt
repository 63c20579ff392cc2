/*
 * Boots the real application under Robolectric against a local backend on port 8089 that runs once
 * for the whole class. It then checks three effects of startup in order: the timer database opens
 * empty, the reachability poller reaches the server, and the player controller connects.
 * Robolectric does not start services by itself, so the test creates the player service and
 * registers its binder for the app's bind call. Only then does it create an activity, which
 * triggers the player connection.
 */
package com.meldavik.bellefen.core

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.media.MediaBrowserServiceCompat
import app.async.NetworkReachability
import app.async.ReachabilityState
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** The program's start: BelleFenApp.onCreate from the manifest, with the local backend running. */
@RunWith(RobolectricTestRunner::class)
class BelleFenAppTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BackendServer.start(8089)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun onCreateOpensTheTimerTablesFindsTheServerAndConnectsThePlayer() {
        val app = RuntimeEnvironment.getApplication() as BelleFenApp
        // A fresh Robolectric app holds no timers, so a count of 0 shows that onCreate opened the
        // database with its tables. The !! fails the test if dataManager was never set.
        assertEquals(0L, app.dataManager!!.database.intervalTimerQueries.numberOfTimers().executeAsOne())

        // onCreate started the poller; a Pending state makes it probe at once (its first probe
        // may have run before the network was up).
        NetworkReachability.stateSubject.onNext(ReachabilityState.Pending)
        // Polls for at most 10 seconds, sleeping 20 ms and idling the main looper on each turn so
        // results posted there are delivered. The assert fails the test once the deadline passes.
        val end = System.currentTimeMillis() + 10_000
        while (NetworkReachability.stateSubject.value != ReachabilityState.Reachable) {
            assertTrue("server not reachable", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // The service is created by hand, and its MediaBrowser binder is returned for the
        // component the app binds to.
        val service = Robolectric.buildService(BelleFenPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BelleFenPlayerService::class.java),
                service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        // Creating any activity starts the app's player connection; idling the looper lets the
        // connect callback run before playerController is checked.
        Robolectric.buildActivity(Activity::class.java).create()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(app.playerController)
    }
}
