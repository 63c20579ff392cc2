/*
 * Shows product features as RecyclerView rows, labelling each row with a fixed English text chosen
 * by its ProductFeature value. The list passed in at construction drives both the item count and
 * the binding. The ClickableAdapter base is asked to bind each holder first, before the label is
 * set.
 */
package app.product.video

import android.view.ViewGroup
import app.product.video.ProductDetailFragment.ProductFeature
import ui.adapter.ClickableAdapter
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseTextView

class FeatureAdapter(
    private val features: List<ProductFeature>
) : ClickableAdapter<FeatureViewHolder>() {

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val feature = features[position]
        val title = holder.itemView.findViewById<BaseTextView>(R.id.product_name)!!
        // The when names all seven ProductFeature values, so a new enum constant will not compile
        // until it gets a label here.
        title.text =
            when (feature) {
                ProductFeature.MainVideo -> "Play Video"
                ProductFeature.AltMainVideo -> "Play Video 2"
                ProductFeature.TipsVideo -> "Play Tips"
                ProductFeature.RoyaltyFreeVideoMusicDownload -> "Download Royalty Free Music"
                ProductFeature.MusicOnlyVideo -> "Play Video (Music Only)"
                ProductFeature.Choreography -> "Download Choreography"
                ProductFeature.MusicDownload -> "Download Music"
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FeatureViewHolder(parent)

    override fun getItemCount() = features.size
}
