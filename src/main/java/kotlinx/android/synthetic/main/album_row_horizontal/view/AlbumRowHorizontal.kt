/*
 * Finds the album row's views by id inside the row view on each read, so a holder can reach them
 * from its itemView. A missing view throws NullPointerException.
 */
package kotlinx.android.synthetic.main.album_row_horizontal.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.SwipeRevealLayout

// Views of album_row_horizontal read by AlbumViewHolder.
val View.ivAlbumAdd: TextView get() = findViewById<TextView>(R.id.ivAlbumAdd)!!
val View.mainRow: SwipeRevealLayout get() = findViewById<SwipeRevealLayout>(R.id.mainRow)!!
val View.tvAlbumRemove: TextView get() = findViewById<TextView>(R.id.tvAlbumRemove)!!
/**
 * cvAlbumInfo and the two overlays are typed as plain View, so only View members can be used on
 * them without a cast.
 */
val View.cvAlbumInfo: View get() = findViewById<View>(R.id.cvAlbumInfo)!!
val View.artistsOverlay: View get() = findViewById<View>(R.id.artistsOverlay)!!
val View.tagsOverlay: View get() = findViewById<View>(R.id.tagsOverlay)!!
val View.tvAlbumInfo: TextView get() = findViewById<TextView>(R.id.tvAlbumInfo)!!
val View.tvAlbumName: TextView get() = findViewById<TextView>(R.id.tvAlbumName)!!
val View.productThumbnail: ImageView get() = findViewById<ImageView>(R.id.productThumbnail)!!
val View.btnAlbumControl: ImageView get() = findViewById<ImageView>(R.id.btnAlbumControl)!!
/**
 * Every read repeats the search of the row's view tree, and that includes each read made during a
 * rebind.
 */
val View.pbAlbumDownload: ProgressBar get() = findViewById<ProgressBar>(R.id.pbAlbumDownload)!!
