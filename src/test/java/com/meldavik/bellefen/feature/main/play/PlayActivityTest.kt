package com.meldavik.bellefen.feature.main.play

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.player.PlayerControl
import app.player.PlayerTestHost
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The full player, opened the way the album row opens it once the album plays. */
@RunWith(RobolectricTestRunner::class)
class PlayActivityTest {
    private val status get() = BelleFenPlayerService.statusSubject.value!!

    @Test
    fun showsTheAlbumAndTrackAndActsOnTheButtons() {
        PlayerTestHost.connect()
        Robolectric.buildActivity(Activity::class.java).create() // the app's first screen connects the player
        shadowOf(Looper.getMainLooper()).idle()
        BelleFenApp.instance.playerController!!.setAlbum(PlayerTestHost.album(904, 120, listOf(10, 10, 10), downloaded = setOf(0, 1)))
        PlayerTestHost.until { status.state == 1 }

        val activity = Robolectric.buildActivity(PlayActivity::class.java).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()
        PlayerTestHost.until { text(R.id.textView_title) == "1. Track 1" }
        assertEquals("Album 904", text(R.id.textView_trackinfo))

        activity.findViewById<View>(R.id.button_player_next)!!.performClick()
        PlayerTestHost.until { text(R.id.textView_title) == "2. Track 2" }
        activity.findViewById<View>(R.id.button_bpm_lock)!!.performClick() // Off -> Value: the BPM is held
        PlayerTestHost.until { status.bpmMode == PlayerControl.BpmMode.Value }
        activity.findViewById<View>(R.id.button_bpm_increase)!!.performClick()
        PlayerTestHost.until { status.effectiveBpm == 121 }

        activity.findViewById<View>(R.id.button_player_track_list)!!.performClick()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewTracks)!!
        PlayerTestHost.until { list.childCount == 3 }
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(0.3f, list.getChildAt(2).alpha) // not downloaded: dimmed
        list.getChildAt(0).performClick()
        PlayerTestHost.until { text(R.id.textView_title) == "1. Track 1" }
    }
}
