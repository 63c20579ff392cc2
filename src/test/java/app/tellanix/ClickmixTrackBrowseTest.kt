package app.tellanix

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.TestHost
import app.categories.CategoryListItem
import com.meldavik.bellefen.feature.tellanix.create.TellanixCreationActivity
import app.algolia.NetworkClient
import app.async.NetworkReachability
import app.browse.startBackend
import app.browse.waitFor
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

    /** Opens [item]'s page on the host as its category list does; returns the page's track list. */
    private fun TellanixCreationActivity.open(item: CategoryListItem): RecyclerView {
        val shown = supportFragmentManager.fragments.size
        presenter.openCategory(item, MainCategory.ClickMixed, Bundle())
        waitFor { supportFragmentManager.fragments.size > shown && supportFragmentManager.fragments.last().view != null }
        return supportFragmentManager.fragments.last().requireView().findViewById(R.id.addTrackRecyclerView)!!
    }

    @Test
    fun pagesACategoryAndAFavoritedTrackShowsUnderFavorites() {
        // The clickmix create screen's add-tracks host opens a category's page as its category list does.
        val host = Robolectric.buildActivity(TellanixCreationActivity::class.java).setup().get()
        val list = host.open(CategoryListItem("60", "Dance Clickmix", 1, false))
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
        val favorites = host.open(CategoryListItem.placeholder())
        waitFor { favorites.adapter!!.itemCount == 1 }
        assertEquals(1, favorites.adapter!!.itemCount)
        favorites.measure(0, 0); favorites.layout(0, 0, 1080, 1920)
        assertEquals(title, favorites.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<BaseTextView>(R.id.textSongTitle)!!.text.toString())
    }
}
