/*
 * RecyclerView adapter with drag support that shows the tracks of a CreateView presenter and
 * passes row actions and item moves back to it. Each bind hands the TrackViewHolder lambdas that
 * capture the row position. Structural changes trigger a full rebind so those captured positions
 * stay current. The selectionMode flag controls dragging, dropping and the editing buttons.
 */
package tracklist

import android.graphics.Rect
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.ui.BaseImageView
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter as ItemDragCallback
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange as ItemDragInfo

class TrackListAdapter(
    private val dataProvider: CreateView,
    private val mainCategory: MainCategory,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDragCallback<RecyclerView.ViewHolder> {

    /**
     * Starts true in init; setSelectionMode is the only other place that writes it.
     */
    private var selectionMode = false

    init {
        setHasStableIds(true)
        selectionMode = true
    }

    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
        // Ignores no-op moves so the presenter is never asked to move an item onto itself.
        if (fromPosition == toPosition) return
        dataProvider.moveTrack(fromPosition, toPosition)
    }

    override fun onCheckCanDrop(fromPosition: Int, toPosition: Int): Boolean = selectionMode

    override fun onItemDragStarted(position: Int) {
        notifyDataSetChanged()
    }

    override fun onGetItemDraggableRange(holder: RecyclerView.ViewHolder, position: Int): ItemDragInfo? {
        holder as TrackViewHolder
        return null
    }

    override fun onCheckCanStartDrag(holder: RecyclerView.ViewHolder, position: Int, x: Int, y: Int): Boolean {
        holder as TrackViewHolder
        // Dragging starts only in selection mode, and only when the touch lands inside the drag
        // handle's hit rectangle, which getHitRect reports in the handle's parent coordinates.
        if(!selectionMode) return false
        val rect = Rect()
        holder.itemView.findViewById<BaseImageView>(R.id.item_drag_handle)!!.getHitRect(rect)
        return rect.contains(x, y)
    }

    override fun getItemCount(): Int = dataProvider.tracks.size

    override fun getItemId(position: Int): Long {
        // Ids come from object identity, so they stay stable while the same TrackModel instance
        // remains in the list, even after moves.
        return System.identityHashCode(dataProvider.tracks[position]).toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TrackViewHolder(mainCategory, parent)
    }

    override fun onBindViewHolder(genericHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = genericHolder as TrackViewHolder
        val track: TrackModel = dataProvider.tracks[position]

        holder.bind(
            track,
            dataProvider.isTrackPlaying(position),
            selectionMode,
            { dataProvider.bindTrack(position) },
            { dataProvider.playLocalTrack(position) },
            {
                // The delete path is chosen by presenter class name. The two named presenters
                // remove a one-element list holding the track, and every other presenter removes
                // by position.
                if (dataProvider.javaClass.name == "playlist.edit.PlaylistEditPresenter") {
                    dataProvider.removeTracks(
                        arrayListOf(
                            dataProvider.tracks[position],
                        ),
                    )
                } else if (dataProvider.javaClass.name != "feature.tellanix2.TellanixEditPresenter") {
                    dataProvider.removeTrack(position)
                } else {
                    dataProvider.removeTracks(
                        arrayListOf(
                            dataProvider.tracks[position],
                        ),
                    )
                }
                // A full refresh is needed because removal shifts the positions captured by other
                // rows' lambdas.
                this.notifyDataSetChanged()
            },
            {
                dataProvider.duplicateTrack(position)
                this.notifyDataSetChanged()
            },
            {
                dataProvider.resetTrackMarker(position)
                // Only this row changes, so a single-item refresh is enough.
                this.notifyItemChanged(position)
            },
            {
                dataProvider.playTrackAt(position)
                this.notifyItemChanged(position)
            },
        )
    }

    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
        notifyDataSetChanged()
    }

    override fun onItemDragFinished(start: Int, itemCount: Int, immediate: Boolean) {
        // Rebinds all rows after a drag so the positions captured in their callbacks match the new
        // order.
        notifyDataSetChanged()
    }
}
