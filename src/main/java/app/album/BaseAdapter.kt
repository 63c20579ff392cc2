package app.album

import androidx.recyclerview.widget.RecyclerView

/** Adapter of BaseViewHolder rows: a row's subscriptions end when it is bound again or recycled. */
abstract class BaseAdapter<VH : BaseViewHolder> : RecyclerView.Adapter<VH>() {

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.disposables.clear()
    }

    override fun onViewRecycled(holder: VH) {
        holder.unbind()
    }
}
