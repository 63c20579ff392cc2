/*
 * Turns player screen actions into calls on the app-wide player controller, and shows or hides the
 * fragment's control and track views. Each action looks up the controller again and does nothing
 * while it is null. Most actions send a numeric command code, and some add one extra keyed by
 * CommandExtraKey. Playlist refresh goes to the parent presenter, which must be a PlayPresenter.
 */
package com.meldavik.bellefen.feature.main.play.player

import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.play.PlayPresenter
import kotlinx.android.synthetic.main.fragment_player.*
import app.player.PlayerControl

class PlayerPresenter : BasePresenter<PlayerFragment, MainView>() {
    /**
     * Read on every access, so each action uses whatever controller BelleFenApp holds at that
     * moment.
     */
    private val service: BelleFenPlayerService.RemoteController?
        get() = BelleFenApp.instance.playerController

    fun play() {
        service?.next()
    }

    fun stop() {
        service?.togglePlayPause()
    }

    fun setTrackIndex(newTrackIndex: Int) {
        service?.sendCommand(7, mapOf(
            BelleFenPlayerService.CommandExtraKey.TrackIndex to newTrackIndex
        ))
    }

    fun applyPlaybackMode() {
        // Nothing happens with no controller or when statusSubject has no status yet; otherwise
        // the mode steps one place, e.g. Percentage becomes Off.
        if (service != null) {
            val status = BelleFenPlayerService.statusSubject.value
            if (status != null) {
                // Maps the position of the current mode to the mode that is applied next
                // The cycle is Off -> Value -> Percentage -> Off.
                val bpm: PlayerControl.BpmMode = when (status.bpmMode) {
                    PlayerControl.BpmMode.Off -> PlayerControl.BpmMode.Value
                    PlayerControl.BpmMode.Value -> PlayerControl.BpmMode.Percentage
                    PlayerControl.BpmMode.Percentage -> PlayerControl.BpmMode.Off
                }
                service?.setBpmMode(bpm)
            }
        }
    }

    fun setBpm(i: Int) {
        service?.sendCommand(15, mapOf(
            BelleFenPlayerService.CommandExtraKey.BpmValue to i
        ))
    }

    fun rewind() {
        service?.sendCommand(14)
    }

    fun fastForward() {
        service?.sendCommand(13)
    }

    fun pausePlayback() {
        service?.sendCommand(6)
    }

    fun stopPlayback() {
        service?.sendCommand(9)
    }

    fun toggleEqualizer() {
        service?.sendCommand(16)
    }

    fun toggleRepeat() {
        service?.sendCommand(10)
    }

    fun seekTo(position: Long) {
        service?.sendCommand(8, mapOf(
            BelleFenPlayerService.CommandExtraKey.SeekPosition to position
        ))
    }

    fun requestPlaylistRefresh() {
        val playPresenter = parentPresenter as PlayPresenter
        playPresenter.refreshPlaylist()
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE, so the controls and the track list swap. Visible
     * controls become GONE and the tracks become VISIBLE.
     */
    fun toggleControlsVisibility() {
        val fragment = view
        val controls = fragment.linearLayoutControls
        controls.visibility = if (controls.visibility == 0) 8 else 0
        val tracks = fragment.recyclerViewTracks
        tracks.visibility = if (tracks.visibility != 0) 0 else 8
        val toggle = fragment.playertoggleArrow
        // Reads the visibility that was just updated, so the arrow shows the new state.
        val imageAsset: Int = if (fragment.linearLayoutControls.visibility == 0)
            R.mipmap.asset_127
        else
            R.mipmap.asset_92
        toggle.setImageResource(imageAsset)
    }
}
