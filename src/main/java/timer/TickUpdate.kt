/*
 * Paints one stopwatch tick onto the activity: the elapsed time, cut to whole seconds (61_999 ms
 * formats as 61), and the pause icon while running, else play. Its values are fixed at
 * construction, so each tick needs a new instance.
 */
package timer

import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.formatDuration
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.main.timer.stopwatch.StopwatchTimerActivity

/** Shows one stopwatch tick: the elapsed time and the start/stop button's play or pause icon. */
class TickUpdate(
    private val isRunning: Boolean,
    private val activity: StopwatchTimerActivity,
    private val elapsedMillis: Long
) : Runnable {
    override fun run() {
        activity.findViewById<BaseTextView>(R.id.txtTime)!!.text = (elapsedMillis / 1000).toInt().formatDuration()
        activity.findViewById<BaseImageView>(R.id.button_start_stop)!!
            .setImageResource(if (isRunning) R.drawable.ic_pause else R.drawable.ic_play)
    }
}
