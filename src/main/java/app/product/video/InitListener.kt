package app.product.video

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/** The listener the trailer player is initialized with: reports a trailer that could not load (the page stays usable). */
class InitListener : AbstractYouTubePlayerListener() {
    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
        android.util.Log.w("ProductDetail", "trailer: $error")
    }
}
