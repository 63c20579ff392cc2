package com.meldavik.bellefen.feature.main.play

import android.content.Intent
import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.feature.main.timer.TimerListActivity

/** Presenter of PlayActivity; the player fragment's timer button goes through it. */
class PlayPresenter : BasePresenter<PlayActivity, MainView>() {

    /** Opens the timer list, whose timers run over the playing music. */
    fun refreshPlaylist() {
        view.startActivity(Intent(view, TimerListActivity::class.java))
    }
}
