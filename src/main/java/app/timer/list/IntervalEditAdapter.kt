/*
 * Shows a fixed nine-row settings list for one TimerInterval: a name row, a duration row, a COLOR
 * header, then six color rows. Tapping the name row swaps the row's text for an inline EditText
 * and stores that holder in selectedEditHolder. commitEdit, triggered by EditorDoneListener,
 * FocusLostListener or a tap on another row, copies the text into interval.displayName and
 * restores the row. Tapping the duration row fills the activity's hour, minute and second pickers
 * and hands DialogClickListener a listener that stores the new duration. Color rows write
 * colorIndex directly and rebind the whole list.
 */
package app.timer.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceHelper
import app.timer2.TimerInterval
import app.tracklist.DialogClickListener
import app.ui.base.BaseViewHolder
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.formatDuration
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.main.timer.interval.IntervalEditActivity

class IntervalEditAdapter(
        private val activity: IntervalEditActivity,
        val interval: TimerInterval
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType returns the literals 1, 0 and 4 rather than these fields, so a change here
     * needs the same change there.
     */
    private val headerType = 0
    private val editType = 1
    private val colorType = 4

    /**
     * The holder currently in inline edit mode, or null; commitEdit does nothing while this is
     * null.
     */
    private var selectedEditHolder: EditHolder? = null

    /**
     * Fixed count: positions 0 to 8 match getTitle and getItemViewType.
     */
    override fun getItemCount() = 9

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            headerType -> HeaderHolder(parent, R.layout.rv_item_timer_edit_header)
            editType -> EditHolder(parent, R.layout.rv_item_timer_edit_edit)
            colorType -> ColorHolder(parent, R.layout.rv_item_timer_edit_color)
            else -> HeaderHolder(parent, R.layout.rv_item_timer_edit_header)
        }
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) {
        val title = getTitle(position)
        when (holder.itemViewType) {
            headerType -> {
                holder.itemView.findViewById<TextView>(R.id.headerTV)!!.run {
                    text = title
                    background = ColorDrawable(ResourceHelper.getColor(R.color.colorPrimary))
                    setTextColor(activity.getResources().getColor(R.color.pureWhite))
                }
            }
            editType -> {
                holder.itemView.findViewById<TextView>(R.id.title)!!.run {
                    text = title
                }
                holder.itemView.findViewById<TextView>(R.id.editTV)!!.run {
                    text = "${getSubtitle(position)} >"
                }
                // The listener captures the bound position, which stays valid because the list
                // never changes shape.
                holder.itemView.setOnClickListener {
                    onItemClick(position, this, holder, it)
                }
            }
            colorType -> {
                holder.itemView.findViewById<TextView>(R.id.title)!!.run {
                    text = title
                }
                // color rows start at position 3
                holder.itemView.findViewById<BaseImageView>(R.id.colorIcon)!!.run {
                    val selectIdx = interval.colorIndex.toInt()
                    // The color map is indexed from 0, so position 3 (Red) reads index 0 and
                    // position 8 (Purple) reads index 5; the !! fails if the map has no entry for
                    // that index.
                    imageTintList = ColorStateList.valueOf(
                            TimerInterval.getColorMap()[position - 3]!!
                    )
                    holder.itemView.findViewById<BaseImageView>(R.id.checkIcon)!!.run {
                        // Only the row whose offset equals colorIndex shows the check; for
                        // example, colorIndex 2 marks position 5 (Yellow).
                        visibility = if (selectIdx == position - 3) View.VISIBLE else View.INVISIBLE
                    }
                }
                holder.itemView.setOnClickListener {
                    // 3.toLong() binds before the subtraction, so this is Int minus Long and gives
                    // a Long, e.g. 1 for position 4. The full rebind then moves the check icon.
                    interval.colorIndex = position - 3.toLong()
                    this@IntervalEditAdapter.notifyDataSetChanged()
                }
            }
            else -> Unit
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Positions 0 and 1 are edit rows, 2 is the COLOR header and 3 to 8 are color rows;
            // anything else falls back to a header.
            0, 1 -> 1
            2 -> 0
            in 3..8 -> 4
            else -> 0
        }
    }

    fun hideActivityPanel() {
        activity.hideOverlay()
    }

    fun commitEdit() {
        selectedEditHolder?.run {
            interval.displayName = itemView.findViewById<EditText>(R.id.editIET)!!.text.toString()
            // The rebind is posted with a 1 ms delay rather than run at once, so it happens after
            // the current focus or editor callback has returned.
            Handler().postDelayed({
                this@IntervalEditAdapter.notifyDataSetChanged()
            }, 1)
            itemView.findViewById<EditText>(R.id.editIET)!!.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.title)!!.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.editTV)!!.visibility = View.VISIBLE
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()?.windowToken, 0)
            }
            // Clearing the holder means a second call, e.g. from both EditorDoneListener and
            // FocusLostListener, does nothing.
            selectedEditHolder = null
        }
    }

    fun getTitle(position: Int): String {
        return when (position) {
            0 -> "Name"
            1 -> "Duration"
            2 -> "COLOR"
            3 -> "Red"
            4 -> "Orange"
            5 -> "Yellow"
            6 -> "Green"
            7 -> "Blue"
            8 -> "Purple"
            else -> ""
        }
    }

    fun getSubtitle(position: Int): String {
        return when (position) {
            0 -> interval.displayName
            1 -> interval.workDuration.toInt().formatDuration()
            else -> ""
        }
    }

    private fun onItemClick(
            position: Int,
            adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
            holder: RecyclerView.ViewHolder,
            view: View
    ) {
        when (position) {
            0 -> {
                (holder as EditHolder).run {
                    itemView.findViewById<TextView>(R.id.title)!!.visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.editTV)!!.visibility = View.INVISIBLE
                    itemView.findViewById<EditText>(R.id.editIET)!!.run {
                        visibility = View.VISIBLE
                        setText(getSubtitle(position))
                        requestFocus()
                    }
                    itemView.findViewById<EditText>(R.id.editIET)!!.run {
                        // Set on every tap; each new pair replaces the listeners set earlier on
                        // this EditText.
                        setOnEditorActionListener(EditorDoneListener(this@IntervalEditAdapter))
                        setOnFocusChangeListener(FocusLostListener(this@IntervalEditAdapter))
                    }
                    selectedEditHolder = this
                }
                hideActivityPanel()
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
            else -> {
                activity.hideOverlay()
                // Any other tap first ends a pending name edit, so a half-typed name is saved
                // before the picker opens.
                commitEdit()
                if (position == 1) {
                    val title = getTitle(position)
                    val value = interval.workDuration.toInt()
                    // Called by DialogClickListener with the picked total; it stores it, refreshes
                    // only this row and hides the panel.
                    val listener: (Int) -> Unit = {
                        interval.workDuration = it.toLong()
                        this@IntervalEditAdapter.notifyItemChanged(position)
                        hideActivityPanel()
                    }
                    // Splits the total seconds across the pickers; for example, 3725 gives 1 hour,
                    // 2 minutes and 5 seconds.
                    val hoursVal = value / 3600
                    val minutesVal = (value % 3600) / 60
                    val secondsVal = value % 60
                    activity.findViewById<BaseTextView>(R.id.dialogTitle)!!.run {
                        text = title
                    }
                    activity.findViewById<ConstraintLayout>(R.id.dialog_container)!!.setVisibility(View.VISIBLE)
                    activity.findViewById<NumberPicker>(R.id.pickerSeconds)!!.setVisibility(View.INVISIBLE)
                    activity.findViewById<ConstraintLayout>(R.id.secondsPickerContainer)!!.setVisibility(View.VISIBLE)
                    activity.findViewById<NumberPicker>(R.id.npHours)!!.run {
                        setMinValue(0)
                        setMaxValue(24)
                        setValue(hoursVal)
                    }
                    activity.findViewById<NumberPicker>(R.id.npMinutes)!!.run {
                        setMinValue(0)
                        setMaxValue(59)
                        setValue(minutesVal)
                    }
                    activity.findViewById<NumberPicker>(R.id.npSeconds)!!.run {
                        setMinValue(0)
                        setMaxValue(59)
                        setValue(secondsVal)
                    }
                    activity.findViewById<BaseButton>(R.id.done)!!.run {
                        setOnClickListener(DialogClickListener(listener, activity, 4))
                    }
                }
            }
        }
    }

    /**
     * The three holder types differ only by layout; binding finds their views by id.
     */
    class HeaderHolder(viewGroup: ViewGroup, itemId: Int) : BaseViewHolder(viewGroup, itemId)

    class EditHolder(viewGroup: ViewGroup, itemId: Int) : BaseViewHolder(viewGroup, itemId)

    class ColorHolder(viewGroup: ViewGroup, itemId: Int) : BaseViewHolder(viewGroup, itemId)
}
