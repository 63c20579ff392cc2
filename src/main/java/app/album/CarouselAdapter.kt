/*
 * Binds a horizontal strip of album covers from whichever AlbumSelectionListener is set as
 * dataProvider, and sends each tap back to it.
 */
package app.album

import android.view.ViewGroup
import com.meldavik.bellefen.R
import app.async.loadImageUrl
import app.async.toSecureUrl
import androidx.core.text.HtmlCompat
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView

class CarouselAdapter : BaseAdapter<CategoryPlaceholderHolder>() {

    /**
     * Any assignment redraws every row, including null, which leaves zero items.
     */
    var dataProvider: AlbumSelectionListener? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryPlaceholderHolder {
        return CategoryPlaceholderHolder(parent)
    }

    override fun getItemCount(): Int {
        return dataProvider?.albums?.size ?: 0
    }

    override fun onBindViewHolder(holder: CategoryPlaceholderHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The !! relies on getItemCount returning 0 while dataProvider is null, so no row is bound
        // in that state.
        val album: AlbumModel = dataProvider!!.albums.get(position)
        // The listener reads dataProvider when the tap happens, so once it has been cleared a tap
        // does nothing.
        holder.itemView.setOnClickListener { dataProvider?.onAlbumSelected(album) }
        holder.itemView.findViewById<BaseTextView>(R.id.albumName)!!.text = HtmlCompat.fromHtml(album.name ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        val secureUrl = (album.coverUrl ?: "").toSecureUrl()
        val view = holder.itemView.findViewById<BaseImageView>(R.id.categoryCarouselImageView)!!
        // The same placeholder drawable is passed for both drawable arguments.
        loadImageUrl(secureUrl, view, R.drawable.place_holder_artistdetail, R.drawable.place_holder_artistdetail)
    }
}
