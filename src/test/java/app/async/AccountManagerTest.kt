/*
 * Tests AccountManager's customer refresh under Robolectric against a backend on port 8089. setUp
 * logs ann in synchronously so that a token is stored. The first test checks that refresh fills in
 * the customer and its id. The second, offline, expects the cached customer to be refused once the
 * live authentication stamp is 22 days old, and to be served with a warning at 8 days. The stamps
 * are written into the preference store by reflection.
 */
package app.async

import app.algolia.NetworkClient
import app.algolia.NetworkTokenManager
import app.browse.waitFor
import app.bus.EventBus2
import app.core.PreferenceStore
import app.error.ErrorEvent
import app.session.SessionExpiredEvent
import com.meldavik.bellefen.core.network.api.CustomerApi
import com.meldavik.bellefen.core.network.api.LoginApi
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.login.LoginRequestModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.server.Account
import stubs.server.BackendServer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = app.TestHost::class)
class AccountManagerTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer.start(8089)
        server.accounts["ann@example.com"] = Account(7, "ann@example.com", "secret1")
        NetworkReachability.markReachable()
        // The HTTP cache outlives an application in one test run; logging out empties it too.
        NetworkClient.httpClient.cache?.evictAll()
        // execute runs the login on the test thread, so it has finished before any test starts.
        val login = NetworkClient.createService(LoginApi::class.java).login(LoginRequestModel("ann@example.com", "secret1")).execute()
        assertTrue(login.isSuccessful)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun loginStoresTheTokenAndRefreshFillsTheCustomer() {
        assertTrue(NetworkTokenManager.hasToken())
        // The stored token is sent back: GET customer is accepted.
        val customer = NetworkClient.createService(CustomerApi::class.java).getCustomer().execute()
        assertEquals(200, customer.code())

        // An empty customer first, so the wait sees the refresh's result rather than an earlier
        // value.
        AccountManager.customerState.onNext(NetworkCustomer())
        AccountManager.refreshIfNeeded()
        waitFor { AccountManager.customerState.value?.email == "ann@example.com" }
        assertEquals(7, AccountManager.customerId)
    }

    @Test
    fun aCachedCustomerIsRefusedAfter21DaysOfflineAndWarnsAfter7() {
        // A live answer fills the HTTP cache; then the app goes offline.
        assertEquals(200, NetworkClient.createService(CustomerApi::class.java).getCustomer().execute().code())
        server.stop()
        // The backend is gone and reachability says offline, so only the HTTP cache can answer.
        NetworkReachability.stateSubject.onNext(ReachabilityState.Unreachable)
        val events = CopyOnWriteArrayList<Any>()
        // Every event on the bus is recorded until the subscription is disposed at the end.
        val seen = EventBus2.observe(Any::class.java).subscribe { events.add(it) }

        // 22 days is past the 21-day limit: the test expects a session-expired event, an error
        // with codes 6 and 24, and no customer.
        setStamp("KEY_LIVEAUTH_TIMESTAMP", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(22))
        AccountManager.customerState.onNext(NetworkCustomer())
        AccountManager.refreshIfNeeded()
        waitFor { events.any { it is SessionExpiredEvent } && events.any { it is ErrorEvent && it.error.reasonType == 6 && it.error.subtypeCode == 24 } }
        assertNull(AccountManager.customerState.value?.email)

        events.clear()
        setStamp("KEY_LIVEAUTH_TIMESTAMP", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
        // 0 puts the last warning at the epoch before the 8-day case, which expects codes 6 and 23
        // and the cached customer.
        setStamp("KEY_LAST_OFFLINE_WARNING_TIMESTAMP", 0)
        AccountManager.refreshIfNeeded()
        waitFor { events.any { it is ErrorEvent && it.error.reasonType == 6 && it.error.subtypeCode == 23 } }
        waitFor { AccountManager.customerState.value?.email == "ann@example.com" }
        seen.dispose()
    }

    /**
     * getDeclaredMethod finds putLong only as declared on PreferenceStore, and isAccessible lifts
     * the access check; invoking it on NetworkTokenManager requires that object to be a
     * PreferenceStore.
     */
    private fun setStamp(key: String, millis: Long) {
        val put = PreferenceStore::class.java.getDeclaredMethod("putLong", String::class.java, Long::class.javaPrimitiveType)
        put.isAccessible = true
        put.invoke(NetworkTokenManager, key, millis)
    }

}
