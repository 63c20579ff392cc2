/*
 * Checks where the splash screen sends the user depending on the stored token and the account's
 * device list on the local server. signIn builds an account that always includes this device and
 * adds as many others as asked, then logs in through LoginApi so a token is stored. The splash is
 * started and AccountManager.refreshIfNeeded is called. The test then checks which activity was
 * started and whether the token is still held. Every splash started is destroyed after the test,
 * before the server stops.
 */
package com.meldavik.bellefen.feature.splash

import app.bindPlayerService
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import app.algolia.NetworkClient
import app.algolia.NetworkTokenManager
import app.async.AccountManager
import app.async.NetworkReachability
import app.browse.waitForStarted
import com.meldavik.bellefen.core.network.api.LoginApi
import com.meldavik.bellefen.core.network.model.common.NetworkDevice
import com.meldavik.bellefen.core.network.model.login.LoginRequestModel
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.onboarding.devices.DeviceAuthActivity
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
import org.robolectric.android.controller.ActivityController
import stubs.server.Account
import stubs.server.BackendServer

/** The launcher's gate: no token, or a token with this device among the account's devices. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = BackendServer.start(8089)
        NetworkReachability.markReachable()
        bindPlayerService(RuntimeEnvironment.getApplication())
        // ANDROID_ID is fixed so signIn and aDeviceNoLongerListedIsLoggedOut can refer to this
        // device as "robolectric-device".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        NetworkClient.httpClient.cache?.evictAll()
        NetworkTokenManager.clearSession()
    }

    // A splash left running keeps its presenter on the account's customer state, which later tests refresh.
    private val splashes = mutableListOf<ActivityController<SplashActivity>>()

    /**
     * Keeps each controller so stop can tear the splash down after the test.
     */
    private fun startSplash() { splashes += Robolectric.buildActivity(SplashActivity::class.java).setup() }

    @After
    fun stop() {
        // The splashes are destroyed before the server stops.
        splashes.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    /**
     * devices counts this device too: devices = 2 adds other1 plus this device, and devices = 3
     * adds other1, other2 and this device.
     */
    private fun signIn(devices: Int): Account {
        val account = Account(11, "sam@example.com", "secret1")
        account.subscriptionFrequency = "month"
        val thisDevice = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        (1 until devices).forEach { account.devices["other$it"] = mapOf("device_id" to "other$it", "name" to "Phone $it") }
        account.devices[thisDevice] = mapOf("device_id" to thisDevice, "name" to "This one")
        server.accounts[account.email] = account
        // The login goes straight through the API, so the token is in place before the splash
        // starts.
        assertTrue(NetworkClient.createService(LoginApi::class.java).login(LoginRequestModel(account.email, "secret1")).execute().isSuccessful)
        return account
    }

    @Test
    fun withoutATokenTheSplashGoesToTheMainScreenAfterTwoSeconds() {
        startSplash()
        // With no token the splash goes to the main screen, and no token appears along the way.
        assertEquals(MainActivity::class.java.name, waitForStarted().component!!.className)
        assertFalse(NetworkTokenManager.hasToken())
    }

    @Test
    fun thisDeviceListedWithOneOtherGoesToTheMainScreen() {
        signIn(devices = 2)
        startSplash()
        // The account refresh is started by hand so the splash can act on the server's current
        // device list.
        AccountManager.refreshIfNeeded()
        assertEquals(MainActivity::class.java.name, waitForStarted().component!!.className)
        assertTrue(NetworkTokenManager.hasToken())
    }

    @Test
    fun aDeviceNoLongerListedIsLoggedOut() {
        // This device is removed after login, so the refresh finds it missing from the account.
        signIn(devices = 2).devices.remove("robolectric-device")
        startSplash()
        AccountManager.refreshIfNeeded()
        assertEquals(MainActivity::class.java.name, waitForStarted().component!!.className)
        // The main screen still opens, but the token has been cleared.
        assertFalse(NetworkTokenManager.hasToken())
    }

    @Test
    fun aSubscriberWithThreeDevicesIsSentToDeviceAuthorization() {
        // Three devices, one of them this one, lead to device authorization with all three listed
        // while the token is kept.
        signIn(devices = 3)
        startSplash()
        AccountManager.refreshIfNeeded()
        val next = waitForStarted()
        assertEquals(DeviceAuthActivity::class.java.name, next.component!!.className)
        assertEquals(3, next.getParcelableArrayListExtra<NetworkDevice>("extra_devices")!!.size)
        assertTrue(NetworkTokenManager.hasToken())
    }
}
