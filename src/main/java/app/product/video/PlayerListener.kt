package app.product.video

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/** Cues the product's trailer once the YouTube player is ready. */
class PlayerListener(private val fragment: ProductDetailFragment) : AbstractYouTubePlayerListener() {
    override fun onReady(youTubePlayer: YouTubePlayer) {
        youTubePlayer.cueVideo(fragment.product.appVideoTrailer, 0f)
    }
}
