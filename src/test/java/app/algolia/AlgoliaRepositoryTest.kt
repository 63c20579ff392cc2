/*
 * Calls the search repository against the local backend and checks each answer. Answers arrive
 * through ResponseCache at a Receiver subscribed under one id. Every call is followed by await,
 * which takes the oldest delivered result, so calls and checks must alternate in order. The second
 * test replaces the backend with a plain HTTP server on the same port to produce a non-JSON page.
 */
package app.algolia

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import app.TestHost
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAttribute
import com.meldavik.bellefen.core.network.model.algolia.response.AlgoliaAlbumResponseModel
import com.meldavik.bellefen.core.network.model.algolia.response.AlgoliaCategoryResponseModel
import com.meldavik.bellefen.core.network.model.algolia.response.AlgoliaSearchResponseModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import net.dralafen.ResponseCache
import net.dralafen.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import search.AlgoliaException
import app.browse.startBackend
import stubs.server.BackendServer

/** The search service client against the local backend's catalog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class AlgoliaRepositoryTest {
    private lateinit var server: BackendServer

    /**
     * Collects every answer type the repository delivers, errors included, in arrival order.
     */
    class Receiver {
        val results = mutableListOf<Any>()
        @Subscribe fun onCategories(r: AlgoliaCategoryResponseModel) { results += r }
        @Subscribe fun onAlbums(r: AlgoliaAlbumResponseModel) { results += r }
        @Subscribe fun onSearch(r: AlgoliaSearchResponseModel) { results += r }
        @Subscribe fun onError(e: AlgoliaException) { println("search error: " + e.message); results += e }
    }

    private val receiver = Receiver()

    @Before fun setUp() { server = startBackend(); ResponseCache.subscribe(SUB, receiver) }

    @After fun tearDown() { ResponseCache.unsubscribe(SUB); server.stop() }

    /**
     * Idles the main looper up to 200 times with 20 ms pauses, about 4 s, then removes the oldest
     * result; if none came, removeAt throws. The cast is unchecked, so a wrong type fails only
     * where the caller uses the value.
     */
    private fun <T> await(): T {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (receiver.results.isNotEmpty()) break
            Thread.sleep(20)
        }
        @Suppress("UNCHECKED_CAST") return receiver.results.removeAt(0) as T
    }

    @Test fun categoriesAlbumsProductAndSearch() {
        AlgoliaRepository.fetchCategoriesForMainCategory(SUB, MainCategory.Album, 0)
        val top = await<AlgoliaCategoryResponseModel>()
        assertEquals(listOf("Running", "Cycling", "Strength & HIIT", "Yoga & Stretch"), top.hits.map { it.name })

        AlgoliaRepository.fetchCategoriesByParent(SUB, 2, "10", 0)
        assertEquals(listOf("Tempo Runs", "Long Runs"), await<AlgoliaCategoryResponseModel>().hits.map { it.name })

        AlgoliaRepository.fetchAlbumsByCategory(SUB, "10", 0)
        val running = await<AlgoliaAlbumResponseModel>()
        assertEquals(setOf(101, 102, 108), running.albums.map { it.id }.toSet())
        // All three albums fit on one page.
        assertEquals(1, running.pageCount)

        AlgoliaRepository.fetchProduct(SUB, 106)
        assertTrue(await<AlgoliaAlbumResponseModel>().albums.single().isVideo)

        AlgoliaRepository.search(SUB, "tempo run", AlgoliaAttribute.ALBUM, 0)
        assertEquals(setOf(101, 108), await<AlgoliaSearchResponseModel>().albums.map { it.id }.toSet())

        AlgoliaRepository.search(SUB, "nosuchword", null, 0)
        val none = await<AlgoliaSearchResponseModel>()
        assertTrue(none.albums.isEmpty() && none.tracks.isEmpty())

        // An id the catalog lacks comes back as an AlgoliaException, not as an empty answer.
        AlgoliaRepository.fetchProduct(SUB, 999)
        assertTrue(await<Any>() is AlgoliaException)
    }

    /** A successful answer whose body is no JSON object, such as a proxy's error page, reaches the subscriber as an error. */
    @Test fun aPageThatIsNotJsonIsAnError() {
        // Frees port 8089 so the plain server below can bind it.
        server.stop()
        val proxy = HttpServer.create(InetSocketAddress("127.0.0.1", 8089), 0)
        // Answers 200 with an HTML body; length 0 in sendResponseHeaders means a chunked body of
        // any length.
        proxy.createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { body -> body.write("<html>Bad gateway</html>".toByteArray()) } }
        proxy.start()
        try {
            AlgoliaRepository.fetchProduct(SUB, 101)
            assertTrue(await<Any>() is AlgoliaException)
        } finally {
            proxy.stop(0)
            // Restarts the backend so tearDown has a running server to stop.
            server = startBackend()
        }
    }

    /**
     * The subscriber id passed to every call and to ResponseCache, which ties answers to the
     * receiver.
     */
    private companion object { const val SUB = 4711 }
}
