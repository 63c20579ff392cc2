/*
 * A LinearLayoutManager that scales, and optionally fades, each visible child by its distance from
 * the list's center. The scaling is recomputed after every layout and every scroll pass along the
 * list's orientation. When scrolling comes to rest, it reports the child with the largest scale,
 * the one closest to the center, to an OnItemCenteredListener.
 */
package com.meldavik.bellefen.core.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min

class PickerLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

	interface OnItemCenteredListener {
		fun onItemCentered(view: View)
	}

	private var minScale = 0.66F
	private var influenceFraction = 0.9F
	private var selectionListener: OnItemCenteredListener? = null
	private var fadeEnabled = true

	private fun scaleChildrenVertically() {
		val midpoint = height / 2f
		val d1 = influenceFraction * midpoint

		val childCount = childCount
		for (i in 0 until childCount) {
			val child = getChildAt(i)!!
			val childMidpoint = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
			val d = min(d1, Math.abs(midpoint - childMidpoint))

			// Scale falls linearly from 1 at the center to 1 - minScale at influenceFraction of
			// half the size; e.g. height 1000 gives d1 450, and a child centered at 275 has d 225
			// and scale 1 - 0.66 * 0.5 = 0.67.
			val scale = 1f + (-1 * minScale) * d / d1
			child.scaleX = scale
			child.scaleY = scale

			if (fadeEnabled) {
				child.alpha = scale
			}
		}
	}

	private fun scaleChildrenHorizontally() {
		val midpoint = width / 2f
		val d1 = influenceFraction * midpoint

		val childCount = childCount
		for (i in 0 until childCount) {
			val child = getChildAt(i)!!
			val childMidpoint = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
			val d = min(d1, Math.abs(midpoint - childMidpoint))

			val scale = 1f + (-1 * minScale) * d / d1
			child.scaleX = scale
			child.scaleY = scale

			if (fadeEnabled) {
				child.alpha = scale
			}
		}
	}

	override fun onScrollStateChanged(state: Int) {
		if (state != RecyclerView.SCROLL_STATE_IDLE) return
		if (selectionListener != null) {
			var maxScale = 0f
			var maxIndex = 0
			for (i in 0 until childCount) {
				val scale = getChildAt(i)!!.scaleY
				// The strict comparison keeps the first child when scales tie.
				if (maxScale < scale) {
					maxScale = getChildAt(i)!!.scaleY
					maxIndex = i
				}
			}
			selectionListener!!.onItemCentered(getChildAt(maxIndex)!!)
		}
	}

	fun setSelectionListener(selectionListener: OnItemCenteredListener?) {
		this.selectionListener = selectionListener
	}

	override fun onAttachedToWindow(recyclerView: RecyclerView?) {
	}

	override fun onDetachedFromWindow(recyclerView: RecyclerView?, recycler: RecyclerView.Recycler?) {
	}

	override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
		var scrolled = 0
		// Scrolling along the other axis is refused by returning 0, which leaves the list
		// unscrolled.
		if (orientation == RecyclerView.HORIZONTAL) {
			scrolled = super.scrollHorizontallyBy(dx, recycler, state)
			scaleChildrenHorizontally()
		}
		return scrolled
	}

	override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
		var scrolled = 0
		if (orientation == RecyclerView.VERTICAL) {
			scrolled = super.scrollVerticallyBy(dy, recycler, state)
			scaleChildrenVertically()
		}
		return scrolled
	}

	override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
		// Scaling right after layout gives children their sizes before the first scroll.
		super.onLayoutChildren(recycler, state)
		if (orientation == RecyclerView.HORIZONTAL) {
			scaleChildrenHorizontally()
		} else {
			scaleChildrenVertically()
		}
	}
}
