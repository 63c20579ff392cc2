/*
 * Shows the saved interval timers in a list and lets the user create a new one. On create,
 * timersList gets a TimerListAdapter and a linear layout manager. Creating a timer inserts a blank
 * database row under a fresh UUID and reads it back. It then wraps the row in a TimerSession,
 * seeds one interval entry and one rest entry, and opens TimerEditActivity with the timer id. An
 * analytics event is sent after the editor is launched. Both the back and close taps just finish
 * the activity.
 */
package com.meldavik.bellefen.feature.main.timer

import app.analytics.AnalyticsDispatcher
import android.content.Intent
import android.os.Bundle
import app.ui.base.FragmentContainerActivity
import butterknife.OnClick
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.timer.interval.TimerEditActivity
import app.playback.events.PlayerTimerEvent
import views.createLinearLayoutManager
import views.postResizeDp
import kotlinx.android.synthetic.main.activity_timer_list.*
import app.ui.base.MvpView
import presenters.TimerListPresenter
import app.timer2.TimerSession
import app.timer.list.TimerListAdapter
import java.util.UUID

class TimerListActivity : FragmentContainerActivity<MvpView, TimerListPresenter>() {
    override fun getLayoutId(): Int = R.layout.activity_timer_list

    override val containerId: Int get() = R.id.container

    override fun createPresenter(): TimerListPresenter {
        return TimerListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        timersList.adapter = TimerListAdapter(this)
        timersList.createLinearLayoutManager()
        postResizeDp(backButton, 10f)
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row whenever the screen returns to the foreground, including when the user
        // comes back from the edit screen.
        timersList.adapter?.notifyDataSetChanged()
    }

    @OnClick
    fun onBack() {
        finish()
    }

    @OnClick
    fun onClose() {
        finish()
    }

    @OnClick
    fun onCreateNewTimer() {
        val uuid = UUID.randomUUID().toString()
        // The row is inserted first so the query below can read back its stored defaults under the
        // same id.
        BelleFenApp.instance.dataManager!!.database.intervalTimerQueries.insertTimer(uuid)
        // executeAsOne expects exactly one row for this id and throws if there is none or more
        // than one.
        val timerRaw =
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries.timerById(uuid)
                .executeAsOne()
        // The stored syncWithPlayer Long becomes a Boolean: any value above zero means true, so 0
        // gives false and 1 gives true.
        val timer = TimerSession(
            timerRaw.timerId,
            timerRaw.displayName,
            timerRaw.warmup,
            timerRaw.numberOfSets,
            timerRaw.restBetweenSets,
            timerRaw.cooldown,
            timerRaw.audioCues,
            timerRaw.vocalCues,
            timerRaw.syncWithPlayer > 0L
        )
        // A new timer opens in the editor with one interval entry followed by one rest entry.
        timer.addIntervalEntry()
        timer.addRestEntry()
        val intent = Intent(this, TimerEditActivity::class.java).apply {
            // Only the id is handed to the editor, under the "extra_timer" key.
            putExtra("extra_timer", timer.timerId)
        }
        startActivity(intent)

        AnalyticsDispatcher.trackNetwork(
            PlayerTimerEvent(
                "No",
                "Yes",
                "",
            )
        )
    }
}
