/*
 * Drives the timer edit screen as a fixed form of twelve rows over one TimerSession, where each
 * position decides the row's title, value text and view type. Section rows show only a title, and
 * value rows open an editor. Toggle rows write flags straight into the timer. Row 3 hosts a nested
 * draggable list of intervals, and row 4 holds the add and reset buttons. Row 0 edits the name
 * inline, row 6 uses the activity's number picker, and rows 1, 7 and 8 use its time picker, whose
 * callbacks save the value and refresh the row and total. editingHolder tracks an open name edit,
 * which scrolls, button taps and other row clicks commit first.
 */
package com.meldavik.bellefen.feature.main.timer.components

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator as ItemAnimator
import butterknife.OnClick
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.formatDuration
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.main.timer.interval.TimerEditActivity
import dragdrop.DragHelper
import views.createLinearLayoutManager
import app.ui.base.BaseViewHolder
import app.timer2.TimerSession
import app.timer.list.IntervalListAdapter
import app.timer.list.TimerEditEditorListener
import app.timer.list.TimerEditFocusListener

class TimerEditAdapter(
    val activity: TimerEditActivity,
    private val timer: TimerSession,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the row 0 ValueHolder while its inline name editor is open and is null otherwise. Only
     * onRowClicked sets it, and only commitNameEdit clears it.
     */
    var editingHolder: ValueHolder? = null
        private set

    /**
     * View type codes for the non-section rows. Section rows (positions 2 and 5) get 0 from
     * getItemViewType's fallthrough, and 0 matches none of these.
     */
    private val rowTypeLabel = 1
    private val rowTypeIntervals = 2
    private val rowTypeButtons = 3
    private val rowTypeToggle = 4

    /**
     * Replaced with a new instance each time the intervals row binds, so it only refers to the
     * most recent nested list.
     */
    private var dragHelper: DragHelper? = null

    /**
     * Titles are keyed by row position and also serve as picker headings. Any position outside 0
     * to 11 gives an empty string.
     */
    fun getRowTitle(row: Int): String = when (row) {
        0 -> "Name"
        1 -> "Warm up"
        2 -> "SET"
        3 -> "Intervals"
        4 -> "Interval Buttons"
        5 -> "OPTIONS"
        6 -> "Number of sets"
        7 -> "Rest between sets"
        8 -> "Cooldown"
        9 -> "Audio Cues"
        10 -> "Vocal Cues"
        11 -> "Sync With Player"
        else -> ""
    }

    /**
     * Only rows 0, 1, 6, 7 and 8 have a value. Durations are cut to Int before formatting, so a
     * Long beyond Int range would wrap. Row 0's value also seeds the inline name editor.
     */
    fun getRowValue(row: Int): String = when (row) {
        0 -> timer.displayName
        1 -> timer.offset.toInt().formatDuration()
        7 -> timer.restDuration.toInt().formatDuration()
        8 -> timer.cooldownDuration.toInt().formatDuration()
        6 -> timer.setCount.toString()
        else -> ""
    }

    fun getTimer(): TimerSession = this.timer

    /**
     * The count is fixed and must stay in step with the position maps in getRowTitle, getRowValue
     * and getItemViewType.
     */
    override fun getItemCount(): Int = 12

    /**
     * Positions 2 and 5 match no branch and fall through to 0. onBindViewHolder and
     * onCreateViewHolder treat 0 as a section header.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> return rowTypeLabel
            1 -> return rowTypeLabel
            3 -> return rowTypeIntervals
            4 -> return rowTypeButtons
            6 -> return rowTypeLabel
            7 -> return rowTypeLabel
            8 -> return rowTypeLabel
            9 -> return rowTypeToggle
            10 -> return rowTypeToggle
            11 -> return rowTypeToggle
        }

        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        if (viewType == 0) {
            // Section rows show the title on the section background colour, with no click
            // handling.
            holder.itemView.findViewById<TextView>(R.id.section_title)!!.text =
                getRowTitle(position)
            holder.itemView.background =
                ColorDrawable(activity.resources.getColor(R.color.sectionBackground))
            holder.itemView.findViewById<TextView>(R.id.section_title)!!
                .setTextColor(activity.resources.getColor(R.color.colorIcon))
        } else if (viewType == rowTypeLabel) {
            holder.itemView.findViewById<TextView>(R.id.label)!!.text = getRowTitle(position)
            // A " >" marker is appended to the value, so row 6 with setCount 4 shows "4 >".
            holder.itemView.findViewById<TextView>(R.id.value)!!.text = getRowValue(position) + " >"
            // The listener captures the position at bind time, which holds because rows never move
            // in this fixed list.
            holder.itemView.setOnClickListener { view ->
                onRowClicked(
                    position,
                    holder,
                    view
                )
            }
        } else if (viewType == rowTypeToggle) {
            holder.itemView.findViewById<TextView>(R.id.label)!!.text = getRowTitle(position)
            // The old listener is removed before isChecked is restored, so a recycled switch does
            // not fire it and write the previous row's flag into the timer.
            holder.itemView.findViewById<SwitchCompat>(R.id.on_off)!!.setOnCheckedChangeListener(null)
            when (position) {
                9 -> {
                    // The audio cues switch is on when warmupDuration is 1 or more, and
                    // onAudioCuesChanged stores 1 or 0 there.
                    holder.itemView.findViewById<SwitchCompat>(R.id.on_off)!!.isChecked =
                        timer.warmupDuration >= 1
                    holder.itemView.findViewById<SwitchCompat>(R.id.on_off)!!
                        .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                            onAudioCuesChanged(
                                buttonView,
                                isChecked
                            )
                        })
                }
                10 -> {
                    // The vocal cues switch is on when startTime is 1 or more, and
                    // onVocalCuesChanged stores 1 or 0 there.
                    holder.itemView.findViewById<SwitchCompat>(R.id.on_off)!!.isChecked =
                        timer.startTime >= 1
                    holder.itemView.findViewById<SwitchCompat>(R.id.on_off)!!
                        .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                            onVocalCuesChanged(
                                buttonView,
                                isChecked
                            )
                        })
                }
                11 -> {
                    // The sync switch mirrors timer.repeating directly.
                    holder.itemView.findViewById<SwitchCompat>(R.id.on_off)!!.isChecked =
                        timer.repeating
                    holder.itemView.findViewById<SwitchCompat>(R.id.on_off)!!
                        .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                            onSyncWithPlayerChanged(
                                buttonView,
                                isChecked
                            )
                        })
                }
            }
        } else if (viewType == rowTypeIntervals) {
            // Each bind builds a new DragHelper around a new IntervalListAdapter, so
            // notifyItemChanged(3) rebuilds the nested list from the timer's current entries.
            dragHelper = DragHelper()
            holder.itemView.findViewById<RecyclerView>(R.id.intervalsList)!!.adapter =
                dragHelper!!.wrap(IntervalListAdapter(activity, timer))
            holder.itemView.findViewById<RecyclerView>(R.id.intervalsList)!!
                .createLinearLayoutManager()
            holder.itemView.findViewById<RecyclerView>(R.id.intervalsList)!!
                .setItemAnimator(ItemAnimator())
            holder.itemView.findViewById<RecyclerView>(R.id.intervalsList)!!.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                    // Any change in the nested list's scroll state commits an open name edit.
                    // Starting a drag also hides the keyboard.
                    if (editingHolder != null) {
                        commitNameEdit()
                    }
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        activity.hideKeyboard()
                    }
                }
            })
            // The helper is attached after its wrapped adapter is installed on the same
            // RecyclerView, with both dragging and swiping enabled.
            dragHelper?.attachToRecyclerView(holder.itemView.findViewById(R.id.intervalsList)!!)
            dragHelper?.setDragEnabled(true)
            dragHelper?.setSwipeEnabled(true)
        } else if (viewType == rowTypeButtons) {
            // While the name is being edited, a button tap only commits the edit.
            holder.itemView.findViewById<BaseButton>(R.id.add_exercise_button)!!
                .setOnClickListener {
                    if (editingHolder != null) {
                        commitNameEdit()
                    } else {
                        timer.addIntervalEntry()
                        // Rebinding row 3 rebuilds the nested interval list so the new entry
                        // appears. The activity then recomputes the total duration.
                        notifyItemChanged(3)
                        activity.updateTotalDuration()
                    }
                }
            holder.itemView.findViewById<BaseButton>(R.id.add_rest_button)!!
                .setOnClickListener {
                    if (editingHolder != null) {
                        commitNameEdit()
                    } else {
                        timer.addRestEntry()
                        notifyItemChanged(3)
                        activity.updateTotalDuration()
                    }
                }
            holder.itemView.findViewById<BaseButton>(R.id.reset_button)!!
                .setOnClickListener {
                    if (editingHolder != null) {
                        commitNameEdit()
                    } else {
                        // Reset calls deleteTimer on the session and then refreshes the same way
                        // as the add buttons.
                        timer.deleteTimer()
                        notifyItemChanged(3)
                        activity.updateTotalDuration()
                    }
                }

        }
    }
    private fun onVocalCuesChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The vocal cue flag is kept as 1 or 0 in startTime, which row 10 reads back with a >= 1
        // check.
        timer.startTime = if (isChecked) 1L else 0L
    }

    private fun onSyncWithPlayerChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The sync flag is kept in timer.repeating, which row 11 reads back.
        timer.repeating = isChecked
    }

    private fun onAudioCuesChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The audio cue flag is kept as 1 or 0 in warmupDuration, which row 9 reads back with a >=
        // 1 check.
        timer.warmupDuration = if (isChecked) 1L else 0L
    }

    /**
     * Type 0 and any unknown type both get the section layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        if (type == 0) {
            return LabelHolder(parent, R.layout.view_timer_edit_section)
        } else if (type == rowTypeLabel) {
            return ValueHolder(parent, R.layout.view_timer_edit_value)
        } else if (type == rowTypeIntervals) {
            return IntervalsHolder(parent, R.layout.view_timer_edit_intervals)
        } else if (type == rowTypeButtons) {
            return ButtonsHolder(parent, R.layout.view_timer_edit_buttons)
        } else if (type == rowTypeToggle) {
            return ToggleHolder(parent, R.layout.view_timer_edit_toggle)
        }
        return LabelHolder(parent, R.layout.view_timer_edit_section)
    }

    @OnClick
    fun onAddExercise() {
        // This path refreshes only row 3. Unlike the button listeners, it does not check
        // editingHolder or update the total.
        timer.addIntervalEntry()
        notifyItemChanged(3)
    }

    @OnClick
    fun onAddRest() {
        timer.addRestEntry()
        notifyItemChanged(3)
    }

    @OnClick
    fun onReset() {
        // This path refreshes only row 3 after deleteTimer and does not update the total.
        timer.deleteTimer()
        notifyItemChanged(3)
    }

    /**
     * Does nothing when no name edit is open. Otherwise it saves the editor text to displayName,
     * switches the row back to label and value, and hides the keyboard. It clears editingHolder
     * last, so later calls are no-ops until the next edit.
     */
    fun commitNameEdit() {
        editingHolder?.apply {
            val ed = itemView.findViewById<EditText>(R.id.name_editor)!!
            this@TimerEditAdapter.timer.displayName = ed.text.toString()
            // The full refresh is posted to run about 1 ms later on this thread's looper, outside
            // the current callback. The no-argument Handler needs a looper thread.
            Handler().postDelayed({
                this@TimerEditAdapter.notifyDataSetChanged()
            }, 1)
            ed.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.label)!!.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.value)!!.visibility = View.VISIBLE
            hideKeyboard()
            this@TimerEditAdapter.editingHolder = null
        }
    }

    /**
     * Acts only when a view in the activity has focus, because the keyboard is hidden through that
     * view's window token.
     */
    fun hideKeyboard() {
        val imm =
            this@TimerEditAdapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (activity.currentFocus != null) {
            imm.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        }
    }

    class ButtonsHolder internal constructor(
        parent: ViewGroup,
        layoutId: Int,
    ) : BaseViewHolder(parent, layoutId)

    class ValueHolder internal constructor(parent: ViewGroup, layoutId: Int) :
        BaseViewHolder(parent, layoutId)

    class IntervalsHolder internal constructor(parent: ViewGroup, layoutId: Int) :
        BaseViewHolder(parent, layoutId)

    class LabelHolder internal constructor(parent: ViewGroup, layoutId: Int) :
        BaseViewHolder(parent, layoutId)

    class ToggleHolder internal constructor(parent: ViewGroup, layoutId: Int) :
        BaseViewHolder(parent, layoutId)

    /**
     * A row 0 click opens the inline name editor. Any other label row closes the overlay, commits
     * a pending name edit and then opens a picker for its value.
     */
    private fun onRowClicked(position: Int, holder: RecyclerView.ViewHolder, view: View) {
        if (position == 0) {
            (holder as ValueHolder).apply {
                // INVISIBLE keeps the label and value space reserved, so the row height does not
                // change while the editor is shown.
                itemView.findViewById<TextView>(R.id.label)!!.visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.value)!!.visibility = View.INVISIBLE
                itemView.findViewById<EditText>(R.id.name_editor)!!.visibility = View.VISIBLE
                itemView.findViewById<EditText>(R.id.name_editor)!!.setText(getRowValue(position))
                itemView.findViewById<EditText>(R.id.name_editor)!!.requestFocus()
                itemView.findViewById<EditText>(R.id.name_editor)!!.setOnEditorActionListener(
                    TimerEditEditorListener(this@TimerEditAdapter)
                )
                itemView.findViewById<EditText>(R.id.name_editor)!!
                    .onFocusChangeListener = TimerEditFocusListener(this@TimerEditAdapter)
            }
            // The holder is recorded before the keyboard is forced open, so scrolls and button
            // taps from here on commit this edit first.
            editingHolder = holder
            activity.hideOverlay()
            val keyboard =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        } else {
            activity.hideOverlay()
            commitNameEdit()
            hideKeyboard()
            val valuePickerValue: Int
            val valuePickerCallback: (Int) -> Unit
            // Chooses the picker's starting value and the callback. The callback gets this
            // position so it can rebind the same row after saving.
            when (position) {
                1 -> {
                    valuePickerValue = timer.offset.toInt()
                    valuePickerCallback = WarmUpSelectedListener(this, position)
                }
                7 -> {
                    valuePickerValue = timer.restDuration.toInt()
                    valuePickerCallback = RestSelectedListener(this, position)
                }
                8 -> {
                    valuePickerValue = timer.cooldownDuration.toInt()
                    valuePickerCallback = CooldownSelectedListener(this, position)
                }
                // The set count uses the activity's own NumberPicker with a range of 0 to 100. The
                // header replaces the toolbar until Done is tapped.
                6 -> {
                    valuePickerValue = timer.setCount.toInt()
                    valuePickerCallback = SetsSelectedListener(this, position)
                    val editText = getRowTitle(position)
                    val clickListener = valuePickerCallback
                    activity.findViewById<BaseTextView>(R.id.title)!!.setText(editText)
                    activity.findViewById<ConstraintLayout>(R.id.header)!!.visibility = View.VISIBLE
                    activity.findViewById<NumberPicker>(R.id.numberPicker)!!.visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.toolbar)!!.visibility = View.GONE
                    activity.findViewById<NumberPicker>(R.id.numberPicker)!!.minValue = 0
                    activity.findViewById<NumberPicker>(R.id.numberPicker)!!.maxValue = 100
                    activity.findViewById<NumberPicker>(R.id.numberPicker)!!.value = valuePickerValue
                    // Done passes the picker's current value to SetsSelectedListener, then hides
                    // the header and picker and shows the toolbar again.
                    activity.findViewById<BaseButton>(R.id.done)!!.setOnClickListener {
                        clickListener(activity.findViewById<NumberPicker>(R.id.numberPicker)!!.value)
                        activity.findViewById<ConstraintLayout>(R.id.header)!!.visibility = View.GONE
                        activity.findViewById<NumberPicker>(R.id.numberPicker)!!.visibility = View.GONE
                        activity.findViewById<View>(R.id.toolbar)!!.visibility = View.VISIBLE
                    }
                    return
                }
                else -> return
            }

            // Rows 1, 7 and 8 open the activity's time picker with the row title, the current
            // value and the listener that will store the chosen value.
            activity.showTimePicker(
                getRowTitle(position),
                valuePickerValue,
                valuePickerCallback
            )
        }
    }

    /**
     * Called by the selected listeners after a value is saved; it closes the overlay and shows the
     * new total.
     */
    fun notifyTimerChanged() {
        activity.hideOverlay()
        activity.updateTotalDuration()
    }
}
