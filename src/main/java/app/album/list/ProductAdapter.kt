/*
 * Shows the provider's products as a two-level list: each product is a group and its tracks are
 * its children, except that video Algolia products show no children. Data is read straight from
 * the ProductDataProvider with no copy held here, and replacing the provider redraws everything.
 * The adapter is also the listener for album and track holders. It attaches itself when a holder
 * enters the window, detaches when the holder leaves, and forwards most actions back to the
 * provider. The extras a group row shows depend on the provider's class name.
 */
package app.album.list

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import album.menu.AlbumViewHolder
import album.menu.SubscriptionDialogClickListener
import android.app.AlertDialog
import app.async.AccountManager
import album.menu.AlbumViewHolder.AlbumActionListener
import album.menu.TrackViewHolder
import album.menu.TrackViewHolder.TrackActionListener
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct
import com.meldavik.bellefen.core.network.model.tellanix.TellanixAlbum
import com.meldavik.bellefen.core.network.model.tellanix.TellanixTrack
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.feature.playlist.addexisting.AddExistingPlaylistActivity
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.playlist.Playlist
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.feature.playlist.create.PlaylistCreationActivity
import com.meldavik.bellefen.feature.tellanix.create.TellanixCreationActivity
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter

class ProductAdapter(dataProvider: ProductDataProvider) : AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>(), TrackActionListener,
    AlbumActionListener {

    /**
     * Replacing the provider redraws the whole list, which also fires any registered data
     * observers.
     */
    var dataProvider: ProductDataProvider = dataProvider
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Album holders that are attached to the window now, in attach order, so unbindAll can reach
     * them at teardown.
     */
    private val boundHolders: MutableSet<AlbumViewHolder> = LinkedHashSet()

    override fun getGroupCount(): Int = dataProvider.products.size

    /**
     * Video products report zero children, so they never expand into tracks.
     */
    override fun getChildCount(groupPosition: Int): Int {
        if (dataProvider.products[groupPosition] is AlgoliaAlbumProduct && (dataProvider.products[groupPosition] as AlgoliaAlbumProduct).isVideo) {
            return 0
        }
        return dataProvider.products[groupPosition].tracks.size
    }

    /**
     * A position past the end gives id 0 instead of throwing; the product's Int id is widened to
     * Long.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return if (groupPosition < dataProvider.products.size) {
            dataProvider.products[groupPosition].id.toLong()
        } else 0
    }

    /**
     * Tellanix tracks use their id and other tracks use their track number. Only the group index
     * is range checked; a child index out of range throws.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return if (groupPosition < dataProvider.products.size) {
            dataProvider.products[groupPosition].tracks[childPosition].let { if (it is TellanixTrack) it.id else it.trackNo }.toLong()

        } else 0
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AlbumViewHolder(parent, this, false)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TrackViewHolder(parent, false, this)
    }

    override fun onLabelSelected(albumId: String?) {
        dataProvider.onLabelSelected(albumId)
    }

    override fun onAddToPlayer(holder: AlbumViewHolder, productPosition: Int) {
        // Search's path (SearchPresenter.removeAlbum): without access to the album the upgrade
        // dialog, else the playlist picker with its tracks.
        val product = dataProvider.products[productPosition]
        val context = holder.itemView.context
        // Either condition is enough: a verified account, or a purchase of this product id, opens
        // the picker.
        if (!AccountManager.isVerified && !AccountManager.hasPurchasedAlbum(product.id)) {
            AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setTitle(R.string.subscription_dialog_title)
                .setMessage(R.string.subscription_dialog_product_not_available)
                .setPositiveButton(R.string.upgrade, SubscriptionDialogClickListener(holder))
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
        } else {
            context.startActivity(Intent(context, AddExistingPlaylistActivity::class.java)
                .putExtra("extra_initial_tracks", ArrayList<TrackModel>(product.tracks)))
        }
    }

    override fun onPlayRequested(holder: AlbumViewHolder, productPosition: Int) {
        holder.playAlbum(dataProvider.products[productPosition])
    }

    /**
     * Removes the product from the provider's own list, so the provider sees the removal too. The
     * full redraw after notifyItemRemoved also fires the fragment's data observer.
     */
    override fun onMenuRequested(holder: AlbumViewHolder, productPosition: Int) {
        dataProvider.products.removeAt(productPosition)
        notifyItemRemoved(productPosition)
        notifyDataSetChanged()
    }

    override fun onShare(context: Context, productPosition: Int) {
        // Only Playlist and TellanixAlbum products open a creation screen. They get a new
        // ArrayList of the tracks and the product name formatted into copy_a_playlist_title. Other
        // types do nothing.
        val product: AlbumModel = dataProvider.products[productPosition]
        // The product name is filled into the format specifier of the title string.
        val title = context.getString(R.string.copy_a_playlist_title)
        val name = String.format(title, product.name)
        if (product is Playlist) {
            PlaylistCreationActivity.start(context, ArrayList(product.tracks), name)
        } else if (product is TellanixAlbum) {
            TellanixCreationActivity.start(context, ArrayList(product.tracks), name)
        }

    }

    override fun onTrackClick(groupPosition: Int, childPosition: Int) {
        dataProvider.onTrackClick(groupPosition, childPosition)
    }

    override fun onTrackCheck(groupPosition: Int, childPosition: Int) {
    }

    override fun onTagsSelected(bulletPoints: Array<String>) {
        dataProvider.onTagsSelected(bulletPoints)
    }

    /**
     * Positions out of range bind nothing. Tag and label flags are computed only for the album
     * list presenter and only when tagMap has the product id. They then mean a non-empty tag list
     * and a non-empty label string; for example, id 42 with two tags and an empty label gives true
     * for tags and false for labels.
     */
    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, viewType: Int) {
        val albumHolder = holder as AlbumViewHolder?
        if (groupPosition < dataProvider.products.size) {
            // isNew holds for the album, tellanix and playlist list presenters only.
            val isNew = (dataProvider.isA("app.albums.AlbumsPresenter") || dataProvider.isA("feature.tellanix.ClickmixesPresenter") || dataProvider.isA("app.playlist.PlaylistsPresenter"))
            val product: AlbumModel = dataProvider.products[groupPosition]
            val isAlbumDB: Boolean = (dataProvider.isA("app.albums.AlbumsPresenter"))

            val productId: Int = product.id
            var albumEntityTagsBulletPoints = false
            var albumEntityLabelsBulletPoints = false

            // Both maps are keyed by the product id as a string.
            if (isAlbumDB && dataProvider.tagMap.containsKey(productId.toString())) {
                albumEntityTagsBulletPoints =
                    (dataProvider.tagMap[productId.toString()]?.size ?: 0) > 0
                albumEntityLabelsBulletPoints =
                    (dataProvider.labelMap[productId.toString()]?.length ?: 0) > 0
            }
            val isAlbumFolder = (dataProvider.isA("app.album2.AlbumPresenter"))

            if (albumHolder != null) {
                // checkedStates is read with the group position as the key, the same key the
                // fragment writes on collapse and expand. Tag and label values are passed only for
                // the album list presenter.
                albumHolder.bindAlbum(
                    product, groupPosition, isNew, dataProvider.checkedStates[groupPosition.toString()],
                    isAlbumDB, isAlbumFolder, albumEntityTagsBulletPoints, albumEntityLabelsBulletPoints,
                    if ((dataProvider.isA("app.albums.AlbumsPresenter")) && dataProvider.tagMap.containsKey(productId.toString())) {
                        dataProvider.tagMap[productId.toString()]
                    } else {
                        null
                    },
                    if ((dataProvider.isA("app.albums.AlbumsPresenter")) && dataProvider.labelMap.containsKey(productId.toString())) {
                        dataProvider.labelMap[productId.toString()]
                    } else {
                        null
                    }
                )
            }
        }
    }

    /**
     * Only the group index is checked, as in group binding. The track row gets the category's
     * label colour and the provider's checked state for that child.
     */
    override fun onBindChildViewHolder(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int,
        viewType: Int
    ) {
        val trackHolder = holder as TrackViewHolder?
        if (groupPosition < dataProvider.products.size) {
            val product: AlbumModel = dataProvider.products[groupPosition]
            if (trackHolder != null) {
                trackHolder.bind(
                    product.tracks[childPosition], product.category.labelColor, groupPosition, childPosition,
                    dataProvider.isTrackChecked(groupPosition, childPosition)
                )
            }
        }
    }

    /**
     * Listeners are set only while a holder is on screen, and album holders are tracked so
     * unbindAll can reach them.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is TrackViewHolder -> {
                holder.setListener(this@ProductAdapter)
            }
            is AlbumViewHolder -> {
                boundHolders.add(holder)
                holder.setListener(this@ProductAdapter)
                holder.onAttached()
            }
        }
    }

    /**
     * Clearing the listener keeps off-screen holders from calling into this adapter.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is TrackViewHolder -> {
                holder.setListener(null)
            }
            is AlbumViewHolder -> {
                boundHolders.remove(holder)
                holder.setListener(null)
                holder.onDetached()
            }
        }
    }

    /**
     * A recycled album holder resets its state before it is reused for another group.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is AlbumViewHolder) {
            holder.refreshState()
        }
    }

    override fun onAlbumProductSelected(holder: AlbumViewHolder, product: AlgoliaAlbumProduct) {
        dataProvider.onProductSelected(product)
    }

    /**
     * Detaches every tracked holder but leaves boundHolders filled; the fragment calls this from
     * onDestroyView.
     */
    fun unbindAll() {
        for (holder in boundHolders) {
            holder.setListener(null)
            holder.onDetached()
        }
    }

    // True only when the touch lies outside both the album image and the header layout
    override fun onCheckCanExpandOrCollapseGroup(holder: RecyclerView.ViewHolder, groupPosition: Int, x: Int, y: Int, expand: Boolean): Boolean {
        // A view that is not found counts as not hit, so the group can still expand or collapse.
        val albumHolder = holder as AlbumViewHolder?
        var albumClickInsideBounds = false
        var downloadClickInsideBounds = false
        val albumClickRect = Rect()
        val downloadClickRect = Rect()
        val albumClick = albumHolder?.itemView?.findViewById<BaseImageView>(R.id.albumClickView)
        if (albumClick != null) {
            albumClick.getHitRect(albumClickRect)
            albumClickInsideBounds = albumClickRect.contains(x, y)
        }
        val downloadClick = albumHolder?.itemView?.findViewById<ConstraintLayout>(R.id.groupHeaderLayout)
        if (downloadClick != null) {
            downloadClick.getHitRect(downloadClickRect)
            downloadClickInsideBounds = downloadClickRect.contains(x, y)
        }
        return !albumClickInsideBounds  && !downloadClickInsideBounds
    }
}

/** The provider is the list presenter of that class (named, as My Music's presenters are not in the build yet). */
private fun ProductDataProvider.isA(className: String) = javaClass.name == className
