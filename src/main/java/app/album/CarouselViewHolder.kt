/*
 * Hosts one carousel row: it owns a nested CarouselAdapter, hands it the data provider on bind and
 * clears it on unbind.
 */
package app.album

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceHelper
import com.meldavik.bellefen.R

class CarouselViewHolder(group: ViewGroup) : BaseViewHolder(group, R.layout.item_category_carousel) {

    private val carouselAdapter = CarouselAdapter()

    init {
        itemView.findViewById<RecyclerView>(R.id.categoryCarouselRecyclerView)!!.adapter = carouselAdapter
        // Orientation 0 is horizontal, so the albums scroll sideways.
        itemView.findViewById<RecyclerView>(R.id.categoryCarouselRecyclerView)!!.layoutManager = LinearLayoutManager(itemView.context, 0, false)
        // Index -1 adds this decoration after any decorations already present.
        itemView.findViewById<RecyclerView>(R.id.categoryCarouselRecyclerView)!!.addItemDecoration(SpacingItemDecoration(ResourceHelper.getDimensionPixelSize(R.dimen.spacing_secondary), 2),-1)
    }

    override fun unbind() {
        disposables.clear()
        // Setting null makes the nested adapter redraw with no items.
        carouselAdapter.dataProvider = null
    }

    fun bind(dataProvider: AlbumSelectionListener) {
        carouselAdapter.dataProvider = dataProvider
    }
}
