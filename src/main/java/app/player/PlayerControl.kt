package app.player

import android.os.Handler
import android.os.Looper
import app.error.AppError
import io.reactivex.subjects.BehaviorSubject
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.TrackModel
import java.io.Serializable
import java.util.ArrayList

interface PlayerControl {

    /**
     * Serializable snapshot of player state. Every field has a default, so an empty status can be
     * built.
     */
    data class PlayerStatus(
        val playlist: AlbumModel? = null,
        val trackList: ArrayList<TrackModel>? = null,
        val trackIndex: Int = 0,
        val effectivePositionMillis: Long = 0L,
        val effectiveDurationMillis: Long = 0L,
        val bpmMode: BpmMode = BpmMode.Off,
        val effectiveBpm: Int = 0,
        val state: Int = 4,
        val isDucked: Boolean = false,
        val playlistRepeat: Boolean = false,
        val playlistShuffle: Boolean = false,
        val error: AppError? = null
    ) : Serializable {
        /**
         * Null when the list is null or trackIndex is out of range.
         */
        val currentTrack: TrackModel? = trackList?.getOrNull(trackIndex)
        /**
         * False on the last index. An empty list has lastIndex -1, so it is also false.
         */
        val hasNext = trackList != null && trackIndex < trackList.lastIndex
        val hasPrevious = trackList != null && trackIndex != 0
        /**
         * effectiveBpm divided by the current track's bpm. For example, 150 over 120 gives 1.25.
         * Falls back to 1f with no current track or a non-positive bpm, which avoids dividing by
         * zero.
         */
        val progressRatio: Float = currentTrack?.let {
            val effectiveTrackDuration = it.bpm
            if (effectiveTrackDuration > 0) effectiveBpm.toFloat() / effectiveTrackDuration.toFloat()
            else 1f
        } ?: 1f
    }

    fun setBpmMode(bpmMode: BpmMode)
    fun getStatusFlow(): BehaviorSubject<PlayerStatus>
    fun seekTo(milliseconds: Long)
    fun loadPlaylist(playlist: AlbumModel, repeat: Boolean)
    fun pause()
    fun resume()
    fun play()
    fun setVolume(percent: Int)
    fun duck()
    fun unduck()
    fun toggleDucking()
    fun toggleShuffle()
    fun stop()
    fun toggleRepeat()
    fun seekToIndex(index: Int)
    fun previous()
    fun next()
    fun resetPosition()
    fun skipToNext()


    enum class BpmMode {
        Off, Percentage, Value
    }

    data class BehaviorConfiguration(
        val previousThresholdMillis: Long = 3000,
        val defaultRate: Float = 1f,
        val defaultPitch: Float = 1f,
        val positionUpdateFrequencyMillis: Long = 900,
        val statusHandler: Handler = Handler(Looper.getMainLooper())
    ) {

    }
}
