/*
 * Plays a saved interval timer through the full media-session path. connect builds the player
 * service, binds it for the app and connects a MediaBrowserCompat, whose session token yields the
 * RemoteController used to play, pause, resume and reset. The main looper's clock is moved forward
 * by hand, and the status is read back after each step. The asserts show state 2 while running, 3
 * while paused, 4 when done and 1 after reset.
 */
package app.interval

import app.player.PlayerTestHost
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
        // Timeline: warmup from 0 to 3 s, exercise from 3 to 7 s, cooldown from 7 to 9 s.
        queries.updateIntervalDuration(4, "i1")
        val remote = connect()
        // Subscribed before play so that every state change is captured.
        val statuses = BelleFenPlayerService.statusUpdates().test()

        remote.playTimer("t")
        // A zero-length idle runs the work that play posted without moving the clock.
        idle(0)
        assertEquals(2, remote.status!!.state)
        assertEquals("Warmup", remote.status!!.currentDisplayInfo!!.label)
        assertEquals("Exercise", remote.status!!.nextDisplayInfo!!.label)
        idle(2)
        // Two seconds into the 3 s warmup, 3 − 2 = 1 s remains.
        assertEquals(1L, remote.status!!.status!!.remainingInStage)
        idle(2)
        assertEquals("Exercise", remote.status!!.currentDisplayInfo!!.label)
        // At offset 4 the exercise has run 1 of its 4 s, which leaves 3.
        assertEquals(3L, remote.status!!.status!!.remainingInStage)

        remote.pause()
        idle(5)
        assertEquals(3, remote.status!!.state)
        // Five paused seconds leave the offset at 4.
        assertEquals(4L, remote.status!!.status!!.offset)
        remote.resume()
        idle(4)
        // Resumed from offset 4, four more seconds reach offset 8, which is inside the cooldown.
        assertEquals("Cooldown", remote.status!!.currentDisplayInfo!!.label)
        idle(2)
        // Offset 10 is past the 9 s total, so the timer has finished.
        assertEquals(4, remote.status!!.state)
        assertEquals(0L, remote.status!!.status!!.remaining)
        // distinct keeps each state's first appearance, so this also checks that the states
        // arrived in this order.
        assertEquals(listOf(1, 2, 3, 4), statuses.values().map { it.state }.distinct())

        remote.reset()
        idle(0)
        // Read from the service's own status subject and not through the controller.
        assertEquals(1, BelleFenPlayerService.intervalStatus().value!!.state)
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun connect(): BelleFenPlayerService.RemoteController {
        val app = RuntimeEnvironment.getApplication()
        // Lets the media sessions created here talk to each other inside the test process.
        PlayerTestHost.routeSessionsInProcess(app)
        val service = Robolectric.buildService(BelleFenPlayerService::class.java).create().get()
        val name = ComponentName(app, BelleFenPlayerService::class.java)
        // Makes bindService for this component return the service's own browser binder.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        var controller: BelleFenPlayerService.RemoteController? = null
        // lateinit because the callback, created in the same expression, reads the browser's
        // session token.
        lateinit var browser: MediaBrowserCompat
        browser = MediaBrowserCompat(app, name, object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                controller = BelleFenPlayerService.RemoteController(MediaControllerCompat(app, browser.sessionToken))
            }
        }, null)
        browser.connect()
        // Idling delivers the connection, so onConnected has set controller before it is returned;
        // if the browser never connects, the !! throws.
        shadowOf(Looper.getMainLooper()).idle()
        return controller!!
    }
}
