/*
 * Tests the HTTP client layer under Robolectric. A presenter runs service calls through
 * executeCall and gets their answers through a ResponseCache subscription under id 42. The first
 * test logs in, checks that the token is stored, then makes an authenticated call that succeeds
 * only if the token goes back. The second test checks that a refused login reaches both the
 * presenter and its view as an error.
 */
package app.algolia

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.TestHost
import app.async.NetworkReachability
import app.async.ReachabilityState
import app.browse.waitFor
import app.mvp.ListParams
import app.ui.base.BasePresenter
import app.ui.base.MvpView
import com.meldavik.bellefen.core.network.api.FavoriteApi
import com.meldavik.bellefen.core.network.api.LoginApi
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.favorite.FavoriteResponseModel
import com.meldavik.bellefen.core.network.model.login.LoginRequestModel
import net.dralafen.ResponseCache
import net.dralafen.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Account
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class NetworkClientTest {
    private lateinit var server: BackendServer

    /**
     * A view that only records the error messages it is shown.
     */
    class View : MvpView {
        val errors = mutableListOf<String>()
        override fun showError(message: String) { errors += message }
        override fun showLoading(show: Boolean) {}
        override fun hideLoading() {}
        override fun setKeepScreenOn(keepOn: Boolean) {}
    }

    /**
     * The fields are volatile because answers may be written on another thread while the test
     * thread polls them.
     */
    class Presenter : BasePresenter<View, ListParams>() {
        @Volatile var customer: NetworkCustomer? = null
        @Volatile var favorites: FavoriteResponseModel? = null
        @Volatile var failure: NetworkError? = null

        @Subscribe fun onCustomer(customer: NetworkCustomer) { this.customer = customer }
        @Subscribe fun onFavorites(favorites: FavoriteResponseModel) { this.favorites = favorites }
        @Subscribe override fun onErrorResponse(networkError: NetworkError) {
            // The base handling runs first; the second test expects it to reach the view's
            // showError.
            super.onErrorResponse(networkError)
            failure = networkError
        }
    }

    @Before
    fun startServer() {
        // Started directly, so there is no retry on a busy port and no clearing of a saved token,
        // unlike startBackend.
        server = BackendServer.start(8089)
        server.accounts["ann@example.com"] = Account(1, "ann@example.com", "secret1")
    }

    @After
    fun stopServer() = server.stop()

    private fun attach(): Pair<View, Presenter> {
        val view = View()
        val presenter = Presenter()
        presenter.attach(view, null, 42)
        // Subscribes under 42, the same id given to attach.
        ResponseCache.subscribe(42, presenter)
        return view to presenter
    }

    @Test
    fun logsInKeepsTheTokenAndSendsItBack() {
        val context = RuntimeEnvironment.getApplication()
        // Real reachability tracking on the shadow connectivity service, awaited until Reachable;
        // the second test only marks it reachable.
        NetworkReachability.start(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        waitFor { NetworkReachability.stateSubject.value == ReachabilityState.Reachable }

        val (_, presenter) = attach()
        presenter.executeCall(NetworkClient.createService(LoginApi::class.java).login(LoginRequestModel("ann@example.com", "secret1")), NetworkCustomer::class.java)
        waitFor { presenter.customer != null }
        assertEquals("ann@example.com", presenter.customer!!.email)
        assertTrue(NetworkTokenManager.hasToken())

        // An authenticated call is answered only when the stored token goes back to the server.
        presenter.executeCall(NetworkClient.createService(FavoriteApi::class.java).getFavoriteClicmix(), FavoriteResponseModel::class.java)
        // Waits for either outcome, so a failure ends the wait early and assertNotNull reports it
        // instead of a timeout.
        waitFor { presenter.favorites != null || presenter.failure != null }
        assertNotNull(presenter.favorites)
    }

    @Test
    fun aFailedCallReachesThePresenterAsAnError() {
        NetworkReachability.markReachable()
        val (view, presenter) = attach()
        // The tag "login" is expected back on the failure.
        presenter.executeCall(NetworkClient.createService(LoginApi::class.java).login(LoginRequestModel("ann@example.com", "wrong")), NetworkCustomer::class.java, "login")
        waitFor { presenter.failure != null && view.errors.isNotEmpty() }
        assertEquals("login", presenter.failure!!.requestTag)
        // The message doubles as the assertion text, so a mismatch shows it.
        assertTrue(view.errors[0], view.errors[0].startsWith("Backend Error"))
    }
}
