package app.addalbum

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.TestHost
import app.algolia.NetworkTokenManager
import app.async.AccountManager
import app.async.NetworkReachability
import app.browse.rows
import app.browse.signIn
import app.browse.waitFor
import com.meldavik.bellefen.core.network.model.customer.PurchasedProductResponseModel
import app.browse.BrowseHostActivity
import app.browse.startBackend
import app.ui.category.CategoryBuilder
import com.meldavik.bellefen.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Account
import stubs.server.BackendServer

/** The purchased-products page lists the albums the account bought (GET customer/purchased-products). */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class PurchasedAlbumsTest {
    private lateinit var server: BackendServer

    @Before fun setUp() {
        server = startBackend()
        val account = Account(7, "buyer@example.com", "secret")
        account.purchased += listOf(103, 105)
        server.signIn(account)
        NetworkReachability.markReachable()
    }

    @After fun tearDown() { AccountManager.purchasedProductsState.onNext(PurchasedProductResponseModel()); server.stop() }

    @Test fun showsTheAccountsPurchasedAlbums() {
        val host = Robolectric.buildActivity(BrowseHostActivity::class.java).setup().get()
        host.show(CategoryBuilder("Purchased").build())
        val list = host.findViewById<RecyclerView>(R.id.recyclerViewProducts)!!
        waitFor { list.adapter!!.itemCount == 2 }
        val names = list.rows().map { it.findViewById<TextView>(R.id.tvAlbumName)!!.text.toString() }
        assertEquals(listOf("Spin Cycle Power", "HIIT Blast"), names)
    }
}
