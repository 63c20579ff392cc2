package app.interval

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
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BelleFenApp::class)
class IntervalPlayerServiceTest {
    @Test
    fun aSavedTimerRunsThroughItsStagesInTheService() {
        val queries = BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
        queries.insertTimer("t")
        queries.insertExerciseInterval("i1", 0, "t", 0)
        queries.updateTimerWarmup(3, "t")
        queries.updateTimerNumberOfSets(1, "t")
        queries.updateTimerCooldown(2, "t")
        queries.updateIntervalDuration(4, "i1")
        val remote = connect()
        val statuses = BelleFenPlayerService.statusUpdates().test()

        remote.playTimer("t")
        idle(0)
        assertEquals(2, remote.status!!.state)
        assertEquals("Warmup", remote.status!!.currentDisplayInfo!!.label)
        assertEquals("Exercise", remote.status!!.nextDisplayInfo!!.label)
        idle(2)
        assertEquals(1L, remote.status!!.status!!.remainingInStage)
        idle(2)
        assertEquals("Exercise", remote.status!!.currentDisplayInfo!!.label)
        assertEquals(3L, remote.status!!.status!!.remainingInStage)

        remote.pause()
        idle(5)
        assertEquals(3, remote.status!!.state)
        assertEquals(4L, remote.status!!.status!!.offset)
        remote.resume()
        idle(4)
        assertEquals("Cooldown", remote.status!!.currentDisplayInfo!!.label)
        idle(2)
        assertEquals(4, remote.status!!.state)
        assertEquals(0L, remote.status!!.status!!.remaining)
        assertEquals(listOf(1, 2, 3, 4), statuses.values().map { it.state }.distinct())

        remote.reset()
        idle(0)
        assertEquals(1, BelleFenPlayerService.intervalStatus().value!!.state)
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun connect(): BelleFenPlayerService.RemoteController {
        val app = RuntimeEnvironment.getApplication()
        routeSessionsInProcess(app)
        val service = Robolectric.buildService(BelleFenPlayerService::class.java).create().get()
        val name = ComponentName(app, BelleFenPlayerService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        var controller: BelleFenPlayerService.RemoteController? = null
        lateinit var browser: MediaBrowserCompat
        browser = MediaBrowserCompat(app, name, object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                controller = BelleFenPlayerService.RemoteController(MediaControllerCompat(app, browser.sessionToken))
            }
        }, null)
        browser.connect()
        shadowOf(Looper.getMainLooper()).idle()
        return controller!!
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
