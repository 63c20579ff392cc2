package app.product.video

import android.os.Bundle

/**
 * Builds the product sheets opened from the explore tab: the video player of one video
 * (arguments mode, title, videoUrl).
 */
class ProductSheetBuilder(private val mode: String, private val title: String, private val videoUrl: String) {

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
}
