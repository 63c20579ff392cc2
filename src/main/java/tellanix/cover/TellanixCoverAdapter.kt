/*
 * Grid adapter that shows one cover image per TellanixArt, loading each art's path into the
 * holder's thumbnail view. Click handling comes from the base adapter, whose binding runs first.
 */
package tellanix.cover

import android.view.ViewGroup
import app.async.loadImageUrl
import ui.adapter.ClickableAdapter as BaseAdapter
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.tellanix.TellanixArt
import com.meldavik.bellefen.core.ui.BaseImageView

class TellanixCoverAdapter : BaseAdapter<TellanixCoverHolder>() {
    private var items: List<TellanixArt> = ArrayList()

    override fun onBindViewHolder(holder: TellanixCoverHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val url = items[position].path ?: ""
        loadImageUrl(url, holder.itemView.findViewById<BaseImageView>(R.id.createItemThumbnail)!!)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Keeps the given list by reference and rebinds every item, because no change positions are
     * computed.
     */
    fun setItems(items: List<TellanixArt>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TellanixCoverHolder {
        return TellanixCoverHolder(parent)
    }
}
