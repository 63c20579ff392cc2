package viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife

/** A row inflated from a layout, its views bound by ButterKnife. */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    constructor(group: ViewGroup?, layoutId: Int) : this(LayoutInflater.from(group!!.context).inflate(layoutId, group, false))

    init {
        ButterKnife.bind(this, itemView)
    }

    /** A tap on the row calls [listener] with [position]; null clears it. */
    fun setClickListener(position: Int, listener: ((Int?) -> Unit)?) {
        itemView.setOnClickListener(listener?.let { { _: View -> it(position) } })
    }
}
