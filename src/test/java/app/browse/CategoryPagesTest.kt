package app.browse

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.TestHost
import app.algolia.NetworkClient
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaCategory
import com.meldavik.bellefen.core.network.model.algolia.response.AlgoliaCategoryResponseModel
import app.album.CategoryFragmentFactory
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.MainCategory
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

@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class CategoryPagesTest {
    private lateinit var server: BackendServer

    @Before fun setUp() { server = startBackend() }

    @After fun tearDown() { server.stop() }

    @Test fun topLevelCategoriesAndCarouselFromTheCatalog() {
        val controller = Robolectric.buildActivity(BrowseHostActivity::class.java).setup()
        val host = controller.get()
        host.show(CategoryFragmentFactory.newInstance(MainCategory.Album))
        val list = host.findViewById<RecyclerView>(R.id.recyclerViewCategories)!!
        waitFor { list.adapter!!.itemCount == 6 }

        val rows = list.rows()
        val carousel = rows[0].findViewById<RecyclerView>(R.id.categoryCarouselRecyclerView)!!
        val featured = carousel.rows().map { it.findViewById<TextView>(R.id.albumName)!!.text.toString() }
        assertEquals(listOf("Tempo Run Vol. 1", "Spin Cycle Power", "HIIT Blast"), featured)
        assertEquals(listOf("Running", "Cycling", "Strength & HIIT", "Yoga & Stretch", "All albums"),
            rows.drop(1).map { (it as TextView).text.toString() })

        rows[4].performClick()
        carousel.rows()[2].performClick()
        assertEquals(105, host.presenter.selectedAlbums.single().id)

        // Running has subcategories: the next level lists its children from the server.
        rows[1].performClick()
        val sub = host.findViewById<RecyclerView>(R.id.recyclerViewCategories)!!
        waitFor { sub.adapter!!.itemCount == 2 }
        val subRows = sub.rows()
        assertEquals(listOf("Tempo Runs", "Long Runs"), subRows.map { (it as TextView).text.toString() })
        subRows[0].performClick()
        assertEquals(listOf("page:40", "sub:10", "page:11"), host.opened)
        controller.pause().stop().destroy()
    }

    @Test fun laterPagesAppendToTheList() {
        val controller = Robolectric.buildActivity(BrowseHostActivity::class.java).setup()
        val host = controller.get()
        val running = app.categories.CategoryListItem("10", "Running", 1, true)
        val page = app.ui.subcategory.SubcategoryRouter.route(MainCategory.Album, running)
        host.show(page)
        val list = host.findViewById<RecyclerView>(R.id.recyclerViewCategories)!!
        waitFor { list.adapter!!.itemCount == 2 }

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
        controller.pause().stop().destroy()
    }
}
