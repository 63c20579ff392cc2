/*
 * Runs SubscriptionActivity against a local BackendServer on port 8089. The test seeds an account,
 * logs it in through LoginApi, then opens the activity as if arriving from sign-up. It checks
 * three things: the WebView loaded the store URL with the saved KEY_TOKEN appended, the presenter
 * allows continuing, and the server account is still unpaid. Setup must start the server and mark
 * the network reachable before any request is made.
 */
package com.meldavik.bellefen.feature.subscription

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import app.algolia.NetworkClient
import app.algolia.NetworkTokenManager
import app.async.NetworkReachability
import app.bindPlayerService
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.LoginApi
import com.meldavik.bellefen.core.network.model.login.LoginRequestModel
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
import stubs.server.Account
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class SubscriptionActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer.start(8089)
        NetworkReachability.markReachable()
        bindPlayerService(RuntimeEnvironment.getApplication())
        // The session is cleared before each login, so the token later read from KEY_TOKEN can
        // come only from this test's login call.
        NetworkTokenManager.clearSession()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theStorePageLoadsWithTheTokenAndTheAccountStaysUnpaid() {
        val account = Account(13, "lee@example.com", "secret1")
        server.accounts[account.email] = account
        assertTrue(NetworkClient.createService(LoginApi::class.java).login(LoginRequestModel(account.email, "secret1")).execute().isSuccessful)

        val intent = Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity::class.java).putExtra("KEY_FROM_SIGN_UP", true)
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java, intent).setup().get()
        // This runs every task queued on the main looper during setup, so that lastLoadedUrl is
        // read only after that queued work has run.
        shadowOf(Looper.getMainLooper()).idle()
        val url = shadowOf(activity.findViewById<WebView>(R.id.subscriptionWebView)).lastLoadedUrl
        // The expected host and port repeat the values given to BackendServer.start, so changing
        // one means changing both.
        assertEquals("http://127.0.0.1:8089/tuneappnow/android?JWT=" + NetworkTokenManager.getString("KEY_TOKEN"), url)
        assertTrue((activity.presenter as subscription.SubscriptionPresenter).canContinue())
        // Only loading the store page must not mark the account paid on the server.
        assertFalse(server.accounts[account.email]!!.paid)
    }
}
