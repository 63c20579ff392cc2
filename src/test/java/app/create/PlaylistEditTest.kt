package app.create

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.algolia.NetworkClient
import app.async.NetworkReachability
import app.browse.rest
import app.browse.rows
import app.browse.signIn
import app.browse.startBackend
import app.browse.waitFor
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.playlist.Playlist
import com.meldavik.bellefen.feature.playlist.edit.PlaylistEditActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import playlist.edit.AlbumAddFragment
import stubs.server.Account
import stubs.server.BackendServer

/** Editing a playlist: a delete-only edit is saved; then rename and reorder are saved (PUT playlist/{id}). */
@RunWith(RobolectricTestRunner::class)
@Config(application = app.TestHost::class)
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

    private fun save(activity: PlaylistEditActivity, fragment: AlbumAddFragment) {
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_save))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun stored(): List<Pair<Int, Int>> = (account.playlists.values.single()["tracks"] as List<*>)
        .map { it as Map<*, *> }.map { (it["product_entity_id"] as Number).toInt() to (it["track_no"] as Number).toInt() }

    @Test
    fun deleteOnlyThenRenameAndReorderAreSaved() {
        val tracks = listOf(101 to 1, 101 to 2, 103 to 1, 103 to 2).mapIndexed { i, (p, n) -> """{"product_entity_id":$p,"track_no":$n,"sort_order":$i}""" }
        rest(account, "POST", "playlist", """{"playlist":{"name":"Warm up","tracks":[${tracks.joinToString(",")}]}}""")
        val playlist = NetworkClient.gson.fromJson(rest(account, "GET", "playlist"), Array<Playlist>::class.java).single()

        // As the album row's "edit" action opens it.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), PlaylistEditActivity::class.java).putExtra("extra_album", playlist)
        val activity = Robolectric.buildActivity(PlaylistEditActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("initial_fragment") as AlbumAddFragment
        val list = activity.findViewById<RecyclerView>(R.id.rv_track_list)!!
        assertEquals(4, list.rows().size)
        assertEquals("Warm up", activity.findViewById<EditText>(R.id.et_create_track_title)!!.text.toString())

        // Delete the second row only, save.
        list.getChildAt(1).findViewById<View>(R.id.track_delete)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        save(activity, fragment)
        waitFor("the delete on the server") { stored().size == 3 }
        assertEquals(listOf(101 to 1, 103 to 1, 103 to 2), stored())

        // Rename and move the last row to the top, save.
        activity.findViewById<EditText>(R.id.et_create_track_title)!!.setText("Warm up 2")
        fragment.adapter.onMoveItem(2, 0)
        save(activity, fragment)
        waitFor("the rename on the server") { account.playlists.values.single()["name"] == "Warm up 2" }
        assertEquals(listOf(103 to 2, 101 to 1, 103 to 1), stored())
    }
}
