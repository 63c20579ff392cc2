package app.playback

import app.bus.EventBus2
import app.event.model.PlaylistEntity
import app.player.PlaybackController
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import app.mvp.AppHost

/**
 * The track preview player: plays one sample URL at a time for a list position (subscription id,
 * group, child); starting or stopping a preview posts a PlaylistEntity so the list redraws the row.
 */
object PlaybackManager {

    private var player: SimpleExoPlayer? = null
    private var active: PlaybackEvent? = null
    private var activeUrl: String? = null

    /** Stops the preview playing at this position, or plays [url] there (stopping any other). */
    fun toggle(url: String?, subscriptionId: Int, group: Int, child: Int) {
        val wasActive = isActive(url, subscriptionId, group, child)
        stop()
        if (wasActive || url == null) {
            return
        }
        val event = PlaybackEvent(subscriptionId, group, child)
        active = event
        activeUrl = url
        val p = player ?: build()
        p.setMediaItem(MediaItem.fromUri(url))
        p.prepare()
        p.playWhenReady = true
        EventBus2.post(PlaylistEntity(subscriptionId, event))
    }

    fun isActive(url: String?, subscriptionId: Int, group: Int, child: Int): Boolean =
        active == PlaybackEvent(subscriptionId, group, child) && activeUrl == url

    fun isActiveGroup(subscriptionId: Int, group: Int): Boolean =
        active?.let { it.subscriptionId == subscriptionId && it.groupPosition == group } == true

    fun stop() {
        val event = active ?: return
        active = null
        activeUrl = null
        player?.stop()
        player?.clearMediaItems()
        EventBus2.post(PlaylistEntity(event.subscriptionId, event))
    }

    private fun build(): SimpleExoPlayer {
        val context = AppHost.instance
        val factory = PlaybackController.renderersFactory
        val p = (factory?.let { SimpleExoPlayer.Builder(context, it) } ?: SimpleExoPlayer.Builder(context)).build()
        // A sample that ends or fails clears the preview, as a stop does.
        p.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_ENDED) stop()
            }

            override fun onPlayerError(error: com.google.android.exoplayer2.PlaybackException) = stop()
        })
        player = p
        return p
    }
}
