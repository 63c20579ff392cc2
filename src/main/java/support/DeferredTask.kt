/*
 * Runs one deferred action picked by kind and casts target and argument to the types that action
 * needs. Kind 0 hands a policy violation to its policy's listener, and kind 1 finishes a scheduler
 * job. Kinds 2 to 5 forward a name or event data to a primary or secondary dispatcher, kind 6 goes
 * to EventBus.c, and any other value passes the active timer's list position to a
 * TimerListAdapter. A target or argument of the wrong type makes the cast throw
 * ClassCastException.
 */
package support

import android.app.job.JobParameters
import app.interval.IntervalPlayerControl
import app.timer2.TimerSession
import app.timer.list.TimerListAdapter
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.pushwoosh.internal.event.Event
import com.pushwoosh.internal.event.EventBus
import com.meldavik.bellefen.core.BelleFenApp
import events.EventData
import primary.PrimaryEventListener
import secondary.SecondaryEventListener

class DeferredTask(
    val target: Any,
    val argument: Any,
    val kind: Int
) : java.lang.Runnable {
    override fun run() {
        var index = 0
        when (kind) {
            0 -> { val policy = target as StrictModeConfig.Policy
                    val violation = argument as PolicyViolation
                    policy.listener.onViolation(violation)
                    return
                    }
            1 -> { val service = target as JobInfoSchedulerService
                    val jobParameters = argument as JobParameters
                    JobInfoSchedulerService.a
                    // The false argument tells the job scheduler that the job does not need to be
                    // rescheduled.
                    service.jobFinished(jobParameters, false)
                    return
                    }
            2 -> { PrimaryEventListener.EventDispatcher.dispatchName(target as PrimaryEventListener.EventDispatcher, argument as String)
                    return }
            3 -> { PrimaryEventListener.EventDispatcher.dispatchData(target as PrimaryEventListener.EventDispatcher, argument as EventData)
                    return }
            4 -> { SecondaryEventListener.EventDispatcher.dispatchName(target as SecondaryEventListener.EventDispatcher, argument as String)
                    return }
            5 -> { SecondaryEventListener.EventDispatcher.dispatchData(target as SecondaryEventListener.EventDispatcher, argument as EventData)
                    return }
            6 -> { EventBus.c(target as Event, argument as List<Nothing>)
                    return }
            else -> { val status = target as IntervalPlayerControl.IntervalPlayerStatus
                    val adapter = argument as TimerListAdapter
                    // Nothing happens when no timer is active or the active timer has no id.
                    if (status.timer?.timerId != null) {
                        val active = status.timer
                        val timerId: String = active?.timerId ?: return

                        // The !! makes this throw if the app's dataManager is null.
                        val timers = BelleFenApp.getInstance().dataManager!!.storage.database.timerStore.activeTimers
                        // map keeps the order of activeTimers, so an index found in sessions is
                        // the timer's index in that list.
                        val sessions = timers.map {
                            TimerSession(
                                it.warmup,
                                it.numberOfSets,
                                it.restBetweenSets,
                                it.workDuration,
                                it.displayName,
                                it.timerId,
                                it.audioCues,
                                it.vocalCues,
                                it.cooldown > 0,
                            )
                        }
                        val foundIndex = sessions.indexOfFirst { it.timerId == timerId }
                        // indexOfFirst yields -1 when no session has the id, and then nothing is
                        // sent; a match at index 2 sends 6.
                        if (foundIndex >= 0) {
                            // adapter positions are offset by 4
                            adapter.e0(foundIndex + 4)
                        }
                        return
                    }
                    return }
        }
    }
}
