package app.tellanix

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.TestHost
import app.algolia.NetworkClient
import app.async.NetworkReachability
import app.browse.startBackend
import com.google.gson.JsonParser
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.LoginApi
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.login.LoginRequestModel
import com.meldavik.bellefen.core.ui.BaseTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Account
import stubs.server.BackendServer
import tellanix.TellanixFragmentBuilder

@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class ClickmixTrackBrowseTest {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = startBackend()
        // 25 more tracks in the Dance category (60, which holds 2): 27 in all, two pages of 20.
        for (n in 1..25) server.catalog.clickTracks[3000 + n] = JsonParser.parseString(
            """{"id":${3000 + n},"parent":3000,"name":"Dance $n","artist":"Test","bpm":128,"min_bpm":100,"max_bpm":150,"runtime":200,"categories":["60"]}""").asJsonObject
        server.accounts["ria@example.com"] = Account(11, "ria@example.com", "secret11")
        NetworkReachability.markReachable()
        NetworkClient.httpClient.cache?.evictAll()
        assertTrue(NetworkClient.createService(LoginApi::class.java).login(LoginRequestModel("ria@example.com", "secret11")).execute().isSuccessful)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun pagesACategoryAndAFavoritedTrackShowsUnderFavorites() {
        val host = Robolectric.buildActivity(CreateTestHost::class.java).setup().get()
        host.show(TellanixFragmentBuilder(Bundle(), MainCategory.ClickMixed).setProductId(60).build())
        val list = host.findViewById<RecyclerView>(R.id.addTrackRecyclerView)!!
        waitFor { list.adapter!!.itemCount == 20 }
        assertEquals(20, list.adapter!!.itemCount)

        // Scrolling to the end of the first page loads the second.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.scrollBy(0, 100_000)
        waitFor { list.adapter!!.itemCount == 27 }
        assertEquals(27, list.adapter!!.itemCount)

        // Favorite the first row (its favorite check box): the server keeps it.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.scrollToPosition(0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val title = row.findViewById<BaseTextView>(R.id.textSongTitle)!!.text.toString()
        row.findViewById<android.view.View>(R.id.checkbox_queue)!!.performClick()
        val account = server.accounts["ria@example.com"]!!
        waitFor { account.favorites.isNotEmpty() }
        assertEquals(1, account.favorites.size)

        // Later (past the app's 21 s HTTP cache of GET favorites) the favorites list shows that track.
        NetworkClient.httpClient.cache?.evictAll()
        host.show(TellanixFragmentBuilder(Bundle(), MainCategory.ClickMixed).setAllMixes(true).build())
        val favorites = host.supportFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.addTrackRecyclerView)!!
        waitFor { favorites.adapter!!.itemCount == 1 }
        assertEquals(1, favorites.adapter!!.itemCount)
        favorites.measure(0, 0); favorites.layout(0, 0, 1080, 1920)
        assertEquals(title, favorites.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<BaseTextView>(R.id.textSongTitle)!!.text.toString())
    }
}
