/*
 * Runs the live display for one interval timer while it plays, and carries a mini player for the
 * music service. `onResume` subscribes to two status streams, which are observed on the main
 * thread. `bindTimerStatus` redraws the stage labels, times, colours and set position.
 * `bindPlayerState` redraws the track, play/pause icon and artwork, keeping `lastStatus` so
 * unchanged parts are skipped. `onPause` disposes both subscriptions, so updates flow only while
 * the screen is in front. Every control click goes through the optional remote controller and does
 * nothing when no controller exists.
 */
package com.meldavik.bellefen.feature.main.timer.interval

import app.async.loadImageUrl
import app.async.getAlbumImageUrl
import com.meldavik.bellefen.feature.main.play.PlayActivity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ui.base.FragmentContainerActivity
import butterknife.OnClick
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.network.model.common.formatDuration
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import app.interval.IntervalPlayer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.ui.base.MvpView
import app.player.PlayerControl
import app.timer.IntervalTimer
import app.timer2.TimerSession
import presenters.TimerListPresenter
import views.postResizeDp

class TimerDisplayActivity : FragmentContainerActivity<MvpView, TimerListPresenter>() {

    override fun getLayoutId(): Int = R.layout.activity_interval_display

    override val containerId: Int
        get() = R.id.container

    override fun createPresenter(): TimerListPresenter {
        return TimerListPresenter()
    }

    /**
     * Returns whatever the app currently holds, so it can be null before the player service is
     * bound. Callers use `?.`, which makes each control tap a no-op in that case.
     */
    private fun getPlayerService(): BelleFenPlayerService.RemoteController? {
        return BelleFenApp.instance.playerController
    }

    /**
     * Set in `onResume` and cleared in `onPause`. A fresh subscription is made on each resume.
     */
    private var timerSubscription: Disposable? = null

    private var playerSubscription: Disposable? = null

    private var lastStatus: PlayerControl.PlayerStatus? = null

    /**
     * Rebuilds a `TimerSession` from the stored row named by the "extra_timer" id. The stored
     * `syncWithPlayer` number becomes true for any value above 0. Here it is read only for
     * `displayName` and `setCount`.
     */
    private val timerLazy: TimerSession by lazy {
        val slug = intent.getStringExtra("extra_timer")!!
        val intervalRecord: IntervalTimer =
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries.timerById(slug)
                .executeAsOne()
        TimerSession(
            intervalRecord.timerId,
            intervalRecord.displayName,
            intervalRecord.warmup,
            intervalRecord.numberOfSets,
            intervalRecord.restBetweenSets,
            intervalRecord.cooldown,
            intervalRecord.audioCues,
            intervalRecord.vocalCues,
            intervalRecord.syncWithPlayer > 0L
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val btn_back: BaseButton = findViewById(R.id.button_back)!!
        postResizeDp(btn_back, 10f)
    }

    override fun onResume() {
        super.onResume()

        // The timer stream is subscribed to only when a controller exists, even though
        // `statusFlow()` is reached through the service class.
        if(BelleFenApp.instance.playerController != null){
            BelleFenPlayerService.statusFlow()?.let { flow ->
                timerSubscription = flow.observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Each emission is a pair. Only its second part, the timer status, is used
                        // here; the player part arrives through `playerSubscription` instead.
                        val (status, timerStatus) = it

                        bindTimerStatus(timerStatus)
                    }
            }
        }

        // If the controller or its stream is null, no subscription is made and the mini player
        // keeps its layout defaults until the next resume.
        BelleFenApp.instance.playerController?.statusFlow?.let { flow ->
            playerSubscription = flow.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    bindPlayerState(it)
                }
        }


        val timer_title: TextView = findViewById(R.id.timer_title)!!
        // Reading `timerLazy` here triggers the database load on the first resume.
        timer_title.text = timerLazy.displayName
    }

    /**
     * Disposing before `super.onPause()` stops both streams from writing to views once the screen
     * is leaving the front.
     */
    override fun onPause() {
        timerSubscription?.let {
            if(!it.isDisposed){
                it.dispose()
                timerSubscription = null
            }
        }
        playerSubscription?.let {
            if(!it.isDisposed){
                it.dispose()
                playerSubscription = null
            }
        }
        super.onPause()
    }

    @OnClick
    fun onBack() {
        finish()
    }

    @OnClick
    fun onPlayerNextClick() {
        getPlayerService()?.skipToNext()
    }

    @OnClick
    fun onPlayerPlayPauseClick() {
        getPlayerService()?.togglePlayPause()
    }

    // Timer states: 2 = running, 3 = paused
    @OnClick
    fun onTapScreen() {
        // A missing service or status counts as 0. With state 3 the timer resumes, with state 2 it
        // pauses, and any other value calls `play`. For example, 0 or 1 both lead to `play`.
        val curState =  getPlayerService()?.status()?.state ?: 0
        if(curState == 3){
            getPlayerService()?.resume()
        }
        else {
            val curState =  getPlayerService()?.status()?.state ?: 0
            if(curState == 2){
                getPlayerService()?.pause()
            }
            else{
                getPlayerService()?.play()
            }
        }

    }

    @OnClick
    fun onReset() {
        getPlayerService()?.reset()
    }

    @OnClick
    fun onMiniPlayerTapped() {
        // Opens the full player screen. This activity stays on the back stack.
        val intent = Intent(this, PlayActivity::class.java)
        startActivity(intent)
    }

    /**
     * Called on the main thread for each player status emission. Views are looked up fresh on
     * every call.
     */
    fun bindPlayerState(status: PlayerControl.PlayerStatus){
        val defaultImg = R.drawable.ic_album_white
        val player_track_title: BaseTextView = findViewById(R.id.player_track_title)!!
        val player_track_artist: BaseTextView = findViewById(R.id.player_track_artist)!!
        val player_play_pause: BaseImageView = findViewById(R.id.playPauseButton)!!
        val imageViewPlayerThumbnail: BaseImageView = findViewById(R.id.imageViewPlayerThumbnail)!!
        val player_next: BaseImageView = findViewById(R.id.nextButton)!!
        // With no playlist or no current track, placeholders are shown and play/pause is disabled.
        // lastStatus is cleared in this branch.
        if (status.playlist == null || status.currentTrack == null) {
            lastStatus = null
            val emptyText = getString(R.string.state_no_current_track)
            player_track_title.text = emptyText
            player_track_artist.text = ""

            player_play_pause.setImageResource(R.drawable.circle_play_2)
            player_play_pause.isEnabled = false

            imageViewPlayerThumbnail.setImageResource(defaultImg)
        } else {

            // Compared against the previous status, only what changed is redrawn. For example, if
            // the same track moves from state 1 to another state, only the play/pause icon and its
            // enabled flag are set again, and the title and artwork stay as they are.
            if (lastStatus == null || lastStatus?.currentTrack != status.currentTrack) {
                player_track_title.text = status.currentTrack!!.title
                player_track_artist.text = status.currentTrack!!.originalArtist
            }

            // State 1 means the player is playing
            val playPauseImg: Int = when (status.state) {
                1 -> R.drawable.circle_pause
                else -> R.drawable.circle_play_2
            }

            if (lastStatus == null || lastStatus?.state != status.state) {
                player_play_pause.setImageResource(playPauseImg)
                player_play_pause.isEnabled = true
            }

            // Artwork reloads only when the album image URL for the playlist differs from the last
            // one. A track change within the same playlist therefore keeps the loaded image.
            if (lastStatus == null || getAlbumImageUrl(lastStatus?.playlist) != getAlbumImageUrl(status.playlist)) {
                val playlistImage: String = getAlbumImageUrl(status.playlist)
                loadImageUrl(
                    playlistImage,
                    imageViewPlayerThumbnail
                )
            }
            // Saved only in the non-empty branch. The empty branch clears it, so the next real
            // track redraws every part.
            lastStatus = status
        }

        // Applied in both branches, so the next button follows `hasNext` even when no track is
        // loaded.
        player_next.isEnabled = status.hasNext

    }

    fun bindTimerStatus(status: IntervalPlayer.IntervalPlayerStatus) {
        // A missing display info shows an empty label instead of failing.
        val timerName: String = status.currentDisplayInfo?.label ?: ""

        val timer_name: TextView = findViewById(R.id.timer_name)!!
        timer_name.text = timerName

        val timer_remaining: TextView = findViewById(R.id.timer_remaining)!!
        // With no inner status, all three time fields show empty text. Otherwise the values are
        // truncated to Int before formatting.
        timer_remaining.text = if(status.status == null){
            ""
        } else{
            status.status!!.remainingInStage.toInt().formatDuration()
        }

        val timer_image: BaseImageView = findViewById(R.id.timer_image)!!

        // A missing colour becomes 0, which as an ARGB int is fully transparent. The icon tint
        // then effectively hides the stage icon.
        val timerColor = status.currentDisplayInfo?.color ?: 0
        timer_image.imageTintList = ColorStateList.valueOf(timerColor)

        val timer_duration: TextView = findViewById(R.id.timer_duration)!!
        timer_duration.text = if(status.status == null){
            ""
        } else{
            status.status!!.offset.toInt().formatDuration()
        }

        val timer_time: TextView = findViewById(R.id.timer_time)!!
        timer_time.text = if(status.status == null){
            ""
        } else{
            status.status!!.remaining.toInt().formatDuration()
        }

        val timer_position: TextView = findViewById(R.id.timer_position)!!
        // `setIndex` is shown one-based. For example, `setIndex` 0 with a `setCount` of 4 reads "1
        // of 4". A null status also shows as set 1.
        timer_position.text = "${(status.status?.setIndex ?: 0) + 1} of ${timerLazy.setCount}"

        val next_timer_topleft: TextView = findViewById(R.id.next_timer_topleft)!!
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when no
        // next stage exists.
        next_timer_topleft.visibility = if(status.nextDisplayInfo != null){
            View.VISIBLE
        }
        else{
            View.INVISIBLE
        }

        val next_timer_name: TextView = findViewById(R.id.next_timer_name)!!
        val nextTimerName = status.nextDisplayInfo?.label ?: ""
        next_timer_name.text = nextTimerName


        val next_timer_image: BaseImageView = findViewById(R.id.next_timer_image)!!
        val nextTimerColor = status.nextDisplayInfo?.color ?: 0
        next_timer_image.imageTintList = ColorStateList.valueOf(nextTimerColor)

        val future_timer_image: BaseImageView = findViewById(R.id.future_timer_image)!!
        val futureTimerColor = status.futureDisplayInfo?.color ?: 0
        future_timer_image.imageTintList = ColorStateList.valueOf(futureTimerColor)

        findViewById<BaseImageView>(R.id.tap_screen_background)!!.setBackgroundColor(Color.TRANSPARENT)

        // Timer states: 2 = running, 3 = paused
        val tap_screen_text: TextView = findViewById(R.id.tap_screen_text)!!
        // Only state 2 shows the pause prompt. Every other state, including 3, shows the start
        // prompt.
        tap_screen_text.text = if(status.state == 2){
            "TAP SCREEN TO PAUSE"
        }
        else{
            "TAP SCREEN TO START"
        }

        when(status.state){
            // Only state 3 gets a coloured background. Every other state leaves it transparent.
            3 ->
                findViewById<BaseImageView>(R.id.tap_screen_background)!!.setBackgroundColor(Color.argb(178, 255, 99, 99))
            else ->
                findViewById<BaseImageView>(R.id.tap_screen_background)!!.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    companion object {

        const val defaultValue = 0

        /**
         * Only the timer id is passed. The activity reloads the full row from the database through
         * `timerLazy`, so unsaved changes to `timer` are not shown.
         */
        fun start(context: Context, timer: TimerSession) {
            val intent = Intent(context, TimerDisplayActivity::class.java)
            intent.putExtra("extra_timer", timer.timerId)

            context.startActivity(intent)
        }
    }
}
