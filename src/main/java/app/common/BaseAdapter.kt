package app.common

import androidx.recyclerview.widget.RecyclerView

/** Adapter base: each row is bound by the subclass after [onBindItem]. */
abstract class BaseAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /** Common part of binding a row: the row remembers its position. */
    open fun onBindItem(holder: VH, position: Int) {
        holder.itemView.tag = position
    }
}
