/*
 * Shows albums as expandable groups with their tracks as children, reading every album, track and
 * checked state from AlbumTracksDataProvider. Each group row has a checkbox that selects or
 * deselects the whole album through the provider. Track rows are TrackViewHolders that report back
 * to this adapter as their TrackActionListener. Checking a track toggles it in the provider and
 * then refreshes its group. Selection state lives only in the provider, and each bind copies it
 * into the views.
 */
package app.albumtracks

import album.menu.TrackViewHolder
import android.graphics.Rect
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.CompoundButton
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder
import app.async.getAlbumImageUrl
import utils.loadImageUrl
import text.search.parseHtml
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.ui.BaseCheckBox
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView
import expandable.ExpandableAdapterBase
import timer.TimerEditClickListener

class AlbumTracksAdapter(val dataProvider: AlbumTracksDataProvider) : ExpandableAdapterBase(), TrackViewHolder.TrackActionListener {

    override fun getGroupCount() = if (dataProvider.items.size != 0) dataProvider.items.size else 0

    /**
     * Every item is cast to AlbumModel, so the provider must hold only albums. Unlike getGroupId,
     * this method does not check that groupPosition is in range.
     */
    override fun getChildCount(groupPosition: Int): Int {
        val item = dataProvider.items[groupPosition] as AlbumModel
        return item.tracks.size
    }

    /**
     * The album id becomes the group id. A position past the end of the list yields 0 instead of
     * throwing.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return if (groupPosition < dataProvider.items.size) {
            (dataProvider.items[groupPosition] as AlbumModel).id.toLong()
        } else {
            0
        }
    }

    /**
     * The track number is used as the child id. Only the group index is checked, so childPosition
     * must fall inside that album's tracks.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return if (groupPosition < dataProvider.items.size) {
            (dataProvider.items[groupPosition] as AlbumModel).tracks[childPosition].trackNo.toLong()
        } else {
            0
        }
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int) = GroupViewHolder(parent)

    /**
     * The adapter passes itself as the TrackActionListener, so checks and taps on a track row
     * reach onTrackCheck and onTrackClick.
     */
    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int) = TrackViewHolder(parent, true, this)

    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, viewType: Int) {
        val album = dataProvider.items[groupPosition] as AlbumModel
        val gHolder = holder as GroupViewHolder?

        gHolder?.apply {
            // The checkbox state is read from the provider on every bind, because a recycled
            // holder would otherwise keep a previous album's state.
            val isSelected = dataProvider.isGroupChecked(groupPosition)
            itemView.findViewById<BaseTextView>(R.id.text_album_info)!!.text = album.artist.parseHtml()
            itemView.findViewById<BaseTextView>(R.id.text_album_info)!!.isSelected = true
            itemView.findViewById<BaseTextView>(R.id.text_album_info)!!.setTextColor(album.category.labelColor)
            itemView.findViewById<BaseTextView>(R.id.text_album_name)!!.text = album.name.parseHtml()
            itemView.findViewById<BaseTextView>(R.id.text_album_name)!!.isSelected = true
            itemView.findViewById<BaseCheckBox>(R.id.checkbox_album_group)!!.isChecked = isSelected
            // The lambda receives a checked flag and a position. It selects or deselects the whole
            // album in the provider, then calls refreshItems.
            itemView.findViewById<BaseCheckBox>(R.id.checkbox_album_group)!!.setOnClickListener(TimerEditClickListener({ isChecked: Boolean, position: Int ->
                if (isChecked) {
                    dataProvider.selectGroup(position)
                } else if (!isChecked) {
                    dataProvider.deselectGroup(position)
                }
                refreshItems()
            }, groupPosition, 1))

            // The when has no else branch, so it must cover every MainCategory value. Each
            // category gets its own checkbox drawable.
            val widgetBackground = when (album.category) {
                MainCategory.Playlist -> R.drawable.blue_btn_selector
                MainCategory.Album -> R.drawable.orange_btn_selector
                MainCategory.ClickMixed -> R.drawable.purple_btn_selector
            }

            itemView.findViewById<BaseCheckBox>(R.id.checkbox_album_group)!!.setButtonDrawable(widgetBackground)
            val imageUrl = getAlbumImageUrl(album)
            val imageView = itemView.findViewById<BaseImageView>(R.id.productThumbnail)!!
            loadImageUrl(imageUrl, imageView, R.drawable.album_placeholder, R.drawable.album_placeholder)
        }
    }

    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int, viewType: Int) {
        val trackHolder = holder as TrackViewHolder?
        if (groupPosition < dataProvider.items.size) {
            val album = dataProvider.items[groupPosition] as AlbumModel
            val track = album.tracks[childPosition]
            // The provider decides checkbox visibility for each track, and it is passed to bind
            // together with the category's label color.
            trackHolder?.bind(track, album.category.labelColor, groupPosition, childPosition, dataProvider.isCheckboxVisible(groupPosition, childPosition))
            if (trackHolder != null) {
                // The checked state is set after bind, straight from the provider, so a recycled
                // row never shows another track's selection.
                val isSelected = dataProvider.isTrackChecked(groupPosition, childPosition)
                trackHolder.itemView.findViewById<CompoundButton>(R.id.productTrackSelectCheck)!!.isChecked = isSelected
            }
        }
    }

    override fun onTrackCheck(groupPosition: Int, position: Int) {
        if (!dataProvider.isTrackChecked(groupPosition, position)) {
            dataProvider.selectTrack(groupPosition, position)
        } else {
            dataProvider.deselectTrack(groupPosition, position)
        }
        // The group is refreshed because its checkbox is bound from isGroupChecked, which can
        // depend on this track's state.
        refreshGroup(groupPosition)
    }

    override fun onTrackClick(groupPosition: Int, position: Int) {
        dataProvider.handleTrackClick(groupPosition, position)
    }

    override fun shouldInterceptTouch(holder: RecyclerView.ViewHolder?, groupPostion: Int, x: Int, y: Int, interceptExpansion: Boolean): Boolean {
        // Touches on the group checkbox must not expand or collapse the group
        val checkBox = (holder as GroupViewHolder?)?.itemView?.findViewById<BaseCheckBox>(R.id.checkbox_album_group)
        val rect = Rect()
        checkBox?.getHitRect(rect)
        // Returning true lets the touch expand or collapse the group. If the holder or checkbox is
        // null, the Rect stays empty and contains is false for every point, so every touch is
        // intercepted.
        return !rect.contains(x, y)
    }

    /** An album row: cover, name, artist and the check box that selects all its tracks; a tap opens or closes it. */
    class GroupViewHolder(parent: ViewGroup) : AbstractExpandableItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_album_tracks_group, parent, false))
}
