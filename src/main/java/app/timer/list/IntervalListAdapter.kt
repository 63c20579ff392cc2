/*
 * Lists a timer session's intervals in a draggable RecyclerView, binding each row from
 * timer.intervals by position. IntervalTouchAction opens the interval editor on tap and shows or
 * hides the remove button on horizontal swipes. The advrecyclerview drag library asks
 * onCheckCanStartDrag whether a touch may start a drag and reports moves through onMoveItem. Every
 * row is rebound when a drag starts or ends, so the listeners capture current positions.
 */
package app.timer.list

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.gestures.SwipeTouchListener
import app.timer2.TimerSession
import app.ui.base.BaseViewHolder
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemState
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemViewHolder
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.formatDuration
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.main.timer.interval.IntervalEditActivity
import com.meldavik.bellefen.feature.main.timer.interval.TimerEditActivity

class IntervalListAdapter(
        val host: TimerEditActivity,
        val timer: TimerSession
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DraggableItemAdapter<RecyclerView.ViewHolder> {

    init {
        // Stable ids let RecyclerView and the drag library follow a row by getItemId rather than
        // by position while items move, so each interval must keep returning the same stableId.
        setHasStableIds(true)
    }

    /**
     * View type returned for intervals whose style is 1; onCreateViewHolder inflates the same
     * layout for every type.
     */
    private val highlightViewType: Int = 1

    // A drag may only start on the grip, whose hit area is widened a little.
    override fun onCheckCanStartDrag(viewHolder: RecyclerView.ViewHolder, touchAreaX: Int, touchY: Int, touchX: Int): Boolean {
        val viewHolder = viewHolder as IntervalViewHolder

        // getHitRect fills the grip's bounds in its parent's coordinates, and the box then grows
        // 10 px up and down and 40 px left and right. A grip spanning x 0..48 accepts x from -40
        // to 88.
        val hitBox = Rect()
        viewHolder.itemView.findViewById<BaseImageView>(R.id.interval_list_item_grip)!!.getHitRect(hitBox)
        hitBox.top -= 10
        hitBox.bottom += 10
        hitBox.left -= 40
        hitBox.right += 40
        return hitBox.contains(touchY, touchX)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val interval = timer.intervals[position]
        holder.itemView.findViewById<BaseTextView>(R.id.item_title)!!.text = interval.displayName
        holder.itemView.findViewById<BaseTextView>(R.id.interval_list_item_duration)!!.text = interval.workDuration.toInt().formatDuration()
        holder.itemView.backgroundTintList = ColorStateList.valueOf(interval.getColor())
        holder.itemView.findViewById<BaseImageView>(R.id.interval_list_item_grip)!!.imageTintList = ColorStateList.valueOf(interval.getColor())
        // IntervalTouchAction and the remove click keep the bind-time position, so they match the
        // row only until items shift and the list is rebound.
        holder.itemView.setOnTouchListener(IntervalTouchAction(holder, this, position, this.host))
        holder.itemView.findViewById<BaseButton>(R.id.item_remove_button)!!.setOnClickListener { onRemoveClick(this, position, it) }
    }

    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition == toPosition) return
        // toMutableList builds a new list holding the same interval objects, so the reorder below
        // stays local and only the restDuration writes reach the intervals held by timer.
        val intervals = timer.intervals.toMutableList()

        // Move dragged item to new location.
        val dragged = intervals[fromPosition]
        if (toPosition < fromPosition) {
            intervals.removeAt(fromPosition)
            intervals.add(toPosition, dragged)
        } else if (toPosition > fromPosition) {
            // Moving down inserts at toPosition + 1 before removing the original, which then
            // shifts the copy left by one. From 0 to 2, [A,B,C,D] becomes [A,B,C,A,D] and then
            // [B,C,A,D], leaving A at index 2.
            intervals.add(toPosition + 1, dragged)
            intervals.removeAt(fromPosition)
        }

        // Each interval in the new order gets its index written to restDuration, e.g. B 0, C 1, A
        // 2, D 3 after the move above.
        intervals.forEachIndexed { index, interval ->
            interval.restDuration = index.toLong()
        }
    }

    override fun onItemDragStarted(i: Int) {
        // Rebinds all rows so each listener captures the position shown at drag start;
        // onItemDragFinished does the same after the drop.
        notifyDataSetChanged()
    }

    override fun onCheckCanDrop(i: Int, i2: Int): Boolean = true

    override fun getItemCount(): Int {
        return timer.intervals.size
    }

    /**
     * Returns null for every holder, so no range is set for any drag.
     */
    override fun onGetItemDraggableRange(productListHolder: RecyclerView.ViewHolder, i: Int): ItemDraggableRange? = when (productListHolder) {
        is IntervalViewHolder -> null
        else -> null
    }

    /**
     * Logs each lookup under the tag Timer Drag, then returns the interval's stableId.
     */
    override fun getItemId(i: Int): Long {
        Log.i("Timer Drag", "Getting itemId for " + i + ": " + timer.intervals[i].stableId)
        return timer.intervals[i].stableId
    }

    override fun getItemViewType(i: Int): Int {
        return if (timer.intervals[i].style.toInt() == 1) highlightViewType
        else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val intervalHolder = IntervalViewHolder(parent, R.layout.interval_list_item)
        return intervalHolder
    }

    override fun onItemDragFinished(i: Int, i2: Int, z: Boolean) {
        notifyDataSetChanged()
    }

    class IntervalViewHolder(parent: ViewGroup, @LayoutRes layoutViewId: Int) : BaseViewHolder(parent, layoutViewId), DraggableItemViewHolder {
        /**
         * Holds whatever drag state flags the library sets; getDragState wraps the same int in a
         * new DraggableItemState.
         */
        private var dragPosition: Int = 0

        override fun getDragStateFlags(): Int {
            return dragPosition
        }

        override fun setDragStateFlags(dragPosition: Int) {
            this.dragPosition = dragPosition
        }

        override fun getDragState() = DraggableItemState().apply { flags = dragPosition }
    }

    class IntervalTouchAction(
            val holder: RecyclerView.ViewHolder,
            val adapter: IntervalListAdapter,
            val position: Int,
            activity: TimerEditActivity
    ) : SwipeTouchListener(activity) {
        override fun onTap() {
            // Looks the interval up by the position fixed at bind time and passes its interval id
            // to the editor under extra_interval.
            val interval = adapter.timer.intervals[position]
            val intervalEditIntent = Intent(adapter.host, IntervalEditActivity::class.java)
            intervalEditIntent.putExtra("extra_interval", interval.getIntervalId())
            adapter.host.startActivity(intervalEditIntent)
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
        fun onRemoveClick(adapter: IntervalListAdapter, position: Int, view: View) {
            // Deletes the interval at the bound position and rebinds every row, then asks the host
            // to recompute the total duration.
            adapter.timer.intervals[position].delete()
            adapter.notifyDataSetChanged()
            adapter.host.updateTotalDuration()
        }
    }
}
