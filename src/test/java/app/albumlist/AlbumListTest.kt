/*
 * Exercises the buttons of a category album row in the main screen under Robolectric. setUp starts
 * the backend, prepares a paid account and fakes a connected Wi-Fi network, reachability and free
 * storage. The first test runs one row through download, play and file removal. After each step it
 * checks the files on disk, the backend's sync record and the row's icon. The second test checks
 * that the add button hands the album's tracks to the playlist picker.
 */
package app.albumlist

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.ImageView
import app.async.NetworkReachability
import app.browse.openMain
import app.browse.row
import app.browse.rows
import app.browse.tapCategories
import app.browse.waitForStarted
import app.browse.startBackend
import app.browse.waitFor
import app.browse.homeTop
import app.category.CategoryFragment
import com.meldavik.bellefen.feature.playlist.addexisting.AddExistingPlaylistActivity
import app.core.privateFilesDirPath
import app.player.PlayerTestHost
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.play.PlayActivity
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs
import stubs.server.Account
import stubs.server.BackendServer
import java.io.File

/** A Home-tab album row's actions in the main screen (a category's list: app.category.CategoryFragment over the shared list stack). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelleFenApp::class)
class AlbumListTest {
    private lateinit var server: BackendServer
    private lateinit var account: Account

    @Before
    fun setUp() {
        server = startBackend()
        account = Account(1, "lister@example.com", "secret").apply { paid = true }
        val app = RuntimeEnvironment.getApplication()
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shadow connectivity service reports an active, connected Wi-Fi network.
        shadowOf(connectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
        )
        // Reachability is marked up directly, in addition to the faked network.
        NetworkReachability.markReachable()
        // 400 MB free: the 30 MB check passes.
        ShadowStatFs.registerStats(privateFilesDirPath, 100_000, 100_000, 100_000)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * True only when the view holds a drawable that the shadow records as inflated from resource
     * [drawable]; a null drawable gives false.
     */
    private fun ImageView.shows(drawable: Int) = this.drawable != null && shadowOf(this.drawable).createdFromResId == drawable

    @Test
    fun downloadedRowPlaysTheAlbumAndRemovesItsFiles() {
        // The player service the app connects to when its first activity is created.
        val (service, _) = PlayerTestHost.connect()
        // playerBound is true because the test has already connected its own player service.
        val main = server.openMain(account, playerBound = true)
        val list = main.tapCategories("Running", "Long Runs")
        waitFor("the album row") { list.adapter!!.itemCount == 1 }
        val control = list.rows().single().findViewById<ImageView>(R.id.btnAlbumControl)!!
        waitFor("the not-downloaded state") { control.shows(R.drawable.ic_info_24) }
        // The album behind the row, taken from the category page's presenter; single fails unless
        // exactly one product is loaded.
        val album = (main.homeTop as CategoryFragment).presenter.products.single()
        // Each track's getSecret value is used as the path of its downloaded file.
        val files = album.tracks.map { File(it.getSecret()) }

        // Download: every track lands in the app's folder, the server lists the album for this
        // device, and the row shows it as downloaded.
        control.performClick()
        // Both the files on disk and the backend's sync record under albums must show album 102
        // before the test goes on.
        waitFor("the files and the sync") { files.all { it.exists() } && account.sync["albums"]?.containsKey("102") == true }
        assertTrue(files.all { it.path.startsWith(privateFilesDirPath) })
        waitFor("the downloaded state") { control.shows(R.drawable.ic_download_done_24) }

        // The downloaded row's button offers Play: the player gets the album and its source, the
        // player screen opens.
        waitFor("the player connection") { BelleFenApp.instance.playerController != null }
        control.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPlay)!!.performClick()
        // Playback is confirmed through the service's status subject naming playlist 102.
        waitFor("the player") { BelleFenPlayerService.statusSubject.value?.playlist?.id == 102 }
        assertEquals(BelleFenPlayerService.PlaySource.ExplorePageFeaturedAlbum, service.playSource)
        assertEquals(PlayActivity::class.java.name, waitForStarted().component!!.className)

        // Remove files: the files go and the server forgets them (DELETE devices/sync).
        control.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnUnlock)!!.performClick()
        // Removal must delete every file and drop 102 from the sync record; != true also accepts a
        // missing albums map.
        waitFor("the removal") { files.none { it.exists() } && account.sync["albums"]?.containsKey("102") != true }
        waitFor("the not-downloaded state") { control.shows(R.drawable.ic_info_24) }
    }

    @Test
    fun rowAddsItsTracksToAPlaylist() {
        // No playerBound flag here, so openMain binds the player service itself.
        val list = server.openMain(account).tapCategories("Strength & HIIT", "Circuit Training")
        waitFor("the rows") { list.adapter!!.itemCount == 2 }
        row(list, "Circuit Moves").findViewById<View>(R.id.ivAlbumAdd)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.addToPlaylist)!!.performClick()
        val picker = waitForStarted()
        assertEquals(AddExistingPlaylistActivity::class.java.name, picker.component!!.className)
        // The picker receives the album's three tracks.
        assertEquals(3, (picker.getSerializableExtra("extra_initial_tracks") as ArrayList<*>).size)
    }
}
