package app.expand

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils

/**
 * Expansion of an expandable list (advrecyclerview's RecyclerViewExpandableItemManager): wraps
 * the adapter, keeps which groups are open across a saved state, and tells a listener when a group
 * closes.
 */
class ExpandManager(savedState: Parcelable?) {
    private val manager = RecyclerViewExpandableItemManager(savedState)
    private var wrapped: RecyclerView.Adapter<*>? = null

    /** [listener] gets the position of each group that collapses. */
    fun setListener(listener: (Int) -> Unit) {
        manager.setOnGroupCollapseListener { groupPosition, _, _ -> listener(groupPosition) }
    }

    fun createAdapter(adapter: RecyclerView.Adapter<*>): RecyclerView.Adapter<*> =
        manager.createWrappedAdapter(adapter).also { wrapped = it }

    fun attachTo(recyclerView: RecyclerView) = manager.attachRecyclerView(recyclerView)

    fun saveState(): Parcelable? = manager.savedState

    fun release() = manager.release()

    /** Redraws the row of track [child] in group [group] (a preview started or stopped there); a closed group has none. */
    fun moveItem(group: Int, child: Int) {
        if (child >= 0) manager.notifyChildItemChanged(group, child)
    }

    /** Redraws the list rows from [start] on, [count] of them at most. */
    fun notifyRangeChanged(start: Int, count: Int) {
        val adapter = wrapped ?: return
        val end = minOf(adapter.itemCount.toLong(), start.toLong() + count).toInt()
        if (end > start) adapter.notifyItemRangeChanged(start, end - start)
    }
}

object ExpandableAdapterUtils {
    /** Releases the wrapper adapter chain built by [ExpandManager.createAdapter]. */
    fun unbind(adapter: RecyclerView.Adapter<*>) {
        WrapperAdapterUtils.releaseAll(adapter)
    }
}
