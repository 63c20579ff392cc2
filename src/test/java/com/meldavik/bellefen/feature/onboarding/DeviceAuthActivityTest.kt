/*
 * Checks the device authorization screen: a user signed in on an account with two devices picks
 * one of them to replace. The setup starts the local server, marks the network reachable, binds
 * the player service, fixes the device id and clears the session. The test signs in directly
 * through LoginApi and opens the screen with the two devices as parcelable extras. It then clicks
 * one row and checks that the app moves on and that the server's list swaps that device for this
 * one.
 */
package com.meldavik.bellefen.feature.onboarding

import app.bindPlayerService
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.recyclerview.widget.RecyclerView
import app.algolia.NetworkClient
import app.algolia.NetworkTokenManager
import app.async.NetworkReachability
import app.browse.waitForStarted
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.LoginApi
import com.meldavik.bellefen.core.network.model.common.NetworkDevice
import com.meldavik.bellefen.core.network.model.login.LoginRequestModel
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.onboarding.devices.DeviceAuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Account
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class DeviceAuthActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // Each test gets a local backend on port 8089, stopped again in stop.
        server = BackendServer.start(8089)
        NetworkReachability.markReachable()
        bindPlayerService(RuntimeEnvironment.getApplication())
        // Fixing ANDROID_ID gives this device a known id to look for in the server's list
        // afterwards.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        NetworkTokenManager.clearSession()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun choosingADeviceRemovesItAndAddsThisOne() {
        val app = RuntimeEnvironment.getApplication()
        val account = Account(12, "kim@example.com", "secret1")
        account.devices["old1"] = mapOf("device_id" to "old1", "name" to "Old phone")
        account.devices["old2"] = mapOf("device_id" to "old2", "name" to "Old tablet")
        server.accounts[account.email] = account
        // Logging in through the API first gives the app a token before the screen opens, which
        // the device change then uses.
        assertTrue(NetworkClient.createService(LoginApi::class.java).login(LoginRequestModel(account.email, "secret1")).execute().isSuccessful)

        // The same two devices as the server account, so the list rows match what the server
        // holds.
        val devices = arrayListOf(NetworkDevice("old1", "Old phone"), NetworkDevice("old2", "Old tablet"))
        val intent = Intent(app, DeviceAuthActivity::class.java).putParcelableArrayListExtra("extra_devices", devices)
        val activity = Robolectric.buildActivity(DeviceAuthActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.deviceAuthRecyclerView)!!
        // Measuring and laying the list out at 1080 × 1920 creates the view holders that the click
        // below needs.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.adapter!!.itemCount)
        // Row 1 is "old2", so that device is the one expected to be removed.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        assertEquals(MainActivity::class.java.name, waitForStarted().component!!.className)
        val thisDevice = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        // old2 is gone and the id set above now sits next to old1.
        assertEquals(setOf("old1", thisDevice), account.devices.keys)
    }
}
