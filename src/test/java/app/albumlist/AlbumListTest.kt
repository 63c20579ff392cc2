package app.albumlist

import album.menu.AlbumAction
import album.menu.AlbumViewHolder
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.algolia.NetworkTokenManager
import app.bindPlayerService
import app.async.NetworkReachability
import app.browse.BrowseHostActivity
import app.browse.rows
import app.browse.signIn
import app.browse.startBackend
import app.browse.waitFor
import app.category.CategoryFragment
import app.core.privateFilesDirPath
import app.player.PlayerTestHost
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.play.PlayActivity
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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

/** A category's album list (app.category.CategoryFragment over the shared list stack) and its album row's actions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelleFenApp::class)
class AlbumListTest {
    private lateinit var server: BackendServer
    private lateinit var account: Account

    @Before
    fun setUp() {
        server = startBackend()
        account = Account(1, "lister@example.com", "secret").apply { paid = true }
        server.signIn(account)
        val app = RuntimeEnvironment.getApplication()
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
        )
        NetworkReachability.markReachable()
        // 400 MB free: the 30 MB check passes.
        ShadowStatFs.registerStats(privateFilesDirPath, 100_000, 100_000, 100_000)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun showCategory(id: String, name: String): Pair<BrowseHostActivity, RecyclerView> {
        val host = Robolectric.buildActivity(BrowseHostActivity::class.java).setup().get()
        host.show(CategoryFragment().apply { categoryId = id; categoryName = name })
        return host to host.findViewById(R.id.recyclerViewProducts)!!
    }

    private fun ImageView.shows(drawable: Int) = this.drawable != null && shadowOf(this.drawable).createdFromResId == drawable

    @Test
    fun categoryListShowsItsAlbumsFromTheCatalog() {
        bindPlayerService(RuntimeEnvironment.getApplication())
        val (_, list) = showCategory("11", "Tempo Runs")
        waitFor("the category's albums") { list.adapter!!.itemCount == 2 }
        val names = list.rows().map { it.findViewById<TextView>(R.id.tvAlbumName)!!.text.toString() }
        assertEquals(setOf("Tempo Run Vol. 1", "Tempo Run Vol. 2"), names.toSet())
    }

    @Test
    fun rowDownloadsTheAlbumPlaysItAndRemovesItsFiles() {
        // The player service the app connects to when its first activity is created.
        val (service, _) = PlayerTestHost.connect()
        val (host, list) = showCategory("12", "Long Runs")
        waitFor("the album row") { list.adapter!!.itemCount == 1 }
        val row = list.rows().single()
        val holder = list.getChildViewHolder(row) as AlbumViewHolder
        val control = row.findViewById<ImageView>(R.id.btnAlbumControl)!!
        waitFor("the not-downloaded state") { control.shows(R.drawable.ic_info_24) }
        val album = (host.supportFragmentManager.fragments.single() as CategoryFragment).presenter.products.single()
        val files = album.tracks.map { File(it.getSecret()) }

        // Download: every track lands in the app's folder, the server lists the album for this
        // device, and the row shows it as downloaded.
        control.performClick()
        waitFor("the files and the sync") { files.all { it.exists() } && account.sync["albums"]?.containsKey("102") == true }
        assertTrue(files.all { it.path.startsWith(privateFilesDirPath) })
        waitFor("the downloaded state") { control.shows(R.drawable.ic_download_done_24) }

        // Play from the actions sheet: the player gets the album and its source, the player screen opens.
        waitFor("the player connection") { BelleFenApp.instance.playerController != null }
        holder.showActionsSheet(arrayOf(AlbumAction.Play))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPlay)!!.performClick()
        waitFor("the player") { BelleFenPlayerService.statusSubject.value?.playlist?.id == 102 }
        assertEquals(BelleFenPlayerService.PlaySource.ExplorePageFeaturedAlbum, service.playSource)
        assertEquals(PlayActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        // Remove files: the files go and the server forgets them (DELETE devices/sync).
        control.performClick()
        waitFor("the removal") { files.none { it.exists() } && account.sync["albums"]?.containsKey("102") != true }
        waitFor("the not-downloaded state") { control.shows(R.drawable.ic_info_24) }
        assertFalse(files.any { it.exists() })
    }
}
