/*
 * Shows the presenter's current tracks as numbered checkboxes. It reads the list straight from
 * AddGapPresenter on each count and bind, so it keeps no rows of its own.
 */
package gap

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.MainCategory

/** The tracks of the list being built, each with a box to tick for the gap; ticks use the category's colour. */
class AddGapAdapter(private val parentCategory: MainCategory, private val presenter: AddGapPresenter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = presenter.tracks.size

    /**
     * The root view of every row must be a CheckBox, because onBindViewHolder casts it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gap_track, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val track = presenter.tracks[position]
        val check = holder.itemView as CheckBox
        // The listener is cleared first so that setting isChecked for the new track does not fire
        // the previous track's listener and toggle that track.
        check.setOnCheckedChangeListener(null)
        // Numbering starts at one: position 0 reads "1. " followed by the title, or by nothing
        // when the title is null.
        check.text = "${position + 1}. ${track.title.orEmpty()}"
        check.setTextColor(parentCategory.labelColor)
        check.isChecked = presenter.isSelected(track)
        check.setOnCheckedChangeListener { _, _ -> presenter.toggleTrack(track) }
    }
}
