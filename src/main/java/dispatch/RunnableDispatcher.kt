/*
 * Wraps one of several deferred actions as a Runnable and uses kind to choose which action runs
 * against the captured target when run is called. Most branches delegate to a handler, and a few
 * act inline: pausing an embedded video through JavaScript, animating a view pager back into
 * place, or shutting down the player service. Any kind not listed starts the splash screen's view
 * model.
 */
package dispatch

import jobs.JobRunner
import player.PlaybackTask
import splashstate.SplashViewModel
import timers.TimerListAdapter
import video.VideoWebView

import androidx.viewpager.widget.ViewPager

import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment
import com.meldavik.bellefen.feature.common.basecreate.local.LocalBpmPickerDialogFragment
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import com.meldavik.bellefen.feature.splash.SplashActivity

/**
 * Runs the action on [target] selected by [kind].
 */
class RunnableDispatcher(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val webView = target as VideoWebView
                // Runs the page's pauseVideo script in the web view, which only has an effect if
                // the loaded page defines that function.
                webView.loadUrl("javascript:pauseVideo()")
            }
            4 -> {
                val fragment = target as BaseCreateFragment
                val view = fragment.findViewCached(R.id.createBpmViewPager) as ViewPager
                // Returns the pager to its rest position at full opacity and clears any listener
                // left from an earlier animation, so no old end callback fires.
                view.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setListener(null)
            }
            5 -> {
                LocalBpmPickerDialogFragment.resetBpmQueue(target as LocalBpmPickerDialogFragment)
            }
            7 -> {
                val playerService = target as BelleFenPlayerService
                // Nothing happens unless a stop was requested.
                if (BelleFenPlayerService.isStopRequested(playerService)) {
                    // A missing player or status reads as state 0, so the helper is released in
                    // that case too; only state 3 keeps it.
                    val currentState = BelleFenPlayerService.playerOf(playerService)?.statusSubject()?.currentValue()?.stateCode() ?: 0
                    if (currentState != 3) {
                        BelleFenPlayerService.helperOf(playerService)?.release()
                    }
                    // The flag is cleared before the service stops, so a later run does not repeat
                    // the shutdown.
                    BelleFenPlayerService.setStopRequested(playerService, false)
                    BelleFenPlayerService.controllerOf(playerService)?.dismiss(true)
                    playerService.stopSelf()
                }
            }
            8 -> {
                (target as TimerListAdapter).e0(0)
            }
            3 -> {
                com.pushwoosh.internal.utils.a_2.a(target as com.pushwoosh.internal.utils.a_2)
            }
            1 -> {
                JobRunner.runPending(target as JobRunner)
            }
            6 -> {
                PlaybackTask.runTask(target as PlaybackTask)
            }
            0 -> {
                WorkTask.startWork(target as WorkTask)
            }
            else -> {
                val activity = target as SplashActivity
                (activity.obtainViewModel() as SplashViewModel).start()
            }
        }
    }
}
