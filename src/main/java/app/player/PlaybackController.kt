/*
 * Plays an album's downloaded tracks through a single ExoPlayer and publishes a merged status
 * snapshot to subscribers. play(album, shuffle) builds the player on demand, expands the album
 * into a track list with gap tracks after playlist entries, and queues only downloaded entries as
 * one concatenated source. Transport, BPM and ducking methods change the player or the shared
 * fields and then call scheduleUpdate, which posts one publishState on the configured handler. The
 * inner listener turns player and load callbacks into state changes, errors and BPM re-application
 * for each new track.
 */
package app.player

import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import android.animation.ObjectAnimator
import android.content.Context
import android.net.Uri
import app.error.AppError
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.common.TrackType
import com.meldavik.bellefen.core.network.model.gap.GapTrack
import com.meldavik.bellefen.core.network.model.gap.GapTrack10
import com.meldavik.bellefen.core.network.model.gap.GapTrack3
import com.meldavik.bellefen.core.network.model.gap.GapTrack5
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.RenderersFactory
import io.reactivex.subjects.BehaviorSubject

/**
 * Audio playback engine.
 *
 * Loads an album's tracks into the player, inserts gap tracks for playlists and handles
 * BPM mode (tempo adjustment), shuffle, repeat and volume ducking. The current state is
 * published through [getStatusFlow].
 */
class PlaybackController(
    private val context: Context,
    private val behaviorConfiguration: PlayerControl.BehaviorConfiguration = PlayerControl.BehaviorConfiguration()
) : PlayerControl {

    /**
     * Seeded with an empty status so new subscribers always get a value at once; publishState is
     * the only place that pushes into it.
     */
    private val statusFlow: BehaviorSubject<PlayerControl.PlayerStatus> = BehaviorSubject.createDefault(PlayerControl.PlayerStatus())
    
    /**
     * Compared by equality in play(album, shuffle) to skip reloading the album that is already
     * loaded.
     */
    private var album: AlbumModel? = null
    /** Current track list (real tracks + inserted gap tracks). */
    private var tracks: ArrayList<TrackModel>? = null
    /** The downloaded entries of [tracks], in the player's order: player window i plays queue[i]. */
    private var queue: List<TrackModel>? = null
    /**
     * One instance serves both as the player listener and as the event listener on every media
     * source.
     */
    private var listener: PlayerListener? = PlayerListener()

    /**
     * Holds the BPM mode, not a repeat setting; restorePosition picks the tempo for each new track
     * from it, and play resets it to Off.
     */
    private var repeatMode: PlayerControl.BpmMode = PlayerControl.BpmMode.Off

    /**
     * Gates gap insertion and shuffle: for non-playlist albums shuffle is forced off.
     */
    private var isPlaylist = false

    /** Ratio applied to the default BPM in Tempo mode. */
    private var playbackSpeed = 1f
    /**
     * Nesting counter for ducking. duck raises it and lowers the volume only on the step from 0 to
     * 1; skipToNext lowers it and restores the volume when it reaches 0.
     */
    private var duckCount = 0
    private var volumeAnimator: ObjectAnimator? = null

    /**
     * Null until the first load and again after stop or release; most controls do nothing while it
     * is null.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Created together with the player: the first reads downloaded files, the second raw resources
     * for gap tracks.
     */
    private var fileSourceFactory: ProgressiveMediaSource.Factory? = null
    private var gapSourceFactory: ProgressiveMediaSource.Factory? = null
    
    /**
     * Internal state code published to subscribers. onPlayerStateChanged maps ExoPlayer states
     * onto it, stop sets 3 and reportError sets 5.
     */
    private var playerState = 4
    private var error: AppError? = null
    /**
     * Holds the current effective BPM, not a time position; seekToIndex clamps it to the current
     * track's range.
     */
    private var currentPosition = 0
    private var shuffle = false
    /**
     * Last parameters applied to the player; seekToIndex compares against its speed to skip
     * redundant updates, and publishState divides positions by it.
     */
    private var playbackParameters = PlaybackParameters.DEFAULT 
    
    /**
     * Coalesces bursts of scheduleUpdate calls into a single posted publishState.
     */
    private var updatePending = AtomicBoolean(false)
    /**
     * Keeps at most one delayed periodic refresh pending.
     */
    private var scheduled = AtomicBoolean(false)

    override fun getStatusFlow(): BehaviorSubject<PlayerControl.PlayerStatus> = statusFlow

    /**
     * Returns early only when the same album is loaded, a player exists and no shuffle is asked
     * for; toggleShuffle passes true to force a reload in a new order.
     */
    override fun play(album: AlbumModel?, shuffle: Boolean) {
        if (album == this@PlaybackController.album && player != null && !shuffle) return
        if (player != null) {
            stop()
        }
        // Clears the previous load's state and error before anything is published.
        playerState = 4
        error = null
        this@PlaybackController.album = null
        tracks = null

        if (PlayerControl.BpmMode.Off != repeatMode) {
            repeatMode = PlayerControl.BpmMode.Off
            scheduleUpdate()
        }

        scheduleUpdate()

        // stop releases and nulls the player, so every load after a stop builds a fresh player
        // with a fresh listener registration.
        if (player == null) {
            // Buffer durations depend on the available heap
            val builder = DefaultLoadControl.Builder()
            
            val minBufferMs: Int
            val maxBufferMs: Int
            // Heap above 48 MiB gets 10 to 20 minutes of buffer, otherwise 3 to 5. For example, a
            // 256 MiB heap gives 600000 ms minimum and 1200000 ms maximum.
            if (Runtime.getRuntime().maxMemory() / (1024L * 1024L) > 48L) {
                minBufferMs = TimeUnit.MILLISECONDS.convert(10, TimeUnit.MINUTES).toInt()
                maxBufferMs = TimeUnit.MILLISECONDS.convert(20, TimeUnit.MINUTES).toInt()
            } else {
                minBufferMs = TimeUnit.MILLISECONDS.convert(3, TimeUnit.MINUTES).toInt()
                maxBufferMs = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES).toInt()
            }
            
            // The last two arguments are the buffer needed to start playback and to resume after a
            // rebuffer, both 2000 ms.
            builder.setBufferDurationsMs(
                minBufferMs,
                maxBufferMs,
                TimeUnit.MILLISECONDS.convert(2, TimeUnit.SECONDS).toInt(),
                TimeUnit.MILLISECONDS.convert(2, TimeUnit.SECONDS).toInt()
            )
            val loadControl = builder.build()

            // The companion's renderersFactory is read only here, so a change takes effect on the
            // next player build.
            val playerBuilder = renderersFactory?.let { SimpleExoPlayer.Builder(context, it) } ?: SimpleExoPlayer.Builder(context)
            playerBuilder.setLoadControl(loadControl)
            this@PlaybackController.player = playerBuilder.build()
            
            val audioAttr = com.google.android.exoplayer2.audio.AudioAttributes.Builder()
            audioAttr.setUsage(1)
            audioAttr.setContentType(2)
            val audioAttributes = audioAttr.build()
            
            val p = player
            // Passing false leaves audio focus handling out of the player itself.
            p?.setAudioAttributes(audioAttributes, false)
            
            fileSourceFactory = ProgressiveMediaSource.Factory(::FileDataSource)
            gapSourceFactory = ProgressiveMediaSource.Factory { RawResourceDataSource(context) }
            val exo = listener
            if (exo != null) {
                val p = player
                p?.addListener(exo)
            }
        }

        this@PlaybackController.album = album
        // Ducking and shuffle depend on this flag, and the early shuffle reset keeps the
        // playlist-only rule.
        isPlaylist = (album?.category == MainCategory.Playlist)
        if (!isPlaylist) {
            this@PlaybackController.shuffle = false
        }

        val trackList = ArrayList<TrackModel>()
        var tracks: Iterable<TrackModel>? = null
        val currentAlbum = this@PlaybackController.album
        // shuffled() yields a new random order on every load, so each shuffle reload reorders the
        // tracks again.
        if (this@PlaybackController.shuffle) {
             tracks = currentAlbum?.tracks?.shuffled()
        } else if (currentAlbum != null) {
             tracks = currentAlbum.tracks
        }
        
        // After each playlist track whose position is 3, 5 or 10, the matching gap track is
        // appended, copying that track's trackNo, productEntityId, bpm and isDownloaded. For
        // example, positions 3, 7, 10 give A, gap3, B, C, gap10.
        tracks?.forEach { track ->
             trackList.add(track)
             if (isPlaylist) {
                 var trackGap: GapTrack? = null
                 when (track.position) {
                     3 -> trackGap = GapTrack3(track.trackNo, track.productEntityId, track.bpm, track.bpm, track.isDownloaded)
                     5 -> trackGap = GapTrack5(track.trackNo, track.productEntityId, track.bpm, track.bpm, track.isDownloaded)
                     10 -> trackGap = GapTrack10(track.trackNo, track.productEntityId, track.bpm, track.bpm, track.isDownloaded)
                 }
                 if (trackGap != null) {
                     trackList.add(trackGap)
                 }
             }
        }
        // Keeps every entry, downloaded or not; subscribers receive this list, and skipToIndex
        // indexes into it.
        this@PlaybackController.tracks = trackList;
        
        // Only downloaded entries are queued. An empty result becomes null, so no source is set
        // and the player stays unprepared.
        var filteredTracks: ArrayList<TrackModel>? = trackList.filter { it.isDownloaded }.toCollection(ArrayList())
        if (filteredTracks?.isEmpty() == true) {
            filteredTracks = null
        }
        
        queue = filteredTracks
        filteredTracks?.let {
            // The starting BPM is the first queued entry's bpm.
            currentPosition = it[0].bpm
            val source = it.map { track ->
                when (track) {
                    is GapTrack -> {
                        val gapScale = gapSourceFactory
                        // The gap resource id comes from the track's gap field, with 0 when it is
                        // null.
                        val gapSource = gapScale?.createMediaSource(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(track.gap ?: 0)))
                        val exo = listener
                        if (exo != null && gapSource != null) {
                            // Load events are delivered on statusHandler and reach onLoadError.
                            gapSource.addEventListener(behaviorConfiguration.statusHandler, exo)
                        }
                        gapSource
                    }
                    else -> {
                        val fileFactory = fileSourceFactory
                        // getSecret is used as a local file path here.
                        val path = track.getSecret()
                        val fileSource = fileFactory?.createMediaSource(MediaItem.fromUri(Uri.fromFile(File(path))))
                        val exo = listener
                        if (exo != null && fileSource != null) {
                            fileSource.addEventListener(behaviorConfiguration.statusHandler, exo)
                        }
                        fileSource
                    }
                }
            }.toTypedArray<MediaSource?>()

            val sources = arrayListOf(*source)
            val mediaSources = sources.toTypedArray()

            val p = player
            // The entries are joined as one concatenated source, so player window i corresponds to
            // queue[i].
            p?.setMediaSource(ConcatenatingMediaSource(*mediaSources.filterNotNull().toTypedArray()))

            val p2 = player
            p2?.prepare()
        }
        
        scheduleUpdate()
    }

    /**
     * Acts only while playback is requested, which avoids a redundant publish.
     */
    override fun pause() {
        val p = player
        if (p != null && p.playWhenReady) {
            val p2 = player
            p2?.playWhenReady = false
            scheduleUpdate()
        }
    }

    /**
     * stop keeps the album, so resuming after a stop reloads it unshuffled before starting
     * playback.
     */
    override fun play() {
        if (player == null) {
             val a = album
             if (a != null) {
                 play(a, false)
             }
        }
        val p = player
        if (p != null && !p.playWhenReady) {
            val p2 = player
            p2?.playWhenReady = true
            scheduleUpdate()
        }
    }

    /**
     * nextWindowIndex is -1 at the last window unless the repeat mode wraps; in that case the
     * player returns to the first window and pauses.
     */
    override fun next() {
        val p = player
        if (p != null) {
            val next = p.nextWindowIndex
            if (next != -1) {
                val p2 = player
                p2?.seekTo(next, 0)
            } else {
                val p2 = player
                p2?.seekTo(0, 0)
                val p3 = player
                p3?.playWhenReady = false
            }
            scheduleUpdate()
        }
    }

    /**
     * Moves to the previous window only near the start of the current one. For example, with a
     * 3000 ms threshold, 2500 ms goes back and 5000 ms restarts the current track.
     */
    override fun previous() {
        val p = player
        if (p != null) {
            if (p.previousWindowIndex != -1 && p.currentPosition <= behaviorConfiguration.previousThresholdMillis) {
                val prev = p.previousWindowIndex
                p.seekTo(prev, 0)
            } else {
                p.seekTo(0)
            }
            scheduleUpdate()
        }
    }

    /**
     * Published positions are divided by speed, so the requested time is multiplied back into
     * media time. For example, 8000 ms at speed 1.25 seeks to 10000 ms.
     */
    override fun seekTo(time: Long) {
        val p = player
        if (p != null) {
            val seek = p.playbackParameters
            p.seekTo((time * seek.speed).toLong())
            scheduleUpdate()
        }
    }

    /**
     * Ignored while the internal state is 1. Otherwise the flag is set, with non-playlists forced
     * off, and the album is reloaded through play(a, true).
     */
    override fun toggleShuffle() {
        val newShuffle = !shuffle
        if (playerState != 1) {
            shuffle = newShuffle && isPlaylist
            val a = album
            if (a != null) {
                play(a, true)
            }
            scheduleUpdate()
        }
        scheduleUpdate()
    }

    /**
     * Switches between ExoPlayer's repeat-all (2) and off (0); any other mode also goes to
     * repeat-all.
     */
    override fun toggleRepeat() {
        val exoPlayer: SimpleExoPlayer? = player
        if (exoPlayer != null) {
            val repeatMode2 = exoPlayer.repeatMode
            var newMode = repeatMode2
            if (repeatMode2 == 2) {
                newMode = 0
            } else {
                newMode = 2
            }
            exoPlayer.repeatMode = newMode
        }
        scheduleUpdate()
    }

    /**
     * index refers to the full track list; entries that were not downloaded have no window and are
     * ignored.
     */
    override fun skipToIndex(index: Int) {
        val p = player
        if (p != null) {
            val window = queuePosition(index)
            if (window != -1) p.seekTo(window, 0)
        }
        scheduleUpdate()
    }

    override fun setBpmMode(BpmMode: PlayerControl.BpmMode) {
        if (BpmMode != repeatMode) {
            repeatMode = BpmMode;
            scheduleUpdate();
        }
    }

    /**
     * Lowers the BPM by one. The resulting value is then clamped to the track's minimum in
     * seekToIndex.
     */
    override fun stepBack() {
        val track = currentTrack()
        if (track != null && currentPosition + 1 >= track.minBpm) {
             seekToIndex(currentPosition - 1)
        }
    }

    /**
     * Raises the BPM by one only while the result stays within the track's maximum.
     */
    override fun stepForward() {
        val track = currentTrack()
        if (track != null && currentPosition + 1 <= track.maxBpm) {
            seekToIndex(currentPosition + 1)
        }
    }

    /**
     * Returns to the track's default tempo from TrackModel.Defaults, which also resets
     * playbackSpeed to 1.
     */
    override fun resetBpm() {
        val track = currentTrack()
        if (track != null) {
            seekToIndex(TrackModel.Defaults.getEffectiveTempo(track))
        }
    }

    /** Re-applies the BPM chosen by the current BPM mode to the current track. */
    private fun restorePosition() {
        // Called by the listener on track, timeline and position changes. Off uses the default
        // tempo, Percentage scales it by playbackSpeed (120 at 1.1 gives 132), Value keeps the
        // absolute BPM, and other modes change nothing.
        val track = currentTrack() ?: return
        val position = when (repeatMode) {
            PlayerControl.BpmMode.Off -> TrackModel.Defaults.getEffectiveTempo(track)
            PlayerControl.BpmMode.Percentage -> (TrackModel.Defaults.getEffectiveTempo(track) * playbackSpeed).roundToInt()
            PlayerControl.BpmMode.Value -> currentPosition
            else -> return
        }
        seekToIndex(position)
    }

    /**
     * index is a BPM. Gap tracks always play at the configured default rate and pitch, whatever
     * the BPM.
     */
    override fun seekToIndex(index: Int) {
        val track = currentTrack() ?: return
        
        if (track.type == TrackType.GAP) {
            playbackParameters = PlaybackParameters(behaviorConfiguration.defaultRate, behaviorConfiguration.defaultPitch)
            val p = player
            p?.playbackParameters = playbackParameters
        } else {
            // Clamp the given BPM to the range allowed for the current track
            currentPosition = index.coerceIn(track.minBpm, track.maxBpm)

            playbackSpeed = 1f
            // The ratio stored in playbackSpeed is relative to the default tempo; restorePosition
            // uses it in Percentage mode.
            val previousIndex = currentTrack()?.let { TrackModel.Defaults.getEffectiveTempo(it) } ?: 0
            val endIndex = currentTrack()?.maxBpm ?: 0
            val startIndex = currentTrack()?.minBpm ?: 0
            // A track whose range is a single value keeps playbackSpeed at 1. For example, with
            // default tempo 120 and BPM 150 clamped to a range of 100 to 140, playbackSpeed
            // becomes 140/120, about 1.167.
            if (currentPosition > 0 && previousIndex != currentPosition && endIndex != startIndex) {
                 playbackSpeed = currentPosition.toFloat() / previousIndex.toFloat()
            }
            
            // Avoid divide-by-zero if the track's original BPM is zero
            val pitch = if (track.bpm == 0) 1f else (currentPosition.toFloat() / track.bpm)
            // An unchanged speed returns early and skips the publish.
            if (playbackParameters.speed == pitch) return
            
            // The computed ratio becomes the speed; pitch stays at the configured default.
            playbackParameters = PlaybackParameters(pitch, behaviorConfiguration.defaultPitch)
            val p = player
            p?.playbackParameters = playbackParameters
        }
        scheduleUpdate()
    }

    /**
     * Only the first call while an update is pending posts one; the posted task clears the flag
     * before publishing, so later calls schedule again.
     */
    private fun scheduleUpdate() {
        if (!updatePending.get()) {
            updatePending.set(true)
            behaviorConfiguration.statusHandler.post {
                updatePending.set(false)
                publishState()
            }
        }
    }

    /**
     * Maps the player's current window onto the queue; it returns null without a player or a track
     * list.
     */
    private fun currentTrack(): TrackModel? {
        val exoPlayer: SimpleExoPlayer? = player
        if (exoPlayer != null) {
            val localTracks = tracks
            if (localTracks != null) {
                return queue?.getOrNull(exoPlayer.currentWindowIndex)
            }
        }
        return null
    }

    /** Position in [tracks] of the entry at player window [window]. */
    private fun trackIndexOf(window: Int): Int = queue?.getOrNull(window)?.let { entry -> tracks?.indexOfFirst { it === entry } } ?: window

    /** Player window of the entry at [index] in [tracks], or -1 when that entry is not queued. */
    private fun queuePosition(index: Int): Int = tracks?.getOrNull(index)?.let { entry -> queue?.indexOfFirst { it === entry } } ?: -1

    /**
     * The player is stopped first, then the state is set to 5 with the error, which stays until
     * the next load clears it.
     */
    private fun reportError(error: AppError) {
        stop()
        playerState = 5
        this.error = error
        scheduleUpdate()
    }

    /**
     * States 3 and 5 always publish without position or duration; the player is usually null then,
     * so the track index falls back to window 0.
     */
    private fun publishState() {
        val newStatus: PlayerControl.PlayerStatus
        if (playerState == 3 || playerState == 5) {
            newStatus = PlayerControl.PlayerStatus(
                album, 
                tracks, 
                trackIndexOf(player?.currentWindowIndex ?: 0), 
                bpmMode = repeatMode, 
                effectiveBpm = currentPosition, 
                state = playerState, 
                isDucked = duckCount >= 1,
                playlistRepeat = player?.repeatMode == 2,
                playlistShuffle = shuffle,
                error = error
            )
            statusFlow.onNext(newStatus)
            return
        }

        // Any other state without a player publishes the default empty status.
        val currentPlayer = player
        if (currentPlayer == null) {
            statusFlow.onNext(PlayerControl.PlayerStatus())
            return
        }
        val localTracks = tracks
        
        // Create new status
        val currentTrackIndex = trackIndexOf(currentPlayer.currentWindowIndex)
        val position = currentPlayer.currentPosition
        val duration = currentPlayer.duration
        
        // Calculate effective position/duration based on playback speed
        val effectivePos = if (position == -9223372036854775807L) 0L else (position / playbackParameters.speed).toLong()
        val effectiveDur = if (duration == -9223372036854775807L) 0L else (duration / playbackParameters.speed).toLong()

        val status = PlayerControl.PlayerStatus(
            album,
            localTracks,
            currentTrackIndex,
            effectivePos,
            effectiveDur,
            repeatMode,
            currentPosition,
            playerState,
            duckCount >= 1,
            player?.repeatMode == 2,
            shuffle,
            error
        )

        val currentStatus = statusFlow.value
        
        // Emits only when some field differs; the album is compared by id only.
        if (currentStatus == null || currentStatus.playlist?.id != status.playlist?.id ||
                currentStatus.trackList != status.trackList ||
                currentStatus.trackIndex != status.trackIndex ||
                currentStatus.effectivePositionMillis != status.effectivePositionMillis ||
                currentStatus.effectiveDurationMillis != status.effectiveDurationMillis ||
                currentStatus.bpmMode != status.bpmMode ||
                currentStatus.effectiveBpm != status.effectiveBpm ||
                currentStatus.state != status.state ||
                currentStatus.isDucked != status.isDucked ||
                currentStatus.playlistRepeat != status.playlistRepeat ||
                currentStatus.playlistShuffle != status.playlistShuffle ||
                currentStatus.error != status.error) {
            statusFlow.onNext(status);
        }

        // While the state stays 1 and the frequency is positive, each publish re-posts itself
        // after that delay, so positions keep refreshing.
        if (scheduled.get()) return
        
        val s = statusFlow.value
        if (s == null || s.state != 1 || behaviorConfiguration.positionUpdateFrequencyMillis <= 0L) {
            return
        }
        
        scheduled.set(true)
        behaviorConfiguration.statusHandler.postDelayed(
            {
                scheduled.set(false)
                publishState()
            },
            behaviorConfiguration.positionUpdateFrequencyMillis
        )
    }

    /**
     * The player is released and dropped without changing playerState or publishing; the next load
     * builds a new one.
     */
    override fun release() {
        val p = player
        if (p != null) {
            val p2 = player
            p2?.release()
        }
        player = null
    }

    /**
     * The listener is removed before release so the released player sends no further callbacks;
     * the album is kept so play() can reload it.
     */
    override fun stop() {
        val p = player
        if (p != null) {
            val p2 = player
            p2?.playWhenReady = false
            val p3 = player
            p3?.stop()
            val l = listener
            if (l != null) {
                val p4 = player
                p4?.removeListener(l)
            }
            val p5 = player
            p5?.seekTo(0)
            val p6 = player
            p6?.release()
            player = null
            playerState = 3
            scheduleUpdate()
        }
    }

    /**
     * Undoes one duck. Without an animator the volume is set to 1 directly. At count 0 the volume
     * animates back to 1 over 50 ms, and this also runs when the count was already 0.
     */
    override fun skipToNext() {
        if (volumeAnimator == null) {
            val p = player
            p?.volume = 1f
        }
        
        if (duckCount > 0) duckCount--
        if (duckCount == 0) {
            val va = volumeAnimator
            if (va != null && va.isRunning) {
                val va2 = volumeAnimator
                va2?.cancel()
            }
            // setFrameDelay is static and applies to all animators in the process.
            ObjectAnimator.setFrameDelay(1)
            val va3 = volumeAnimator
            va3?.setDuration(50)
            val va4 = volumeAnimator
            va4?.setFloatValues(1.0f)
            val va5 = volumeAnimator
            va5?.start()
        }
        scheduleUpdate()
    }

    /**
     * The animator is rebuilt when the player has changed, since stop and reload replace the
     * player object.
     */
    override fun duck() {
        if (volumeAnimator == null || volumeAnimator?.target !== player) {
            val p = player
            if (p != null) {
                // The animator is created only when a player exists, and again whenever the player
                // changes. It targets the "volume" property by name.
                volumeAnimator = ObjectAnimator.ofFloat(p, "volume", 0.15f)
            }
        }

        // Only the first nested duck animates, dropping the volume to 0.15 over 30 ms; later ducks
        // only count.
        duckCount++
        if (duckCount == 1) {
            val va = volumeAnimator
            if (va != null && va.isRunning) {
                val va2 = volumeAnimator
                va2?.cancel()
            }
            ObjectAnimator.setFrameDelay(1)
            val va3 = volumeAnimator
            va3?.setDuration(30)
            val va4 = volumeAnimator
            va4?.setFloatValues(0.15f)
            val va5 = volumeAnimator
            va5?.start()
        }
        scheduleUpdate()
    }

    /**
     * Inner, so callbacks read and write the controller's fields directly; every callback ends in
     * a scheduled publish.
     */
    inner class PlayerListener : Player.Listener, MediaSourceEventListener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            scheduleUpdate()
        }

        /**
         * Re-applies the BPM mode's tempo after a jump, for example when a new track starts.
         */
        override fun onPositionDiscontinuity(reason: Int) {
            restorePosition()
            scheduleUpdate()
        }

        override fun onLoadError(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: com.google.android.exoplayer2.source.MediaLoadData,
            error: IOException,
            wasCanceled: Boolean
        ) {
            // Both branches use the same codes with the load info as context; only the message
            // says whether the load was canceled.
            val appError = if (wasCanceled) {
                AppError(
                    4,
                    16,
                    "Player Error (Cancelled): ${loadEventInfo.uri ?: "Unknown"}",
                    loadEventInfo,
                    error
                )
            } else {
                AppError(
                    4,
                    16,
                    "Player Error (Loading): ${loadEventInfo.uri ?: "Unknown"}",
                    loadEventInfo,
                    error
                )
            }
            // reportError stops and releases the player.
            reportError(appError)
            scheduleUpdate()
        }

        override fun onPlayerError(error: PlaybackException) {
            // Carries the last published status as context for the error.
            val appError = AppError(
                4,
                1,
                "Player Error",
                getStatusFlow().value ?: PlayerControl.PlayerStatus(),
                error
            )
            reportError(appError)
            scheduleUpdate()
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            scheduleUpdate()
        }

        /**
         * This overload only publishes; the BPM is re-applied through the other callbacks.
         */
        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            scheduleUpdate()
        }

        override fun onTracksChanged(tracks: Tracks) {
            restorePosition()
            scheduleUpdate()
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            restorePosition()
            scheduleUpdate()
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Idle maps to 3, buffering to 4, and ready to 1 or 2 depending on playWhenReady;
            // ended stops the player, which also sets 3.
            when (playbackState) {
                1 -> playerState = 3
                2 -> playerState = 4
                3 -> playerState = if (playWhenReady) 1 else 2
                4 -> stop()
            }
            scheduleUpdate()
        }
    }

    /**
     * Tests or device code can set the companion's field before the next load.
     */
    companion object {
        /** The device seam: renderers for the player to build with; null = ExoPlayer's default (audio device) renderers. */
        @JvmStatic
        var renderersFactory: RenderersFactory? = null
    }
}
