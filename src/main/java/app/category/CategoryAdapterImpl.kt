package app.category

import app.album.CategoryItemViewHolder
import app.ui.base.BaseViewHolder

/** A plain category list: each row opens its category through the callbacks. */
class CategoryAdapterImpl(callbacks: CategoryCallbacks) : CategoryAdapter<CategoryCallbacks>(callbacks) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val category = provider.categoryItems[position]
        (holder as CategoryItemViewHolder).bind(category) { provider.onCategoryClick(category) }
    }
}
