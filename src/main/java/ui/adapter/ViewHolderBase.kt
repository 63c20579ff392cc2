package ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** A row inflated from [layoutId]; a click on it reports the position it was bound at. */
open class ViewHolderBase(parent: ViewGroup, @LayoutRes layoutId: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {

    fun bind(position: Int, clickListener: ((Int) -> Unit)?) {
        itemView.setOnClickListener { clickListener?.invoke(position) }
    }
}
