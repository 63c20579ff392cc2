package app.addalbum

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.TestHost
import app.algolia.AlgoliaRepository
import app.algolia.NetworkClient
import app.algolia.NetworkTokenManager
import app.async.AccountManager
import app.async.NetworkReachability
import app.browse.signIn
import app.browse.waitFor
import com.meldavik.bellefen.core.network.api.CustomerApi
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import stubs.server.Account
import app.browse.BrowseHostActivity
import app.browse.startBackend
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct
import com.meldavik.bellefen.core.network.model.algolia.response.AlgoliaAlbumResponseModel
import home.HomeFragmentFactory
import net.dralafen.ResponseCache
import net.dralafen.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** The video product's "Download Choreography" sends its PDF to a viewer (ACTION_VIEW chooser). */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class ChoreographyPdfTest {
    private lateinit var server: BackendServer
    private val products = mutableListOf<AlgoliaAlbumProduct>()

    @Subscribe fun onProduct(r: AlgoliaAlbumResponseModel) { products += r.albums.map { it as AlgoliaAlbumProduct } }

    @Before fun setUp() { server = startBackend(); ResponseCache.subscribe(SUB, this) }

    @After fun tearDown() { AccountManager.customerState.onNext(NetworkCustomer()); ResponseCache.unsubscribe(SUB); server.stop() }

    @Test fun choreographyFeatureOpensThePdf() {
        // A subscriber (verified in the app: is_subscribed): the product's features are open to it.
        val account = Account(8, "viewer@example.com", "secret").apply { paid = true }
        server.signIn(account)
        NetworkReachability.markReachable()
        AccountManager.customerState.onNext(NetworkClient.createService(CustomerApi::class.java).getCustomer().execute().body()!!)
        AlgoliaRepository.fetchProduct(SUB, 106)
        waitFor { products.isNotEmpty() }
        val host = Robolectric.buildActivity(BrowseHostActivity::class.java).setup().get()
        val explore = HomeFragmentFactory().create()
        host.show(explore)
        explore.onProductSelected(products.single())
        shadowOf(Looper.getMainLooper()).idle()

        val features = host.findViewById<RecyclerView>(R.id.videoProductFeatures)!!
        features.measure(0, 0)
        features.layout(0, 0, 480, 2000)
        val row = (0 until features.childCount).map { features.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.product_name)!!.text == "Download Choreography" }
        row.performClick()

        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("http://127.0.0.1:8089/choreography/106.pdf", view.data.toString())
        assertEquals("application/pdf", view.type)
    }

    private companion object { const val SUB = 4712 }
}
