package com.meldavik.bellefen.feature.main.play.player

import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import app.interval.IntervalPlayer
import app.timer2.TimerSession
import app.velvevia.TabataPlayer
import com.meldavik.bellefen.core.BelleFenApp
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.io.Serializable
// ---- Player imports ----
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import app.player.PlaybackController
import app.player.PlayerControl
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import io.reactivex.disposables.Disposable
// ---- end Player imports ----

/**
 * The media service: a browser root for the app's MediaBrowserCompat and a media session whose
 * token the app's [RemoteController] talks through. Every command that reaches the session is
 * handed to [engine].
 */
class BelleFenPlayerService : MediaBrowserServiceCompat() {

    /** The target of the player commands that reach the session. */
    fun interface CommandHandler {
        fun onCommand(command: String, extras: Bundle)
    }

    /**
     * The one hookup of the playback engine. onCreate sets it to route
     * each command to app.player.PlaybackController: COMMAND_PLAY -> play(), COMMAND_NEXT ->
     * next(), COMMAND_TOGGLE_PLAY_PAUSE -> play()/pause() by state, COMMAND_SET_BPM_MODE ->
     * setBpmMode(BpmMode.valueOf(extras.getString(EXTRA_BPM_MODE))), COMMAND_RELEASE -> stop and
     * release, and the codes of [RemoteController.sendCommand] ("6" previous, "7" skipToIndex,
     * "8" seekTo, "9" toggleRepeat, "10" toggleShuffle, "13" stepForward, "14" stepBack,
     * "15" set BPM, "16" resetBpm; values under [CommandExtraKey] names), and feeds the
     * controller's statusFlow into [statusSubject]. Until then commands are dropped.
     */
    var engine: CommandHandler? = null

    private lateinit var session: MediaSessionCompat

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "BelleFenPlayerService")
        session.setCallback(SessionCallback())
        session.isActive = true
        sessionToken = session.sessionToken
        startPlayer()
    }

    override fun onDestroy() {
        releasePlayer()
        intervalPlayer.release()
        if (tabataPlayerLazy.isInitialized()) tabataPlayer.release()
        session.release()
        super.onDestroy()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
            BrowserRoot(ROOT_ID, null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(mutableListOf())
    }

    private fun dispatch(command: String, extras: Bundle?) {
        if (onTimerCommand(command, extras ?: Bundle())) return
        engine?.onCommand(command, extras ?: Bundle())
    }

    private inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onPlay() = dispatch(COMMAND_PLAY, null)

        override fun onSkipToNext() = dispatch(COMMAND_NEXT, null)

        override fun onCommand(command: String, extras: Bundle?, cb: ResultReceiver?) = dispatch(command, extras)
    }

    // ---- Player: the playback engine, audio focus, foreground notification, stop when idle ----
    /** The engine the session commands drive; made in onCreate. */
    var playbackController: PlaybackController? = null
        private set
    var playSource: PlaySource = PlaySource.Unknown
        private set
    private var statusSubscription: Disposable? = null
    private var focusRequest: AudioFocusRequestCompat? = null
    private var foreground = false
    private val idleHandler = Handler(Looper.getMainLooper())
    private val stopWhenIdle = Runnable { stopForeground(true); foreground = false; stopSelf() }

    private fun startPlayer() {
        val controller = PlaybackController(this)
        playbackController = controller
        engine = CommandHandler { command, extras -> onPlayerCommand(controller, command, extras) }
        statusSubscription = controller.getStatusFlow().subscribe { status ->
            statusSubject.onNext(status)
            onPlayerStatus(status)
        }
    }

    private fun releasePlayer() {
        statusSubscription?.dispose()
        idleHandler.removeCallbacks(stopWhenIdle)
        abandonFocus()
        playbackController?.stop()
        playbackController?.release()
    }

    private fun onPlayerCommand(controller: PlaybackController, command: String, extras: Bundle) {
        when (command) {
            COMMAND_PLAY -> controller.play()
            COMMAND_NEXT -> controller.next()
            COMMAND_TOGGLE_PLAY_PAUSE -> if (controller.getStatusFlow().value?.state == 1) controller.pause() else controller.play()
            COMMAND_SET_BPM_MODE -> controller.setBpmMode(PlayerControl.BpmMode.valueOf(extras.getString(EXTRA_BPM_MODE)!!))
            COMMAND_RELEASE -> {
                controller.stop()
                controller.release()
            }
            COMMAND_SET_PLAY_SOURCE -> playSource = PlaySource.valueOf(extras.getString(EXTRA_PLAY_SOURCE)!!)
            COMMAND_SET_ALBUM -> {
                controller.play((extras.getBinder(EXTRA_ALBUM) as RemoteController.AlbumHolder).album, false)
                controller.play()
            }
            "6" -> controller.previous()
            "7" -> controller.skipToIndex(extras.getInt(CommandExtraKey.TrackIndex.name))
            "8" -> controller.seekTo((extras.get(CommandExtraKey.SeekPosition.name) as Number).toLong())
            "9" -> controller.toggleRepeat()
            "10" -> controller.toggleShuffle()
            "13" -> controller.stepForward()
            "14" -> controller.stepBack()
            "15" -> controller.seekToIndex(extras.getInt(CommandExtraKey.BpmValue.name))
            "16" -> controller.resetBpm()
        }
    }

    /** Playing: audio focus held, foreground with a notification. Not playing: no foreground, and the service stops after [IDLE_STOP_MILLIS]. */
    private fun onPlayerStatus(status: PlayerControl.PlayerStatus) {
        if (status.state == 1) {
            idleHandler.removeCallbacks(stopWhenIdle)
            requestFocus()
            if (!foreground) {
                ContextCompat.startForegroundService(this, Intent(this, BelleFenPlayerService::class.java))
                startForeground(NOTIFICATION_ID, notification(status))
                foreground = true
            }
        } else if (foreground) {
            stopForeground(false)
            foreground = false
            idleHandler.postDelayed(stopWhenIdle, IDLE_STOP_MILLIS)
        }
    }

    private fun notification(status: PlayerControl.PlayerStatus): android.app.Notification {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW))
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(status.currentTrack?.title)
                .setContentText(status.playlist?.name)
                .setContentIntent(session.controller.sessionActivity)
                .build()
    }

    private fun requestFocus() {
        if (focusRequest != null) return
        val request = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
                .setAudioAttributes(AudioAttributesCompat.Builder().setUsage(AudioAttributesCompat.USAGE_MEDIA)
                        .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC).build())
                .setOnAudioFocusChangeListener { change ->
                    when (change) {
                        AudioManager.AUDIOFOCUS_LOSS -> {
                            abandonFocus()
                            playbackController?.pause()
                        }
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> playbackController?.pause()
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> playbackController?.duck()
                        AudioManager.AUDIOFOCUS_GAIN -> if (playbackController?.getStatusFlow()?.value?.isDucked == true) playbackController?.skipToNext()
                    }
                }
                .build()
        if (AudioManagerCompat.requestAudioFocus(getSystemService(AUDIO_SERVICE) as AudioManager, request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focusRequest = request
        }
    }

    private fun abandonFocus() {
        focusRequest?.let { AudioManagerCompat.abandonAudioFocusRequest(getSystemService(AUDIO_SERVICE) as AudioManager, it) }
        focusRequest = null
    }
    // ---- end Player ----
    // ---- Timers: the interval timer engine that runs beside the music. ----

    /**
     * Takes the timer commands. [COMMAND_PLAY] starts the loaded interval timer when it is reset
     * or complete (the timer screen's start), and goes to the music otherwise.
     */
    private fun onTimerCommand(command: String, extras: Bundle): Boolean {
        val state = intervalPlayer.status.state
        when (command) {
            COMMAND_PLAY_TIMER -> {
                val row = BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
                        .timerById(extras.getString(EXTRA_TIMER_ID)!!).executeAsOne()
                intervalPlayer.playTimer(TimerSession(row.timerId, row.displayName, row.warmup, row.numberOfSets,
                        row.restBetweenSets, row.cooldown, row.audioCues, row.vocalCues, row.syncWithPlayer > 0))
            }
            COMMAND_PLAY -> if (intervalPlayer.timer != null && (state == 1 || state == 4)) intervalPlayer.play() else return false
            COMMAND_PAUSE -> if (tabataActive()) tabataPlayer.pause() else intervalPlayer.pause()
            COMMAND_RESUME -> if (tabataActive()) tabataPlayer.start() else intervalPlayer.resume()
            COMMAND_SET_TABATA -> tabataPlayer.setProgram(extras.getSerializable(EXTRA_TABATA_PROGRAM) as TabataPlayer.TabataProgram)
            COMMAND_START -> tabataPlayer.start()
            COMMAND_STOP -> tabataPlayer.stop()
            COMMAND_RESET -> intervalPlayer.reset()
            else -> return false
        }
        return true
    }

    /** Asks for short, ducking audio focus for one Tabata cue, so the music ducks under it. */
    interface AudioFocusRequester {
        fun hasFocus(): Boolean
        fun abandonFocus()
    }

    private val tabataFocus = object : AudioFocusRequester {
        private val audioManager get() = getSystemService(AUDIO_SERVICE) as android.media.AudioManager
        private val focusListener = android.media.AudioManager.OnAudioFocusChangeListener { }

        @Suppress("DEPRECATION")
        override fun hasFocus() = audioManager.requestAudioFocus(focusListener, android.media.AudioManager.STREAM_MUSIC,
                android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED

        @Suppress("DEPRECATION")
        override fun abandonFocus() {
            audioManager.abandonAudioFocus(focusListener)
        }
    }

    /** The interval timer engine; its status goes out through [intervalStatus]. Its cues take the Tabata cues' focus. */
    val intervalPlayer = IntervalPlayer(this, tabataFocus)

    private val intervalForwarding = intervalPlayer.statusSubject.subscribe { onIntervalStatus(it) }

    /** Set while the music is paused by a rest stage of a timer with Sync With Player on. */
    private var pausedForRest = false

    /**
     * Passes the interval timer's status on. With the timer's Sync With Player on (kept in its
     * repeating field), playing music pauses in a rest stage of a running or paused timer, and the
     * music the timer paused plays again in the next other stage, at reset or at the end.
     */
    private fun onIntervalStatus(status: IntervalPlayer.IntervalPlayerStatus) {
        intervalSubject.onNext(status)
        val music = playbackController ?: return
        if (status.timer?.repeating != true || status.status == null) return
        val rest = (status.state == 2 || status.state == 3) && IntervalPlayer.isRest(status.status)
        if (rest && !pausedForRest && music.getStatusFlow().value?.state == 1) {
            music.pause()
            pausedForRest = true
        } else if (!rest && pausedForRest) {
            music.play()
            pausedForRest = false
        }
    }

    /** The Tabata engine; its status goes out through [tabataStatus]. */
    private val tabataPlayerLazy = lazy { TabataPlayer(this, tabataFocus).also { it.status.subscribe(tabataStatus::onNext) } }
    val tabataPlayer by tabataPlayerLazy

    /** Pause and resume go to the Tabata timer while it runs or is paused, else to the interval timer. */
    private fun tabataActive() = tabataStatus.value?.state.let { it == TabataPlayer.State.RUNNING || it == TabataPlayer.State.PAUSED }

    // ---- end of timers ----

    /** Keys of the values that go with a [RemoteController.sendCommand] code. */
    enum class CommandExtraKey { TrackIndex, SeekPosition, BpmValue }

    enum class PlaySource {
        MyMusicAlbum, MyMusicCustomMix, MyMusicPlaylist, ExplorePageVideoMusicAlbum, ExplorePageFeaturedAlbum,
        ExplorePageAlbum, ExplorePagePurchasedAlbum, ExplorePageSearchResult, Unknown
    }

    /**
     * The app's handle on the service: commands go through the session's [MediaControllerCompat];
     * the status comes from the service's [statusSubject].
     */
    class RemoteController(private val mediaController: MediaControllerCompat) {

        val statusFlow = statusSubject.hide()

        fun play() {
            mediaController.transportControls.play()
        }

        fun next() {
            mediaController.transportControls.skipToNext()
        }

        fun skipToNext() = next()

        fun togglePlayPause() {
            mediaController.sendCommand(COMMAND_TOGGLE_PLAY_PAUSE, null, null)
        }

        fun playPause() = togglePlayPause()

        fun setBpmMode(bpmMode: Enum<*>) {
            mediaController.sendCommand(COMMAND_SET_BPM_MODE, Bundle().apply { putString(EXTRA_BPM_MODE, bpmMode.name) }, null)
        }

        /** Sends a player command code, with its values under their [CommandExtraKey] names. */
        fun sendCommand(code: Int, extras: Map<CommandExtraKey, Any>? = null) {
            val bundle = Bundle()
            extras?.forEach { (key, value) ->
                when (value) {
                    is Int -> bundle.putInt(key.name, value)
                    is Long -> bundle.putLong(key.name, value)
                    else -> bundle.putSerializable(key.name, value as Serializable)
                }
            }
            mediaController.sendCommand(code.toString(), bundle, null)
        }

        // ---- Timers ----

        /** The interval timer's latest status. */
        val status: IntervalPlayer.IntervalPlayerStatus?
            get() = intervalSubject.value

        fun status(): IntervalPlayer.IntervalPlayerStatus? = status

        /** Loads the saved interval timer with this id and plays it. */
        fun playTimer(timerId: String) {
            mediaController.sendCommand(COMMAND_PLAY_TIMER, Bundle().apply { putString(EXTRA_TIMER_ID, timerId) }, null)
        }

        fun pause() {
            mediaController.sendCommand(COMMAND_PAUSE, null, null)
        }

        fun resume() {
            mediaController.sendCommand(COMMAND_RESUME, null, null)
        }

        fun reset() {
            mediaController.sendCommand(COMMAND_RESET, null, null)
        }

        /** Loads a Tabata program into the service's Tabata timer (reset, not started). */
        fun setTabataProgram(program: TabataPlayer.TabataProgram) {
            mediaController.sendCommand(COMMAND_SET_TABATA, Bundle().apply { putSerializable(EXTRA_TABATA_PROGRAM, program) }, null)
        }

        fun start() {
            mediaController.sendCommand(COMMAND_START, null, null)
        }

        fun stop() {
            mediaController.sendCommand(COMMAND_STOP, null, null)
        }

        // ---- end of timers ----

        /** Asks the service to stop and let go of the playback. */
        fun release() {
            mediaController.sendCommand(COMMAND_RELEASE, null, null)
        }

        // ---- Player: starting an album ----
        /** Where the next album is started from (analytics label). */
        fun setPlaySource(source: PlaySource) {
            mediaController.sendCommand(COMMAND_SET_PLAY_SOURCE, Bundle().apply { putString(EXTRA_PLAY_SOURCE, source.name) }, null)
        }

        /** Loads the album's downloaded tracks and starts playing at the first track's BPM. */
        fun setAlbum(album: AlbumModel) {
            mediaController.sendCommand(COMMAND_SET_ALBUM, Bundle().apply { putBinder(EXTRA_ALBUM, AlbumHolder(album)) }, null)
        }

        /** Hands the album over inside the app's process (a local binder keeps the object). */
        internal class AlbumHolder(val album: AlbumModel) : android.os.Binder()
        // ---- end Player ----
    }

    companion object {
        const val ROOT_ID = "root"
        const val COMMAND_PLAY = "play"
        const val COMMAND_NEXT = "next"
        const val COMMAND_TOGGLE_PLAY_PAUSE = "togglePlayPause"
        const val COMMAND_SET_BPM_MODE = "setBpmMode"
        const val COMMAND_RELEASE = "release"
        const val EXTRA_BPM_MODE = "BpmMode"

        /**
         * The latest player status the service published.
         */
        @JvmStatic
        val statusSubject: BehaviorSubject<PlayerControl.PlayerStatus> = BehaviorSubject.create()

        // ---- Player constants ----
        const val COMMAND_SET_PLAY_SOURCE = "setPlaySource"
        const val COMMAND_SET_ALBUM = "setAlbum"
        const val EXTRA_PLAY_SOURCE = "PlaySource"
        const val EXTRA_ALBUM = "Album"
        const val NOTIFICATION_ID = 6
        const val CHANNEL_ID = "player"
        /** A service that is not playing stops (no longer started, no notification) after this long. */
        const val IDLE_STOP_MILLIS = 60_000L
        // ---- end Player constants ----
        // ---- Timers ----
        const val COMMAND_PLAY_TIMER = "playTimer"
        const val COMMAND_PAUSE = "pause"
        const val COMMAND_RESUME = "resume"
        const val COMMAND_RESET = "reset"
        const val EXTRA_TIMER_ID = "timerId"
        const val COMMAND_SET_TABATA = "setTabataProgram"
        const val COMMAND_START = "startTabata"
        const val COMMAND_STOP = "stopTabata"
        const val EXTRA_TABATA_PROGRAM = "tabataProgram"

        /** The Tabata timer's status, latest first. */
        @JvmStatic
        val tabataStatus: BehaviorSubject<TabataPlayer.TabataPlayerStatus> = BehaviorSubject.create()

        private val intervalSubject: BehaviorSubject<IntervalPlayer.IntervalPlayerStatus> = BehaviorSubject.create()

        /** The interval timer's status, latest first. */
        @JvmStatic
        fun intervalStatus(): BehaviorSubject<IntervalPlayer.IntervalPlayerStatus> = intervalSubject

        @JvmStatic
        fun statusUpdates(): Observable<IntervalPlayer.IntervalPlayerStatus> = intervalSubject.hide()

        /** The interval timer's status paired with the music player's latest status. */
        @JvmStatic
        fun statusFlow(): Observable<Pair<Serializable?, IntervalPlayer.IntervalPlayerStatus>> =
                intervalSubject.map { Pair(statusSubject.value, it) }
        // ---- end of timers ----
    }
}
