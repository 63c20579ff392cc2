/*
 * Checks under Robolectric that the Home tab's "All albums" row lists the albums an account has
 * bought. Each test gets a freshly started local backend, which is stopped afterwards. The test
 * signs a paid account in through openMain, taps the row and reads the album names from the
 * laid-out rows.
 */
package app.addalbum

import android.widget.TextView
import app.browse.openMain
import app.browse.rows
import app.browse.startBackend
import app.browse.tapCategories
import app.browse.waitFor
import com.meldavik.bellefen.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.Account
import stubs.server.BackendServer

/** The Home tab's "All albums" row opens the purchased-products page: the albums the account bought (GET customer/purchased-products). */
@RunWith(RobolectricTestRunner::class)
class PurchasedAlbumsTest {
    private lateinit var server: BackendServer

    @Before fun setUp() { server = startBackend() }

    @After fun tearDown() { server.stop() }

    @Test fun allAlbumsListsTheAccountsPurchasedAlbums() {
        // Two purchased ids, so the list settles at two rows; the names asserted below are the
        // backend catalog's titles for 103 and 105.
        val account = Account(7, "buyer@example.com", "secret").apply { paid = true; purchased += listOf(103, 105) }
        val list = server.openMain(account).tapCategories("All albums")
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Spin Cycle Power", "HIIT Blast"), list.rows().map { it.findViewById<TextView>(R.id.tvAlbumName)!!.text.toString() })
    }
}
