/*
 * Binds each track from TrackListDataProvider into a row with a title, an info line, selection and
 * queue checkboxes, and an equalizer that runs for the playing track. Every bind reads all state
 * back from the provider and rebuilds each listener with the current position. Clicks go to
 * select, addFavorite, setFavorite or onItemClick. Edit mode, given by isClickMixed, shows a
 * favorite button and always uses the track's preformatted runtime.
 */
package app.tracklist

import album.menu.TrackTextFormatter
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceHelper
import app.common.BaseAdapter
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.common.formatDuration
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.core.ui.BaseCheckBox
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.core.ui.EqualizerView

class TrackListAdapter(private val dataProvider: TrackListDataProvider) : BaseAdapter<ClickmixeAdapter>() {

    override fun getItemCount() = dataProvider.products().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ClickmixeAdapter(parent)

    override fun onBindViewHolder(holder: ClickmixeAdapter, position: Int) {
        super.onBindItem(holder, position)

        val track = dataProvider.products()[position] as TrackModel
        // A track counts as selected when its hashCode is in the provider's selected set, so
        // selection follows the track's hash rather than its position.
        val isSelected = dataProvider.selectedHashes().contains(track.hashCode())
        // Queued state is looked up using the track number, as a string, in the favorites
        // collection.
        val isQueued = dataProvider.favorites().contains(track.trackNo.toString())
        val isPlaying = dataProvider.isPlaying(position)
        val isEditMode = dataProvider.isClickMixed()
        TrackTextFormatter.setFormattedText(ResourceHelper, R.string.title_song, arrayOf<Any?>(track.title),
                holder.itemView.findViewById<BaseTextView>(R.id.textSongTitle))
        holder.itemView.findViewById<BaseTextView>(R.id.textSongTitle)!!.isSelected = true

        val duration = track.runtime
        val date = track.originalArtist
        // Edit mode or a null runtime uses formattedRuntime. A positive runtime is formatted here,
        // and 0 or a negative value also falls back to formattedRuntime.
        val timeStamp = if (isEditMode || duration == null) {
            track.formattedRuntime
        } else {
            if (duration > 0) {
                duration.formatDuration()
            } else {
                track.formattedRuntime
            }
        }

        val category = track.tempo
        TrackTextFormatter.setFormattedText(ResourceHelper, R.string.song_info, arrayOf<Any?>(date, timeStamp, category),
                holder.itemView.findViewById<BaseTextView>(R.id.textSongInfo))
        holder.itemView.findViewById<BaseTextView>(R.id.textSongInfo)!!.isSelected = true
        holder.itemView.findViewById<BaseCheckBox>(R.id.checkbox_track)!!.isChecked = isSelected
        holder.itemView.findViewById<EqualizerView>(R.id.equalizerView)!!.setBarColor(MainCategory.ClickMixed.labelColor)
        // Listeners are rebuilt on each bind so they capture this row's position. The checkbox is
        // read inside the click, after it has toggled, so checked means the user has just selected
        // the track.
        holder.itemView.findViewById<BaseCheckBox>(R.id.checkbox_track)!!.setOnClickListener(ActionClickListener({
            if (holder.itemView.findViewById<BaseCheckBox>(R.id.checkbox_track)!!.isChecked)
                dataProvider.select(position)
            else
                dataProvider.deselect(position)
        }, 0))
        holder.itemView.findViewById<BaseCheckBox>(R.id.checkbox_queue)!!.isChecked = isQueued
        holder.itemView.findViewById<BaseCheckBox>(R.id.checkbox_queue)!!.setOnClickListener(ActionClickListener({
            if (holder.itemView.findViewById<BaseCheckBox>(R.id.checkbox_queue)!!.isChecked)
                dataProvider.addFavorite(position)
            else
                dataProvider.deleteFavorite(position)
        }, 1))

        if (isEditMode) {
            holder.itemView.findViewById<BaseButton>(R.id.favorite_button)!!
                    .apply {
                        // The drawable reflects isBeatless, and the click passes the value
                        // captured at bind time, so the row must be rebound before a changed value
                        // is passed.
                        background = if (track.isBeatless) {
                            holder.itemView.resources.getDrawable(R.drawable.music_notes_active, null)
                        } else {
                            holder.itemView.resources.getDrawable(R.drawable.music_notes_image, null)
                        }
                        setOnClickListener(ActionClickListener({
                            dataProvider.setFavorite(track.isBeatless)
                        }, 3))

                        visibility = View.VISIBLE
                    }
        } else {
            // Setting GONE hides the button outside edit mode, so a recycled row that was bound in
            // edit mode does not keep it.
            holder.itemView.findViewById<BaseButton>(R.id.favorite_button)!!
                    .visibility = View.GONE
        }
        holder.itemView.setOnClickListener(ActionClickListener({
            dataProvider.onItemClick(position)
        }, 0))

        val songTitle = holder.itemView.findViewById<BaseTextView>(R.id.textSongTitle)
        if (isPlaying) {
            TrackTextFormatter.setFormattedText(ResourceHelper, R.string.title_song, arrayOf<Any?>(track.title), songTitle)
            val paddingDp = 30
            val density = holder.itemView.resources.displayMetrics.density
            // Converts 30dp to pixels, rounded to the nearest pixel. At density 2.0 this is 30 * 2
            // + 0.5 = 60.5, which truncates to 60; at density 1.5 it is 45.5, giving 45.
            val paddingPixel = (paddingDp * density + 0.5f).toInt()
            // The extra left padding and the running equalizer mark the playing row.
            holder.itemView.findViewById<BaseTextView>(R.id.textSongTitle)!!.setPadding(paddingPixel, 0, 0, 0)

            holder.itemView.findViewById<EqualizerView>(R.id.equalizerView)!!.playEqualizer()
        } else {
            TrackTextFormatter.setFormattedText(ResourceHelper, R.string.title_song, arrayOf<Any?>(track.title), songTitle)
            // Padding and equalizer are reset for rows that are not playing, because a recycled
            // holder may have shown the playing track.
            holder.itemView.findViewById<BaseTextView>(R.id.textSongTitle)!!.setPadding(0, 0, 0, 0)
            holder.itemView.findViewById<EqualizerView>(R.id.equalizerView)!!.stopEqualizer()
        }
    }
}
