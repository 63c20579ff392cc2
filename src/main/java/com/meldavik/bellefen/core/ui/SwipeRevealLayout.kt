package com.meldavik.bellefen.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A row whose front (last) child slides left under a horizontal drag to reveal the back (first)
 * child. The album row's remove action sits behind it.
 */
class SwipeRevealLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var lockDrag = false
    private var downX = 0f
    private var dragging = false

    private val front get() = getChildAt(childCount - 1)
    private val revealWidth get() = getChildAt(0).width.toFloat()

    /** Slides the front back over the hidden child. */
    fun close(animation: Boolean) {
        if (animation) front.animate().translationX(0f) else front.translationX = 0f
    }

    /** A locked row does not slide. */
    fun setLockDrag(lock: Boolean) {
        lockDrag = lock
        if (lock) close(false)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (lockDrag || childCount < 2) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; dragging = false }
            MotionEvent.ACTION_MOVE -> dragging = abs(ev.x - downX) > 16 * resources.displayMetrics.density
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (lockDrag || childCount < 2) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> front.translationX = (event.x - downX).coerceIn(-revealWidth, 0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                front.animate().translationX(if (front.translationX < -revealWidth / 2) -revealWidth else 0f)
        }
        return true
    }
}
