/*
 * Tries AlbumListState's sort orders on playlists parsed by Gson, and runs each event filter
 * against every LifecycleState value. Because every value is tried, a new state or a looser filter
 * shows up as an extra entry in the list.
 */
package app.mymusic

import app.album.list.AlbumListState
import app.albums.AlbumStatusFilter
import app.events.PlaybackRefreshEvent
import app.events.PlayerToggleEvent
import app.events.QueueChangedEvent
import app.events.TellanixUpdateEvent
import app.playlist.ItemStateFilter
import app.ui.base.LifecycleState
import com.google.gson.Gson
import com.meldavik.bellefen.core.network.model.playlist.Playlist
import feature.tellanix.BooleanMapper
import feature.tellanix.StatusPairMapper
import feature.tellanix.StatusPredicate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules of the My Music lists: their three sort orders and the lifecycle filters of their reloads and status poll. */
@RunWith(RobolectricTestRunner::class)
class MyMusicRulesTest {

    private fun playlist(name: String, created: String) =
        Gson().fromJson("""{"id":1,"name":"$name","created_at":"$created","updated_at":"$created","tracks":[]}""", Playlist::class.java)

    @Test
    fun sortOrdersAreNameAToZNameZToAAndNewestFirst() {
        val state = AlbumListState()
        state.productList += listOf(playlist("beta", "2024-03-01 10:00:00"), playlist("Alpha", "2024-01-01 10:00:00"),
            playlist("gamma", "2024-02-01 10:00:00"))
        val names = { state.productList.map { it.name } }
        // Setting sortOrder reorders productList in place, so names() read after each assignment
        // sees the new order.
        state.sortOrder = 1
        assertEquals(listOf("Alpha", "beta", "gamma"), names())
        state.sortOrder = 2
        assertEquals(listOf("gamma", "beta", "Alpha"), names())
        state.sortOrder = 3
        // Order 3 goes by created_at, newest first: March, then February, then January.
        assertEquals(listOf("beta", "gamma", "Alpha"), names())
        assertEquals(listOf("Name (A-Z)", "Name (Z-A)", "Date added"),
            (1..3).map { org.robolectric.RuntimeEnvironment.getApplication().getString(getStringResId(it)) })
    }

    @Test
    fun reloadsAndThePollPassOnlyOnceTheViewStateIsAvailable() {
        // Trying every state shows that ViewStateAvailable passes and that no other state does.
        val open = LifecycleState.values().filter { AlbumStatusFilter.apply(PlayerToggleEvent(), it) }
        assertEquals(listOf(LifecycleState.ViewStateAvailable), open)
        assertEquals(open, LifecycleState.values().filter { ItemStateFilter.apply(QueueChangedEvent(), it) })
        assertEquals(open, LifecycleState.values().filter { StatusPredicate.variantZero.apply(PlaybackRefreshEvent(), it) == true })
        assertEquals(open, LifecycleState.values().filter { StatusPredicate.variantTwo.apply(TellanixUpdateEvent(), it) == true })

        // The poll: a pending-clickmix flag passes only with the view state available, and then as the flag.
        val passed = LifecycleState.values().flatMap { state -> listOf(true, false).map { StatusPairMapper.variantOne.apply(it, state) } }
            .filter { StatusPredicate.variantOne.test(it) }.map { BooleanMapper.variantOne.apply(it) }
        assertEquals(listOf<Any>(true), passed)
    }
}
