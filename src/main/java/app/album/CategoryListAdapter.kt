/*
 * Lays out a category list whose first row is the carousel when carousels exist, with the category
 * rows shifted down by spanCount.
 */
package app.album

import android.view.ViewGroup
import com.meldavik.bellefen.R

class CategoryListAdapter constructor(val dataProvider: AlbumGridContract) :
    CategoryAdapter(dataProvider) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is CategoryItemViewHolder) {
            // Example: 3 categories and spanCount 1 give 4 rows, so position 2 binds category
            // index 1.
            val category = dataProvider.categoryItems.get(position - this.dataProvider.spanCount)
            holder.bind(category) { dataProvider.onCategoryClick(category) }
        } else if (holder is CarouselViewHolder) {
            // Carousel rows take the whole contract as their album source.
            holder.bind(dataProvider)
        }
    }

    override fun getItemCount(): Int {
        return dataProvider.categoryItems.size + dataProvider.spanCount
    }

    override fun getItemViewType(position: Int): Int {
        // Layout ids serve as view types and are matched in onCreateViewHolder, where any other
        // type throws.
        return if (position == 0 && dataProvider.isLoading) R.layout.item_category_carousel else R.layout.item_category
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            R.layout.item_category_carousel -> CarouselViewHolder(parent)
            R.layout.item_category -> CategoryItemViewHolder(parent)
            else -> throw RuntimeException()
        }
    }
}
