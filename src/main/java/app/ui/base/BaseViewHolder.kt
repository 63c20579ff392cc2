package app.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder
import io.reactivex.disposables.CompositeDisposable

/**
 * A list row holder; the item view is given or inflated from a layout into [parent]. What a bind
 * subscribes goes into [disposables], which [unbind] clears when the row is recycled. Expandable
 * lists (advrecyclerview) expand or collapse a group row on a tap only when its holder keeps the
 * expand state, as this one does.
 */
open class BaseViewHolder(itemView: View) : AbstractExpandableItemViewHolder(itemView) {

    constructor(parent: ViewGroup, @LayoutRes layoutId: Int) :
        this(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    val disposables = CompositeDisposable()

    open fun unbind() {
        disposables.clear()
    }
}
