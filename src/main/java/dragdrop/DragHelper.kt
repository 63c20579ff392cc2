package dragdrop

import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager

/** Drag to reorder over advrecyclerview's RecyclerViewDragDropManager; the adapter given to [wrap] implements DraggableItemAdapter. */
class DragHelper {
    private val manager = RecyclerViewDragDropManager()

    fun wrap(adapter: RecyclerView.Adapter<*>): RecyclerView.Adapter<*> = manager.createWrappedAdapter(adapter)

    fun attachToRecyclerView(view: RecyclerView) = manager.attachRecyclerView(view)

    fun setDragEnabled(enabled: Boolean) = manager.setInitiateOnTouch(enabled)

    /** The create list lets go of its RecyclerView when its view goes. */
    fun release() = manager.release()

    /** The timer lists have no swipe action of the manager's own (rows use their swipe listener). */
    fun setSwipeEnabled(enabled: Boolean) {}
}
