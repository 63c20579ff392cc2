package app.playback

import android.media.AudioAttributes
import android.media.MediaPlayer
import app.bus.EventBus2
import com.meldavik.bellefen.core.network.model.common.TrackModel

/**
 * The track preview player of the lists: one preview at a time, named by the list that started it
 * (its subscription id) and the row's group and child position. Each start and stop posts a
 * PlaybackEvent so the list redraws that row.
 */
object PlaybackManager {
    private var player: MediaPlayer? = null
    private var active: PlaybackEvent? = null

    /** Starts the track's preview, or stops it when this row is the one playing. */
    fun toggle(track: TrackModel, subscriptionId: Int, groupPosition: Int, childPosition: Int) {
        val wasActive = isActive(track, subscriptionId, groupPosition, childPosition)
        stop()
        if (wasActive) {
            return
        }
        val url = track.previewUrl ?: return
        active = PlaybackEvent(subscriptionId, groupPosition, childPosition)
        player = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
            setOnPreparedListener { it.start() }
            setOnCompletionListener { stop() }
            setOnErrorListener { _, _, _ -> stop(); true }
            setDataSource(url)
            prepareAsync()
        }
        EventBus2.post(active!!)
    }

    fun isActive(track: TrackModel?, subscriptionId: Int, groupPosition: Int, childPosition: Int): Boolean =
        active?.let { it.subscriptionId == subscriptionId && it.groupPosition == groupPosition && it.childPosition == childPosition } == true

    fun isActiveGroup(subscriptionId: Int, groupPosition: Int): Boolean =
        active?.let { it.subscriptionId == subscriptionId && it.groupPosition == groupPosition } == true

    fun stop() {
        player?.release()
        player = null
        val stopped = active ?: return
        active = null
        EventBus2.post(stopped)
    }
}
