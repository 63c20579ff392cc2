/*
 * Inflates item_track and binds one TrackModel into title, subtitle, duration, BPM, checkbox and
 * equalizer views. Row and checkbox clicks forward the group and child positions to the current
 * listener. Every bind looks views up by id again, and `!!` throws if the layout lacks one.
 * Because holders are recycled, bind resets each playing-dependent value in both branches rather
 * than relying on earlier state.
 */
package album.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.ResourceHelper
import app.ui.base.BaseViewHolder
import text.search.parseHtml
import views.postResizeDp
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.TrackModel
import android.widget.CheckBox as BaseCheckBox
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.core.ui.EqualizerView

class TrackViewHolder(parent: ViewGroup, private val checkboxVisible: Boolean, listener: TrackActionListener?) : BaseViewHolder(
    LayoutInflater.from(
        parent.context
    ).inflate(R.layout.item_track, parent, false)
) {
    /**
     * Read at click time, so setListener also changes where clicks from already bound rows go.
     */
    private var listener: TrackActionListener?

    init {
        this.listener = listener
    }

    fun bind(
        track: TrackModel,
        equalizerLineColor: Int,
        groupPosition: Int,
        childPosition: Int,
        playing: Boolean
    ) {
        val helper = ResourceHelper
        // Numbering uses childPosition + 1, so child 0 shows as 1; both branches below overwrite
        // this title again.
        TrackTextFormatter.setFormattedText(
            helper, R.string.template_track_number,
            arrayOf<Any?>(childPosition + 1, track.title),
            itemView.findViewById<BaseTextView>(R.id.txvTitle)!!
        )
        // A TextView must be selected for a marquee ellipsize setting to scroll; the same applies
        // to the subtitle below.
        itemView.findViewById<BaseTextView>(R.id.txvTitle)!!.isSelected = true
        // The second template argument is always null here.
        TrackTextFormatter.setFormattedText(
            helper, R.string.template_track_artist_album,
            arrayOf(track.originalArtist, null),
            itemView.findViewById(R.id.txvSubtitle)!!
        )
        itemView.findViewById<BaseTextView>(R.id.txvSubtitle)!!.isSelected = true
        itemView.findViewById<BaseTextView>(R.id.txvDuration)!!.text = track.formattedRuntime
        itemView.findViewById<EqualizerView>(R.id.statusIconView)!!.setBarColor(
            equalizerLineColor)
        // A null BPM leaves the text null.
        itemView.findViewById<BaseTextView>(R.id.txvDigit)!!.text = track.bpm
            ?.let { helper.getFormattedString(R.string.template_bpm, it) }
        // A null BPM counts as 0, so BPM 0 or null hides the view and BPM 120 shows it.
        itemView.findViewById<BaseTextView>(R.id.txvDigit)!!.visibility =
            if ((track.bpm ?: 0) > 0) View.VISIBLE else View.GONE
        itemView.setOnClickListener { listener?.onTrackClick(groupPosition, childPosition) }
        postResizeDp(itemView.findViewById<BaseCheckBox>(R.id.productTrackSelectCheck)!!, 10f)
        itemView.findViewById<BaseCheckBox>(R.id.productTrackSelectCheck)!!
            .setOnClickListener { listener?.onTrackCheck(groupPosition, childPosition) }
        itemView.findViewById<BaseCheckBox>(R.id.productTrackSelectCheck)!!.visibility =
            if (checkboxVisible) View.VISIBLE else View.GONE
        if (playing) {
            TrackTextFormatter.setFormattedText(
                helper, R.string.template_play_track_title,
                arrayOf<Any?>(track.title),
                itemView.findViewById(R.id.txvTitle)!!
            )
            // Converts 30 dp to pixels, rounding to nearest: at density 2.0, 30 * 2.0 + 0.5 = 60.5
            // becomes 60 px.
            val padding = (30 * itemView.resources.displayMetrics.density + 0.5f).toInt()
            itemView.findViewById<BaseTextView>(R.id.txvTitle)!!.setPadding(padding, 0, 0, 0)
            itemView.findViewById<EqualizerView>(R.id.statusIconView)!!.playEqualizer()
        } else {
            // trackNo 0 shows the bare title; otherwise the number still comes from childPosition
            // + 1, not trackNo, and a null title becomes an empty string.
            itemView.findViewById<BaseTextView>(R.id.txvTitle)!!.text =
                (if ((track.trackNo == 0)) track.title else helper.getFormattedString(
                    R.string.template_track_number,
                    childPosition + 1, track.title ?: ""
                )).parseHtml()
            // Clears the playing indent in case this recycled holder last showed a playing track.
            itemView.findViewById<BaseTextView>(R.id.txvTitle)!!.setPadding(0, 0, 0, 0)
            itemView.findViewById<EqualizerView>(R.id.statusIconView)!!.stopEqualizer()
        }
    }

    /**
     * Receives the group and child positions of the tapped row or checkbox.
     */
    interface TrackActionListener {
        fun onTrackCheck(groupPosition: Int, position: Int)
        fun onTrackClick(groupPosition: Int, position: Int)
    }

    fun setListener(listener: TrackActionListener?) {
        this.listener = listener
    }
}
