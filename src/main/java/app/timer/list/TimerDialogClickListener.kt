/*
 * Handles the confirm button of the switch-timer dialog: it dismisses the dialog, starts this
 * timer on the player controller if one exists, opens the timer's display screen and sends an
 * analytics event with its name.
 */
package app.timer.list

import android.content.DialogInterface
import app.analytics.AnalyticsDispatcher
import app.playback.events.PlayerTimerEvent
import app.timer2.TimerSession
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.timer.interval.TimerDisplayActivity

class TimerDialogClickListener(
    val timer: TimerSession,
    val owner: TimerListAdapter
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        BelleFenApp.instance.playerController?.playTimer(timer.timerId)
        TimerDisplayActivity.start(owner.activity, timer)
        AnalyticsDispatcher.trackNetwork(
            PlayerTimerEvent(
                timerName = timer.displayName
            )
        )
    }
}
