/*
 * Shows one row per local track, reading count and items from a `LocalTrackProvider` on every call
 * rather than keeping its own copy. Each bind sets the row's number, title and BPM text and styles
 * the BPM badge by whether a value is set. Tapping a row reports its position back to the
 * provider, which in `LocalBpmConfirmPresenter` opens the BPM picker.
 */
package app.bpm.local

import android.view.ViewGroup
import app.tracklist.ActionClickListener
import app.core.ResourceHelper
import app.common.BaseAdapter
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.ui.BaseTextView

class TrackListAdapter(
    val dataProvider: LocalTrackProvider
) : BaseAdapter<BpmSectionHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BpmSectionHolder {
        return BpmSectionHolder(parent)
    }

    override fun getItemCount(): Int {
        return dataProvider.items.size
    }

    override fun onBindViewHolder(holder: BpmSectionHolder, position: Int) {
        super.onBindItem(holder, position)

        val track: TrackModel = dataProvider.items[position]

        // A positive BPM gets the gradient badge, while 0 (not yet set) gets the plain circle and
        // dimmer text, so rows still needing input stand out.
        if (track.bpm > 0) {
            holder.itemView.findViewById<BaseTextView>(R.id.text_track_name)!!
                .setBackgroundResource(R.drawable.drawable_circle_gradient)
            holder.itemView.findViewById<BaseTextView>(R.id.text_track_name)!!.setTextColor(
                ResourceHelper.getColor(
                    R.color.colorWhiteTransparent70
                )
            )
        } else {
            holder.itemView.findViewById<BaseTextView>(R.id.text_track_name)!!
                .setBackgroundResource(R.drawable.drawable_circle)
            holder.itemView.findViewById<BaseTextView>(R.id.text_track_name)!!.setTextColor(
                ResourceHelper.getColor(
                    R.color.colorWhite50Transparent
                )
            )
        }

        // Rows are numbered from 1, and a null title is shown as an empty string.
        holder.itemView.findViewById<BaseTextView>(R.id.text_track_title)!!.text =
            ResourceHelper.getFormattedString(
                R.string.text_track_title_number,
                holder.adapterPosition + 1,
                track.title ?: ""
            )
        holder.itemView.findViewById<BaseTextView>(R.id.text_track_name)!!.text =
            ResourceHelper.getFormattedString(
                R.string.text_track_bpm_name,
                track.bpm
            )
        // The position is read when the click happens rather than captured at bind time, so a row
        // that has moved reports its current index.
        holder.itemView.setOnClickListener(
            ActionClickListener(
                { dataProvider.selectPosition(holder.adapterPosition) },
                0
            )
        )
    }
}
