package com.meldavik.android.common.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SHSpanningLinearLayoutManager(context: Context, attributeSet: AttributeSet, defStyle: Int, defStyleRes: Int) : LinearLayoutManager(context, attributeSet, defStyle, defStyleRes) {
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        // All three creation paths pass through applySpanSize, so every item gets the shared size.
        val lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return applySpanSize(lp)
    }

    override fun generateLayoutParams(context: Context, attrs: AttributeSet): RecyclerView.LayoutParams {
        val lp = RecyclerView.LayoutParams(context, attrs)
        return applySpanSize(lp)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
        val lpResult = super.generateLayoutParams(lp)
        return applySpanSize(lpResult)
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

    // Gives every item an equal share of the space along the orientation, so all items fit at once.
    private fun applySpanSize(lp: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        if (this.orientation == RecyclerView.HORIZONTAL) {
            // For example, 1080 minus 24 and 24, over 3 items, is 344. If itemCount is 0, the division
            // gives infinity, Math.round gives Long.MAX_VALUE, and toInt turns that into -1.
            lp.width = Math.round((width - paddingRight - paddingLeft).toDouble() / itemCount).toInt()
        }
        else if (this.orientation == RecyclerView.VERTICAL) {
            lp.height = Math.round((height - paddingTop - paddingBottom).toDouble() / itemCount).toInt()
        }
        return lp
    }
}
