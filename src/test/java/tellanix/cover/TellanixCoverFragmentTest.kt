/*
 * Checks that TellanixCoverFragment shows the server's covers and hands the tapped one to its
 * parent presenter. CoverHost is a minimal activity whose presenter implements
 * TellanixChangeCoverParentPresenter and records the art it receives. Setup starts a local server
 * and seeds one account. It empties the HTTP cache and logs in before the fragment is added. The
 * test then polls until the grid has items, lays the grid out so view holders exist, taps the
 * third item and compares the recorded art with the server's data.
 */
package tellanix.cover

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.algolia.NetworkClient
import app.async.NetworkReachability
import app.mvp.ListParams
import app.ui.base.BasePresenter
import app.ui.base.FragmentContainerActivity
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.LoginApi
import com.meldavik.bellefen.core.network.model.login.LoginRequestModel
import com.meldavik.bellefen.core.network.model.tellanix.TellanixArt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import app.TestHost
import stubs.server.Account
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class TellanixCoverFragmentTest {
    /** Test host standing in for the clickmix create/edit screens: it opens the grid and takes the cover. */
    class CoverHost : FragmentContainerActivity<CoverHost, CoverHost.Presenter>() {
        class Presenter : BasePresenter<CoverHost, ListParams>(), TellanixChangeCoverParentPresenter {
            /**
             * This stays null until selectCover runs, so the !! checks at the end fail if the tap
             * never reached the presenter.
             */
            var chosen: TellanixArt? = null
            override fun selectCover(art: TellanixArt) { chosen = art }
        }
        /**
         * The fragment goes into the window's own content frame, so the platform layout given
         * below needs no container view.
         */
        override val containerId get() = android.R.id.content
        override fun createPresenter() = Presenter()
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        fun showCovers() = navigator.addFragment(TellanixCoverFragment(), addToBackStack = true)
    }

    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(8089)
        server.accounts["dan@example.com"] = Account(9, "dan@example.com", "secret9")
        NetworkReachability.markReachable()
        // Emptying the cache makes the cover list come from this run's server rather than from a
        // response stored by an earlier test. It is skipped when the client has no cache.
        NetworkClient.httpClient.cache?.evictAll()
        assertTrue(NetworkClient.createService(LoginApi::class.java).login(LoginRequestModel("dan@example.com", "secret9")).execute().isSuccessful)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun showsTheServersCoversAndHandsTheTappedOneToTheHost() {
        val host = Robolectric.buildActivity(CoverHost::class.java).setup().get()
        host.showCovers()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = host.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The covers arrive after the first idle. The loop idles the main looper every 20 ms until
        // the adapter has items or 10 seconds pass. On timeout the count assertion below fails
        // with 0.
        val end = System.currentTimeMillis() + 10_000
        while ((grid.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Without a measure and layout pass, the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null. The grid is given 1080×1920 bounds.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, grid.adapter!!.itemCount)

        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Adapter position 2 is the third cover. Its art has id 3, and its path is art-3.png under
        // the server's base URL.
        assertEquals(3, host.presenter.chosen!!.id)
        assertEquals(server.baseUrl() + "images/art-3.png", host.presenter.chosen!!.path)
    }
}
