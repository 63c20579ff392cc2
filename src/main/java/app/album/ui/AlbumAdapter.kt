/*
 * Presents a SelectionManager's tellanix tracks and album products as one expandable list, where
 * each album row opens into its own track rows. Row positions are sorted into bands by the
 * computed index properties near the end, which re-read dataProvider on every access. Every count,
 * id, bind and tap handler converts a row position into a track or album index through those
 * properties. Holder callbacks lead straight back to SelectionManager methods, and the two header
 * rows set its filter. Album and track holders get this adapter as listener only while attached to
 * the window, and attached album holders are kept in boundHolders.
 */
package app.album.ui

import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter as ExpandableAdapterBase
import album.menu.AlbumViewHolder
import album.menu.TrackTextFormatter
import album.menu.TrackViewHolder
import android.content.Context
import androidx.appcompat.app.AlertDialog
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceHelper
import text.search.parseHtml
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumTrack
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaTellanixTrack
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.core.ui.EqualizerView
import tracklist.ButtonClickListener
import tracklist.ToggleClickListener

/**
 * Rows come in up to four bands: tellanix header, tellanix tracks, album header, albums. Only
 * album rows expand into child track rows.
 */
class AlbumAdapter(dataProvider: SelectionManager) : ExpandableAdapterBase<BaseViewHolder, RecyclerView.ViewHolder>(), ResultItemViewHolder.ResultItemListener, TrackViewHolder.TrackActionListener, AlbumViewHolder.AlbumActionListener {
    /**
     * Source of every row; the band boundaries and counts below are computed from it on demand, so
     * replacing it goes through updateDataProvider, which triggers a full refresh.
     */
    var dataProvider: SelectionManager
        private set
    /**
     * AlbumViewHolders currently attached to the window, in attach order; the attach and detach
     * callbacks add and remove them, and clearBoundHolders walks them.
     */
    private val boundHolders = LinkedHashSet<AlbumViewHolder>()

    init {
        this.dataProvider = dataProvider
    }

    override fun onAlbumProductSelected(holder: AlbumViewHolder, product: AlgoliaAlbumProduct) {}
    override fun onTagsSelected(bulletPoints: Array<String>) {
        dataProvider.setTrackIds(bulletPoints)
    }

    override fun onLabelSelected(label: String?) {
        dataProvider.selectId(label)
    }

    /**
     * position is used directly as an index into dataProvider.albums, and that element is passed
     * to removeAlbum; an element that is not an AlgoliaAlbumProduct makes the cast throw.
     */
    override fun onAddToPlayer(holder: AlbumViewHolder, position: Int) {
        val product = dataProvider.albums[position] as AlgoliaAlbumProduct
        dataProvider.removeAlbum(product)
    }

    override fun onMenuRequested(holder: AlbumViewHolder, position: Int) {}
    override fun onPlayRequested(holder: AlbumViewHolder, position: Int) {}
    override fun onTrackClick(position: Int, onTrackClick: Int) {
        dataProvider.swapTracks(position, onTrackClick)
    }

    override fun onTrackCheck(position: Int, onTrackClick: Int) {}
    /**
     * position indexes dataProvider.tracks directly, with no header offset removed, and the
     * element must be an AlgoliaTellanixTrack or the cast throws.
     */
    override fun onSecondOptionClick(holder: ResultItemViewHolder, position: Int) {
        val track = dataProvider.tracks[position] as AlgoliaTellanixTrack
        dataProvider.removeTrack(track)
    }

    override fun onShare(context: Context, position: Int) {
    }

    fun onRemoveFromPlaylist(holder: AlbumViewHolder?, position: Int) {
        val product = dataProvider.albums[position] as AlgoliaAlbumProduct
        dataProvider.addAlbum(product)
    }

    /**
     * position reaches removeTrackAt unchanged, so callers must already pass a track index rather
     * than a row position.
     */
    override fun onItemClick(holder: ResultItemViewHolder, position: Int) {
        dataProvider.removeTrackAt(position)
    }

    override fun onThirdOptionClick(holder: ResultItemViewHolder, position: Int) {
        val track = dataProvider.tracks[position] as AlgoliaTellanixTrack
        dataProvider.addTrack(track)
    }

    override fun onFirstOptionClick(holder: ResultItemViewHolder, position: Int) {
        val track = dataProvider.tracks[position] as AlgoliaTellanixTrack
        dataProvider.selectTrack(track)
    }

    /**
     * Takes a row position, and only album rows act: subtracting albumTracksStart gives the album
     * index (with 3 tracks, row 6 becomes album 1). Other row types are ignored.
     */
    fun onAlbumTapped(position: Int) {
        when (getGroupItemViewType(position)) {
            requireMode(ViewMode.TrackList) -> {
                val albumPosition = position - albumTracksStart
                dataProvider.removeAlbumAt(albumPosition)
            }
        }
    }

    /**
     * Maps each of the four view types from getGroupItemViewType to its holder; track rows and
     * album rows get this adapter as their listener, and any other type throws.
     */
    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        holder = when (viewType) {
            requireMode(ViewMode.Header) -> TrackHeaderHolder(parent)
            requireMode(ViewMode.TrackItem) -> ResultItemViewHolder(parent, this)
            requireMode(ViewMode.AlbumHeader) -> AlbumHeaderHolder(parent)
            requireMode(ViewMode.TrackList) -> TrackListHolder(parent, this)
            else -> throw RuntimeException("Should not be here")
        }
        return holder
    }

    override fun onBindGroupViewHolder(viewHolder: BaseViewHolder, position: Int, payloads: Int) {
        if (viewHolder is TrackHeaderHolder) {
            // The current filter is read on every bind, so both the label and the listener's
            // starting state follow filter changes once the row is rebound.
            val isTellanixFilter = dataProvider.filter === FilterType.Tellanix
            viewHolder.itemView.findViewById<View>(R.id.mini_playlist_header_title)!!
                .let {
                    (it as TextView).text = ResourceHelper.getString(
                        if (isTellanixFilter) R.string.tellanix_header_selected else R.string.tellanix_header
                    )
                }
            // The callback's Boolean picks the filter: true selects Tellanix, false falls back to
            // All.
            viewHolder.itemView.findViewById<View>(R.id.mini_playlist_header_title)!!.setOnClickListener(
                ToggleClickListener(
                    {
                        if (it) {
                            dataProvider.filter = FilterType.Tellanix
                        } else {
                            dataProvider.filter = FilterType.All
                        }
                    },
                    isTellanixFilter
                ))
        } else if (viewHolder is AlbumHeaderHolder) {
            // This mirrors the tellanix header, but toggles between FilterType.Album and
            // FilterType.All.
            val isTellanixFilter = dataProvider.filter === FilterType.Album
            viewHolder.itemView.findViewById<View>(R.id.mini_playlist_header_title)!!.let {
                (it as TextView).text = ResourceHelper.getString(
                    if (isTellanixFilter) R.string.tellanix_header_selected else R.string.tellanix_header
                )
            }

            viewHolder.itemView.findViewById<TextView>(R.id.mini_playlist_header_title)!!.setOnClickListener(
                ButtonClickListener(
                    {
                        if (it) {
                            dataProvider.filter = FilterType.Album
                        } else {
                            dataProvider.filter = FilterType.All
                        }
                    },
                    isTellanixFilter
                ))
        } else if (viewHolder is TrackListHolder) {
            // Row position to album index: with 3 tracks albumTracksStart is 5, so row 5 shows
            // albums[0].
            val albumPosition = position - albumTracksStart
            val product = dataProvider.albums[albumPosition] as AlgoliaAlbumProduct
            // Expansion state is keyed by the row position as a string (row 5 uses key "5"), not
            // by album index, and is null when there is no entry.
            val isExpanded: Boolean? = dataProvider.selections[position.toString()]
            viewHolder.bindAlbum(
                product,
                albumPosition,
                false,
                isExpanded,
                false,
                false,
                false,
                false,
                null,
                null
            )
        } else if (viewHolder is ResultItemViewHolder) {
            // When tracks exist the tellanix header takes row 0, so row 1 maps to track index 0.
            val trackPosition = position - tellanixHeaderCount
            val track = dataProvider.tracks[trackPosition] as AlgoliaTellanixTrack
            // Selection is checked by track index, and it decides further down whether the row
            // shows the equalizer and indent or the numbered title.
            val isVisible = dataProvider.isSelected(trackPosition)
            TrackTextFormatter.setFormattedText(
                ResourceHelper,
                R.string.result_title_format,
                arrayOf(track.title),
                viewHolder.itemView.findViewById<BaseTextView>(R.id.result_item_title)
            )
            viewHolder.itemView.findViewById<TextView>(R.id.result_item_title)!!.isSelected = true
            TrackTextFormatter.setFormattedText(
                ResourceHelper,
                R.string.result_subtitle_format,
                arrayOf(track.tempo, track.formattedRuntime, track.originalArtist),
                viewHolder.itemView.findViewById<BaseTextView>(R.id.result_item_subtitle)
            )
            viewHolder.itemView.findViewById<TextView>(R.id.result_item_subtitle)!!.isSelected = true
            viewHolder.itemView.findViewById<BaseImageView>(R.id.result_item_play)!!
                .setOnClickListener(
                    ActionClickListener(
                        viewHolder, trackPosition, track
                    )
                )
            viewHolder.itemView.setOnClickListener{
                ResultItemViewHolder.notifyItemClick(viewHolder, trackPosition, it)
            }
            // Both branches set the info button's background, so a recycled holder never keeps the
            // drawable from a previous track.
            if (track.isBeatless) {
                viewHolder.itemView.findViewById<Button>(R.id.result_item_see_config)!!
                    .background = viewHolder.itemView.resources.getDrawable(
                    R.drawable.ripple_button_stop,
                    null
                )
            } else {
                viewHolder.itemView.findViewById<Button>(R.id.result_item_see_config)!!
                    .background =
                    viewHolder.itemView.resources.getDrawable(R.drawable.ripple_button_bar, null)
            }
            viewHolder.itemView.findViewById<Button>(R.id.result_item_see_config)!!
                .setOnClickListener { view ->
                    // Beatless tracks get the fade title and message, and other tracks get the
                    // mixable pair (kind 2 of album.menu.ClickActionListener, which stays out).
                    val (title, message) = if (track.isBeatless) {
                        view.resources.getString(R.string.beatless_fade_track_title) to view.resources.getString(R.string.beatless_fade_track_message)
                    } else {
                        view.resources.getString(R.string.beatless_mixable_track_title) to view.resources.getString(R.string.beatless_mixable_track_message)
                    }
                    AlertDialog.Builder(view.context, R.style.AlertDialogTheme).setTitle(title).setMessage(message)
                        .setPositiveButton(view.resources.getString(R.string.pabb_close)) { dialog, _ -> dialog.dismiss() }.create().show()
                }
            viewHolder.itemView.findViewById<Button>(R.id.result_item_see_config)!!
                .visibility = View.VISIBLE
            if (isVisible) {
                TrackTextFormatter.setFormattedText(
                    ResourceHelper,
                    R.string.result_title_format,
                    arrayOf(track.title),
                    viewHolder.itemView.findViewById<BaseTextView>(R.id.result_item_title)
                )
                // Converts 30dp to pixels with rounding: at density 2.0 this is 60.5, truncated to
                // 60, and at 3.0 it is 90.
                val paddingPx = (30 * viewHolder.itemView.resources.displayMetrics.density + 0.5f).toInt()
                viewHolder.itemView.findViewById<TextView>(R.id.result_item_title)!!.setPadding(
                    paddingPx,
                    0,
                    0,
                    0
                )
                // Selected rows run the equalizer. The else branch stops it and clears the
                // padding, which a recycled holder that last showed a selected track needs.
                viewHolder.itemView.findViewById<EqualizerView>(R.id.equalizer)!!.playEqualizer()
            } else {
                (viewHolder.itemView.findViewById<TextView>(R.id.result_item_title) as TextView)
                    .apply {
                        val index = trackPosition + 1
                        // Titles get a 1-based number (trackPosition 0 shows as item 1) through
                        // tellanix_track_item_format. When productEntityId is 0 the bare title is
                        // used instead, and either result is parsed as HTML.
                        val formatString = if (track.productEntityId == 0) track.title else ResourceHelper.getFormattedString(
                            R.string.tellanix_track_item_format,
                            index,
                            track.title
                        )
                        text = formatString.parseHtml()
                    }
                viewHolder.itemView.findViewById<TextView>(R.id.result_item_title)!!.setPadding(
                    0,
                    0,
                    0,
                    0
                )
                viewHolder.itemView.findViewById<EqualizerView>(R.id.equalizer)!!.stopEqualizer()
            }
        }
    }

    override fun onBindChildViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        childPosition: Int,
        childViewType: Int
    ) {
        // Children are bound only under album rows; a holder that is not a TrackViewHolder makes
        // the cast throw.
        val trackHolder = holder as TrackViewHolder?
        val viewType = getGroupItemViewType(position)
        if (viewType == requireMode(ViewMode.TrackList)) {
            val albumPosition = position - albumTracksStart
            val product = dataProvider.albums[albumPosition] as AlgoliaAlbumProduct
            // Each child gets its album track, the album category's label color, both indices and
            // whether dataProvider allows moving that track.
            trackHolder?.bind(
                product.tracks[childPosition] as TrackModel,
                MainCategory.Album.labelColor,
                albumPosition,
                childPosition,
                dataProvider.canMoveTrack(
                    albumPosition,
                    childPosition
                )
            )
        }
    }

    private fun hasAlbums(): Boolean {
        return !dataProvider.albums.isEmpty()
    }

    private fun hasTellanixTracks(): Boolean {
        return !dataProvider.tracks.isEmpty()
    }

    /**
     * Row of the last tellanix track, or 0 when there are no tracks; 3 tracks give 1 + 2 = 3.
     */
    private val tellanixLastIndex: Int
        get() = tellanixHeaderCount + if (hasTellanixTracks()) dataProvider.tracks.size - 1 else 0
    /**
     * The album header sits one past the last track row (row 4 with 3 tracks), or at row 0 when
     * there are no tracks.
     */
    private val albumHeaderIndex: Int
        get() = tellanixLastIndex + if (hasTellanixTracks()) 1 else 0
    /**
     * First album row, one past the album header when albums exist (row 5 with 3 tracks); with no
     * albums it equals albumHeaderIndex.
     */
    val albumTracksStart: Int
        get() = albumHeaderIndex + if (hasAlbums()) 1 else 0
    /**
     * Is 1 when a track band exists and 0 otherwise; it is also the offset from a row position to
     * a track index.
     */
    val tellanixHeaderCount: Int
        get() = 0 + if (hasTellanixTracks()) 1 else 0

    /**
     * Each non-empty band adds its items plus one header: 3 tracks and 2 albums give 4 + 3 = 7
     * rows, and empty data gives 0.
     */
    override fun getGroupCount(): Int {
        var itemCount = 0
        if (hasAlbums()) {
            itemCount += dataProvider.albums.size + 1
        }
        itemCount += if (hasTellanixTracks()) {
            dataProvider.tracks.size + 1
        } else {
            0
        }
        return itemCount
    }

    /**
     * Only album rows have children, one for each track in that album.
     */
    override fun getChildCount(position: Int): Int {
        val mode = getGroupItemViewType(position)
        return if (mode == requireMode(ViewMode.TrackList)) (dataProvider.albums[position - albumTracksStart] as AlgoliaAlbumProduct).tracks.size else 0
    }

    // Rows: tellanix header, tellanix tracks, album header, albums.
    override fun getGroupItemViewType(position: Int): Int {
        // The header branch matches only row 0 and only when tracks exist, since
        // tellanixHeaderCount - 1 is otherwise -1. The position > 0 test keeps row 0 out of the
        // track branch when there are no tracks, because tellanixLastIndex and tellanixHeaderCount
        // are then both 0. With tracks but no albums the album-header range is empty. Positions
        // past getGroupCount fall through to the throw.
        return if (position <= tellanixHeaderCount - 1 && position >= 0) {
            requireMode(ViewMode.Header)
        } else if (position <= tellanixLastIndex && tellanixHeaderCount <= position && position > 0) {
            requireMode(ViewMode.TrackItem)
        } else if (position <= albumTracksStart - 1 && albumHeaderIndex <= position) {
            requireMode(ViewMode.AlbumHeader)
        } else if (position <= albumTracksStart + (if (hasAlbums()) dataProvider.albums.size - 1 else 0) && albumTracksStart <= position && position > albumHeaderIndex) {
            requireMode(ViewMode.TrackList)
        } else {
            throw RuntimeException("Should not be here")
        }
    }

    /**
     * The two headers use the fixed ids 11 and 17. Track rows use 11*trackNo+1 and album rows
     * 13*id+1, so trackNo 2 gives 23 and album id 4 gives 53.
     */
    override fun getGroupId(position: Int): Long {
        val viewType = getGroupItemViewType(position)
        return when {
            viewType == requireMode(ViewMode.Header) -> {
                11L
            }
            viewType == requireMode(ViewMode.TrackItem) -> {
                11 * (dataProvider.tracks[position - tellanixHeaderCount] as AlgoliaTellanixTrack).trackNo.toLong() + 1
            }
            viewType == requireMode(ViewMode.AlbumHeader) -> {
                17L
            }
            viewType == requireMode(ViewMode.TrackList) -> {
                13 * (dataProvider.albums[position - albumTracksStart] as AlgoliaAlbumProduct).id.toLong() + 1
            }
            else -> {
                throw RuntimeException("Should not be here")
            }
        }
    }

    /**
     * Child ids come from the album track's trackNo, and each child must be an AlgoliaAlbumTrack
     * or the cast throws; rows other than albums return 0.
     */
    override fun getChildId(position: Int, childPosition: Int): Long {
        val viewType = getGroupItemViewType(position)
        return if (viewType == requireMode(ViewMode.TrackList)) ((dataProvider.albums[position - albumTracksStart] as AlgoliaAlbumProduct)
            .tracks[childPosition] as AlgoliaAlbumTrack).trackNo.toLong() else 0
    }

    override fun onCheckCanExpandOrCollapseGroup(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        x: Int,
        y: Int,
        canDragHorizontally: Boolean
    ): Boolean {
        val raw = viewHolder as BaseViewHolder
        // Rows other than album rows never expand from a touch.
        if (raw !is TrackListHolder) return false
        val f = Rect()
        val ftwo = Rect()
        val three = Rect()
        var matchPlay = false
        var matchOpt = false
        var matchThr = false
        // Expanding is allowed only when the touch point lies outside all three hit rects
        // (albumClickView, ivAlbumAdd, groupHeaderLayout), so taps on those areas do not toggle
        // the group.
        raw.itemView.findViewById<BaseImageView>(R.id.albumClickView)!!.getHitRect(f)
        if (f.contains(x, y)) {
            matchPlay = true
        }
        raw.itemView.findViewById<View>(R.id.ivAlbumAdd)!!.getHitRect(ftwo)
        if (ftwo.contains(x, y)) {
            matchOpt = true
        }
        raw.itemView.findViewById<ConstraintLayout>(R.id.groupHeaderLayout)!!.getHitRect(three)
        if (three.contains(x, y)) {
            matchThr = true
        }
        return !matchPlay && !matchOpt && !matchThr
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only AlbumViewHolder instances get refreshState when recycled.
        if (holder is AlbumViewHolder) {
            holder.refreshState()
        }
    }

    override fun onCreateChildViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every child row uses a TrackViewHolder, whatever the viewType.
        return TrackViewHolder(viewGroup, false, this)
    }

    fun updateDataProvider(value: SelectionManager) {
        this.dataProvider = value
        // A full refresh is needed because every count, band boundary and view type is derived
        // from dataProvider.
        notifyDataSetChanged()
    }

    fun clearBoundHolders() {
        // Clears the listener and calls onDetached on every holder in boundHolders.
        for (holder in boundHolders) {
            holder.setListener(null)
            holder.onDetached()
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Listeners are set while a holder is attached and removed in onViewDetachedFromWindow, so
        // detached holders hold no reference back to the adapter. Album holders are also tracked
        // in boundHolders for clearBoundHolders.
        if (holder is TrackViewHolder) {
            holder.setListener(this)
        } else if (holder is AlbumViewHolder) {
            boundHolders.add(holder)
            (holder as AlbumViewHolder).setListener(this)
            holder.onAttached()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is TrackViewHolder) {
            holder.setListener(null)
        } else if (holder is AlbumViewHolder) {
            boundHolders.remove(holder)
            (holder as AlbumViewHolder).setListener(null)
            holder.onDetached()
        }
    }
}
