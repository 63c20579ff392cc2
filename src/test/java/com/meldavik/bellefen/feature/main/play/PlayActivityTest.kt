/*
 * Checks the full player screen and the main screen's mini player against a player driven through
 * PlayerTestHost. Each test connects the host, creates a plain activity so the app connects its
 * player, loads a test album through playerController, and waits for status state 1 before
 * building the screen. Every UI change is awaited with PlayerTestHost.until instead of asserted at
 * once, because updates arrive through the player's status stream. The second test also needs a
 * backend and a saved token for the main screen.
 */
package com.meldavik.bellefen.feature.main.play

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.player.PlayerControl
import app.player.PlayerTestHost
import com.meldavik.bellefen.R
import app.algolia.NetworkTokenManager
import app.async.NetworkReachability
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.main.timer.TimerListActivity
import stubs.server.Account
import stubs.server.BackendServer
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The full player, opened the way the album row opens it once the album plays. */
@RunWith(RobolectricTestRunner::class)
class PlayActivityTest {
    /**
     * The latest status the player service published; !! fails if none has been published yet.
     */
    private val status get() = BelleFenPlayerService.statusSubject.value!!

    @Test
    fun showsTheAlbumAndTrackAndActsOnTheButtons() {
        PlayerTestHost.connect()
        Robolectric.buildActivity(Activity::class.java).create() // the app's first screen connects the player
        shadowOf(Looper.getMainLooper()).idle()
        // Album 904 at 120 BPM with three tracks of length 10. Only tracks 0 and 1 are marked
        // downloaded, which the track list shows later.
        BelleFenApp.instance.playerController!!.setAlbum(PlayerTestHost.album(904, 120, listOf(10, 10, 10), downloaded = setOf(0, 1)))
        PlayerTestHost.until { status.state == 1 }

        val activity = Robolectric.buildActivity(PlayActivity::class.java).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()
        // The full player numbers titles from 1, so track index 0 shows as "1. Track 1".
        PlayerTestHost.until { text(R.id.textView_title) == "1. Track 1" }
        assertEquals("Album 904", text(R.id.textView_trackinfo))

        activity.findViewById<View>(R.id.button_player_next)!!.performClick()
        PlayerTestHost.until { text(R.id.textView_title) == "2. Track 2" }
        activity.findViewById<View>(R.id.button_bpm_lock)!!.performClick() // Off -> Value: the BPM is held
        PlayerTestHost.until { status.bpmMode == PlayerControl.BpmMode.Value }
        activity.findViewById<View>(R.id.button_bpm_increase)!!.performClick()
        // With the BPM held at 120, one press of increase gives 121.
        PlayerTestHost.until { status.effectiveBpm == 121 }

        activity.findViewById<View>(R.id.button_player_track_list)!!.performClick()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewTracks)!!
        // Waits until the album's three rows are laid out.
        PlayerTestHost.until { list.childCount == 3 }
        assertEquals(View.VISIBLE, list.visibility)
        // Row 2 is the third track, which is outside the downloaded set {0, 1}.
        assertEquals(0.3f, list.getChildAt(2).alpha) // not downloaded: dimmed
        // Tapping the first row jumps back to track 1.
        list.getChildAt(0).performClick()
        PlayerTestHost.until { text(R.id.textView_title) == "1. Track 1" }

        activity.findViewById<View>(R.id.button_player_repeat)!!.performClick()
        PlayerTestHost.until { status.playlistRepeat }
        activity.findViewById<View>(R.id.button_player_timer)!!.performClick() // timers run over the music
        assertEquals(TimerListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        shadowOf(Looper.getMainLooper()).idle() // ButterKnife takes the next click once the looper ran
        // Close finishes the player screen rather than starting another one.
        activity.findViewById<View>(R.id.button_close)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theMainScreensMiniPlayerShowsThePlayingTrackAndActsOnThePlayer() {
        // This test starts its own server and stops it in finally, so a failed wait does not leave
        // port 8089 bound for later tests.
        val server = BackendServer.start(8089)
        try {
            val account = Account(32, "mini@example.com", "secret1")
            server.accounts[account.email] = account
            // The server takes mini-token as this account's session, and saving the same token
            // lets the main screen start signed in without a login.
            server.tokens["mini-token"] = account
            NetworkReachability.markReachable()
            NetworkTokenManager.saveToken("mini-token")
            PlayerTestHost.connect()
            Robolectric.buildActivity(Activity::class.java).create() // the app's first screen connects the player
            shadowOf(Looper.getMainLooper()).idle()
            BelleFenApp.instance.playerController!!.setAlbum(PlayerTestHost.album(913, 120, listOf(10, 10), downloaded = setOf(0, 1)))
            PlayerTestHost.until { status.state == 1 }

            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            fun text(id: Int) = main.findViewById<TextView>(id)!!.text.toString()
            // The mini player shows the bare track name and the artist, without the full player's
            // number prefix.
            PlayerTestHost.until { text(R.id.playerTitle) == "Track 1" }
            assertEquals("Artist 1", text(R.id.playerAuthor))
            main.findViewById<View>(R.id.playerPlayPause)!!.performClick()
            // Play/pause moves the status from state 1 to state 2.
            PlayerTestHost.until { status.state == 2 }
            main.findViewById<View>(R.id.playerNext)!!.performClick()
            PlayerTestHost.until { text(R.id.playerTitle) == "Track 2" && text(R.id.playerAuthor) == "Artist 2" }
            // Tapping the bottom sheet opens the full player.
            main.findViewById<View>(R.id.main_bottomSheet)!!.performClick()
            assertEquals(PlayActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            server.stop()
        }
    }
}
