/*
 * Finds the actions sheet's views by id inside the sheet view on each read. A view absent from the
 * inflated layout throws NullPointerException.
 */
package kotlinx.android.synthetic.main.widget_bottom_sheet.view

import android.view.View
import android.widget.TextView
import com.meldavik.bellefen.R

// Views of widget_bottom_sheet read by AlbumViewHolder's actions sheet.
val View.errorText: TextView get() = findViewById<TextView>(R.id.errorText)!!
val View.addError: View get() = findViewById<View>(R.id.addError)!!
val View.addRetry: View get() = findViewById<View>(R.id.addRetry)!!
/**
 * Three add rows each have a divider under its own id (addRetry, addPlaylist and addToPlaylist),
 * while addError has none.
 */
val View.addRetryDivider: View get() = findViewById<View>(R.id.addRetryDivider)!!
val View.addPlaylist: View get() = findViewById<View>(R.id.addPlaylist)!!
val View.addPlaylistDivider: View get() = findViewById<View>(R.id.addPlaylistDivider)!!
val View.addToPlaylist: View get() = findViewById<View>(R.id.addToPlaylist)!!
val View.addToPlaylistDivider: View get() = findViewById<View>(R.id.addToPlaylistDivider)!!
/**
 * Five actions come as a btn or tv view paired with a sheet view of the same suffix, each under
 * its own id; btnSave has no sheet partner.
 */
val View.btnPlay: View get() = findViewById<View>(R.id.btnPlay)!!
val View.sheetPlay: View get() = findViewById<View>(R.id.sheetPlay)!!
val View.btnRename: View get() = findViewById<View>(R.id.btnRename)!!
val View.sheetRename: View get() = findViewById<View>(R.id.sheetRename)!!
/**
 * tvError is typed as View, unlike errorText, which is a TextView, so setting its text needs a
 * cast.
 */
val View.tvError: View get() = findViewById<View>(R.id.tvError)!!
val View.sheetTvError: View get() = findViewById<View>(R.id.sheetTvError)!!
val View.btnUnlock: View get() = findViewById<View>(R.id.btnUnlock)!!
val View.sheetUnlock: View get() = findViewById<View>(R.id.sheetUnlock)!!
val View.btnSave: View get() = findViewById<View>(R.id.btnSave)!!
val View.btnShare: View get() = findViewById<View>(R.id.btnShare)!!
val View.sheetShare: View get() = findViewById<View>(R.id.sheetShare)!!
