package app.album

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CategoryListAdapter constructor(val dataProvider: AlbumGridContract) :
    CategoryAdapter(dataProvider) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is CategoryItemViewHolder) {
            // Category rows come after the spanCount leading rows. With spanCount 1, position 1
            // maps to categoryItems[0].
            val category = dataProvider.categoryItems.get(position - this.dataProvider.spanCount)
            holder.bind(category) { dataProvider.onCategoryClick(category) }
        } else if (holder is CarouselViewHolder) {
            holder.bind(dataProvider)
        }
    }

    override fun getItemCount(): Int {
        // Counts the leading carousel rows as well as the categories.
        return dataProvider.categoryItems.size + dataProvider.spanCount
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0, and only while isLoading, is the carousel. Every other position is a
        // category.
        return PairKind.toKindCode((if (position == 0 && dataProvider.isLoading) PairKind.CAROUSEL_ALBUM else PairKind.CATEGORY_ALBUMS))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Maps viewType back to its PairKind. first() throws NoSuchElementException if no kind
        // matches.
        return when (StatusMapper.toStatusCode(PairKind.newPairKinds().first {
            PairKind.toKindCode(it) == viewType
        })) {
            0 -> CarouselViewHolder(parent)
            1 -> CategoryItemViewHolder(parent)
            else -> throw RuntimeException()
        }
    }
}
