package expandable

import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter

/**
 * An expandable list adapter (advrecyclerview) under the names the album-track picker uses: a
 * touch on a group row expands or collapses it unless [shouldInterceptTouch] says no, and the
 * refresh calls redraw the rows after a selection change.
 */
abstract class ExpandableAdapterBase : AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>() {

    abstract fun shouldInterceptTouch(holder: RecyclerView.ViewHolder?, groupPostion: Int, x: Int, y: Int, interceptExpansion: Boolean): Boolean

    override fun onCheckCanExpandOrCollapseGroup(holder: RecyclerView.ViewHolder, groupPosition: Int, x: Int, y: Int, expand: Boolean) =
        shouldInterceptTouch(holder, groupPosition, x, y, expand)

    /** Redraws every row. */
    fun refreshItems() = notifyDataSetChanged()

    /** Redraws a group with its tracks (their flat positions depend on the expanded groups, so all rows are redrawn). */
    fun refreshGroup(groupPosition: Int) = notifyDataSetChanged()
}
