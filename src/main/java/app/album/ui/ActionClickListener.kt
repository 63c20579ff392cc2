/*
 * Handles the option clicks of a search result row in one of two modes, chosen by the constructor
 * that built the listener. In mode 0, built with a track, it inflates an options layout into a new
 * bottom sheet. It hides three of the sheet's views when the track has no radio edit, connects the
 * option views to the holder's companion helpers and shows the sheet. In mode 1, built with that
 * sheet, it dismisses the sheet and reports the first option to the holder's listener.
 */
package app.album.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaTellanixTrack
import com.meldavik.bellefen.core.ui.BaseTextView

/**
 * mode selects the branch in onClick. data holds the track in mode 0 and the sheet in mode 1, and
 * it is cast back to that type when the click arrives.
 */
class ActionClickListener private constructor(
    private val mode: Int,
    private val holder: ResultItemViewHolder,
    private val position: Int,
    private val data: Any
): View.OnClickListener {

    constructor(
        holder: ResultItemViewHolder,
        position: Int,
        track: AlgoliaTellanixTrack): this(0, holder, position, track)
    constructor(
        jam: BottomSheetDialog,
        holder: ResultItemViewHolder,
        position: Int): this(1, holder, position, jam)

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val holder = holder
                val position = position
                val track = data as AlgoliaTellanixTrack
                // True when the track lacks a radio edit, which is the case in which option_q,
                // option_p and option_r are set to GONE.
                val radio = !track.hasRadioEdit

                val optionsView = View.inflate(holder.itemView.context, R.layout.row_track_options, null)
                val jam = BottomSheetDialog(holder.itemView.context)
                jam.setContentView(optionsView)

                // hide the options that need a radio edit
                if (radio) {
                    optionsView.findViewById<BaseTextView>(R.id.option_q)!!.visibility = View.GONE
                    optionsView.findViewById<View>(R.id.option_p)!!.visibility = View.GONE
                    optionsView.findViewById<BaseTextView>(R.id.option_r)!!.visibility = View.GONE
                }

                // The first option gets a mode 1 listener that carries this sheet, so tapping it
                // closes the same sheet that was just shown.
                optionsView.findViewById<BaseTextView>(R.id.option_q)!!.setOnClickListener(ActionClickListener(jam,holder, position))
                optionsView.findViewById<BaseTextView>(R.id.option_middle)!!
                    .setOnClickListener { v -> ResultItemViewHolder.dismissAndNotifySecondOption(jam, holder, position, v) }

                optionsView.findViewById<BaseTextView>(R.id.option_r)!!
                    .setOnClickListener { v -> ResultItemViewHolder.dismissAndNotifyThirdOption(jam, holder, position, v) }

                jam.show()
                 }
            else -> ResultItemViewHolder.dismissAndNotifyFirstOption(data as BottomSheetDialog, holder, position, view)
                    }
    }
}
