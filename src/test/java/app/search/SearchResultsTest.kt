/*
 * Drives the main screen's search box against a stub backend: each test logs an account in, types
 * a query into the MaterialSearchView, and waits until the RecyclerView's rows, read back as text,
 * match the expected bands and items. Rows are found by their text and then tapped or clicked, and
 * the dialogs and started activities are read through Robolectric's shadows. The last test also
 * feeds the SearchPresenter made-up search responses and counts the product searches the backend
 * received, to check when a next page is requested.
 */
package app.search

import android.app.AlertDialog
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.album.ui.FilterType
import app.album.ui.SearchPresenter
import app.album.ui.SearchResultsFragment
import app.algolia.NetworkClient
import app.algolia.SearchResponseMapper
import app.algolia.NetworkTokenManager
import app.async.AccountManager
import app.async.NetworkReachability
import app.bindPlayerService
import app.browse.rows
import app.browse.signIn
import app.browse.startBackend
import app.browse.waitFor
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.subscription.SubscriptionActivity
import com.miguelcatalan.materialsearchview.MaterialSearchView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubs.server.Account
import stubs.server.BackendServer

/** The main screen's search box and its results (app.album.ui.SearchResultsFragment over the local search service). */
@RunWith(RobolectricTestRunner::class)
class SearchResultsTest {
    private lateinit var server: BackendServer
    private lateinit var account: Account
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // startBackend and signIn are shared helpers from the browse tests.
        server = startBackend()
        NetworkReachability.markReachable()
        bindPlayerService(app)
        // Gives the device a fixed ANDROID_ID.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        NetworkClient.httpClient.cache?.evictAll()
        // Publishes an empty customer before the login, so every test starts from the same account
        // state.
        AccountManager.customerState.onNext(NetworkCustomer())
        account = Account(41, "search@example.com", "secret1")
        server.signIn(account)
    }

    @After
    fun stop() = server.stop()

    /**
     * Runs the main looper's pending work again and again for [ms] of wall-clock time, sleeping 20
     * ms between passes so that work from other threads can post back to it.
     */
    private fun idle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private lateinit var activity: MainActivity
    /**
     * Found by its tag; the cast fails if another fragment holds that tag.
     */
    private val results get() = activity.supportFragmentManager.findFragmentByTag("search_fragment_tag") as SearchResultsFragment
    private val list get() = activity.findViewById<RecyclerView>(R.id.searchRecyclerView)!!

    /** Opens the main screen and types [query] into its search box. */
    private fun search(query: String) {
        // The activity is built once per test, and later searches reuse it and only replace the
        // text.
        if (!::activity.isInitialized) {
            activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            idle()
            // Opens the search view without animation so its box is there at once.
            activity.findViewById<MaterialSearchView>(R.id.searchView)!!.showSearch(false)
        }
        val box = activity.findViewById<MaterialSearchView>(R.id.searchView)!!.getChildAt(0) as EditText
        // No submit is sent: the text change alone has to start the query.
        box.setText(query)
    }

    /** The rows on screen, as text: "#title" for a band header, the title of a track or album row. */
    private fun rows(): List<String> {
        // Each row is read by the first of four title views it holds, and a row with none of them
        // fails on the last !!.
        return list.rows(6000).map { row ->
            row.findViewById<TextView>(R.id.explore_header_title)?.let { "#" + it.text }
                ?: row.findViewById<TextView>(R.id.result_item_title)?.text?.toString()
                ?: row.findViewById<TextView>(R.id.tvAlbumName)?.text?.toString()
                ?: row.findViewById<TextView>(R.id.txvTitle)!!.text.toString()
        }
    }

    /**
     * Relies on rows() listing titles in the same order as the list's children.
     */
    private fun row(title: String): View = list.getChildAt(rows().indexOf(title))

    private fun tap(row: View) {
        // A down and an up, 50 ms apart at one point 10 px below the row's top, make a tap on the
        // list at that row.
        val x = 200f
        val y = row.top + 10f
        val time = android.os.SystemClock.uptimeMillis()
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    private fun waitForRows(expected: List<String>) {
        waitFor("rows $expected") { rows() == expected }
    }

    @Test
    fun aWordOfTheCatalogShowsItsClickmixTracksAndAlbums() {
        search("dance")
        waitForRows(listOf("#Clickmix tracks", "1. Floor Filler (Extended)", "2. Heartbeat Drop", "#Albums", "Tempo Run Vol. 2"))
        assertEquals(View.VISIBLE, list.visibility)

        // A tap on an album row (away from its buttons) expands it to its tracks.
        tap(row("Tempo Run Vol. 2"))
        // The five rows from before, plus the album's three tracks.
        waitFor("album tracks") { rows().size == 8 }
        assertEquals(listOf("1. Fast Lane", "2. Pulse", "3. Night Track"), rows().drop(5))
    }

    @Test
    fun aHeaderTapFiltersItsBandAndAnotherTapShowsBothAgain() {
        // All shows at most three tracks and two albums.
        search("")
        // Two headers plus three tracks and two albums.
        waitFor("all results") { rows().size == 7 }
        assertEquals(listOf("#Clickmix tracks", "#Albums"), rows().filter { it.startsWith("#") })

        // The click goes to the header's title view, not to the whole row.
        row("#Albums").findViewById<View>(R.id.mini_playlist_header_title)!!.performClick()
        // The filtered band is no longer capped, so more rows show than in All.
        waitFor("albums only") { rows().size == 8 }
        assertEquals("#Albums", rows()[0])
        assertEquals(FilterType.Album, (results.presenter as SearchPresenter).filter)

        // A second tap on the same header clears the filter.
        row("#Albums").findViewById<View>(R.id.mini_playlist_header_title)!!.performClick()
        waitFor("both bands") { rows().size == 7 }

        row("#Clickmix tracks").findViewById<View>(R.id.mini_playlist_header_title)!!.performClick()
        // Four track rows under the one header, one more than All shows.
        waitFor("tracks only") { rows().size == 5 }
        assertEquals(listOf("#Clickmix tracks"), rows().filter { it.startsWith("#") })
    }

    @Test
    fun aSearchWithNoMatchShowsTheEmptyState() {
        search("dance")
        waitFor("results") { rows().isNotEmpty() }
        // The second query replaces the first in the same box, and the earlier results must not
        // stay.
        search("zumba")
        waitFor("empty state") { activity.findViewById<View>(R.id.emptyState)!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun aTracksOptionsForAnAccountWithoutAccessOpenTheUpgradeDialog() {
        search("dance")
        waitForRows(listOf("#Clickmix tracks", "1. Floor Filler (Extended)", "2. Heartbeat Drop", "#Albums", "Tempo Run Vol. 2"))
        // The play button of a track row opens a bottom sheet of options.
        row("1. Floor Filler (Extended)").findViewById<View>(R.id.result_item_play)!!.performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // For this account, option_middle shows a not-available alert instead of opening a screen.
        sheet.findViewById<View>(R.id.option_middle)!!.performClick()
        idle()

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.subscription_dialog_playlist_not_available), shadowOf(dialog).message)
        // The alert's positive button leads to the subscription screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // An album he has not bought can't be added to a playlist either.
        row("Tempo Run Vol. 2").findViewById<View>(R.id.ivAlbumAdd)!!.performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.addToPlaylist)!!.performClick()
        idle()
        assertEquals(app.getString(R.string.subscription_dialog_product_not_available), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun aConfirmedAccountOpensTheCreationScreensAndTheRowPlaysItsPreview() {
        // A subscriber (marked paid here, by test code only): the app reads it as verified.
        account.paid = true
        search("dance")
        waitForRows(listOf("#Clickmix tracks", "1. Floor Filler (Extended)", "2. Heartbeat Drop", "#Albums", "Tempo Run Vol. 2"))
        // Access is read from AccountManager, so the options are tried only once it reports the
        // account as verified.
        waitFor("subscribed customer") { AccountManager.isVerified }

        // Each option opens its own creation screen, which is checked by class name.
        for ((option, screen) in listOf(R.id.option_q to "playlist.create.PlaylistCreationActivity",
                R.id.option_r to "playlist.addexisting.AddExistingPlaylistActivity", R.id.option_middle to "tellanix.create.TellanixCreationActivity")) {
            // The sheet is opened again for each option.
            row("1. Floor Filler (Extended)").findViewById<View>(R.id.result_item_play)!!.performClick()
            (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(option)!!.performClick()
            val started = shadowOf(app).nextStartedActivity
            assertEquals("com.meldavik.bellefen.feature.$screen", started.component!!.className)
            // The started screen gets just this one track as its initial list.
            assertEquals(1, (started.getSerializableExtra("extra_initial_tracks") as ArrayList<*>).size)
        }

        // Tapping the row plays its preview: the title loses its number while it plays.
        row("1. Floor Filler (Extended)").performClick()
        // rows()[1] is this track's row, right under the tracks header.
        waitFor("preview") { rows()[1] == "Floor Filler (Extended)" }
        row("Floor Filler (Extended)").performClick()
        waitFor("preview stopped") { rows()[1] == "1. Floor Filler (Extended)" }
    }

    @Test
    fun pagesAreAskedOnlyInAFilteredBandAndAppendToIt() {
        search("run")
        // "run" matches only albums, so no tracks band shows.
        waitForRows(listOf("#Albums", "Tempo Run Vol. 1", "Long Run Horizons"))
        val presenter = results.presenter as SearchPresenter
        // The number of product searches the backend has seen so far, which the counts below build
        // on.
        val asked = server.productSearches.size

        // All mode never pages, whatever the page count.
        presenter.onAlgoliaResponse(SearchResponseMapper(JSONObject("""{"page":0,"nbPages":3,"hits":[]}""")))
        // Asked right after a response that claims three pages, All mode still sends nothing.
        presenter.loadNextPageIfNeeded()
        idle()
        assertEquals(asked, server.productSearches.size)

        // The albums header filters the band: a new first page of albums only.
        row("#Albums").findViewById<View>(R.id.mini_playlist_header_title)!!.performClick()
        waitForRows(listOf("#Albums", "Tempo Run Vol. 1", "Long Run Horizons", "Tempo Run Vol. 2"))
        // The filtered request asks for albums only: page 0, with 20 hits a page.
        assertEquals(mapOf("query" to "run", "type" to "Album", "page" to "0", "hitsPerPage" to "20"), server.productSearches.last())
        // Its only page is loaded: no more requests.
        presenter.loadNextPageIfNeeded()
        idle()
        assertEquals(asked + 1, server.productSearches.size)

        // A page of a longer result is appended, and the next one is asked for.
        presenter.onAlgoliaResponse(SearchResponseMapper(JSONObject(
            """{"page":0,"nbPages":2,"hits":[{"objectID":"103","name":"Spin Cycle Power","attribute_set":"Album"}]}""")))
        // The made-up page 0 of 2 carries one hit, which is added after the rows already shown.
        assertEquals(listOf("#Albums", "Tempo Run Vol. 1", "Long Run Horizons", "Tempo Run Vol. 2", "Spin Cycle Power"), rows())
        presenter.loadNextPageIfNeeded()
        // The server counts the request only some time later, so the test waits for it.
        waitFor("page 1") { server.productSearches.size == asked + 2 }
        assertEquals("1", server.productSearches.last()["page"])
        // The server's answer for page 1 adds no row, so five rows stay.
        idle()
        assertEquals(5, rows().size)
    }
}
