/*
 * Runs a catalog track download end to end against a local stub backend. The test signs in a paid
 * account, fakes a connected Wi-Fi network, queues one track through DownloadSyncManager and polls
 * its Fetch instance until that download reports COMPLETED. It then checks the file on disk and
 * that album change events were posted while the download ran. The server is started before each
 * test and stopped after it, so each test works with a fresh server.
 */
package app.download

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import app.algolia.NetworkTokenManager
import app.async.NetworkReachability
import app.browse.signIn
import app.browse.waitFor
import app.bus.EventBus2
import app.event.model.AlbumEntity
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.network.model.device.AlbumTrackSyncItem
import com.meldavik.bellefen.core.network.model.device.SingleAlbumTrackSyncItems
import com.tonyodev.fetch2.Status
import io.reactivex.Single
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
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.server.Account
import stubs.server.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = BelleFenApp::class)
class DownloadSyncManagerTest {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(8089)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun initConfiguresFetchAndQueuedCatalogTrackIsDownloaded() {
        val app = RuntimeEnvironment.getApplication()
        // BelleFenApp.onCreate ran DownloadSyncManager.init: fetch exists and takes requests.
        val fetch = DownloadSyncManager.fetch

        // A signed-in account that may download the album.
        val account = Account(1, "runner@example.com", "secret").apply { paid = true }
        // Signs the account in on the stub server; paid is set first so the account may download.
        server.signIn(account)

        // On Wi-Fi (Robolectric's default network is mobile, and cellular data is off by default),
        // with the server marked reachable (as a live response marks it).
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Replaces Robolectric's default mobile network, so the download is not held back for lack
        // of permission to use cellular data.
        shadowOf(connectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
        )
        NetworkReachability.markReachable()

        // Uses the catalog's first album and its track 1, with a file name built from the album
        // id.
        val albumId = server.catalog.albums.keys.first()
        val track = AlbumTrackSyncItem(albumId, 1, "$albumId-1.wav")
        val downloadable = SingleAlbumTrackSyncItems().apply { add(track) }
        // Subscribed before the download starts, so no change event posted during it is missed;
        // test() keeps every emitted track id.
        val changes = EventBus2.observe(AlbumEntity::class.java).map { it.trackId }.test()

        // Subscribing is what queues the download; the states it emits are not used.
        Single.wrap(DownloadSyncManager.downloadStatesFor(downloadable)).subscribe()

        // The same id keys the download in Fetch and is the track id looked for in the change
        // events.
        val id = track.downloadKey.id
        waitFor("the download to complete") {
            // Each poll runs a fresh query and idles the main looper so the result posted there
            // arrives before values() is read; a download that is not found counts as not done.
            fetch.getDownloads(listOf(id)).observable.test().also { shadowOf(Looper.getMainLooper()).idle() }
                .values().firstOrNull()?.firstOrNull()?.status == Status.COMPLETED
        }
        val file = File(DownloadTrack.DownloadPaths.getDownloadDirectory(), "album/$albumId/$albumId-1.wav")
        assertTrue(file.exists())
        // A WAV file begins with the four ASCII bytes "RIFF", so this shows the file holds the
        // served audio and not an empty or error body.
        assertEquals("RIFF", file.readBytes().copyOf(4).toString(Charsets.US_ASCII))
        // DownloadEventListener (registered by init) reported the download's changes.
        assertTrue(changes.values().contains(id))
    }
}
