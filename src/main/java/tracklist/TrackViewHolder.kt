/*
 * ViewHolder for one track row that colors itself by MainCategory when created. On each bind it
 * fills in the title, artist, BPM and override label, wires the row's buttons to the given
 * callbacks, and switches between the edit buttons and an equalizer while the track plays. It also
 * stores the drag state flags set by the drag library, and bind reads them to tint the row. Most
 * buttons act only when selectionMode is true.
 */
package tracklist

import app.ui.base.BaseViewHolder
import album.menu.TrackTextFormatter.setFormattedText
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ResourceHelper
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.core.ui.EqualizerView
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemState
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemViewHolder as TouchHolderCallback
import text.search.parseHtml

class TrackViewHolder constructor(mainCategory: MainCategory, parent: ViewGroup) :
    BaseViewHolder(parent, R.layout.item_create_track),
    TouchHolderCallback {
    init {
        itemView.findViewById<BaseTextView>(R.id.track_bpm)!!.setTextColor(mainCategory.labelColor)
        itemView.findViewById<LinearLayoutCompat>(R.id.track_bpm_override)!!.setBackgroundColor(
            mainCategory.descriptionColor,
        )
        itemView.findViewById<EqualizerView>(R.id.equalizer_view)!!.setBarColor(mainCategory.labelColor)

        // Album rows are not supported here; constructing a holder for Album throws.
        when (mainCategory) {
            MainCategory.ClickMixed -> itemView.findViewById<BaseTextView>(R.id.track_bpm)!!
                .setBackgroundResource(
                    R.drawable.touch_feedback_cardview_bounded,
                )
            MainCategory.Playlist -> itemView.findViewById<BaseTextView>(R.id.track_bpm)!!.setBackgroundResource(
                R.drawable.button_ripple_entity,
            )
            MainCategory.Album -> {
                throw RuntimeException("Shouldn't be here")
            }
        }
    }

    /**
     * Holds the last flags passed to setDragStateFlags; bind only reads them, so the tint reflects
     * the state at bind time.
     */
    var flags: Int = 0

    override fun setDragStateFlags(flags: Int) { this.flags = flags }

    override fun getDragStateFlags(): Int = flags

    override fun getDragState() = DraggableItemState().apply { flags = this@TrackViewHolder.flags }

    fun bind(
        track: TrackModel,
        isPlaying: Boolean,
        selectionMode: Boolean,
        onBpmClick: () -> Unit,
        onBpmLongClick: () -> Unit,
        onTrackDeleteClicked: () -> Unit,
        onTrackDuplicateClicked: () -> Unit,
        onGapDeleteClicked: () -> Unit,
        onTrackClicked: () -> Unit,
    ) {
        val resourceHelper = ResourceHelper

        // The position is shown 1-based; for example, adapter position 0 is displayed as track 1.
        setFormattedText(
            resourceHelper,
            R.string.track_title,
            arrayOf<Any?>(adapterPosition + 1, track.title),
            itemView.findViewById<BaseTextView>(R.id.track_title)!!,
        )
        itemView.findViewById<BaseTextView>(R.id.track_title)!!.isSelected = true // Start marquee
        itemView.findViewById<BaseTextView>(R.id.track_description)!!.text =
            track.originalArtist.orEmpty().parseHtml()
        itemView.findViewById<BaseTextView>(R.id.track_description)!!.isSelected = true

        itemView.findViewById<BaseTextView>(R.id.track_bpm)!!
            .text = resourceHelper.getFormattedString(R.string.track_bpm, track.bpm)
        // Type 0 fires onBpmClick only in selection mode, while the long click below always fires.
        itemView.findViewById<BaseTextView>(R.id.track_bpm)!!
            .setOnClickListener(ButtonClickListener(selectionMode, onBpmClick, 0))
        itemView.findViewById<BaseTextView>(R.id.track_bpm)!!
            .setOnLongClickListener(BpmLongClickListener(onBpmLongClick))
        itemView.findViewById<BaseButton>(R.id.track_delete)!!.isEnabled = selectionMode
        // The delete and duplicate callbacks run only in selection mode, matching their enabled
        // state.
        itemView.findViewById<BaseButton>(R.id.track_delete)!!
            .setOnClickListener(
                DeleteClickListener(selectionMode, onTrackDeleteClicked),
            )
        itemView.findViewById<BaseButton>(R.id.track_duplicate)!!.isEnabled = selectionMode
        itemView.findViewById<BaseButton>(R.id.track_duplicate)!!
            .setOnClickListener(
                ToggleClickListener(selectionMode, onTrackDuplicateClicked),
            )
        itemView.findViewById<BaseButton>(R.id.track_delete)!!.isEnabled = selectionMode
        // Type 1 also runs its callback only when selectionMode is true.
        itemView.findViewById<BaseButton>(R.id.track_delete_gap)!!.setOnClickListener(
            ButtonClickListener(selectionMode, onGapDeleteClicked, 1),
        )
        // Tapping the row always runs onTrackClicked, whatever the selection mode.
        itemView.findViewById<ConstraintLayout>(R.id.track)!!.setOnClickListener(
            ClickAction(onTrackClicked, 0),
        )

        // A missing updatedDuration counts as 0, which hides the override label; any positive
        // value is shown formatted.
        val bpmOverride = track.updatedDuration ?: 0
        if (bpmOverride > 0) {
            itemView.findViewById<LinearLayoutCompat>(R.id.track_bpm_override)!!.visibility =
                View.VISIBLE
            itemView.findViewById<BaseTextView>(R.id.track_bpm_override_value)!!.text =
                resourceHelper.getFormattedString(R.string.track_bpm_override, bpmOverride)
        } else {
            itemView.findViewById<LinearLayoutCompat>(R.id.track_bpm_override)!!.visibility =
                View.GONE
        }

        val trackDeleteBtn = itemView.findViewById<BaseButton>(R.id.track_delete)!!
        // A playing row hides delete and duplicate and animates the equalizer. Otherwise the
        // buttons come back and the equalizer is stopped and hidden, which recycled rows need.
        if (isPlaying) {
            trackDeleteBtn.visibility = View.GONE
            itemView.findViewById<BaseButton>(R.id.track_duplicate)!!.visibility = View.GONE
            itemView.findViewById<EqualizerView>(R.id.equalizer_view)!!.visibility = View.VISIBLE
            itemView.findViewById<EqualizerView>(R.id.equalizer_view)!!.playEqualizer()
        } else {
            trackDeleteBtn.visibility = View.VISIBLE
            itemView.findViewById<BaseButton>(R.id.track_duplicate)!!.visibility = View.VISIBLE
            itemView.findViewById<EqualizerView>(R.id.equalizer_view)!!.visibility = View.GONE
            itemView.findViewById<EqualizerView>(R.id.equalizer_view)!!.stopEqualizer()
        }

        // Tint the row according to its touch state flags
        if ((flags and 0x80000000.toInt()) != 0) {
            // The color depends on the flag bit with value 2: set gives dark red and clear gives
            // dark green. It is applied only when the highest bit (0x80000000) is set.
            @ColorRes val backgroundColor =
                if ((flags and 2) != 0) {
                    R.color.dark_red
                } else {
                    R.color.dark_green
                }

            itemView.setBackgroundColor(resourceHelper.getColor(backgroundColor))
        }

        // The drag handle follows selection mode, matching the adapter's check before it starts a
        // drag.
        itemView.findViewById<BaseImageView>(R.id.item_drag_handle)!!.isEnabled = selectionMode
    }
}
