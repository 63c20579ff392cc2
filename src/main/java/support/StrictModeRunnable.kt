/*
 * Runs one deferred action chosen by kind. Kind 0 logs a fragment policy violation under the given
 * tag and rethrows it, kind 1 forwards a value to a secondary event dispatcher, and any other kind
 * applies a player status to a VelveViaActivity.
 */
package support

import android.util.Log
import app.player.PlayerControl.PlayerStatus
import com.meldavik.bellefen.feature.main.timer.tabata.VelveViaActivity
import secondary.EventValue
import secondary.SecondaryEventListener

class StrictModeRunnable(
    val target: Any,
    val argument: Any,
    val kind: Int
) : java.lang.Runnable {
    override fun run() {
        when (kind) {
            0 -> { val tag = target as String
                    val violation = argument as PolicyViolation
                    Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $tag", violation)
                    // Rethrowing from run makes the violation surface as an uncaught exception on
                    // the thread that runs this task.
                    throw violation
                    }
            1 -> { val dispatcher = target as SecondaryEventListener.EventDispatcher
                    val value = argument as EventValue
                    SecondaryEventListener.EventDispatcher.dispatchValue(dispatcher, value)
                    return
                    }
            else -> { val status = target as PlayerStatus
                    val activity = argument as VelveViaActivity
                    VelveViaActivity.applyPlayerStatus(status, activity)
                    return
                    }
        }
    }
}
