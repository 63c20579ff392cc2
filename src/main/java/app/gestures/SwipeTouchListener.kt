/*
 * Turns raw touches into tap and horizontal swipe callbacks by feeding every event to a
 * GestureDetector whose listener calls onTap, onSwipeLeft or onSwipeRight. The default versions
 * throw NullPointerException, so a subclass must override every callback its gestures can reach.
 */
package app.gestures

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

public open class SwipeTouchListener(context: Context) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, SwipeListener())

    public open fun onTap() {
        throw NullPointerException()
    }

    public open fun onSwipeLeft() {
        throw NullPointerException()
    }

    public open fun onSwipeRight() {
        throw NullPointerException()
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return gestureDetector.onTouchEvent(event!!)
    }

    private inner class SwipeListener : GestureDetector.SimpleOnGestureListener() {

        private val minSwipeDistance = 10

        /**
         * Claiming the down event makes onTouch return true, so the view keeps getting the rest of
         * the gesture.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            first: MotionEvent?,
            second: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            val distanceX = second.x - first!!.x
            val distanceY = second.y - first.y
            // For example, dx -40 with dy 15 counts as a left swipe, while dx 8 is under the 10 px
            // minimum and is not handled.
            if (abs(distanceX) > abs(distanceY)
                && abs(distanceX) > minSwipeDistance
                && abs(velocityX) > 0
            ) {
                if (distanceX > 0) {
                    onSwipeRight()
                } else {
                    onSwipeLeft()
                }
                return true
            }
            return false
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onTap()
            return true
        }
    }
}
