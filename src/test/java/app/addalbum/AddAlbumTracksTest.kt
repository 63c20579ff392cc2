/*
 * Robolectric tests of the playlist creation screen's album-track picker against the local stub
 * backend. Each test gets a fresh backend and signed-in account from setUp, opens the creation
 * screen, then goes through openCategories, openPicker and tap to reach an album's tracks before
 * checking the rows, the saved playlist or the limit error. Every UI step ends in idle, so work
 * posted to the main looper has run before views are read.
 */
package app.addalbum

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.TestHost
import app.async.NetworkReachability
import app.browse.rows
import app.browse.signIn
import app.browse.startBackend
import app.browse.waitFor
import app.browse.waitForStarted
import app.mymusic.openMyMusic
import app.mymusic.tab
import app.tellanix.clickTrack
import app.tellanix.pickLocalFile
import com.google.gson.Gson
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumTrack
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.feature.main.mymusic.playlist.PlaylistsFragment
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
import java.io.File

/** The album-track picker of the playlist creation screen, over the backend's category 40 (one album, 3 tracks). */
@RunWith(RobolectricTestRunner::class)
class AddAlbumTracksTest {
    private lateinit var server: BackendServer
    private lateinit var account: Account

    /**
     * Every test starts its own backend with a signed-in account, and the network is marked
     * reachable before any screen starts.
     */
    @Before fun setUp() {
        server = startBackend()
        account = Account(8, "maker@example.com", "secret")
        server.signIn(account)
        NetworkReachability.markReachable()
    }

    /**
     * The backend is stopped after each test so the next setUp can start a new one.
     */
    @After fun tearDown() = server.stop()

    /**
     * Runs everything queued on the main looper; clicks, dialogs and fragment changes post work
     * there, so each step idles before reading views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Add tracks > Albums lists the album categories. */
    private fun openCategories(host: PlaylistCreationActivity): RecyclerView {
        host.findViewById<View>(R.id.addTrack)!!.performClick()
        idle()
        // The latest dialog is the add-track sheet; its uploadUrl row is the Albums entry.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.uploadUrl)!!.performClick()
        idle()
        val categories = host.findViewById<RecyclerView>(R.id.recyclerViewCategories)!!
        // Categories come from the backend, so this waits until more than one row is present.
        waitFor("the categories") { categories.adapter!!.itemCount > 1 }
        return categories
    }

    /** A tap on "Yoga & Stretch" (no subcategories) opens its album page. */
    private fun openPicker(host: PlaylistCreationActivity): RecyclerView {
        // single fails the test if no row, or more than one row, has that title.
        openCategories(host).rows().single { (it as? TextView)?.text?.toString() == "Yoga & Stretch" }.performClick()
        idle()
        val list = host.findViewById<RecyclerView>(R.id.addTrackRecyclerView)!!
        waitFor("the albums") { list.adapter!!.itemCount > 0 }
        list.rows()
        return list
    }

    /** A tap on the album row (outside its check box) opens the album. */
    private fun tap(list: RecyclerView, row: View) {
        // A down and an up 50 ms apart at x = 20 px, halfway down the row: a short tap on the
        // row's left part, away from its check box.
        val t = SystemClock.uptimeMillis()
        val x = 20f
        val y = row.top + row.height / 2f
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
        list.rows()
    }

    /**
     * Rows with no txvTitle view are skipped, so only title rows count: 3 once the category's one
     * album of 3 tracks is open.
     */
    private fun rowTitles(list: RecyclerView) = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.txvTitle)?.text?.toString() }

    @Test fun aNewPlaylistOfAnAlbumsTracksAndAnAnalysedLocalFileIsSaved() {
        // My Music > Playlists > Create, as the main screen opens it.
        openMyMusic().tab<PlaylistsFragment>().requireView().findViewById<View>(R.id.button_create_new_tellanix)!!.performClick()
        // The activity is built from the intent the Create click started, as the system would
        // start it.
        val controller = Robolectric.buildActivity(PlaylistCreationActivity::class.java, waitForStarted()).setup()
        val host = controller.get()
        val list = openPicker(host)
        assertEquals("Flow & Stretch", list.getChildAt(0).findViewById<TextView>(R.id.text_album_name)!!.text.toString())
        tap(list, list.getChildAt(0))
        assertEquals(3, rowTitles(list).size)

        // With the album row at child 0, children 1 and 3 are its first and third tracks; the
        // saved track_no values 1 and 3 below bear this out.
        list.getChildAt(1).findViewById<View>(R.id.productTrackSelectCheck)!!.performClick()
        list.getChildAt(3).findViewById<View>(R.id.productTrackSelectCheck)!!.performClick()
        idle()
        host.findViewById<View>(R.id.addSelected)!!.performClick()
        idle()

        // The album pages are closed; the list being created shows the two tracks and their length (280 s + 265 s).
        assertEquals(0, host.supportFragmentManager.backStackEntryCount)
        val rows = host.findViewById<RecyclerView>(R.id.rv_track_list)!!.rows()
        assertEquals(listOf("1. Sun Salute", "2. Evening Fold"), rows.map { it.findViewById<TextView>(R.id.track_title)!!.text.toString() })
        // 280 s + 265 s = 545 s, shown as 9 mins 5 secs.
        assertEquals("9 mins 5 secs · 2 tracks", host.findViewById<TextView>(R.id.tv_duration)!!.text.toString())

        // A local file joins at the tempo the analyzer found; the playlist is saved with each track's tempo.
        val confirm = pickLocalFile(controller, clickTrack(120))
        confirm.requireView().findViewById<View>(R.id.bpmConfirmButton)!!.performClick()
        idle()
        host.findViewById<EditText>(R.id.et_create_track_title)!!.setText("Stretch")
        shadowOf(host).clickMenuItem(R.id.menu_item_save)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the playlist on the server") { account.playlists.isNotEmpty() }
        val tracks = (account.playlists.values.single()["tracks"] as List<*>).map { it as Map<*, *> }
        // Pairs of (product_entity_id, track_no): the two tracks of entity 107, then the local
        // file with id 0 and no track number.
        assertEquals(listOf(107 to 1, 107 to 3, 0 to null), tracks.map { (it["product_entity_id"] as Number).toInt() to (it["track_no"] as Number?)?.toInt() })
        // The album tracks are saved with the backend's tempos, 80 and 76.
        assertEquals(listOf(80, 76), tracks.take(2).map { (it["bpm"] as Number).toInt() })
        val local = tracks[2]
        assertEquals("clicks120.wav", File(local["file_path"] as String).name)
        // The analysed tempo may be off by up to 3, so anything from 117 to 123 passes.
        assertEquals(120f, (local["bpm"] as Number).toFloat(), 3f)
        // The confirm kept the analysed tempo, so the saved bpm equals original_bpm.
        assertEquals(local["bpm"], local["original_bpm"])
    }

    @Test fun aFeaturedAlbumAboveTheCategoriesOpensItsTracks() {
        openMyMusic().tab<PlaylistsFragment>().requireView().findViewById<View>(R.id.button_create_new_tellanix)!!.performClick()
        val host = Robolectric.buildActivity(PlaylistCreationActivity::class.java, waitForStarted()).setup().get()
        val categories = openCategories(host)
        // Row 0 of the categories list holds the featured carousel; its first item is tapped.
        waitFor("the carousel") { categories.rows()[0].findViewById<RecyclerView>(R.id.categoryCarouselRecyclerView) != null }
        categories.rows()[0].findViewById<RecyclerView>(R.id.categoryCarouselRecyclerView)!!.rows()[0].performClick()
        idle()
        val list = host.findViewById<RecyclerView>(R.id.addTrackRecyclerView)!!
        list.rows()
        assertEquals("Tempo Run Vol. 1", list.getChildAt(0).findViewById<TextView>(R.id.text_album_name)!!.text.toString())
        tap(list, list.getChildAt(0))
        assertEquals(listOf("1. Morning Pace", "2. Second Wind", "3. Red Line", "4. Final Kick"), rowTitles(list))
    }

    /**
     * Runs under TestHost, so the screen is opened directly with tracks instead of through the
     * app's start.
     */
    @Test @Config(application = TestHost::class)
    fun aSelectionPastThePlaylistLimitShowsTheMaximumError() {
        // 18 tracks already in the list (as search results open the screen): the album's 3 would make 21 of at most 20.
        val filler = ArrayList<TrackModel>((1..18).map { Gson().fromJson("""{"product_entity_id":900,"track_no":$it,"name":"Filler $it"}""", AlgoliaAlbumTrack::class.java) })
        val opener = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PlaylistCreationActivity.start(opener, filler, "Mix")
        // start only asks for the activity; its intent, carrying the tracks and title, is taken
        // and built here.
        val intent: Intent = shadowOf(opener).nextStartedActivity
        val host = Robolectric.buildActivity(PlaylistCreationActivity::class.java, intent).setup().get()
        val list = openPicker(host)
        // The album's group check box selects its 3 tracks at once.
        list.getChildAt(0).findViewById<View>(R.id.checkbox_album_group)!!.performClick()
        idle()
        host.findViewById<View>(R.id.addSelected)!!.performClick()
        idle()

        val message = ShadowDialog.getLatestDialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals(host.getString(R.string.create_playlist_maximum_error), message)
        // Nothing was added: the selection still holds just the 18 filler tracks.
        assertEquals(18, host.selectionState.tracks.size)
    }
}
