package app.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable

/**
 * A list row holder; the item view is given or inflated from a layout into [parent]. What a bind
 * subscribes goes into [disposables], which [unbind] clears when the row is recycled.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    constructor(parent: ViewGroup, @LayoutRes layoutId: Int) :
        this(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    val disposables = CompositeDisposable()

    open fun unbind() {
        disposables.clear()
    }
}
