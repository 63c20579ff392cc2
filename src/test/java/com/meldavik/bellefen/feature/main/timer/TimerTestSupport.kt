package com.meldavik.bellefen.feature.main.timer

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
import android.view.MotionEvent
import android.view.View
import androidx.media.MediaBrowserServiceCompat
import androidx.recyclerview.widget.RecyclerView
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.time.Duration

/** The view with this id (the SDK's findViewById is @Nullable). */
fun <T : View> android.app.Activity.v(id: Int): T = findViewById<T>(id)!!
fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

/** Test-side wiring shared by the timer screen tests. */
object TimerTestSupport {
    /** The service the last [installPlayerService] made. */
    lateinit var service: BelleFenPlayerService
        private set

    /**
     * Makes the player service bindable and connects the app's own MediaBrowser to it through a
     * first (plain, created-only) activity, as PlayActivityTest does: the app's browser connects
     * when the looper is idled right after the first onCreate, and that activity keeps it connected.
     */
    fun installPlayerService() {
        val app = RuntimeEnvironment.getApplication()
        PlayerTestHost.routeSessionsInProcess(app)
        service = Robolectric.buildService(BelleFenPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BelleFenPlayerService::class.java),
                service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        Robolectric.buildActivity(android.app.Activity::class.java).create()
        idle()
    }

    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).run { idle(); idleFor(Duration.ofSeconds(seconds)) }

    /** Lays a list out so its rows exist as child views. */
    fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
    }

    /** A finger tap (down and up) on the view, as its touch listener sees it. */
    fun tap(view: View) {
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        val up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, 10f, 0)
        view.dispatchTouchEvent(down)
        view.dispatchTouchEvent(up)
    }
}
