/*
 * Edits one stored interval timer. The timer's id arrives in the "extra_timer" extra, and the row
 * is rebuilt into a `TimerSession`, which is loaded once and shared with `TimerEditAdapter` and
 * exposed by `getTimer`. A footer shows the session's total length. It is set in `onCreate`, again
 * in `onResume`, and whenever `updateTotalDuration` is called. `showTimePicker` reuses the
 * in-layout dialog overlay as an hours/minutes/seconds picker and reports the chosen total in
 * seconds through a callback. The overlay and keyboard are hidden on create and on every resume.
 */
package com.meldavik.bellefen.feature.main.timer.interval

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.FragmentContainerActivity
import butterknife.OnClick
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.network.model.common.formatDuration
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.main.timer.components.TimerEditAdapter
import interval.TimerEditPresenter
import app.ui.base.MvpView
import app.timer.IntervalTimer
import app.timer2.TimerSession
import views.createLinearLayoutManager
import views.postResizeDp

class TimerEditActivity : FragmentContainerActivity<MvpView, TimerEditPresenter>() {

    override fun getLayoutId(): Int = R.layout.activity_interval_timer_edit

    override val containerId: Int
        get() = R.id.container

    override fun createPresenter(): TimerEditPresenter {
        return TimerEditPresenter()
    }

    /**
     * The database is read only on first access. Later resumes redisplay this same object rather
     * than rereading the row. Both a missing extra and a query with no single row fail.
     */
    private val timerLazy: TimerSession by lazy {
        val slug = intent.getStringExtra("extra_timer")!!
        val intervalRecord: IntervalTimer =
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries.timerById(slug)
                .executeAsOne()
        TimerSession(
            intervalRecord.timerId,
            intervalRecord.displayName,
            intervalRecord.warmup,
            intervalRecord.numberOfSets,
            intervalRecord.restBetweenSets,
            intervalRecord.cooldown,
            intervalRecord.audioCues,
            intervalRecord.vocalCues,
            intervalRecord.syncWithPlayer > 0L
        )
    }

    /**
     * Returns the same instance the adapter holds, so edits made through it reach the list and the
     * footer.
     */
    fun getTimer(): TimerSession {
        return timerLazy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val btn_back: BaseButton = findViewById(R.id.button_back)!!
        postResizeDp(btn_back, 10f)

        val listview: RecyclerView = findViewById(R.id.detailsList)!!

        listview.adapter = TimerEditAdapter(this, timerLazy)
        createLinearLayoutManager(listview)

        val list_footer: TextView = findViewById(R.id.list_footer)!!
        list_footer.text = "Total Duration: ${timerLazy.totalLength.toInt().formatDuration()}"

        hideKeyboard()
        hideOverlay()
    }

    fun hideOverlay(){
        val dialog_container: ConstraintLayout = findViewById(R.id.dialog_container)!!
        dialog_container.visibility = View.GONE
    }

    /**
     * Recomputes the footer from `totalLength`. It must be called after each edit that changes the
     * session, or the footer shows the old total.
     */
    fun updateTotalDuration(){
        val list_footer: TextView = findViewById(R.id.list_footer)!!
        list_footer.text = "Total Duration: ${timerLazy.totalLength.toInt().formatDuration()}"
    }

    /**
     * Shows the duration variant of the overlay: the single `time_picker` is made invisible and
     * the three-part picker is shown.
     */
    fun showTimePicker(title: String, durationSeconds: Int, onDismiss: (Int) -> Unit){
        val dialog_header_text: BaseTextView = findViewById(R.id.dialog_header_text)!!
        dialog_header_text.text = title

        val dialog_container: ConstraintLayout = findViewById(R.id.dialog_container)!!
        dialog_container.visibility = View.VISIBLE

        val time_picker: NumberPicker = findViewById(R.id.time_picker)!!
        time_picker.visibility = View.INVISIBLE

        val time_picker_duration: ConstraintLayout = findViewById(R.id.time_picker_duration)!!
        time_picker_duration.visibility = View.VISIBLE

        // The seconds are split into parts. For example, 3725 gives 1 hour, 2 minutes and 5
        // seconds.
        val hours = durationSeconds / 3600
        val mins = (durationSeconds % 3600) / 60
        val secs = durationSeconds % 60

        val hours_picker: NumberPicker = findViewById(R.id.hours_picker)!!
        hours_picker.minValue = 0
        hours_picker.maxValue = 24
        hours_picker.value = hours

        val mins_picker: NumberPicker = findViewById(R.id.min_picker)!!
        mins_picker.minValue = 0
        mins_picker.maxValue = 59
        mins_picker.value = mins

        val secs_picker: NumberPicker = findViewById(R.id.secs_picker)!!
        secs_picker.minValue = 0
        secs_picker.maxValue = 59
        secs_picker.value = secs

        // A new listener replaces the old one on each call, so only the latest `onDismiss` runs.
        // It reports seconds plus minutes times 60 plus hours times 3600. For example, 1, 2 and 5
        // give 3725. This listener does not hide the overlay itself.
        findViewById<BaseButton>(R.id.dialog_ok_btn)!!.setOnClickListener {
            onDismiss.invoke(
                secs_picker.value +
                        (mins_picker.value * 60) +
                        (hours_picker.value * 60 * 60)
            )
        }
    }

    @OnClick
    fun onClose() {
        finish()
    }

    @OnClick
    fun onBack() {
        finish()
    }

    override fun onResume() {
        super.onResume()

        val recyclerView: RecyclerView = findViewById(R.id.detailsList)!!
        // Redraws every row and the footer from the in-memory `timerLazy`. Only changes made to
        // that object show here.
        recyclerView.adapter?.notifyDataSetChanged()

        val list_footer: TextView = findViewById(R.id.list_footer)!!
        list_footer.text = "Total Duration: ${timerLazy.totalLength.toInt().formatDuration()}"

        hideKeyboard()
        hideOverlay()
    }

    companion object {

        const val defaultValue = 0

        /**
         * Passes only the timer id. The edit screen loads its own copy from the database.
         */
        fun start(context: Context, timer: TimerSession) {
            val intent = Intent(context, TimerEditActivity::class.java)
            intent.putExtra("extra_timer", timer.timerId)

            context.startActivity(intent)
        }
    }
}
