/*
 * Watches the shared Tabata status together with the screen lifecycle. Once the lifecycle reaches
 * its fifth state or later, it moves to the input screen if the timer is idle or finished.
 */
package app.velvevia

import android.content.Intent
import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import com.meldavik.bellefen.feature.main.timer.tabata.VelveViaActivity
import com.meldavik.bellefen.feature.main.timer.tabata.VelveViaInputActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class VelveViaPresenter : BasePresenter<VelveViaActivity, MainView>() {
    fun openInputScreen(stopActive: Boolean) {
        val playerController = BelleFenApp.instance.playerController
        if (playerController != null) {
            // Any other state leaves the timer screen open, and a missing status value does
            // nothing.
            BelleFenPlayerService.tabataStatus.value?.let {
                when (it.state) {
                    TabataPlayer.State.IDLE, TabataPlayer.State.FINISHED -> {
                        view.startActivity(Intent(view, VelveViaInputActivity::class.java))
                        view.finish()
                    }
                    else -> {
                    }
                }
            }
        }

    }

    override fun onAttach() {
        super.onAttach()
        // Without a player controller the source never emits, so neither does combineLatest.
        // FinishedStageCheck ignores the status, and TruthFilter passes only true results.
        disposables.add(Observable.combineLatest(BelleFenApp.instance.playerController?.let { BelleFenPlayerService.tabataStatus } ?: Observable.never(), lifecycleSubject, FinishedStageCheck)
                .filter(TruthFilter)
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::openInputScreen))
    }
}
