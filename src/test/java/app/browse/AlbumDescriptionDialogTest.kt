/*
 * Checks an album row's info card under Robolectric against the local backend. The first test
 * opens a purchased album in My Music, expands it by touch and reads the description dialog: the
 * first line is the heading and the rest are bulleted lines. The second test opens a Home category
 * row and follows its choreography link to a PDF view intent.
 */
package app.browse

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.main.mymusic.album.AlbumsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Account
import stubs.server.BackendServer

/** An open album row's info card in the main screen: the catalog's description lines in a dialog, its choreography PDF. */
@RunWith(RobolectricTestRunner::class)
class AlbumDescriptionDialogTest {
    private lateinit var server: BackendServer

    @Before fun setUp() { server = startBackend() }

    @After fun tearDown() { server.stop() }

    @Test fun firstLineIsTheHeadingTheRestAreBullets() {
        // Buying 101 makes My Music list exactly one album.
        val main = server.openMain(Account(9, "reader@example.com", "secret").apply { paid = true; purchased += 101 })
        main.findViewById<View>(R.id.compoundButtonMyMusic)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The albums page is a child of the My Music fragment; single fails unless exactly one is
        // attached.
        val albums = main.supportFragmentManager.findFragmentByTag("TAG_MY_MUSIC_FRAGMENT")!!.childFragmentManager.fragments.filterIsInstance<AlbumsFragment>().single()
        val list = albums.requireView().findViewById<RecyclerView>(R.id.recyclerViewProducts)!!
        waitFor("the album") { list.adapter!!.itemCount == 1 }

        // An open row shows its info card.
        list.tap(list.rows().single())
        waitFor("the info card") { list.rows()[0].findViewById<View>(R.id.artistsOverlay)!!.visibility == View.VISIBLE }
        list.rows()[0].findViewById<View>(R.id.artistsOverlay)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is added to the albums page's parent fragment manager, and single expects
        // only one.
        val dialog = albums.parentFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val view = dialog.requireView()
        assertEquals("Tempo run in three stages", view.findViewById<TextView>(R.id.textView_heading)!!.text.toString())
        // The lines after the heading, joined with newlines.
        assertEquals("Warm up at 128 BPM\nBuild up to 150 BPM", view.findViewById<TextView>(R.id.textView_creations)!!.text.toString())
        view.findViewById<TextView>(R.id.button_okay)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }

    @Test fun homeRowOpensItsChoreography() {
        val albums = server.openMain(Account(9, "reader@example.com", "secret").apply { paid = true }).tapCategories("Running", "Tempo Runs")
        waitFor("the albums") { albums.adapter!!.itemCount == 2 }
        albums.tap(row(albums, "Tempo Run Vol. 1"))
        val choreography = albums.rows()[0].findViewById<View>(R.id.tagsOverlay)!!
        waitFor("the info card") { choreography.visibility == View.VISIBLE }
        choreography.performClick()
        // The started intent wraps the PDF view intent under EXTRA_INTENT, as a chooser does.
        val view = waitForStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The link points at the local backend.
        assertEquals("http://127.0.0.1:8089/choreography/101.pdf", view.data.toString())
        assertEquals("application/pdf", view.type)
    }
}
