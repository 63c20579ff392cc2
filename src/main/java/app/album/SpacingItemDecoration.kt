package app.album

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the items of a row: each gets [spacing] / [divisor] on its start and end. */
class SpacingItemDecoration(private val spacing: Int, private val divisor: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing / divisor
        outRect.right = spacing / divisor
    }
}
