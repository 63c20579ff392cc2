package com.meldavik.bellefen.feature.main.play.player

import app.player.PlayerControl
import android.app.Application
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
        routeSessionsInProcess(app)
        val service = Robolectric.buildService(BelleFenPlayerService::class.java).create().get()
        val received = mutableListOf<Pair<String, Bundle>>()
        service.engine = BelleFenPlayerService.CommandHandler { command, extras -> received.add(command to extras) }
        val name = ComponentName(app, BelleFenPlayerService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(name,
                service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))

        var controller: BelleFenPlayerService.RemoteController? = null
        lateinit var browser: MediaBrowserCompat
        browser = MediaBrowserCompat(app, name, object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                controller = BelleFenPlayerService.RemoteController(MediaControllerCompat(app, browser.sessionToken))
            }
        }, null)
        browser.connect()
        shadowOf(Looper.getMainLooper()).idle()
        val remote = controller!!
        val statuses = remote.statusFlow.test()

        remote.next()
        remote.togglePlayPause()
        remote.sendCommand(7, mapOf(BelleFenPlayerService.CommandExtraKey.TrackIndex to 2))
        remote.release()
        shadowOf(Looper.getMainLooper()).idle()
        val playing = PlayerControl.PlayerStatus(state = 1)
        BelleFenPlayerService.statusSubject.onNext(playing)

        assertEquals(listOf("next", "togglePlayPause", "7", "release"), received.map { it.first })
        assertEquals(2, received[2].second.getInt("TrackIndex"))
        statuses.assertValue(playing)
    }

    /** Stand-in for the system's media session service, which Robolectric lacks: a controller's calls reach the session's callback. */
    private fun routeSessionsInProcess(context: Context) {
        val manager = context.getSystemService(MediaSessionManager::class.java)
        MediaSessionManager::class.java.getDeclaredField("mService").apply { isAccessible = true }
                .set(manager, proxy<ISessionManager> { m, a -> if (m.name == "createSession") session(a[1] as ISessionCallback) else null })
    }

    private fun session(cb: ISessionCallback): ISession = proxy { m, _ -> if (m.name == "getController") controller(cb) else null }

    private fun controller(cb: ISessionCallback): ISessionController = proxy { m, a ->
        when (m.name) {
            "play" -> cb.onPlay(a[0] as String, 0, 0)
            "next" -> cb.onNext(a[0] as String, 0, 0)
            "sendCommand" -> cb.onCommand(a[0] as String, 0, 0, a[1] as String, a[2] as Bundle?, a[3] as ResultReceiver?)
        }
        null
    }

    private inline fun <reified T> proxy(crossinline answer: (Method, Array<Any?>) -> Any?): T {
        val binder = Binder()
        return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a ->
            if (m.name == "asBinder") binder
            else answer(m, a ?: emptyArray()) ?: m.returnType.takeIf { it.isPrimitive && it != Void.TYPE }
                    ?.let { java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(it, 1), 0) }
        } as T
    }
}
