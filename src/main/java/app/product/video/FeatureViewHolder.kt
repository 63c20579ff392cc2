package app.product.video

import android.view.ViewGroup
import com.meldavik.bellefen.R
import ui.adapter.ViewHolderBase

/** One feature row of the video product page (its title is product_name). */
class FeatureViewHolder(parent: ViewGroup) : ViewHolderBase(parent, R.layout.item_product_feature)
