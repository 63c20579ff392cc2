/*
 * Builds the timer list screen: two section headers, built-in Stopwatch and Tabata rows, and one
 * row per custom timer read from the database. Positions 0 and 3 are headers and 1 and 2 are the
 * built-in timers. A position p of 4 or more maps to database index p - 4, so getItemCount is the
 * stored count plus 4. While the list is attached, a subscription to the player service's status
 * stream rebinds every row on each update, so the active timer's row shows its remaining time and
 * color. Row taps go through TimerRowTouchAction, and the companion functions open the other
 * screens and log analytics.
 */
package app.timer.list


import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsDispatcher
import com.meldavik.bellefen.core.network.model.common.millisToSeconds
import app.gestures.SwipeTouchListener
import app.interval.IntervalPlayer
import app.playback.events.PlayerTimerEvent
import app.velvevia.VelveViaPreferences
import app.timer.IntervalTimer
import app.timer2.TimerSession
import app.ui.base.BaseViewHolder
import app.tracklist.DialogClickListener
import views.postResizeDp
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.network.model.common.formatDuration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import com.meldavik.bellefen.feature.main.timer.TimerListActivity
import com.meldavik.bellefen.feature.main.timer.interval.TimerDisplayActivity
import com.meldavik.bellefen.feature.main.timer.interval.TimerEditActivity
import com.meldavik.bellefen.feature.main.timer.stopwatch.StopwatchTimerActivity
import com.meldavik.bellefen.feature.main.timer.tabata.VelveViaActivity
import com.meldavik.bellefen.feature.main.timer.tabata.VelveViaInputActivity

class TimerListAdapter(
        val activity: TimerListActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type for every non-header row; headers use 0.
     */
    private val viewType: Int = 2

    /**
     * Null until the first subscription; disposed on detach and replaced on reattach.
     */
    private var statusSubscription: Disposable? = null

    init {
        // Subscribe to the player service updates while a player is available
        subscribeToStatusUpdates()
    }

    private fun subscribeToStatusUpdates() {
        // Subscribes only when a player controller exists and no live subscription is held.
        // isDisposed != false is true both when the field is null and when it is disposed, so init
        // followed by an attach does not subscribe twice.
        if (BelleFenApp.instance.playerController != null && statusSubscription?.isDisposed != false) {
            // Updates are observed on the main thread and rebind the whole list through
            // onStatusChanged.
            statusSubscription = BelleFenPlayerService
                    .statusUpdates()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onStatusChanged(this, it) }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Status updates are received only while the list is attached to a window.
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                subscribeToStatusUpdates()
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Disposing leaves the field set, so subscribeToStatusUpdates sees isDisposed true
                // and subscribes again on the next attach.
                statusSubscription?.dispose()
            }
        })
    }

    fun getTitle(position: Int): String {
        if (position == 0) return "CLASSIC TIMERS"
        if (position == 1) return "Stopwatch"
        if (position == 2) return "Tabata Timer"
        if (position == 3) return "CUSTOM TIMERS"
        // Custom rows query the timer at index position - 4; executeAsOne expects exactly one row,
        // and a null dataManager makes !! throw.
        val row = BelleFenApp.instance
                .dataManager!!
                .database
                .intervalTimerQueries
                .timerByIndex((position - 4).toLong())
                .executeAsOne()
        // A full TimerSession is built from the row only to read its displayName.
        return TimerSession(row.timerId, row.displayName, row.warmup, row.numberOfSets, row.restBetweenSets, row.cooldown, row.audioCues, row.vocalCues,
                row.syncWithPlayer > 0L).displayName
    }

    override fun getItemCount(): Int {
        // Stored timer count plus the four fixed rows: with 3 custom timers the list has 7 rows,
        // and the custom ones sit at positions 4 to 6.
        return BelleFenApp.instance
                .dataManager!!
                .database
                .intervalTimerQueries
                .numberOfTimers()
                .executeAsOne()
                .toInt() + 4
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Clears a click listener left from an earlier bind, since only the Stopwatch and Tabata
        // rows set one.
        holder.itemView.setOnClickListener(null)
        // The holder is not returned to the recycle pool when it scrolls away, so no other
        // position reuses it.
        holder.setIsRecyclable(false)
        if (holder.itemViewType == 0) {
            holder.itemView.findViewById<TextView>(R.id.timer_section_title)!!.text = getTitle(i)

        } else if (holder.itemViewType == viewType) {
            holder.itemView.findViewById<TextView>(R.id.item_title)!!.text = getTitle(i)
            // The Stopwatch row hides the edit button and shows a fixed 00:00 duration; a tap on
            // it opens the stopwatch.
            if (i == 1) {
                holder.itemView.findViewById<BaseButton>(R.id.editButton)!!.visibility = View.INVISIBLE
                holder.itemView.findViewById<TextView>(R.id.timer_duration)!!.text = "00:00"
                holder
                        .itemView
                        .setOnClickListener { onStopwatchClick(this, it) }
            }
            else if(i == 2) {
                holder.itemView.findViewById<BaseButton>(R.id.editButton)!!.visibility = View.VISIBLE
                val prepareTimeMs = VelveViaPreferences.INSTANCE.prepareDuration
                val workTimeMs = VelveViaPreferences.INSTANCE.workDuration
                val restTimeMs = VelveViaPreferences.INSTANCE.restDuration
                val intervals = VelveViaPreferences.INSTANCE.intervalCount
                // The total in seconds is prepare + (work + rest) × intervals. If the conversions
                // give 10, 20 and 10 with 8 intervals, that is 10 + 30 × 8 = 250.
                val totalSeconds = prepareTimeMs.millisToSeconds() + ((workTimeMs.millisToSeconds() + restTimeMs.millisToSeconds()) * intervals)
                holder.itemView.findViewById<TextView>(R.id.timer_duration)!!.text = totalSeconds.formatDuration()
                holder
                        .itemView
                        .setOnClickListener { onTabataStartClick(this, it) }
                holder
                        .itemView
                        .findViewById<BaseButton>(R.id.editButton)!!
                        .setOnClickListener { onTabataInputClick(this, it) }
                postResizeDp(holder.itemView.findViewById<BaseButton>(R.id.editButton)!!, 10f)
            }
            else {
                holder.itemView.findViewById<BaseButton>(R.id.editButton)!!.visibility = View.VISIBLE
                postResizeDp(holder.itemView.findViewById<BaseButton>(R.id.editButton)!!, 10f)
                // Custom rows map position i to database index i - 4, as in getTitle.
                val row = BelleFenApp.instance
                        .dataManager!!
                        .database
                        .intervalTimerQueries
                        .timerByIndex((i - 4).toLong())
                        .executeAsOne()
                val timer = TimerSession(row.timerId, row.displayName, row.warmup, row.numberOfSets, row.restBetweenSets, row.cooldown, row.audioCues,
                        row.vocalCues, row.syncWithPlayer > 0L)
                holder.itemView.findViewById<TextView>(R.id.timer_duration)!!.text = timer.totalLength.toInt().formatDuration()
                // While this timer is the player's current one, the duration shows the remaining
                // time in the current display color. A missing remaining value sets the text to
                // null, and a missing color falls back to -1, the value used for inactive rows.
                if (BelleFenApp.instance.playerController?.status?.timer?.timerId == timer.timerId) {
                    holder.itemView.findViewById<TextView>(R.id.timer_duration)!!.text = BelleFenApp.instance.playerController?.status?.status?.remaining?.let { it.toInt().formatDuration() }
                    holder.itemView.findViewById<TextView>(R.id.timer_duration)!!.setTextColor(BelleFenApp.instance.playerController?.status?.currentDisplayInfo?.color ?: -1)
                }
                else {
                    holder.itemView.findViewById<TextView>(R.id.timer_duration)!!.text = timer.totalLength.toInt().formatDuration()
                    holder.itemView.findViewById<TextView>(R.id.timer_duration)!!.setTextColor(-1)
                }
                // Touches on the row go to TimerRowTouchAction, which handles taps and the swipes
                // that show or hide the remove button.
                holder
                        .itemView
                        .setOnTouchListener(TimerRowTouchAction(holder, timer, this, activity))
                holder
                        .itemView
                        .findViewById<BaseButton>(R.id.item_remove_button)!!
                        .setOnClickListener {
                            // Removal is refused for the timer the player is running; otherwise
                            // the timer's stages are cleared and every row is rebound.
                            if (BelleFenApp.instance.playerController?.status?.timer?.timerId != timer.timerId) {
                                timer.clearStages()
                                notifyDataSetChanged()
                            }
                        }
                holder
                        .itemView
                        .findViewById<BaseButton>(R.id.editButton)!!
                        .setOnClickListener { onEditTimerClick(this, timer, it) }
                holder
                        .itemView
                        .findViewById<View>(R.id.timer_list_item_play)!!
                        .setOnClickListener(DialogClickListener(this, timer, 3))
            }
        }
    }

    override fun getItemViewType(i: Int): Int {
        return if (i == 0 || i == 3) 0 else viewType
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Type 0 inflates the section header layout; any other type inflates the timer row layout.
        return when(i) {
            0 -> TimerHeaderHolder(viewGroup, R.layout.timer_list_section)
            else -> TimerItemHolder(viewGroup, R.layout.timer_list_item)
        }
    }

    class TimerItemHolder(parent: ViewGroup, @LayoutRes layoutViewId: Int) : BaseViewHolder(parent, layoutViewId)
    class TimerHeaderHolder(parent: ViewGroup, @LayoutRes layoutViewId: Int) : BaseViewHolder(parent, layoutViewId)

    /**
     * Handles gestures on a custom timer row: swiping left shows the remove button and swiping
     * right hides it. A tap starts the timer, shows it, or asks before switching.
     */
    private class TimerRowTouchAction(
            val holder: RecyclerView.ViewHolder,
            val timer: TimerSession,
            val adapter: TimerListAdapter,
            activity: TimerListActivity
    ) : SwipeTouchListener(activity) {
        override fun onTap() {
            // Starts this timer directly when no timer id is reported or the player state is 1 or
            // 4. With a null controller the playTimer call is skipped, but the display screen
            // still opens.
            if (BelleFenApp.instance.playerController?.status?.timer?.timerId == null ||
                    (BelleFenApp.instance.playerController?.status?.state ?: 0) == 1 ||
                    (BelleFenApp.instance.playerController?.status?.state ?: 0) == 4) {
                BelleFenApp.instance.playerController?.playTimer(timer.timerId)
                TimerDisplayActivity.start(adapter.activity, timer)
                AnalyticsDispatcher.trackNetwork(
                    PlayerTimerEvent(
                        timerName = timer.displayName
                    )
                )
            }
            else if (BelleFenApp.instance.playerController?.status?.timer?.timerId == timer.timerId) {
                // This timer is already the active one: just show it
                TimerDisplayActivity.start(adapter.activity, timer)
                // Sends the same analytics event as a start, so opening a running timer is logged
                // too.
                AnalyticsDispatcher.trackNetwork(
                    PlayerTimerEvent(
                        timerName = timer.displayName
                    )
                )
            }
            else {
                // Another timer is active, so the user is asked first; TimerDialogClickListener
                // starts this timer only on yes.
                val builder = AlertDialog.Builder(adapter.activity, R.style.Theme_AppCompat_Dialog_Alert)
                builder.setMessage("A timer is already active. Switch to this timer anyway?")
                builder.setPositiveButton(R.string.yes, TimerDialogClickListener(timer, adapter))
                        .setNegativeButton(
                                R.string.no,
                                TimerDialogCancelListener
                        )
                        .create()
                        .show()
            }
        }

        override fun onSwipeLeft() {
            holder.itemView.findViewById<BaseButton>(R.id.item_remove_button)!!.visibility = View.VISIBLE
        }

        override fun onSwipeRight() {
            holder.itemView.findViewById<BaseButton>(R.id.item_remove_button)!!.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun onTabataStartClick(adapter: TimerListAdapter, view: View) {
            // Opens the Tabata screen and logs it with event number 7; onTabataInputClick sends
            // the same number with clickedTimerEdit set.
            VelveViaActivity.start(adapter.activity)
            AnalyticsDispatcher.trackNetwork(
                PlayerTimerEvent(
                    timerName = "Tabata Timer",
                    eventName = 7
                )
            )
        }

        @JvmStatic
        fun onTabataInputClick(adapter: TimerListAdapter, view: View) {
            adapter.activity.startActivity(
                    Intent(
                            adapter.activity,
                            VelveViaInputActivity::class.java
                    )
            )
            AnalyticsDispatcher.trackNetwork(
                PlayerTimerEvent(
                    clickedTimerEdit = "Yes",
                    timerName = "Tabata Timer",
                    eventName = 7
                )
            )
        }

        @JvmStatic
        fun onStopwatchClick(adapter: TimerListAdapter, view: View) {
            adapter.activity.startActivity(
                Intent(
                    adapter.activity,
                    StopwatchTimerActivity::class.java
                )
            )
            // Logged with event number 8, separate from the Tabata events.
            AnalyticsDispatcher.trackNetwork(
                PlayerTimerEvent(
                    timerName = "Stopwatch",
                    eventName = 8
                )
            )
        }

        @JvmStatic
        fun onEditTimerClick(adapter: TimerListAdapter, timer: TimerSession, view: View) {
            // onEditCustomTimerClick below has the same body; both open TimerEditActivity for the
            // timer and log the edit click.
            TimerEditActivity.start(adapter.activity, timer)
            AnalyticsDispatcher.trackNetwork(
                PlayerTimerEvent(
                    clickedTimerEdit = "Yes",
                    timerName = timer.displayName
                )
            )
        }

        @JvmStatic
        fun onEditCustomTimerClick(adapter: TimerListAdapter, timer: TimerSession, view: View) {
            TimerEditActivity.start(adapter.activity, timer)
            AnalyticsDispatcher.trackNetwork(
                PlayerTimerEvent(
                    clickedTimerEdit = "Yes",
                    timerName = timer.displayName
                )
            )
        }

        @JvmStatic
        fun onStatusChanged(adapter: TimerListAdapter, status: IntervalPlayer.IntervalPlayerStatus) {
            // Rebinds every row on the UI thread, where onBindViewHolder reads the current status
            // from the player controller.
            adapter.activity.runOnUiThread { adapter.notifyDataSetChanged() }
        }
    }
}
