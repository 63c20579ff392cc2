/*
 * Drives the player screen from the player controller's status stream. onStart subscribes on the
 * main thread and sends each status to updateUi, which compares it with the previous status and
 * only touches views whose inputs changed. onStop disposes the subscription and clears that
 * previous status, so the next start redraws everything. onViewCreated wires the track list, the
 * BPM slider and the time slider to the presenter, and the click handlers forward to
 * PlayerPresenter.
 */
package com.meldavik.bellefen.feature.main.play.player

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.ui.BPMSlider
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.core.ui.TimeSlider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions

import app.player.PlayerControl
import app.player.PlayerTrackAdapter
import app.ui.base.BaseFragment
import androidx.recyclerview.widget.LinearLayoutManager

@FragmentWithArgs
class PlayerFragment : BaseFragment<PlayerFragment, PlayerPresenter>() {
    /**
     * Non-null only between onStart and onStop, and only when the controller exposed a status
     * flow.
     */
    private var subscription: Disposable? = null
    /**
     * The status last drawn; null means the next updateUi call refreshes every section.
     */
    private var lastStatus: PlayerControl.PlayerStatus? = null
    /**
     * Created once per fragment instance, so it outlives view recreation and is reattached to the
     * new recycler in onViewCreated.
     */
    private val trackAdapter = PlayerTrackAdapter()

    /**
     * updateUi takes the fragment explicitly and reads and writes its private state. It therefore
     * has to run on the main thread while the fragment's view exists, since requireView() throws
     * otherwise.
     */
    companion object {

        //Update the user interface
        fun updateUi(fragment: PlayerFragment, status: PlayerControl.PlayerStatus) {
            val lastStatus = fragment.lastStatus
            val currentTrack = status.currentTrack


            //Album name
            if (lastStatus == null || status.playlist?.id!= lastStatus.playlist?.id) {
                // Playlists are compared by id with safe calls, so two null playlists count as
                // unchanged, and a missing playlist clears the text.
                val playlist = status.playlist
                if (playlist != null) {
                    fragment.requireView().findViewById<BaseTextView>(R.id.textView_trackinfo)!!.text = playlist.name
                } else {
                    fragment.requireView().findViewById<BaseTextView>(R.id.textView_trackinfo)!!.text = ""
                }
            }
            //Handle applied BPM changes
            if (lastStatus == null || currentTrack != lastStatus.currentTrack || status.effectiveBpm != lastStatus.effectiveBpm) {
                // With no current track the slider keeps its previous values.
                if (currentTrack != null)
                    fragment.requireView().findViewById<BPMSlider>(R.id.bpmSlider)!!
                            .setValues(currentTrack.minBpm, currentTrack.maxBpm, currentTrack.bpm, status.effectiveBpm)
            }
            // Duration and position are pushed together whenever either one changes.
            if (lastStatus == null || status.effectiveDurationMillis != lastStatus.effectiveDurationMillis || status.effectivePositionMillis != lastStatus.effectivePositionMillis) {
                //Update time slider
                fragment.requireView().findViewById<TimeSlider>(R.id.timeSlider_player)!!.setDurationAndPosition(status.effectiveDurationMillis, status.effectivePositionMillis)
            }
            //Disable the BPM controls while no BPM is available
            if (lastStatus == null || status.effectiveBpm != lastStatus.effectiveBpm) {
                // An effective BPM of 0 disables the lock, reset, decrease and increase buttons
                // and dims them to 30% opacity; any other value enables them at full opacity. The
                // reset button's state can still be overridden by the check at the end.
                if (status.effectiveBpm == 0) {
                    fragment.requireView().findViewById<BaseImageView>(R.id.button_bpm_lock)!!.apply {
                        isEnabled = false
                        alpha = 0.3f
                    }
                    fragment.requireView().findViewById<BaseImageView>(R.id.button_bpm_reset)!!.apply {
                        isEnabled = false
                        alpha = 0.3f
                    }
                    fragment.requireView().findViewById<BaseImageView>(R.id.button_bpm_decrease)!!.apply {
                        isEnabled = false
                        alpha = 0.3f
                    }
                    fragment.requireView().findViewById<BaseImageView>(R.id.button_bpm_increase)!!.apply {
                        isEnabled = false
                        alpha = 0.3f
                    }
                } else {
                    fragment.requireView().findViewById<BaseImageView>(R.id.button_bpm_lock)!!.apply {
                        isEnabled = true
                        alpha = 1.0f
                    }
                    fragment.requireView().findViewById<BaseImageView>(R.id.button_bpm_reset)!!.apply {
                        isEnabled = true
                        alpha = 1.0f
                    }
                    fragment.requireView().findViewById<BaseImageView>(R.id.button_bpm_decrease)!!.apply {
                        isEnabled = true
                        alpha = 1.0f
                    }
                    fragment.requireView().findViewById<BaseImageView>(R.id.button_bpm_increase)!!.apply {
                        isEnabled = true
                        alpha = 1.0f
                    }
                }
            }
            //Update BPM lock button
            if (lastStatus == null || status.bpmMode != lastStatus.bpmMode) {
                // Each BPM mode has its own lock icon: closed for Value, open for Off, and the
                // backup icon for Percentage.
                when (status.bpmMode) {
                    PlayerControl.BpmMode.Value -> fragment.requireView().findViewById<BaseImageView>(R.id.button_bpm_lock)!!.setImageResource(R.drawable.ic_lock_closed)
                    PlayerControl.BpmMode.Off -> fragment.requireView().findViewById<BaseImageView>(R.id.button_bpm_lock)!!.setImageResource(R.drawable.ic_lock_open)
                    PlayerControl.BpmMode.Percentage -> fragment.requireView().findViewById<BaseImageView>(R.id.button_bpm_lock)!!.setImageResource(R.drawable.ic_backup_32dp)
                }
            }
            //Update track list
            if (fragment.trackAdapter.tracks != status.trackList) {
                // Compared with the adapter's own list rather than lastStatus, so this also runs
                // after a reset; a null track list is replaced by an empty one.
                fragment.trackAdapter.tracks = status.trackList ?: ArrayList<com.meldavik.bellefen.core.network.model.common.TrackModel>()
            }
            //Update selected index
            if (fragment.trackAdapter.selectedPosition != status.trackIndex) {
                // Also compared against the adapter, so the highlighted row follows trackIndex
                // even on the first status.
                fragment.trackAdapter.selectedPosition = status.trackIndex
            }
            //Update track information
            if (lastStatus == null || currentTrack != lastStatus.currentTrack || status.trackIndex != lastStatus.trackIndex) {
                if (currentTrack == null) {
                    fragment.requireView().findViewById<BaseTextView>(R.id.textView_title)!!.text = fragment.getString(R.string.no_track_selected)
                    fragment.requireView().findViewById<BaseTextView>(R.id.textView_artist)!!.text = ""
                } else {
                    // trackIndex is zero-based, so index 0 with the title "Intro" shows "1.
                    // Intro".
                    fragment.requireView().findViewById<BaseTextView>(R.id.textView_title)!!.text = "${status.trackIndex + 1}. ${currentTrack.title}"
                    fragment.requireView().findViewById<BaseTextView>(R.id.textView_artist)!!.text = currentTrack.originalArtist
                }
            }
            //Update play/pause icon
            if (lastStatus == null || status.state != lastStatus.state)
                // State 1 shows the pause icon; every other state value shows the play icon.
                if (status.state == 1)
                    fragment.requireView().findViewById<BaseImageView>(R.id.button_player_play_pause)!!.setImageResource(R.drawable.ic_pause_circle_outline_48dp)
                else
                    fragment.requireView().findViewById<BaseImageView>(R.id.button_player_play_pause)!!.setImageResource(R.drawable.ic_play_circle_fill_48dp)
            //Update repeat button
            if (lastStatus == null || status.playlistRepeat != lastStatus.playlistRepeat)
                // Repeat and shuffle each map a boolean straight to an on or off icon.
                if (status.playlistRepeat)
                    fragment.requireView().findViewById<BaseImageView>(R.id.button_player_repeat)!!.setImageResource(R.drawable.ic_repeat_all_32dp)
                else
                    fragment.requireView().findViewById<BaseImageView>(R.id.button_player_repeat)!!.setImageResource(R.drawable.ic_repeat_off_32dp)
            //Update shuffle button
            if (lastStatus == null || status.playlistShuffle != lastStatus.playlistShuffle)
                if (status.playlistShuffle)
                    fragment.requireView().findViewById<BaseImageView>(R.id.button_player_shuffle)!!.setImageResource(R.drawable.ic_shuffle)
                else
                    fragment.requireView().findViewById<BaseImageView>(R.id.button_player_shuffle)!!.setImageResource(R.drawable.ic_shuffle_off)
            //Disable reset button if no bpm change
            var buttonEnabled = currentTrack != null && currentTrack.bpm == status.effectiveBpm
            // buttonEnabled is true when a track exists and plays at its own BPM, for example bpm
            // 120 with effective BPM 120. If the previous status gave the same flag, the status is
            // stored and the method returns without touching the reset button, so lastStatus has
            // to be set before that return.
            if (lastStatus != null) {
                val lastTrack = lastStatus.currentTrack
                val lastButtonEnabled = lastTrack != null && lastTrack.bpm == lastStatus.effectiveBpm
                if (buttonEnabled == lastButtonEnabled) {
                    fragment.lastStatus = status
                    return
                }
            }
            // Reached on the first status or when the flag flips. A matching BPM disables and dims
            // the reset button, and a differing one (120 against 126) enables it at full opacity.
            // Because this runs after the effective-BPM block, it decides the reset button's final
            // state on this call.
            val resetButton = fragment.requireView().findViewById<BaseImageView>(R.id.button_bpm_reset)
            //Disable the button while the track plays at its own BPM
            if (buttonEnabled) {
                resetButton!!.isEnabled = false
                fragment.requireView().findViewById<BaseImageView>(R.id.button_bpm_reset)!!.alpha = 0.3f
            } else {
                resetButton!!.isEnabled = true
                fragment.requireView().findViewById<BaseImageView>(R.id.button_bpm_reset)!!.alpha = 1.0f
            }
            //Set last status
            fragment.lastStatus = status
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_player


    //Subscription
    override fun onStart() {
        super.onStart()
        //Initialise receiver
        val statusFlow = BelleFenApp.instance.playerController?.statusFlow
        if (statusFlow != null) {
            // Emissions move to the main thread before updateUi touches views. Stream errors go to
            // RxJava's global error handler, and completion and subscription get no handling.
            subscription = statusFlow
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ status -> updateUi(this, status) },
                            Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        }
    }

    /**
     * Always a PlayerPresenter, which the presenter casts in the listeners and handlers rely on.
     */
    override fun createPresenter(): PlayerPresenter {
        return PlayerPresenter()
    }

    override fun onStop() {
        // Disposed before super.onStop(). Clearing lastStatus afterwards makes the first status
        // after the next onStart refresh every view.
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
            this.subscription =null
        }
        //Clear last status
        lastStatus =null
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The track adapter's click forwards the position to setTrackIndex and throws on a null
        // position. The recycler gets a vertical, non-reversed LinearLayoutManager, and the slider
        // callbacks go to setBpm and seekTo.
        super.onViewCreated(view, savedInstanceState)
        //Initialise track adapter
        trackAdapter.onItemClick = { pos: Int? -> (presenter as PlayerPresenter).setTrackIndex(pos!!) }
        //Setup recycler
        requireView().findViewById<RecyclerView>(R.id.recyclerViewTracks)!!.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        //Assign so that cells can be created
        requireView().findViewById<RecyclerView>(R.id.recyclerViewTracks)!!.adapter = trackAdapter
        //Setup seek bar
        requireView().findViewById<BPMSlider>(R.id.bpmSlider)!!.setValueListener { value: Int -> (presenter as PlayerPresenter).setBpm(value) }
        //Setup time slider
        requireView().findViewById<TimeSlider>(R.id.timeSlider_player)!!.setSeekListener{value: Long -> (presenter as PlayerPresenter).seekTo(value) }
        //Helps the text to scroll
        requireView().findViewById<BaseTextView>(R.id.textView_artist)!!.isSelected = true
        requireView().findViewById<BaseTextView>(R.id.textView_title)!!.isSelected=true
    }

    //This method is invoked when the BPM LOCK button is clicked
    @OnClick(R.id.button_bpm_lock) fun onBPMLockClick() {
        (presenter as PlayerPresenter).applyPlaybackMode()
    }

    //This method is invoked when the DECREASE BPM button is clicked
    @OnClick(R.id.button_bpm_decrease) fun onDecreaseBPMClick() {
        (presenter as PlayerPresenter).rewind()
    }

    //This method is invoked when the INCREASE BPM button is clicked
    @OnClick(R.id.button_bpm_increase) fun onIncreaseBPMClick() {
        (presenter as PlayerPresenter).fastForward()
    }

    //This method is invoked when the next button is clicked
    @OnClick(R.id.button_player_next) fun onNextClick() {
        (presenter as PlayerPresenter).play()
    }

    //This method is invoked when the play button is clicked
    @OnClick(R.id.button_player_play_pause) fun onPlayPauseClick() {
        (presenter as PlayerPresenter).stop()
    }

    //This method is invoked when the previous button is clicked
    @OnClick(R.id.button_player_previous) fun onPreviousClick() {
        (presenter as PlayerPresenter).pausePlayback()
    }

    //This method is invoked when the REPEAT button is clicked
    @OnClick(R.id.button_player_repeat) fun onRepeatClick() {
       (presenter as PlayerPresenter).stopPlayback()
    }

    //This method is invoked when the RESET BPM button is clicked
    @OnClick(R.id.button_bpm_reset) fun onResetBPMClick() {
        (presenter as PlayerPresenter).toggleEqualizer()
    }

    //This method is invoked when the SHUFFLE button is clicked
    @OnClick(R.id.button_player_shuffle) fun onShuffleClick() {
        (presenter as PlayerPresenter).toggleRepeat()
    }

    //This method is invoked when the TIMER button is clicked
    @OnClick(R.id.button_player_timer) fun onTimerClick() {
        (presenter as PlayerPresenter).requestPlaylistRefresh()
    }

    //This method is invoked when the Track list button is clicked
    @OnClick(R.id.button_player_track_list) fun onTrackListClick() {
        (presenter as PlayerPresenter).toggleControlsVisibility()
    }
}
