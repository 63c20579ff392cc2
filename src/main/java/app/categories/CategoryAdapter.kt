package app.categories

import android.view.ViewGroup
import app.album.BaseAdapter
import app.album.CategoryItemViewHolder
import app.ui.base.BaseViewHolder

/** A list of the [provider]'s categories; subclasses bind the rows. */
open class CategoryAdapter<P : CategoryCallbacks>(val provider: P) : BaseAdapter<BaseViewHolder>() {

    override fun getItemCount(): Int = provider.categoryItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = CategoryItemViewHolder(parent)
}
