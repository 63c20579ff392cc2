package app.album

import android.view.ViewGroup
import com.meldavik.bellefen.R

/** One album of the featured carousel (views albumName and categoryCarouselImageView). */
class CategoryPlaceholderHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_category_carousel_album)
