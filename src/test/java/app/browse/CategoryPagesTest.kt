package app.browse

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.algolia.NetworkClient
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaCategory
import com.meldavik.bellefen.core.network.model.algolia.response.AlgoliaCategoryResponseModel
import com.meldavik.bellefen.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Account
import stubs.server.BackendServer
import ui.subcategory.SubcategoryFragment

/** The Home tab's pages in the main screen: categories with the featured carousel, subcategories, a category's albums. */
@RunWith(RobolectricTestRunner::class)
class CategoryPagesTest {
    private lateinit var server: BackendServer
    private val account = Account(21, "browser@example.com", "secret").apply { paid = true }

    @Before fun setUp() { server = startBackend() }

    @After fun tearDown() { server.stop() }

    private fun RecyclerView.titles() = rows().map { (it.findViewById<TextView>(R.id.tvAlbumName) ?: it.findViewById(R.id.txvTitle)!!).text.toString() }

    @Test fun browsesFromTheCategoriesToAnAlbumAndExpandsIt() {
        val main = server.openMain(account)
        val list = main.homePage.findViewById<RecyclerView>(R.id.recyclerViewCategories)!!
        waitFor("the carousel") { list.adapter!!.itemCount == 6 }
        val rows = list.rows()
        val carousel = rows[0].findViewById<RecyclerView>(R.id.categoryCarouselRecyclerView)!!
        assertEquals(listOf("Tempo Run Vol. 1", "Spin Cycle Power", "HIIT Blast"), carousel.rows().map { it.findViewById<TextView>(R.id.albumName)!!.text.toString() })
        assertEquals(listOf("Running", "Cycling", "Strength & HIIT", "Yoga & Stretch", "All albums"), rows.drop(1).map { (it as TextView).text.toString() })

        // A featured album opens its album page.
        carousel.rows()[2].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val album = main.homePage.findViewById<RecyclerView>(R.id.recyclerViewProducts)!!
        waitFor("the album page") { album.adapter!!.itemCount > 0 }
        assertEquals("HIIT Blast", album.titles().first())
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        // Running has subcategories; Tempo Runs lists its albums, and a tap on a row shows its tracks.
        val albums = main.tapCategories("Running", "Tempo Runs")
        waitFor("the albums") { albums.adapter!!.itemCount == 2 }
        albums.tap(row(albums, "Tempo Run Vol. 1"))
        waitFor("the tracks") { albums.adapter!!.itemCount == 6 }
        assertEquals(listOf("Tempo Run Vol. 1", "1. Morning Pace", "2. Second Wind", "3. Red Line", "4. Final Kick", "Tempo Run Vol. 2"), albums.titles())
    }

    @Test fun laterPagesAppendToTheList() {
        val main = server.openMain(account)
        val list = main.tapCategories("Running")
        waitFor { list.adapter!!.itemCount == 2 }
        val page = main.homeTop as SubcategoryFragment

        // A second page (of three) appends to the first instead of replacing it.
        val hit = NetworkClient.gson.fromJson("""{"objectID":"13","name":"Trail Runs","level":2}""", AlgoliaCategory::class.java)
        page.presenter.onAlgoliaResponse(AlgoliaCategoryResponseModel(3, 1, arrayListOf(hit)))
        assertEquals(listOf("Tempo Runs", "Long Runs", "Trail Runs"), list.rows().map { (it as TextView).text.toString() })

        // Page 2 remains, so scrolling on asks the server for it; its reply (no hits, one page in
        // all) ends the paging.
        page.presenter.loadMore()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        page.presenter.loadMore()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(3, list.adapter!!.itemCount)
    }
}
