/*
 * Runs playlist creation end to end against a local backend. A plain activity calls
 * PlaylistCreationActivity.start with three tracks, and the intent it records builds the real
 * activity. The test then reorders through the adapter's move, sets a title, and adds a 5 s gap
 * through the gap screen. It saves through the menu, confirms the dialog, and reads the playlist
 * stored for the account. Setup signs the account in and marks the network reachable before any
 * screen opens; teardown stops the server.
 */
package app.create

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.algolia.NetworkClient
import app.async.NetworkReachability
import app.browse.signIn
import app.browse.startBackend
import app.browse.waitFor
import app.playlist2.CreatePlaylistFragment
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumTrack
import com.meldavik.bellefen.core.network.model.common.TrackModel
import app.algolia.NetworkTokenManager
import com.meldavik.bellefen.feature.playlist.create.PlaylistCreationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import stubs.server.Account
import stubs.server.BackendServer

/** Creating a playlist: tracks of two albums, a 5 s gap after the first, saved to the backend in order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = app.TestHost::class)
class PlaylistCreationTest {
    private lateinit var server: BackendServer
    private lateinit var account: Account

    @Before
    fun setUp() {
        server = startBackend()
        account = Account(41, "maker@example.com", "secret")
        // The account is signed in before any screen opens, and the saved playlist is later read
        // from its playlists.
        server.signIn(account)
        NetworkReachability.markReachable()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Every track is 200 s long and gets a name built from album and number, e.g. T101-2.
     */
    private fun track(album: Int, no: Int, bpm: Int): TrackModel =
        NetworkClient.gson.fromJson("""{"product_entity_id":$album,"track_no":$no,"name":"T$album-$no","bpm":$bpm,"runtime":200}""", AlgoliaAlbumTrack::class.java)

    private fun RecyclerView.rows(): List<View> {
        // Measures and lays out the list at 480 by 4000 px so its rows exist as children before
        // they are read. The tall height leaves room for every row of these short lists.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 4000)
        return (0 until childCount).map { getChildAt(it) }
    }

    @Test
    fun twoAlbumsWithAFiveSecondGapAreSavedInOrder() {
        // As search results open it: the tracks to start from, no title.
        val opener = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PlaylistCreationActivity.start(opener, arrayListOf(track(101, 2, 128), track(103, 1, 120), track(101, 1, 132)), null)
        // start() only records an intent on the opener; that intent then builds the activity under
        // test.
        val intent: Intent = shadowOf(opener).nextStartedActivity
        val activity = Robolectric.buildActivity(PlaylistCreationActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment is found by the tag it is added under, so its adapter and menu handler can
        // be called directly.
        val fragment = activity.supportFragmentManager.findFragmentByTag("initial_fragment") as CreatePlaylistFragment
        val list = activity.findViewById<RecyclerView>(R.id.rv_track_list)!!
        assertEquals(3, list.rows().size)

        // Drag order: the last row moves to the top.
        fragment.adapter.onMoveItem(2, 0)
        // After the move the order is (101, 1), (101, 2), (103, 1), so the first row is (101, 1).
        activity.findViewById<android.widget.EditText>(R.id.et_create_track_title)!!.setText("Intervals")

        // Add gap: tick the first track, pick 5 seconds, add.
        activity.findViewById<View>(R.id.addGapButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The gap screen lists the tracks in the current order; its first checkbox stands for
        // (101, 1).
        val gapList = activity.findViewById<RecyclerView>(R.id.rv_gap_list)!!
        (gapList.rows()[0] as CheckBox).performClick()
        activity.findViewById<View>(R.id.ll_gap_5_sec)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The 5 s option shows as selected before add, which confirms its click registered.
        assertTrue(activity.findViewById<View>(R.id.ll_gap_5_sec)!!.isSelected)
        activity.findViewById<View>(R.id.btn_add)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Adding closes the gap screen: its fragment is no longer found by its tag.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("add_gap_fragment"))

        // Save and confirm.
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_save))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The save completes off the test's thread, so the test waits for the server to hold the
        // playlist and then for the activity to finish.
        waitFor("the playlist on the server") { account.playlists.isNotEmpty() }
        waitFor("the screen to close") { activity.isFinishing }

        val stored = account.playlists.values.single()
        assertEquals("Intervals", stored["name"])
        val tracks = (stored["tracks"] as List<*>).map { it as Map<*, *> }
        // The server keeps the dragged order: (101, 2), (103, 1), (101, 1) became (101, 1), (101,
        // 2), (103, 1).
        assertEquals(listOf(101 to 1, 101 to 2, 103 to 1), tracks.map { (it["product_entity_id"] as Number).toInt() to (it["track_no"] as Number).toInt() })
        assertEquals(5, (tracks[0]["gap"] as Number).toInt())
        // Only the first track carries a gap; the others have no gap value.
        assertTrue(tracks.drop(1).all { it["gap"] == null })
    }
}
