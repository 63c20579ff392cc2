/*
 * Checks the path from a RemoteController to the player service. Commands sent through a
 * MediaControllerCompat travel over the service's media session to the service's engine. A status
 * published on the service's subject comes back through the controller's statusFlow.
 * PlayerTestHost.routeSessionsInProcess keeps session traffic inside the process, and the service
 * is bound by hand. The controller can only be built after the browser connects, because it needs
 * the session token.
 */
package com.meldavik.bellefen.feature.main.play.player

import app.player.PlayerTestHost
import android.app.Application
import app.player.PlayerControl
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.session.ISession
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.ISessionManager
import android.media.session.MediaSessionManager
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.media.MediaBrowserServiceCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Method
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BelleFenPlayerServiceTest {
    @Test
    fun remoteControllerReachesTheServiceThroughTheSession() {
        val app = RuntimeEnvironment.getApplication()
        PlayerTestHost.routeSessionsInProcess(app)
        val service = Robolectric.buildService(BelleFenPlayerService::class.java).create().get()
        val received = mutableListOf<Pair<String, Bundle>>()
        // Swaps the engine for a recorder of each command name and its extras, so the test sees
        // exactly what reached the service.
        service.engine = BelleFenPlayerService.CommandHandler { command, extras -> received.add(command to extras) }
        val name = ComponentName(app, BelleFenPlayerService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(name,
                service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))

        var controller: BelleFenPlayerService.RemoteController? = null
        // Declared lateinit because the connection callback reads browser, which is assigned by
        // this same statement.
        lateinit var browser: MediaBrowserCompat
        browser = MediaBrowserCompat(app, name, object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                // The session token is usable only once the browser is connected, so the
                // controller is made inside the callback.
                controller = BelleFenPlayerService.RemoteController(MediaControllerCompat(app, browser.sessionToken))
            }
        }, null)
        browser.connect()
        // Runs the binding and the connection callback on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        val remote = controller!!
        // Subscribes before the status update below, so the test observer records it.
        val statuses = remote.statusFlow.test()

        remote.next()
        remote.togglePlayPause()
        remote.sendCommand(7, mapOf(BelleFenPlayerService.CommandExtraKey.TrackIndex to 2))
        remote.release()
        // The session delivers commands on the main looper; idling here delivers all four in the
        // order they were sent.
        shadowOf(Looper.getMainLooper()).idle()
        BelleFenPlayerService.statusSubject.onNext(PlayerControl.PlayerStatus(trackIndex = 3))

        // Custom command 7 arrives named by its number as a string; the other three arrive under
        // their method names.
        assertEquals(listOf("next", "togglePlayPause", "7", "release"), received.map { it.first })
        // The TrackIndex key reaches the service in the extras Bundle under its name, with the
        // value 2 intact.
        assertEquals(2, received[2].second.getInt("TrackIndex"))
        assertEquals(3, statuses.values().last().trackIndex)
    }
}
