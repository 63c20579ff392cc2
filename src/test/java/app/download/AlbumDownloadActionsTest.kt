/*
 * Exercises an album row's download control on the main screen against a local backend, observing
 * Fetch's listeners directly. Setup connects Wi-Fi, marks the network reachable, reports 100,000
 * blocks for the private files folder and clears the REST cache. albumRow then opens Running ›
 * Long Runs, waits for its one album and deletes that album's track files. Tests change
 * account.paid, the network type, the cellular setting or the storage stats before tapping the
 * control. They then wait on the button's drawable, the files on disk, notifications, dialogs or
 * the account's sync record. failedDownload taps while the account is unpaid, so every file fails.
 */
package app.download

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.algolia.NetworkClient
import app.async.NetworkReachability
import app.browse.homeTop
import app.browse.openMain
import app.browse.tapCategories
import app.browse.rows
import app.browse.startBackend
import app.browse.waitFor
import app.category.CategoryFragment
import app.core.privateFilesDirPath
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2core.DownloadBlock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import settings.SettingsPrefs
import stubs.server.Account
import stubs.server.BackendServer
import java.io.File

/** The album row's download: its group notification, and a failed download's row, retry and clear error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelleFenApp::class)
class AlbumDownloadActionsTest {
    private lateinit var server: BackendServer
    private lateinit var account: Account

    @Before
    fun setUp() {
        server = startBackend()
        // The account starts unpaid. Tests that need the files set paid after albumRow, and
        // failedDownload relies on the account still being unpaid.
        account = Account(1, "loader@example.com", "secret")
        // Wi-Fi is the active network, so the cellular-data setting plays no part unless a test
        // switches to mobile.
        network(ConnectivityManager.TYPE_WIFI)
        NetworkReachability.markReachable()
        // Total, free and available blocks are all 100,000 for the folder the files go to; the
        // storage test lowers them.
        ShadowStatFs.registerStats(privateFilesDirPath, 100_000, 100_000, 100_000)
        // The REST client (one for the whole run) keeps responses 21 s: a track an earlier test
        // fetched would come from its cache.
        NetworkClient.httpClient.cache?.evictAll()
    }

    @After
    fun tearDown() {
        // Restores the preference defaults, since one test turns cellular data off.
        SettingsPrefs.resetDefaults()
        server.stop()
    }

    private fun network(type: Int) {
        val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Replaces the active network with a connected one of the given type.
        shadowOf(connectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED),
        )
    }

    /**
     * Filled by albumRow with the album's download ids; the failure count and the clear-error
     * query compare against it.
     */
    private var trackIds = listOf<Int>()

    /**
     * Compares the resource id that Robolectric recorded for the drawable; false while no drawable
     * is set.
     */
    private fun ImageView.shows(drawable: Int) = this.drawable != null && shadowOf(this.drawable).createdFromResId == drawable

    /** The "Long Runs" category's one album row (album 102) in the main screen: its control button and its track files. */
    private fun albumRow(): Pair<ImageView, List<File>> {
        val main = server.openMain(account)
        val list = main.tapCategories("Running", "Long Runs")
        waitFor("the album row") { list.adapter!!.itemCount == 1 }
        val control = list.rows().single().findViewById<ImageView>(R.id.btnAlbumControl)!!
        // The info icon marks the not-downloaded state, which shows once the row has the album's
        // status.
        waitFor("the not-downloaded state") { control.shows(R.drawable.ic_info_24) }
        // The album is read from the category page's presenter to get its tracks and their
        // download ids.
        val album = (main.homeTop as CategoryFragment).presenter.products.single()
        trackIds = album.tracks.map { it.downloadKey.id }
        // The download folder is fixed for the whole run: no files of an earlier test.
        return control to album.tracks.map { File(it.getSecret()).apply { delete() } }
    }

    /**
     * Download without access: the server refuses the files, every track fails and stays failed
     * (DownloadEventListener lets the rest of the album's group go on), the row shows the failed
     * state, and its button opens the error actions with the error's text.
     */
    private fun failedDownload(control: ImageView, files: List<File>): View {
        // Counts onError calls, so the wait below can require one per track id.
        var failed = 0
        // The object delegates every callback to NoListener and overrides only onError.
        DownloadSyncManager.fetch.addListener(object : FetchListener by NoListener {
            override fun onError(download: Download, error: Error, throwable: Throwable?) { failed++ }
        })
        control.performClick()
        // The pause icon stands for the failed state here; both the error count and the icon must
        // match.
        waitFor("the failed downloads") { failed == trackIds.size && control.shows(R.drawable.ic_pause_24) }
        assertTrue(files.none { it.exists() })
        // A second tap on the failed row opens the actions sheet instead of starting a download.
        control.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.findViewById<TextView>(R.id.errorText)!!.text.startsWith("Download Error"))
        return sheet.findViewById<View>(R.id.addRetry)!!.also { assertEquals(View.VISIBLE, it.visibility) }
    }

    @Test
    fun downloadShowsItsGroupNotificationAndEndsItWhenDone() {
        val (control, files) = albumRow()
        // Paid before the tap, so the server hands out the files.
        account.paid = true
        // Reads DownloadNotifier's private notificationManager by reflection, so its shadow can be
        // asked for posted notifications.
        val manager = DownloadNotifier::class.java.getDeclaredField("notificationManager").apply { isAccessible = true }.get(DownloadNotifier) as NotificationManager
        // The local transfer ends before Fetch's 40 ms progress interval: this listener, after the
        // notifier, reports progress once when the first file starts.
        var whileLoading: Notification? = null
        DownloadSyncManager.fetch.addListener(object : FetchListener by NoListener {
            override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
                // Only the first started file is reported; later starts leave the captured
                // notification unchanged.
                if (whileLoading == null) {
                    DownloadNotifier.onProgress(download, 1_000L, 50_000L)
                    // The tag Download_Tag with id 102, the album's id, picks the album's group
                    // notification.
                    whileLoading = shadowOf(manager).getNotification("Download_Tag", 102)
                }
            }
        })
        control.performClick()
        // Done when every file exists and the button shows the done icon.
        waitFor("the files") { files.all { it.exists() } && control.shows(R.drawable.ic_download_done_24) }
        assertEquals("Downloading", whileLoading!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The notification posted while loading is indeterminate; the finished one below is not.
        assertTrue(whileLoading!!.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE))
        val done = shadowOf(manager).getNotification("Download_Tag", 102)!!
        assertEquals("Downloaded", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("Long Run Horizons", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertFalse(done.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE))
        // After the download, the account's sync data lists the album under key 102.
        waitFor("the sync") { account.sync["albums"]?.containsKey("102") == true }
    }

    @Test
    fun onACellularNetworkWithCellularDataOffTheDownloadWaitsAndSaysSo() {
        val (control, files) = albumRow()
        account.paid = true
        // Turns cellular data off, then switches to a mobile network, so the download has to ask
        // before it uses that network.
        SettingsPrefs.getUseCellularData().onNext(false)
        network(ConnectivityManager.TYPE_MOBILE)
        control.performClick()
        // The prompt may appear only after the tap's work has run, so the test waits for an
        // AlertDialog.
        waitFor("the prompt") { ShadowDialog.getLatestDialog() is AlertDialog }
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ask_create_files), prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // No file is written while the prompt waits for an answer.
        assertTrue(files.none { it.exists() })
    }

    @Test
    fun underThirtyMegabytesFreeTheDownloadShowsTheStorageError() {
        val (control, files) = albumRow()
        account.paid = true
        // Lowers all three block counts for the folder to 7679, which the test's name puts under
        // thirty megabytes.
        ShadowStatFs.registerStats(privateFilesDirPath, 7679, 7679, 7679)
        control.performClick()
        val message = RuntimeEnvironment.getApplication().getString(R.string.not_enough_storage)
        // Waits until the latest dialog's message contains the not-enough-storage text; no dialog,
        // or one without a message, counts as false.
        waitFor("the storage error") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.contains(message) == true }
        assertTrue(files.none { it.exists() })
    }

    @Test
    fun retryAfterAFailedDownloadDownloadsAgain() {
        val (control, files) = albumRow()
        val retry = failedDownload(control, files)
        // Paid only after the failure, so the retry is what downloads the files.
        account.paid = true
        retry.performClick()
        waitFor("the downloaded state") { files.all { it.exists() } && control.shows(R.drawable.ic_download_done_24) }
    }

    @Test
    fun clearErrorResetsTheRow() {
        val (control, files) = albumRow()
        failedDownload(control, files)
        // The clear-error entry in the sheet sets the row back to not downloaded.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvError)!!.performClick()
        waitFor("the not-downloaded state") { control.shows(R.drawable.ic_info_24) }
        // Asks Fetch for the album's ids and idles the main looper to deliver the answer; a single
        // empty list means the downloads were removed.
        assertTrue(DownloadSyncManager.fetch.getDownloads(trackIds).observable.test().also { shadowOf(Looper.getMainLooper()).idle() }.values().single().isEmpty())
    }

    /**
     * A FetchListener whose callbacks all do nothing, so each listener above overrides only the
     * callbacks it checks.
     */
    private object NoListener : FetchListener {
        override fun onAdded(download: Download) {}
        override fun onQueued(download: Download, waitingOnNetwork: Boolean) {}
        override fun onWaitingNetwork(download: Download) {}
        override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {}
        override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {}
        override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {}
        override fun onCompleted(download: Download) {}
        override fun onError(download: Download, error: Error, throwable: Throwable?) {}
        override fun onPaused(download: Download) {}
        override fun onResumed(download: Download) {}
        override fun onCancelled(download: Download) {}
        override fun onRemoved(download: Download) {}
        override fun onDeleted(download: Download) {}
    }
}
