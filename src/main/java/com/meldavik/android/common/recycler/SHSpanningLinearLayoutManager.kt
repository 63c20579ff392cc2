package com.meldavik.android.common.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SHSpanningLinearLayoutManager(context: Context, attributeSet: AttributeSet, defStyle: Int, defStyleRes: Int) : LinearLayoutManager(context, attributeSet, defStyle, defStyleRes) {
    override fun w(): RecyclerView.LayoutParams {
        // All three creation paths pass through applySpanSize, so every item gets the shared size.
        val lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return applySpanSize(lp)
    }

    override fun x(context: Context, attrs: AttributeSet): RecyclerView.LayoutParams {
        val lp = RecyclerView.LayoutParams(context, attrs)
        return applySpanSize(lp)
    }

    override fun y(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
        val lpResult = super.y(lp)
        return applySpanSize(lpResult)
    }

    override fun i(): Boolean {
        return false
    }

    override fun h(): Boolean {
        return false
    }

    // Gives every item an equal share of the space along the orientation, so all items fit at once.
    private fun applySpanSize(lp: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        if (this.t1() == RecyclerView.HORIZONTAL) {
            // For example, 1080 minus 24 and 24, over 3 items, is 344. If O() is 0, the division
            // gives infinity, Math.round gives Long.MAX_VALUE, and toInt turns that into -1.
            lp.width = Math.round((d0() - V() - U()).toDouble() / O()).toInt()
        }
        else if (this.t1() == RecyclerView.VERTICAL) {
            lp.height = Math.round((M() - T() - W()).toDouble() / O()).toInt()
        }
        return lp
    }
}
