/*
 * Binds a list of tracks into player rows, highlighting the selected position and dimming rows for
 * tracks that are not downloaded. Setting tracks or selectedPosition redraws every row, and
 * onItemClick receives the clicked row's position only for downloaded tracks.
 */
package app.player

import android.view.View
import android.view.ViewGroup
import app.common.BaseAdapter
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.common.TrackType
import com.meldavik.bellefen.feature.main.play.player.PlayerTrackViewHolder

class PlayerTrackAdapter : BaseAdapter<PlayerTrackViewHolder>() {

    /**
     * Null means no row is highlighted, since the equality check at bind time treats null as not
     * selected.
     */
    var selectedPosition: Int? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var tracks: List<TrackModel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onItemClick: ((Int?) -> Unit)? = null

    /**
     * Each branch sets visibility, style, alpha and listener explicitly, because a recycled holder
     * still carries the previous row's values.
     */
    override fun onBindViewHolder(holder: PlayerTrackViewHolder, position: Int) {
        super.onBindItem(holder, position)

        val track = tracks[position]
        val isSelected = selectedPosition?.equals(position) == true
        val clickListener = onItemClick
        // Numbering is one-based, so position 0 shows as "1. title".
        holder.textViewTitle.text = "${position + 1}. ${track.title}"
        // A TextView needs the selected state to run marquee ellipsizing, if its layout enables
        // it.
        holder.textViewTitle.isSelected = true
        holder.textViewInfo.isSelected = true


        // Gap entries show only the title and total time, with the BPM and runtime line hidden.
        if (track.type == TrackType.GAP) {
            holder.textViewInfo.visibility = View.GONE
        } else {
            holder.textViewInfo.text = "${track.bpm} BPM - ${track.formattedRuntime}"
            holder.textViewInfo.visibility = View.VISIBLE
        }

        holder.textViewTotalTime.text = track.formattedRuntime

        if (isSelected) {
            holder.textViewTitle.setTextAppearance(R.style.PlayerTrackSelected)
            holder.textViewTotalTime.setTextAppearance(R.style.PlayerTrackSelected)
        } else {
            holder.textViewTitle.setTextAppearance(R.style.PlayerTrackTitle)
            holder.textViewTotalTime.setTextAppearance(R.style.PlayerTrackTime)
        }

        // Passing null to setClickListener leaves rows of tracks that are not downloaded without a
        // click callback.
        if (track.isDownloaded) {
            // Its available: full alpha, enabled clicking
            holder.itemView.alpha = 1f
            holder.setClickListener(position, clickListener)
        } else {
            // Its not available: 30% alpha, disable clicking
            holder.itemView.alpha = 0.3f
            holder.setClickListener(position, null)
        }
    }

    override fun getItemCount(): Int = tracks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerTrackViewHolder {
        return PlayerTrackViewHolder(parent)
    }
}
