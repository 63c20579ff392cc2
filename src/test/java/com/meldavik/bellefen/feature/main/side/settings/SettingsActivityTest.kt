/*
 * Tests the settings screen against a local backend. The player service is bound before each test,
 * since the app connects to it when its first activity opens. The first test toggles the cellular
 * switch and checks that SettingsPrefs stored the value, that the dependent alert switch became
 * enabled, and that a new screen reads the value back. The second signs in a paid account whose
 * server sync list holds one album. It sets up Wi-Fi, storage permission and free space, presses
 * Download all, and waits for every track of that album to appear on disk.
 */
package com.meldavik.bellefen.feature.main.side.settings

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.browse.signIn
import app.browse.waitFor
import app.core.PreferenceStore
import app.core.privateFilesDirPath
import app.download.DownloadTrack
import androidx.media.MediaBrowserServiceCompat
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.widget.CompoundButton
import app.algolia.NetworkClient
import app.algolia.NetworkTokenManager
import app.async.NetworkReachability
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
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
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs
import settings.SettingsPrefs
import stubs.server.Account
import stubs.server.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = BelleFenApp::class)
class SettingsActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(8089)
        // Clears responses cached by earlier tests, so requests reach this server.
        NetworkClient.httpClient.cache?.evictAll()
        // The app connects to its player service when the first activity is created.
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(BelleFenPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BelleFenPlayerService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun switchIsStoredAndReadBackBySettingsPrefs() {
        // Starts from the stored defaults, where cellular use is off and the alert switch is
        // disabled.
        SettingsPrefs.resetDefaults()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val useCellular = activity.findViewById<CompoundButton>(R.id.useCellularSwitch)!!
        val alert = activity.findViewById<CompoundButton>(R.id.alertBeforeCellularSwitch)!!
        assertFalse(useCellular.isChecked)
        assertFalse(alert.isEnabled)

        useCellular.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The file SettingsPrefs writes to (opened once per process, so read through the store).
        val stored = PreferenceStore::class.java.getDeclaredMethod("getSharedPreferences")
            .apply { isAccessible = true }.invoke(SettingsPrefs) as SharedPreferences
        assertTrue(stored.getBoolean("use_cellular_data", false))
        assertTrue(SettingsPrefs.getUseCellularData().value!!)
        // The presenter enables the alert switch once cellular use is on.
        assertTrue(alert.isEnabled)

        // A new screen reads the stored values back.
        val reopened = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertTrue(reopened.findViewById<CompoundButton>(R.id.useCellularSwitch)!!.isChecked)
        // Restores the defaults so the value set here does not carry into other tests.
        SettingsPrefs.resetDefaults()
    }

    @Test
    fun downloadAllDownloadsTheServersSyncList() {
        val app = RuntimeEnvironment.getApplication()
        // A paid account whose sync list the test fills below.
        val account = Account(7, "sync@example.com", "secret").apply { paid = true }
        server.signIn(account)
        val albumId = server.catalog.albums.keys.first()
        // Adds the album to the account's "albums" sync entry, keyed by the id as a string; the
        // map is created the first time.
        account.sync.getOrPut("albums") { LinkedHashMap() }[albumId.toString()] =
            mutableMapOf<String, Any>("product_entity_id" to albumId)

        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Reports a connected Wi-Fi network, since cellular use is off by default, as the first
        // test shows.
        shadowOf(connectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
        )
        NetworkReachability.markReachable()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // 400 MB free for the app's files (StorageSpaceChecker wants 30 MB).
        ShadowStatFs.registerStats(privateFilesDirPath, 100_000, 100_000, 100_000)

        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.downloadAllButton)!!.performClick()

        // Track numbers start at 1, and the sequence stops at the first number the catalog has no
        // track for. For example, album 5 with two tracks gives album/5/5-1.wav and
        // album/5/5-2.wav.
        val files = generateSequence(1) { it + 1 }.takeWhile { server.catalog.albumTrack(albumId, it) != null }.toList().map { File(DownloadTrack.DownloadPaths.getDownloadDirectory(), "album/$albumId/$albumId-$it.wav") }
        // Waits until every expected file exists and holds more than 44 bytes.
        waitFor("the server's sync list to be downloaded") { files.all { it.exists() && it.length() > 44 } }
        // The first file begins with the RIFF tag of the WAV container.
        assertEquals("RIFF", files[0].readBytes().copyOf(4).toString(Charsets.US_ASCII))
    }
}
