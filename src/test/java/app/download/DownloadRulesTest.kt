/*
 * Checks two download preconditions under Robolectric: the free-space gate, driven by faked StatFs
 * figures for the app's files folder, and the connectivity gate on a mobile network, driven by a
 * built Connectivity and the cellular-data setting. Each check is passed to Single.create as its
 * subscribe logic, and its outcome is read from that Single. resetSettings restores the default
 * settings after each test so a changed setting does not carry over to the next.
 */
package app.download

import android.net.ConnectivityManager
import app.async.NetworkReachability
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import app.core.privateFilesDirPath
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import settings.SettingsPrefs

@RunWith(RobolectricTestRunner::class)
@Config(application = BelleFenApp::class)
class DownloadRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun resetSettings() {
        // Undoes the cellular-data setting that cellularDataOnAlertsFirstUnlessAllowed turns on.
        SettingsPrefs.resetDefaults()
    }

    @Test
    fun downloadsNeedThirtyMegabytesFree() {
        // The check measures the app's files folder. ShadowStatFs blocks are 4096 bytes: 7679 blocks are just under 30 MB, 7680 are 30 MB.
        ShadowStatFs.registerStats(privateFilesDirPath, 7679, 7679, 7679)
        // test() subscribes at once, so the check has already run and its error is recorded when
        // the assert reads it.
        val full = Single.create(StorageSpaceChecker.INSTANCE).test()
        full.assertError { it.message == app.getString(R.string.not_enough_storage) }

        ShadowStatFs.registerStats(privateFilesDirPath, 7680, 7680, 7680)
        Single.create(StorageSpaceChecker.INSTANCE).test().assertValue(true)
    }

    /** The prompts shown and the go-ahead given for a download on a mobile network. */
    private fun checkOnMobile(cellularAllowed: Boolean): Pair<List<String>, Boolean> {
        NetworkReachability.markReachable()
        // Each callback appends a label, so the list records which prompts the check raised and in
        // what order.
        val prompts = mutableListOf<String>()
        val mobile = Connectivity.type(ConnectivityManager.TYPE_MOBILE).build()
        val check = ConnectivityCheck({ prompts += "not connected" }, mobile, { prompts += "wifi only" }, cellularAllowed, { prompts += "cellular alert" })
        // blockingGet returns the check's go-ahead, and it throws if the check emits an error
        // instead.
        return prompts to Single.create(check).blockingGet()
    }

    @Test
    fun cellularDataOnAlertsFirstUnlessAllowed() {
        // With the setting on, no "wifi only" prompt is expected, so the result turns on
        // cellularAllowed alone: false gives the alert and no go-ahead, and true gives no prompt
        // and a go-ahead.
        SettingsPrefs.getUseCellularData().onNext(true)
        assertEquals(listOf("cellular alert") to false, checkOnMobile(cellularAllowed = false))
        assertEquals(emptyList<String>() to true, checkOnMobile(cellularAllowed = true))
    }
}
