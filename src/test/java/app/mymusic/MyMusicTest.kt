/*
 * Drives My Music through the real main screen against a local stub backend. setUp starts the
 * server, signs in an account with three purchased albums and two playlists, and clears the HTTP
 * cache; some tests also add clickmixes. openMyMusic opens the main activity and taps its My Music
 * button, and tab finds one of its list fragments, whose presenter's products give the names.
 * Tests click buttons and dialog views, and use waitFor wherever an answer comes from the server
 * asynchronously. tearDown idles the looper, undoes any scheduler swap and stops the server.
 */
package app.mymusic

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.album.list.BaseProductListFragment
import app.algolia.NetworkClient
import app.algolia.NetworkTokenManager
import app.async.NetworkReachability
import app.bindPlayerService
import app.browse.rows
import app.browse.signIn
import app.browse.startBackend
import app.browse.waitFor
import com.google.android.material.tabs.TabLayout
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.tellanix.TellanixAlbum
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.main.mymusic.album.AlbumsFragment
import com.meldavik.bellefen.feature.main.mymusic.clickmixes.ClickmixesFragment
import com.meldavik.bellefen.feature.main.mymusic.playlist.PlaylistsFragment
import com.meldavik.bellefen.feature.subscription.SubscriptionActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubs.server.Account
import stubs.server.BackendServer
import java.util.concurrent.TimeUnit

/** My Music's three tabs (albums, playlists, clickmixes) over the local backend, opened from the main screen. */
@RunWith(RobolectricTestRunner::class)
class MyMusicTest {
    private lateinit var server: BackendServer
    private lateinit var account: Account
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startBackend()
        NetworkReachability.markReachable()
        // Drops answers cached by an earlier test, which would otherwise hide this test's server
        // data.
        NetworkClient.httpClient.cache?.evictAll()
        account = Account(41, "music@example.com", "secret1")
        server.signIn(account)
        // The three purchased albums give the "Albums (3)" count.
        account.purchased.addAll(listOf(101, 102, 103))
        playlist(501, "Warm Up", "2024-05-01 08:00:00")
        playlist(502, "Cool Down", "2024-06-01 08:00:00")
    }

    @After
    fun tearDown() {
        // Runs what the clicks left queued (Butterknife re-enables its click debounce there).
        idle()
        // Undoes the TestScheduler installed by generatingClickmixIsPolledUntilReady, so later
        // tests get the real computation scheduler.
        RxJavaPlugins.reset()
        server.stop()
    }

    private fun playlist(id: Int, name: String, created: String) {
        // Keyed by id; the map's keys are the playlist's JSON fields.
        account.playlists[id] = mutableMapOf("id" to id, "name" to name, "created_at" to created, "updated_at" to created, "tracks" to listOf<Any>())
    }

    private fun clickmix(id: Int, name: String, status: Int) {
        // The server keeps each clickmix as a field map plus generatingSince, which is set to the
        // current time here.
        account.clickmixes[id] = Account.Clickmix(mutableMapOf("id" to id, "name" to name, "status" to status,
            "created_at" to "2024-07-01 08:00:00", "is_part_of_subscription" to true, "tracks" to listOf<Any>()))
            .apply { generatingSince = System.currentTimeMillis() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Names in the presenter's current order.
     */
    private fun BaseProductListFragment<*, *>.names() = presenter.products.map { it.name }

    @Test
    fun tabsShowTheirListsWithCounts() {
        clickmix(601, "Sprint Mix", 2)
        val myMusic = openMyMusic()
        val tabs = myMusic.requireView().findViewById<TabLayout>(R.id.tab_layout)!!
        val titles = { (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }
        // The counts come from setUp (3 albums, 2 playlists) plus the one clickmix added here;
        // waitFor polls because they arrive from the server.
        waitFor("the counts") { titles() == listOf("Albums (3)", "Playlists (2)", "Clickmixes (1)") }
        // Each list sorts by date (newest first) until the user picks another order.
        assertEquals(listOf("Spin Cycle Power", "Long Run Horizons", "Tempo Run Vol. 1"), myMusic.tab<AlbumsFragment>().names())
        // Cool Down (June) is newer than Warm Up (May).
        assertEquals(listOf("Cool Down", "Warm Up"), myMusic.tab<PlaylistsFragment>().names())
        assertEquals(listOf("Sprint Mix"), myMusic.tab<ClickmixesFragment>().names())
    }

    @Test
    fun sortSheetReordersTheList() {
        val albums = openMyMusic().tab<AlbumsFragment>()
        waitFor("the albums") { albums.names().size == 3 }
        val sort = albums.requireView().findViewById<TextView>(R.id.button_sort)!!
        sort.performClick()
        // textView_newtrack is the sheet entry for Name (A-Z), as the button's new label shows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.textView_newtrack)!!.performClick()
        assertEquals(listOf("Long Run Horizons", "Spin Cycle Power", "Tempo Run Vol. 1"), albums.names())
        assertEquals("Name (A-Z)", sort.text.toString())
        // Runs the queued debounce reset so the sort button accepts the next click.
        idle()
        albums.requireView().findViewById<View>(R.id.button_sort)!!.performClick()
        // textView_tellanix picks the reverse name order.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.textView_tellanix)!!.performClick()
        assertEquals(listOf("Tempo Run Vol. 1", "Spin Cycle Power", "Long Run Horizons"), albums.names())
    }

    @Test
    fun generatingClickmixIsPolledUntilReady() {
        val clock = TestScheduler()
        // The poll's delay then runs on the TestScheduler and moves only when advanceTimeBy is
        // called.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        server.clickmixReadyAfterMillis = Long.MAX_VALUE
        // Until the test changes these values, neither elapsed time nor a number of polls makes
        // the mix ready.
        server.clickmixReadyAfterPolls = Int.MAX_VALUE
        clickmix(602, "Hill Mix", 1)
        val clickmixes = openMyMusic().tab<ClickmixesFragment>()
        // Null unless the list holds exactly one clickmix.
        val status = { (clickmixes.presenter.products.singleOrNull() as TellanixAlbum?)?.status }
        waitFor("the generating clickmix") { status() == TellanixAlbum.Status.Generating.value }

        // The server finishes the mix; the list asks again 30 s after it last saw one generating
        // (by then the app's 21 s HTTP cache of the first answer has run out).
        server.clickmixReadyAfterMillis = 0
        // advanceTimeBy moves only the scheduler and not the clock the HTTP cache checks, so the
        // cached answer is evicted by hand.
        NetworkClient.httpClient.cache?.evictAll()
        clock.advanceTimeBy(29, TimeUnit.SECONDS)
        idle()
        // At 29 s no new request has gone out, so the status still reads Generating.
        assertEquals(TellanixAlbum.Status.Generating.value, status())
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        // The 30th second fires the poll, and waitFor lets the response arrive.
        waitFor("the ready clickmix") { status() == TellanixAlbum.Status.Generated.value }
    }

    @Test
    fun createOpensPlaylistCreationOrTheUpsellForAnUnverifiedAccount() {
        val myMusic = openMyMusic()
        myMusic.tab<PlaylistsFragment>().requireView().findViewById<View>(R.id.button_create_new_tellanix)!!.performClick()
        // This account can create a playlist straight away.
        assertEquals("com.meldavik.bellefen.feature.playlist.create.PlaylistCreationActivity",
            shadowOf(app).nextStartedActivity.component!!.className)
        // Runs the queued debounce reset before the next click.
        idle()

        // Clickmixes are for verified accounts: this one gets the dialog that leads to the subscription screen.
        myMusic.tab<ClickmixesFragment>().requireView().findViewById<View>(R.id.button_create_new_tellanix)!!.performClick()
        // The account is not verified, so the tap brings up this alert instead of the creation
        // screen.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(app.getString(R.string.to_create_tellanix), shadowOf(dialog).title.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The alert's positive button leads to the subscription screen.
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRowsRemoveDeletesItsPlaylistOrClickmixOnTheServer() {
        // One clickmix with status 2, so the clickmixes tab has a row to remove.
        clickmix(603, "Old Mix", 2)
        val myMusic = openMyMusic()
        for (tab in listOf(myMusic.tab<PlaylistsFragment>(), myMusic.tab<ClickmixesFragment>())) {
            val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerViewProducts)!!
            waitFor("the rows") { list.adapter!!.itemCount > 0 }
            // Each tab's first row is removed: tap remove, then confirm in the sheet, then confirm
            // in the alert.
            list.rows().first().findViewById<View>(R.id.tvAlbumRemove)!!.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSave)!!.performClick()
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The playlists list sorts newest first, so its first row was Cool Down (502) and only
        // Warm Up (501) is left; the only clickmix is gone.
        waitFor("the deletes") { account.playlists.keys == setOf(501) && account.clickmixes.isEmpty() }
    }
}

/** Opens My Music as a user does: the main screen (player service bound), then its My Music button. */
fun openMyMusic(): MyMusicFragment {
    val app = RuntimeEnvironment.getApplication()
    bindPlayerService(app)
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
    // setup() takes the activity through create, start and resume.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The home fragment must be in place before the My Music button is tapped.
    waitFor("the main screen") { activity.supportFragmentManager.findFragmentByTag("TAG_HOME_FRAGMENT") != null }
    activity.findViewById<View>(R.id.compoundButtonMyMusic)!!.performClick()
    waitFor("My Music") { activity.supportFragmentManager.findFragmentByTag("TAG_MY_MUSIC_FRAGMENT")?.isVisible == true }
    return activity.supportFragmentManager.findFragmentByTag("TAG_MY_MUSIC_FRAGMENT") as MyMusicFragment
}

inline fun <reified T : BaseProductListFragment<*, *>> MyMusicFragment.tab(): T =
    childFragmentManager.fragments.filterIsInstance<T>().single()
