/*
 * Edits a stored playlist through the UI twice and checks what the backend keeps after each save.
 * A four-track playlist is created over REST and opened from the playlist tab in My Music through
 * the row's remove dialog. The intent that dialog starts builds the edit activity. First one row
 * is deleted and saved; then the title is changed, the last row is dragged to the top, and the
 * playlist is saved again. Helpers save through the menu and confirmation dialog, read the stored
 * tracks as (album, track) pairs, and read row titles once the list has settled.
 */
package app.create

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.async.NetworkReachability
import app.browse.rest
import app.browse.rows
import app.browse.signIn
import app.browse.startBackend
import app.browse.waitFor
import app.browse.waitForStarted
import app.mymusic.openMyMusic
import app.mymusic.tab
import com.meldavik.bellefen.feature.main.mymusic.playlist.PlaylistsFragment
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.playlist.edit.PlaylistEditActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import playlist.edit.AlbumAddFragment
import stubs.server.Account
import stubs.server.BackendServer
import java.time.Duration

/** Editing a playlist, opened from My Music: a delete-only edit is saved; then rename and reorder are saved (PUT playlist/{id}). */
@RunWith(RobolectricTestRunner::class)
class PlaylistEditTest {
    private lateinit var server: BackendServer
    private lateinit var account: Account

    @Before
    fun setUp() {
        server = startBackend()
        account = Account(42, "editor@example.com", "secret")
        server.signIn(account)
        NetworkReachability.markReachable()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Clicks save, confirms the dialog, and idles the main looper so the request starts; callers
     * still wait for the server.
     */
    private fun save(activity: PlaylistEditActivity, fragment: AlbumAddFragment) {
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_save))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the account's only playlist; single() throws if none or more than one is stored.
     */
    private fun stored(): List<Pair<Int, Int>> = (account.playlists.values.single()["tracks"] as List<*>)
        .map { it as Map<*, *> }.map { (it["product_entity_id"] as Number).toInt() to (it["track_no"] as Number).toInt() }

    /** The rows' numbered titles once the list has settled. */
    private fun RecyclerView.titles(): List<String> {
        // Advances the main looper 50 times by 20 ms, one simulated second, so pending list
        // updates are drawn before the titles are read.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        return rows().map { it.findViewById<TextView>(R.id.track_title)!!.text.toString() }
    }

    @Test
    fun deleteOnlyThenRenameAndReorderAreSaved() {
        // Four tracks, (101, 1), (101, 2), (103, 1), (103, 2), each with its index as sort_order.
        val tracks = listOf(101 to 1, 101 to 2, 103 to 1, 103 to 2).mapIndexed { i, (p, n) -> """{"product_entity_id":$p,"track_no":$n,"sort_order":$i}""" }
        rest(account, "POST", "playlist", """{"playlist":{"name":"Warm up","tracks":[${tracks.joinToString(",")}]}}""")

        // My Music: the playlist row's remove offers Edit, which opens the editor.
        val playlists = openMyMusic().tab<PlaylistsFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerViewProducts)!!
        waitFor("the playlist") { playlists.adapter!!.itemCount > 0 }
        playlists.rows().first().findViewById<View>(R.id.tvAlbumRemove)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnRename)!!.performClick()
        // Under Robolectric the started intent does not launch anything, so the editor is built
        // from it here.
        val activity = Robolectric.buildActivity(PlaylistEditActivity::class.java, waitForStarted()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("initial_fragment") as AlbumAddFragment
        val list = activity.findViewById<RecyclerView>(R.id.rv_track_list)!!
        // The rows are numbered 1 to 4 in stored order.
        assertEquals(listOf("1. Morning Pace", "2. Second Wind", "3. Climb Up", "4. Sprint Zone"), list.titles())
        assertEquals("Warm up", activity.findViewById<EditText>(R.id.et_create_track_title)!!.text.toString())

        // Delete the second row only (the rows are numbered anew, the duration line counts 3), save.
        list.getChildAt(1).findViewById<View>(R.id.track_delete)!!.performClick()
        // Removing (101, 2) renumbers the remaining rows from 1.
        assertEquals(listOf("1. Morning Pace", "2. Climb Up", "3. Sprint Zone"), list.titles())
        assertTrue(activity.findViewById<TextView>(R.id.tv_duration)!!.text.endsWith("· 3 tracks"))
        save(activity, fragment)
        waitFor("the delete on the server") { stored().size == 3 }
        // A save that only deletes sends the three remaining tracks in their order.
        assertEquals(listOf(101 to 1, 103 to 1, 103 to 2), stored())

        // Rename and drop the last row on the top (as the drag ends), save.
        activity.findViewById<EditText>(R.id.et_create_track_title)!!.setText("Warm up 2")
        fragment.adapter.onMoveItem(2, 0)
        // Both the move and the drag-finished call are made, as during a real drag; (103, 2) is
        // now first.
        fragment.adapter.onItemDragFinished(2, 0, true)
        assertEquals(listOf("1. Sprint Zone", "2. Morning Pace", "3. Climb Up"), list.titles())
        save(activity, fragment)
        waitFor("the rename on the server") { account.playlists.values.single()["name"] == "Warm up 2" }
        // The stored order follows the dragged order: (103, 2), (101, 1), (103, 1).
        assertEquals(listOf(103 to 2, 101 to 1, 103 to 1), stored())
    }
}
