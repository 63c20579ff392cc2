/*
 * Drives the add-to-existing-playlist flow end to end under Robolectric against the local backend.
 * setUp starts the backend, marks the network reachable, binds the player service and signs a paid
 * account in. The test seeds three playlists over REST, searches from the main screen and takes
 * the track the options sheet hands to the picker. It then opens the picker with that same intent
 * and checks the backend's stored playlists, not the screen.
 */
package app.addexist

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.algolia.NetworkClient
import app.async.AccountManager
import app.async.NetworkReachability
import app.bindPlayerService
import app.browse.rest
import app.browse.rows
import app.browse.signIn
import app.browse.startBackend
import app.browse.waitFor
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.playlist.addexisting.AddExistingPlaylistActivity
import com.miguelcatalan.materialsearchview.MaterialSearchView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.Account
import stubs.server.BackendServer

/** Search's "add to existing playlist" option: pick playlists, each gets the track appended (PUT playlist/{id}); a full one is refused. */
@RunWith(RobolectricTestRunner::class)
class AddExistingPlaylistTest {
    private lateinit var server: BackendServer
    private lateinit var account: Account
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        server = startBackend()
        NetworkReachability.markReachable()
        bindPlayerService(app)
        // A fixed device id, set here because the main screen is built directly rather than
        // through openMain, which sets the same value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        NetworkClient.httpClient.cache?.evictAll()
        // Empties any cached HTTP answer and resets the customer, so nothing left from an earlier
        // test stands in for this account.
        AccountManager.customerState.onNext(NetworkCustomer())
        // A subscriber (marked paid here, by test code only).
        account = Account(43, "adder@example.com", "secret1").apply { paid = true }
        server.signIn(account)
    }

    @After fun tearDown() = server.stop()

    /**
     * Creates a playlist with [gaps] gap entries, whose sort_order runs 0, 1, … in turn; gaps 2
     * gives two entries and gaps 0 an empty track list.
     */
    private fun playlist(name: String, gaps: Int) {
        val tracks = (0 until gaps).joinToString(",") { """{"sort_order":$it,"type":0,"gap":3}""" }
        rest(account, "POST", "playlist", """{"playlist":{"name":"$name","tracks":[$tracks]}}""")
    }

    /**
     * Reads a playlist back from the backend's store by name; single throws if no playlist or more
     * than one has that name.
     */
    private fun stored(name: String) = account.playlists.values.single { it["name"] == name }["tracks"] as List<*>

    @Test fun theTrackGoesIntoEachPickedPlaylistAndAFullOneIsRefused() {
        playlist("Warm up", 2)
        playlist("Cool down", 0)
        playlist("Full", 1000)

        // The search results' track options: "add to existing playlist".
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("subscribed customer") { AccountManager.isVerified }
        main.findViewById<MaterialSearchView>(R.id.searchView)!!.showSearch(false)
        (main.findViewById<MaterialSearchView>(R.id.searchView)!!.getChildAt(0) as EditText).setText("dance")
        val results = main.findViewById<RecyclerView>(R.id.searchRecyclerView)!!
        waitFor("search results") { results.adapter!!.itemCount > 1 }
        // The wait above asks for more than one item, so index 1 exists; its play button opens the
        // track's options sheet.
        results.rows()[1].findViewById<View>(R.id.result_item_play)!!.performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.option_r)!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        // The picker's input: single fails unless the intent carries exactly one track.
        val track = (intent.getSerializableExtra("extra_initial_tracks") as ArrayList<*>).single() as TrackModel

        val screen = Robolectric.buildActivity(AddExistingPlaylistActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.addExistingPlaylistList)!!
        waitFor("the playlists") { list.adapter!!.itemCount == 3 }
        // Ticks the row titled [name] by clicking its checkbox group; single throws if the title
        // is missing or repeated.
        fun check(name: String) = list.rows().single { it.findViewById<TextView>(R.id.text_album_name)!!.text.toString() == name }
            .findViewById<View>(R.id.checkbox_album_group)!!.performClick()
        val use = screen.findViewById<View>(R.id.activity_add_existing_playlist_use_button)!!

        // 1000 tracks and one more is past the limit: the message, and nothing is picked.
        check("Full")
        // Runs posted work so the refusal dialog is showing before its text is read.
        shadowOf(Looper.getMainLooper()).idle()
        val message = ShadowDialog.getLatestDialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals(screen.getString(R.string.create_playlist_maximum_error), message)
        assertTrue(!use.isEnabled)

        check("Warm up")
        check("Cool down")
        assertTrue(use.isEnabled)
        use.performClick()
        // The picker finishing signals that its updates are done, so the backend store is read
        // only after that.
        waitFor("both playlists updated") { screen.isFinishing }

        // Each keeps its own tracks first, the new one last; the full one is untouched.
        assertEquals(3, stored("Warm up").size)
        assertEquals(1, stored("Cool down").size)
        assertEquals(1000, stored("Full").size)
        for (name in listOf("Warm up", "Cool down"))
            // The id is read as Number and converted, so the check holds whatever numeric type the
            // parsed JSON holds.
            assertEquals(track.trackNo, ((stored(name).last() as Map<*, *>)["product_entity_id"] as Number).toInt())
    }
}
