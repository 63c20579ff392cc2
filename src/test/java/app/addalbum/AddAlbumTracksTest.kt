package app.addalbum

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.TestHost
import app.algolia.NetworkTokenManager
import app.async.NetworkReachability
import app.browse.rows
import app.browse.signIn
import app.browse.startBackend
import app.browse.waitFor
import app.categories.CategoryListItem
import com.google.gson.Gson
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumTrack
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.feature.playlist.create.PlaylistCreationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.Account
import stubs.server.BackendServer

/** The album-track picker of the playlist creation screen, over the backend's category 40 (one album, 3 tracks). */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class AddAlbumTracksTest {
    private lateinit var server: BackendServer

    @Before fun setUp() {
        server = startBackend()
        val account = Account(8, "maker@example.com", "secret")
        server.signIn(account)
        NetworkReachability.markReachable()
    }

    @After fun tearDown() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the creation screen as the app does, then the album list of category 40 as a category tap routes it. */
    private fun openPicker(initialTracks: ArrayList<TrackModel>?): Pair<PlaylistCreationActivity, RecyclerView> {
        val opener = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PlaylistCreationActivity.start(opener, initialTracks, "Mix")
        val intent: Intent = shadowOf(opener).nextStartedActivity
        val host = Robolectric.buildActivity(PlaylistCreationActivity::class.java, intent).setup().get()
        // Add track > Albums opens the album categories; a category without subcategories routes to its album page.
        host.findViewById<View>(R.id.addTrack)!!.performClick()
        idle()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.uploadUrl)!!.performClick()
        idle()
        host.showCategoryPage(CategoryListItem("40", "Yoga & Stretch", 1, false), MainCategory.Album, Bundle())
        idle()
        val list = host.findViewById<RecyclerView>(R.id.addTrackRecyclerView)!!
        waitFor("the albums") { list.adapter!!.itemCount > 0 }
        list.rows()
        return host to list
    }

    /** A tap on the album row (outside its check box) opens the album. */
    private fun tap(list: RecyclerView, row: View) {
        val t = SystemClock.uptimeMillis()
        val x = 20f
        val y = row.top + row.height / 2f
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
        list.rows()
    }

    private fun rowTitles(list: RecyclerView) = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.txvTitle)?.text?.toString() }

    @Test fun selectedTracksOfAnAlbumGoIntoTheNewPlaylist() {
        val (host, list) = openPicker(null)
        assertEquals("Flow & Stretch", list.getChildAt(0).findViewById<TextView>(R.id.text_album_name)!!.text.toString())
        tap(list, list.getChildAt(0))
        assertEquals(3, rowTitles(list).size)

        list.getChildAt(1).findViewById<View>(R.id.productTrackSelectCheck)!!.performClick()
        list.getChildAt(3).findViewById<View>(R.id.productTrackSelectCheck)!!.performClick()
        idle()
        host.findViewById<View>(R.id.addSelected)!!.performClick()
        idle()

        // The two tracks are in the list being created, and the album pages are closed.
        assertEquals(listOf("Sun Salute", "Evening Fold"), host.selectionState.tracks.map { it.title })
        assertEquals(0, host.supportFragmentManager.backStackEntryCount)
    }

    @Test fun aSelectionPastThePlaylistLimitShowsTheMaximumError() {
        // 18 tracks already in the list: the album's 3 would make 21 of at most 20.
        val filler = ArrayList<TrackModel>((1..18).map { Gson().fromJson("""{"product_entity_id":900,"track_no":$it,"name":"Filler $it"}""", AlgoliaAlbumTrack::class.java) })
        val (host, list) = openPicker(filler)
        list.getChildAt(0).findViewById<View>(R.id.checkbox_album_group)!!.performClick()
        idle()
        host.findViewById<View>(R.id.addSelected)!!.performClick()
        idle()

        val message = ShadowDialog.getLatestDialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals(host.getString(R.string.create_playlist_maximum_error), message)
        assertEquals(18, host.selectionState.tracks.size)
    }
}
