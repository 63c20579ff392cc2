/*
 * Drives the clickmix create and edit screens under Robolectric against a local backend server and
 * checks what that server ends up storing. setUp starts the backend, signs an account in,
 * publishes a subscribed customer and deletes every file in the app's files directory. tearDown
 * publishes an unsubscribed customer and stops the server. The tests click views and then call
 * idle() so the work queued on the main looper runs before the next step. They use waitFor
 * wherever a result depends on a backend reply. Their assertions read the server-side Account
 * rather than the screen.
 */
package app.tcreate

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.algolia.NetworkClient
import app.algolia.NetworkTokenManager
import app.async.AccountManager
import app.async.NetworkReachability
import app.browse.rows
import app.browse.signIn
import app.browse.startBackend
import app.browse.waitFor
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaTellanixTrack
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.tellanix.CreateTellaNixRequestModel
import com.meldavik.bellefen.core.network.api.TellaNixApi
import com.meldavik.bellefen.core.ui.BaseEditText
import com.meldavik.bellefen.feature.tellanix.create.TellanixCreationActivity
import com.meldavik.bellefen.feature.tellanix.edit.TellanixEditActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.Account
import stubs.server.BackendServer

/** Clickmixes built on the create screen (tracks, a gap, a cover, a draft) and edited, over the local backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = app.TestHost::class)
class ClickmixCreateTest {
    /**
     * Replaced in each setUp; the test reads its account state to check what the app sent.
     */
    private lateinit var server: BackendServer
    private lateinit var account: Account
    /**
     * This is a getter, so each read returns the application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startBackend()
        NetworkReachability.markReachable()
        // The HTTP cache belongs to the shared client, so a response cached during an earlier test
        // could otherwise be served. When no cache is configured, the safe call does nothing.
        NetworkClient.httpClient.cache?.evictAll()
        account = Account(61, "mix@example.com", "secret1")
        server.signIn(account)
        // The test marks the account verified, on the backend and in the app's customer state.
        account.verified = true
        // The customer is parsed with the app's own Gson, so it takes the same shape as one read
        // from the network.
        AccountManager.customerState.onNext(NetworkClient.gson.fromJson("""{"is_subscribed":true}""", NetworkCustomer::class.java))
        // Deletes each file in the app's files directory so that this test starts without files
        // left by an earlier one.
        app.fileList().forEach { app.deleteFile(it) }
    }

    @After
    fun tearDown() {
        // AccountManager is reached statically, so its state outlives this test; this puts the
        // subscription back to false for the next test.
        AccountManager.customerState.onNext(NetworkClient.gson.fromJson("""{"is_subscribed":false}""", NetworkCustomer::class.java))
        server.stop()
    }

    /**
     * Runs every task that is already queued on the main looper, such as posted clicks, adapter
     * updates and dialogs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A clickmix track as the track picker hands it over (search hit: parentId = product, product_entity_id = track). */
    private fun catalogTrack(id: Int, bpm: Int) = NetworkClient.gson.fromJson(
        """{"parentId":2000,"product_entity_id":$id,"name":"T$id","bpm":$bpm,"min_bpm":90,"max_bpm":150,"runtime":200}""",
        AlgoliaTellanixTrack::class.java)!!

    /**
     * The !! makes a missing view fail the test at the lookup, not later at its first use.
     */
    private fun android.app.Activity.view(id: Int): View = findViewById<View>(id)!!
    private fun android.app.Activity.title(): BaseEditText = findViewById<BaseEditText>(R.id.et_create_track_title)!!
    private fun android.app.Activity.list(id: Int): RecyclerView = findViewById<RecyclerView>(id)!!

    /**
     * setup() takes the activity through create, start and resume; idle() then flushes the work
     * those callbacks posted.
     */
    private fun openCreate(): ActivityController<TellanixCreationActivity> =
        Robolectric.buildActivity(TellanixCreationActivity::class.java).setup().also { idle() }

    /**
     * Puts tracks straight into the selection state and skips the picker screens.
     */
    private fun TellanixCreationActivity.addTracks(vararg tracks: TrackModel) {
        selectionState.addTracks(arrayListOf(*tracks), false)
    }

    private fun pressSave(activity: android.app.Activity) {
        // Dispatches the Save options item as if the user had chosen it from the menu.
        shadowOf(activity).clickMenuItem(R.id.menu_item_save)
        idle()
    }

    @Test
    fun createAClickmixWithAGapAndACover() {
        val activity = openCreate().get()
        // Add track lists the clickmix categories; a tap on Dance (no subcategories) opens its tracks: both are added.
        activity.view(R.id.addTrack).performClick()
        idle()
        val categories = activity.list(R.id.recyclerViewCategories)
        // Categories arrive from the backend, so the test polls until more than one row is
        // present.
        waitFor("the categories") { (categories.adapter?.itemCount ?: 0) > 1 }
        // single() fails if no row, or more than one row, carries this text.
        categories.rows().single { (it as? TextView)?.text?.toString() == "Dance Clickmix" }.performClick()
        idle()
        val tracks = activity.list(R.id.addTrackRecyclerView)
        // The backend's Dance category holds exactly two tracks, so the wait is for an item count
        // of 2.
        waitFor("the tracks") { (tracks.adapter?.itemCount ?: 0) == 2 }
        // The test idles after each checkbox click so that the selection updates before the next
        // row is touched.
        tracks.rows().forEach { it.findViewById<View>(R.id.checkbox_track)!!.performClick(); idle() }
        activity.view(R.id.addSelected).performClick()
        idle()
        // The selection keeps the order in which the tracks were checked: 2003 first, then 2004.
        assertEquals(listOf(2003, 2004), activity.selectionState.tracks.map { it.trackNo })
        activity.title().setText("Sprint Mix")

        // A 3 s gap after the first track.
        activity.view(R.id.addGapButton).performClick()
        idle()
        activity.view(R.id.ll_gap_3_sec).performClick()
        idle()
        val rows = activity.list(R.id.rv_gap_list)
        // Measuring and laying out the list creates its row views. Without this step getChildAt(0)
        // would return null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 1000)
        (rows.getChildAt(0) as CheckBox).performClick()
        idle()
        activity.view(R.id.btn_add).performClick()
        idle()

        // No cover yet: Save opens the cover grid; picking one goes back to the create screen.
        pressSave(activity)
        val covers = activity.list(R.id.recyclerView)
        waitFor("the covers") { (covers.adapter?.itemCount ?: 0) > 0 }
        covers.measure(0, 0); covers.layout(0, 0, 1000, 1000)
        // The second cover is picked; the assertion later expects art id 2 on the saved clickmix.
        covers.getChildAt(1).performClick()
        idle()

        // With a cover set, Save now opens a confirmation dialog, where it first opened the cover
        // grid.
        pressSave(activity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the saved clickmix") { account.clickmixes.isNotEmpty() }
        // single() also checks that exactly one clickmix was stored.
        val mix = account.clickmixes.values.single().json
        assertEquals("Sprint Mix", mix["name"])
        assertEquals(2, mix["tellanix_album_art_id"])
        // The gap is attached to the first track only. For the second track, get returns null
        // whether the key is absent or null.
        assertEquals(listOf(2003 to 3, 2004 to null), (mix["tracks"] as List<*>).map { (it as Map<*, *>).let { t -> t["product_entity_id"] to t["gap"] } })
        waitFor("the screen to close") { activity.isFinishing }
    }

    @Test
    fun aHalfMadeDraftIsThereOnReturn() {
        val first = openCreate()
        first.get().addTracks(catalogTrack(2001, 124))
        first.get().title().setText("Half made")
        // Takes the first screen all the way to destroyed, as if the user had left it. The draft
        // must be kept by this point.
        first.pause().stop().destroy()

        // A new instance of the activity has to show the draft that the first instance kept.
        val again = openCreate().get()
        assertEquals("Half made", again.title().text.toString())
        assertEquals(listOf(2001), again.selectionState.tracks.map { it.trackNo })
    }

    @Test
    fun editingTheTitleIsSaved() {
        // The service is built from the app's own client, so it sends its calls to the local
        // backend with the session from setUp.
        val api = NetworkClient.createService(TellaNixApi::class.java)
        // Creates the clickmix directly through the API, synchronously, and skips the create
        // screen.
        val id = api.createTellaNix(CreateTellaNixRequestModel("Old", 1, arrayListOf(catalogTrack(2001, 124)), true)).execute().body()!!.id
        // Not part of a subscription: the edit sends only title and art (PATCH).
        account.clickmixes[id]!!.json["is_part_of_subscription"] = false
        // single() holds because this test's account has only the clickmix it just created.
        val album = api.getClickMixes().execute().body()!!.single()
        val activity = Robolectric.buildActivity(TellanixEditActivity::class.java,
            Intent(app, TellanixEditActivity::class.java).putExtra("extra_tellanix_album", album)).setup().get()
        idle()
        activity.title().setText("New name")
        pressSave(activity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The rename is checked on the server record, not on the screen.
        waitFor("the rename") { account.clickmixes[id]!!.json["name"] == "New name" }
        waitFor("the screen to close") { activity.isFinishing }
    }
}
