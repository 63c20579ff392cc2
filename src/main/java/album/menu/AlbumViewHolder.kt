/*
 * Binds one album row in a list: title, artist and runtime text, thumbnail, tag and label
 * overlays, swipe actions, and a control button whose icon and click depend on the album's
 * download state. Each bindAlbum saves the position, unbinds the AlbumActionsPresenter kept in
 * controller, and binds it again with this holder and the new album. Choices that need the host go
 * out through AlbumActionListener, using the position saved at bind time. playAlbum and the
 * Completed click choose a play source or analytics tags by matching the listener's dataProvider
 * against fixed class names with isA. onDetached disposes the presenter and subscriptions, and
 * onAttached refreshes the presenter.
 */
package album.menu

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.album.list.ProductAdapter
import app.analytics.AnalyticsDispatcher
import app.async.AccountManager
import app.async.getAlbumImageUrl
import utils.loadImageUrl
import app.category.CategoryPresenter
import app.ui.base.BaseViewHolder
import app.core.ResourceHelper
import app.download.DownloadState
import app.playback.events.PlayerDownloadEvent
import app.playback.events.TrackAction
import io.reactivex.disposables.CompositeDisposable as SubscriptionHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct
import com.meldavik.bellefen.core.network.model.tellanix.TellanixAlbum
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.feature.main.play.PlayActivity
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import kotlinx.android.synthetic.main.album_row_horizontal.view.*
import kotlinx.android.synthetic.main.widget_bottom_sheet.view.*
import settings.SettingsPrefs
import text.search.parseHtml
import ui.category.PurchasedProductFragment

/**
 * Inflates album_row_horizontal against the parent without attaching it, as RecyclerView rows
 * require. showAddButton goes to the presenter and is read again in bindDownloadStatus, where it
 * shows or hides the add icon and helps decide whether the swipe row is locked.
 */
open class AlbumViewHolder(viewGroup: ViewGroup, private var listener: AlbumActionListener?, private val showAddButton: Boolean)
    : BaseViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.album_row_horizontal, viewGroup, false)) {

    /**
     * Adapter position from the last bindAlbum. Every listener callback from the menu and the
     * action sheet reports this value, not a fresh adapter position, so it is only current after
     * the row is bound again.
     */
    private var position: Int = 0
    /**
     * One presenter per holder, kept across recycling and bound again to each new album.
     */
    private val controller = AlbumActionsPresenter(showAddButton)
    /**
     * Disposed together with the presenter in onDetached.
     */
    private val subscriptions  = SubscriptionHolder()

    fun bindAlbum(albumModel: AlbumModel,
                  position: Int,
                  showArt: Boolean,
                  showStatus: Boolean?,
                  useGivenInfo: Boolean,
                  showPlus: Boolean,
                  showTags: Boolean,
                  showLabel: Boolean,
                  tags: Array<String>?,
                  label: String?) {
        this.position = position
        // A recycled holder reuses one presenter, so the previous album is unbound before the new
        // one is bound.
        controller.unbind()
        controller.bind(this, albumModel)
        bindAlbumInfo(albumModel, showArt)
        with (itemView.ivAlbumAdd) {
            setOnClickListener {
                controller.showAddPlaylistOptions()
            }
        }
        // Closes the swipe row so a recycled view never keeps the previous item's open state.
        itemView.mainRow.close(false)
        itemView.tvAlbumRemove.setOnClickListener {
            // Playlists and clickmixes get Edit beside Remove here; Remove asks before it deletes.
            controller.showRemoveAction()
        }

        // The tags overlay applies when showTags forces it or the album has at least one artist
        // name. For example, showTags false with artistNames ["A"] gives true, and a null or empty
        // array gives false.
        val hasTags = showTags || (albumModel.artistNames != null && albumModel.artistNames!!.isNotEmpty())
        // Same rule for the label, using the album description.
        val hasLabel = showLabel || (albumModel.description != null && albumModel.description!!.isNotEmpty())
        val hasInfo = hasTags || hasLabel
        // Info is shown for a false status, or for a missing status when showPlus is set
        val showInfo = showStatus == false || (showPlus && showStatus == null)

        // The card shows only when showInfo holds and at least one overlay has content, and each
        // overlay is then toggled on its own. For example, showStatus null with showPlus true and
        // a description but no artist names shows the card with the tags overlay only. showStatus
        // true hides everything, whatever the content.
        itemView.cvAlbumInfo.visibility = if (showInfo && hasInfo) View.VISIBLE else View.GONE
        itemView.artistsOverlay.visibility = if (showInfo && hasTags) View.VISIBLE else View.GONE
        itemView.tagsOverlay.visibility = if (showInfo && hasLabel) View.VISIBLE else View.GONE
        // With useGivenInfo, the caller's tags are sent, and nothing is sent when they are null.
        // Otherwise the album's artistNames are sent, and a null array skips the callback.
        itemView.artistsOverlay.setOnClickListener {
            if (useGivenInfo) {
                if (tags != null) {
                    listener?.onTagsSelected(tags)
                }
            } else {
                val artistNames = albumModel.artistNames ?: return@setOnClickListener
                listener?.onTagsSelected(artistNames)
            }
        }
        // Unlike the tags overlay, the label is passed on even when null. It comes from label or
        // from the album description.
        itemView.tagsOverlay.setOnClickListener {
            if (useGivenInfo) {
                listener?.onLabelSelected(label)
            } else {
                val description = albumModel.description
                listener?.onLabelSelected(description)
            }
        }
    }

    fun bindAlbumInfo(albumModel: AlbumModel, showArt: Boolean) {
        // Sums the track runtimes, which the minute text treats as seconds. For example, runtimes
        // 125 and 200 give 325, shown as "5 Min" because integer division drops the remainder.
        // With no tracks, or all zero, only the artist is shown.
        val duration = albumModel.tracks.map { it.runtime }.sum()
        when {
            duration > 0 -> { itemView.tvAlbumInfo.text = "${albumModel.artist} | ${"%d Min".format(duration / 60)}".parseHtml() }
            else -> { itemView.tvAlbumInfo.text = albumModel.artist.parseHtml() }
        }
        // The info text takes the color of the album category's label.
        itemView.tvAlbumInfo.setTextColor(albumModel.category.labelColor)
        // Selecting the text views lets a marquee-ellipsized TextView scroll long text, since a
        // marquee only runs while selected.
        itemView.tvAlbumInfo.isSelected = true
        itemView.tvAlbumName.text = albumModel.name.parseHtml()
        itemView.tvAlbumName.isSelected = true
        // The image is always requested, even when the thumbnail is hidden just below.
        loadImageUrl(getAlbumImageUrl(albumModel), itemView.productThumbnail, R.drawable.fallback_album_art, R.drawable.fallback_album_art)
        // Art is hidden only when the caller asks for the setting to apply (showArt) and the
        // setting is explicitly false. A null setting value compares unequal to false, so the
        // thumbnail stays visible.
        if (showArt && false == SettingsPrefs.getShowAlbumArt().value) {
            itemView.productThumbnail.visibility = View.GONE
        } else {
            itemView.productThumbnail.visibility = View.VISIBLE
        }
        // Runs last so it replaces the artist and duration text for video products.
        if(albumModel is AlgoliaAlbumProduct && albumModel.isVideo) itemView.tvAlbumInfo.text = "Video"
    }

    fun playAlbum(model: AlbumModel?) {
        // Only a ProductAdapter listener supplies a dataProvider. Any other listener, or none,
        // leaves provider null, and the source becomes ExplorePageSearchResult.
        val provider = (listener as? ProductAdapter)?.dataProvider
        // Branches are tried in order. isA compares exact class names, so a subclass of a
        // presenter matched by name falls through, while the CategoryPresenter and
        // PurchasedProductFragment checks also match subclasses.
        val source = when {
            provider.isA("app.albums.AlbumsPresenter") -> BelleFenPlayerService.PlaySource.MyMusicAlbum
            provider.isA("feature.tellanix.ClickmixesPresenter") -> BelleFenPlayerService.PlaySource.MyMusicCustomMix
            provider.isA("app.playlist.PlaylistsPresenter") -> BelleFenPlayerService.PlaySource.MyMusicPlaylist
            // isVideoMusic may give null; only true picks the video source.
            provider is CategoryPresenter -> if (provider.isVideoMusic() == true) BelleFenPlayerService.PlaySource.ExplorePageVideoMusicAlbum
                    else BelleFenPlayerService.PlaySource.ExplorePageFeaturedAlbum
            provider.isA("app.album2.AlbumPresenter") -> BelleFenPlayerService.PlaySource.ExplorePageAlbum
            provider is PurchasedProductFragment -> BelleFenPlayerService.PlaySource.ExplorePagePurchasedAlbum
            provider == null -> BelleFenPlayerService.PlaySource.ExplorePageSearchResult
            else -> BelleFenPlayerService.PlaySource.Unknown
        }
        BelleFenApp.instance.playerController?.setPlaySource(source)
        // Callers must pass a non-null model, because the !! throws on null.
        BelleFenApp.instance.playerController?.setAlbum(model!!)
        PlayActivity.start(itemView.context)
    }

    fun onItemMenuClick() {
        // Passes the position stored by bindAlbum, not a fresh adapter position.
        listener?.onMenuRequested(this, position)
    }

    /**
     * Only unbinds the presenter. Nothing binds it again until the next bindAlbum.
     */
    fun refreshState() { controller.unbind() }

    fun setListener(listener: AlbumActionListener?) {
        this.listener = listener
    }

    /**
     * Builds a new bottom sheet on each call and shows only the items whose AlbumAction is in
     * actions. Every item dismisses the sheet before running its action. For example, actions
     * [Retry, Play] with message "Timeout" show the error block, Retry and Play, and hide all
     * others. A null or blank message hides the error block.
     */
    fun showActionsSheet(actions: Array<AlbumAction>, message: String? = null) {
        // run makes the Context the receiver, so this inside the block is the context, and
        // this@AlbumViewHolder is the holder.
        itemView.context.run {
            val sheetView = View.inflate(this, R.layout.widget_bottom_sheet, null)
            val sheetDialog = BottomSheetDialog(this)
            sheetDialog.setContentView(sheetView)
            sheetDialog.show()
            if(!message.isNullOrBlank()) {
                sheetView.errorText.visibility = View.VISIBLE
                sheetView.addError.visibility = View.VISIBLE
                sheetView.errorText.text = message
            } else {
                sheetView.errorText.visibility = View.GONE
                sheetView.addError.visibility = View.GONE
            }
            sheetView.addRetry.visibility = when {
                actions.contains(AlbumAction.Retry) -> { View.VISIBLE }
                else -> { View.GONE }
            }
            // Each divider or companion view copies its item's visibility, so a hidden item leaves
            // no stray divider.
            sheetView.addRetryDivider.visibility = (sheetView.addRetry.visibility)
            sheetView.addRetry.setOnClickListener {
                sheetDialog.dismiss()
                // Retry, ClearError and RemoveFiles all call fetchAlbumTracks and differ only in
                // the flags: (true, false) here, (false, false) for ClearError and (false, true)
                // for RemoveFiles.
                controller.fetchAlbumTracks(true, false)
            }
            sheetView.addPlaylist.visibility = when {
                actions.contains(AlbumAction.CreatePlaylist) -> { View.VISIBLE }
                else -> { View.GONE }
            }
            sheetView.addPlaylistDivider.visibility = (sheetView.addPlaylist.visibility)

            sheetView.addPlaylist.setOnClickListener {
                sheetDialog.dismiss()
                controller.createPlaylist()
            }
            sheetView.addToPlaylist.visibility = when {
                actions.contains(AlbumAction.AddPlaylist) -> {
                    View.VISIBLE }
                else -> { View.GONE }
            }
            sheetView.addToPlaylistDivider.visibility = (sheetView.addToPlaylist.visibility)
            sheetView.addToPlaylist.setOnClickListener {
                sheetDialog.dismiss()
                // Only this item logs analytics before calling the listener.
                AnalyticsDispatcher.trackLibrary(TrackAction.AddToPlayer)
                listener?.onAddToPlayer(this@AlbumViewHolder, position)
            }
            sheetView.btnPlay.visibility = when {
                actions.contains(AlbumAction.Play) -> { View.VISIBLE }
                else -> { View.GONE }
            }
            sheetView.sheetPlay.visibility = sheetView.btnPlay.visibility

            sheetView.btnPlay.setOnClickListener {
                sheetDialog.dismiss()
                listener?.onPlayRequested(this@AlbumViewHolder, position)
            }

            sheetView.btnRename.visibility = when {
                actions.contains(AlbumAction.Edit) -> { View.VISIBLE }
                else -> { View.GONE }
            }
            sheetView.sheetRename.visibility = sheetView.btnRename.visibility
            sheetView.btnRename.setOnClickListener {
                sheetDialog.dismiss()
                controller.openEditor()
            }
            sheetView.tvError.visibility = when {
                actions.contains(AlbumAction.ClearError) -> { View.VISIBLE }
                else -> { View.GONE }
            }
            sheetView.sheetTvError.visibility = sheetView.tvError.visibility
            sheetView.tvError.setOnClickListener {
                sheetDialog.dismiss()
                controller.fetchAlbumTracks(false, false)
            }
            sheetView.btnUnlock.visibility = when {
                actions.contains(AlbumAction.RemoveFiles) -> { View.VISIBLE }
                else -> { View.GONE }
            }
            sheetView.sheetUnlock.visibility = sheetView.btnUnlock.visibility
            sheetView.btnUnlock.setOnClickListener {
                sheetDialog.dismiss()
                controller.fetchAlbumTracks(false, true)
            }
            // Remove is carried by btnSave and has no companion view. It opens the delete
            // confirmation instead of removing at once.
            sheetView.btnSave.visibility = when {
                actions.contains(AlbumAction.Remove) -> { View.VISIBLE }
                else -> { View.GONE }
            }
            sheetView.btnSave.setOnClickListener {
                sheetDialog.dismiss()
                controller.showDeleteConfirm()
            }
            sheetView.btnShare.visibility = when {
                actions.contains(AlbumAction.CopyPlaylist) -> { View.VISIBLE }
                else -> { View.GONE }
            }
            sheetView.sheetShare.visibility = sheetView.btnShare.visibility

            // CopyPlaylist gives the host the row's context and the stored position.
            sheetView.btnShare.setOnClickListener {
                sheetDialog.dismiss()
                listener?.onShare(itemView.context, position)
            }
        }
    }

    fun showErrorDialog(string: String) {
        val context = itemView.context!!
        // Uses the unbranded dialog style, and OK only dismisses the dialog.
        val builder = AlertDialog.Builder(context, R.style.UnbrandedAlertDialog)
        builder.setMessage(string)
        builder.setPositiveButton(R.string.ok) { di, _ -> di.dismiss() }.create().show()
    }

    /**
     * Disposes the presenter and this holder's subscriptions when the row leaves the window.
     * onAttached refreshes the presenter when the row returns.
     */
    open fun onDetached() {
        controller.dispose()
        subscriptions.dispose()
    }

    open fun onAttached() {
        controller.refresh()
    }

    fun resetState() {
        // Same effect as onAttached, for callers outside the attach cycle.
        controller.refresh()
    }

    /**
     * Sets the control button for a download state. Video products return early, which also skips
     * the add button and the generating-tellanix check at the end.
     */
    fun bindDownloadStatus(state: DownloadState, album: AlbumModel) {
        // Video rows get a play icon rotated 180 degrees with a black tint and an unlocked swipe.
        // Both the button and the whole row open the product through the listener.
        if (album is AlgoliaAlbumProduct && album.isVideo) {
            itemView.btnAlbumControl.visibility = View.VISIBLE
            itemView.pbAlbumDownload.visibility = View.GONE
            itemView.btnAlbumControl.setImageResource(R.drawable.baseline_play_arrow_24)
            itemView.btnAlbumControl.rotation = 180F
            itemView.btnAlbumControl.imageTintList = ColorStateList.valueOf(Color.BLACK)
            itemView.mainRow.setLockDrag(false)
            itemView.btnAlbumControl.setOnClickListener {
               listener?.onAlbumProductSelected(this, album)
            }
            itemView.setOnClickListener {
                listener?.onAlbumProductSelected(this, album)
            }
            return
        } else {
            // Clears the whole-row click that a video bind may have left on this recycled view.
            itemView.setOnClickListener(null)
            itemView.ivAlbumAdd.visibility = if (showAddButton) View.VISIBLE else View.GONE
            // The swipe is locked only when there is no add button, the account has not bought the
            // album, and the album is not an AlgoliaAlbumProduct. For example, a purchased album
            // stays swipeable even with showAddButton false.
            if (!showAddButton && !AccountManager.hasPurchasedAlbum(album.id) && album !is AlgoliaAlbumProduct) {
                itemView.mainRow.setLockDrag(true)
            } else itemView.mainRow.setLockDrag(false)

            // Every branch sets the progress bar, and every branch except Removed sets the control
            // button directly, so the recycled row's previous state does not linger.
            when (state) {
                is DownloadState.Paused -> {
                    itemView.btnAlbumControl.visibility = View.GONE
                    itemView.pbAlbumDownload.visibility = View.GONE
                }
                is DownloadState.Downloading -> {
                    itemView.btnAlbumControl.visibility = View.VISIBLE
                    itemView.pbAlbumDownload.visibility = View.GONE
                    itemView.btnAlbumControl.setImageResource(R.drawable.ic_pause_24)
                    itemView.btnAlbumControl.setOnClickListener {
                        controller.showAlbumActions()
                    }
                }
                is DownloadState.Cancelled -> {
                    itemView.btnAlbumControl.visibility = View.VISIBLE
                    itemView.pbAlbumDownload.visibility = View.GONE
                    itemView.btnAlbumControl.setImageResource(R.drawable.ic_info_24)
                    itemView.btnAlbumControl.setOnClickListener {
                        controller.showCategoryOptions()
                    }
                }
                is DownloadState.Failed -> {
                    itemView.btnAlbumControl.visibility = View.VISIBLE
                    itemView.pbAlbumDownload.visibility = View.GONE
                    itemView.btnAlbumControl.setImageResource(R.drawable.ic_pause_24)
                    itemView.btnAlbumControl.setOnClickListener {
                        // state is smart-cast to Failed here, so its result message reaches the
                        // error actions.
                        controller.showErrorActions(state.result.message)
                    }
                }
                is DownloadState.Progress -> {
                    itemView.btnAlbumControl.visibility = View.VISIBLE
                    // Resource 0 clears the icon, so the progress bar alone shows the state while
                    // the button still takes clicks.
                    itemView.btnAlbumControl.setImageResource(0)
                    itemView.pbAlbumDownload.visibility = View.VISIBLE
                    itemView.pbAlbumDownload.progressDrawable =
                            ResourceHelper.getDrawable(R.drawable.album_download_progress)
                    itemView.btnAlbumControl.setOnClickListener {
                        controller.showAlbumActions()
                    }
                }
                is DownloadState.Removed -> {
                    // The stored download status (by ordinal) picks the state to show
                    when (0) { // no stored download status in this version: 0, not downloaded
                        0 -> {
                            // Unlike the other states, this one also hides the add icon set
                            // earlier in this method.
                            itemView.ivAlbumAdd.visibility = View.GONE
                            itemView.btnAlbumControl.visibility = View.VISIBLE
                            itemView.pbAlbumDownload.visibility = View.GONE
                            itemView.btnAlbumControl.setImageResource(R.drawable.ic_info_24)
                            itemView.btnAlbumControl.setOnClickListener {
                                controller.showCategoryOptions()
                            }
                        }
                        1 -> bindDownloadStatus(DownloadState.Downloading, album)
                        2 -> bindDownloadStatus(DownloadState.Cancelled, album)
                        3 -> bindDownloadStatus(DownloadState.Paused, album)
                        4 -> bindDownloadStatus(DownloadState.Queued, album)
                    }
                }
                is DownloadState.Queued -> {
                    itemView.btnAlbumControl.visibility = View.VISIBLE
                    itemView.pbAlbumDownload.visibility = View.GONE
                    itemView.btnAlbumControl.setImageResource(R.drawable.ic_pause_24)
                    itemView.btnAlbumControl.setOnClickListener {
                        controller.showAlbumActions()
                    }
                }
                is DownloadState.Completed -> {
                    itemView.btnAlbumControl.visibility = View.VISIBLE
                    itemView.pbAlbumDownload.visibility = View.GONE
                    itemView.btnAlbumControl.setImageResource(R.drawable.ic_download_done_24)
                    itemView.btnAlbumControl.setOnClickListener {
                        // Analytics tags: the album provider gives "album"/"MyMusic", tellanix and
                        // playlist providers keep "MyMusic" with their own type, and anything
                        // else, including no provider, gives "album"/"Explore".
                        val provider = (listener as? ProductAdapter)?.dataProvider
                        var type = "album"
                        var source = "MyMusic"
                        if (!provider.isA("app.albums.AlbumsPresenter")) {
                            if (provider.isA("feature.tellanix.ClickmixesPresenter")) {
                                type = "tellanix"
                            } else if (provider.isA("app.playlist.PlaylistsPresenter")) {
                                type = "playlist"
                            } else {
                                source = "Explore"
                            }
                        }
                        // A missing album name is sent as an empty string, and the event is logged
                        // before the actions open.
                        AnalyticsDispatcher.trackContentView(PlayerDownloadEvent(album.name ?: "", source, type))
                        controller.showAlbumActions()
                    }
                }
            }
        }
        // Runs after the state branch, so a generating tellanix never shows the control button,
        // whatever its download state.
        if (album is TellanixAlbum && TellanixAlbum.Status.fromValue(album.status) == TellanixAlbum.Status.Generating) {
            itemView.btnAlbumControl.visibility = View.GONE
        }
    }

   /**
    * Host callbacks. Holder-based ones receive this holder and the position saved by bindAlbum.
    */
   interface AlbumActionListener {

        fun onAddToPlayer(albumHolder: AlbumViewHolder, position: Int)

        fun onPlayRequested(holder: AlbumViewHolder, position: Int)

        fun onMenuRequested(albumHolder: AlbumViewHolder, position: Int)

        fun onTagsSelected(tags: Array<String>)

        fun onLabelSelected(label: String?)

        fun onShare(context: Context, position: Int)

        fun onAlbumProductSelected(albumHolder: AlbumViewHolder, product: AlgoliaAlbumProduct)

    }

    companion object {

        /**
         * Adapter view type for rows built by this holder.
         */
        const val VIEW_TYPE = 0

    }

}

/** The provider is the list presenter of that class (named, as those presenters are not in the build yet). */
private fun Any?.isA(className: String) = this?.javaClass?.name == className
