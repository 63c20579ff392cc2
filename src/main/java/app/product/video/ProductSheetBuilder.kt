package app.product.video

import android.os.Bundle
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct

/**
 * Builds the product sheets opened from the explore tab: the video player of one video
 * (arguments mode, title, videoUrl), or a video product's page (argument product).
 */
class ProductSheetBuilder(private val mode: String, private val title: String, private val videoUrl: String) {

    private var product: AlgoliaAlbumProduct? = null

    constructor(product: AlgoliaAlbumProduct) : this("", "", "") {
        this.product = product
    }

    fun buildVideo(): VideoPlayerFragment = VideoPlayerFragment().apply {
        arguments = Bundle().apply {
            putString("mode", this@ProductSheetBuilder.mode)
            putString("title", this@ProductSheetBuilder.title)
            putString("videoUrl", this@ProductSheetBuilder.videoUrl)
        }
        // Set here as well while the hand-written argument injector is not in the build.
        mode = this@ProductSheetBuilder.mode
        title = this@ProductSheetBuilder.title
        videoUrl = this@ProductSheetBuilder.videoUrl
    }

    // AlgoliaAlbumProduct is not Serializable: the product is handed to the fragment directly.
    fun build(): ProductDetailFragment = ProductDetailFragment().apply {
        arguments = Bundle()
        product = this@ProductSheetBuilder.product!!
    }
}
