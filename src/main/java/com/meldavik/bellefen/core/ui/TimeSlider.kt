/*
 * A seek bar that draws its own progress bar, remaining bar and thumb over an inflated layout, and
 * shows elapsed and remaining time in two labels. onLayout takes the bar bounds and width from the
 * slider container, and onDraw splits them at the point matching position over duration.
 * setDurationAndPosition feeds in values from outside. Touches set dragging, so updatePosition
 * derives position from the touch x instead. On release the final position goes to the seek
 * listener.
 */
package com.meldavik.bellefen.core.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.meldavik.bellefen.core.network.model.common.formatDuration
import com.meldavik.bellefen.core.network.model.common.millisToSeconds
import app.core.ResourceHelper
import com.meldavik.bellefen.R
import kotlin.math.max
import kotlin.math.min

class TimeSlider(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

	private var viewCache: MutableMap<Int, View?> = mutableMapOf()
	private var duration: Long = 0
	private var position: Long = 0
	private var dragging: Boolean = false
	private var touchX: Float = 0f
	private var progressRect: Rect = Rect()
	private var progressPaint: Paint = Paint()
	private var remainingRect: Rect = Rect()
	private var remainingPaint: Paint = Paint()
	private var thumbPaint: Paint = Paint()
	private var seekListener: ((Long) -> Unit)? = null
	private var thumbRadius: Float = 0f
	private var draggingThumbRadius: Float = 0f
	private var progressX: Float = 0f
	private var centerY: Float = 0f
	private var totalWidth: Int = 0

	init {
		inflate(context, R.layout.view_sync, this)
		setWillNotDraw(false)

		val resourceHelper = ResourceHelper

		progressRect = Rect()
		progressPaint = Paint().apply { color = resourceHelper.getColor(R.color.color_primary) }

		remainingRect = Rect()
		remainingPaint = Paint().apply { color = resourceHelper.getColor(R.color.empty_progress_color) }

		thumbRadius = resourceHelper.getDimensionPixelSize(R.dimen.sync_slider_size).toFloat()
		draggingThumbRadius = resourceHelper.getDimensionPixelSize(R.dimen.sync_slider_size).toFloat()
		thumbPaint = Paint().apply { color = resourceHelper.getColor(R.color.color_primary) }
	}

	private fun updateFromTouch(event: MotionEvent) {
		val oldPosition = position
		touchX = event.x

		updatePosition()
		if (position != oldPosition) {
			// The labels show elapsed seconds and what remains of the duration, each offset by 500
			// before millisToSeconds.
			val currentTimeSeconds = (position + 500).millisToSeconds()
			val totalTimeSeconds = ((duration + 500).millisToSeconds() - currentTimeSeconds)

			(findChildView(R.id.leftTimeTextView) as BaseTextView).text = currentTimeSeconds.formatDuration()
			(findChildView(R.id.rightTextView) as BaseTextView).text = totalTimeSeconds.formatDuration()

			invalidate()
		}
	}

	private fun updatePosition(maybePosition: Long = 0) {
		var temporaryPosition = maybePosition
		// While dragging, the argument is ignored and position comes from touchX snapped to the
		// nearest step of slider width / duration pixels; e.g. width 500 and duration 1000 give
		// step 0.5, and touchX 100.3 has stepDiff 0.3, over half a step, so position is 100.5 /
		// 0.5 = 201.
		if (dragging) {
			val slider = findChildView(R.id.sliderContainer)!!
			val step = slider.width.toFloat() / duration
			val stepDiff = touchX % step
			temporaryPosition = ((if (stepDiff > (step / 2)) {
				(touchX - stepDiff) + step
			} else {
				(touchX - stepDiff)
			}) / step).toLong()
		}

		position = temporaryPosition
		position = min(max(position, 0L), duration)
	}

	private fun findChildView(viewId: Int): View? {
		return viewCache.getOrPut(viewId) {
			findViewById(viewId) ?: return null
		}
	}

	fun setSeekListener(listener: ((Long) -> Unit)?) {
		seekListener = listener
	}

	fun setDurationAndPosition(duration: Long, position: Long) {
		val oldDuration = this.duration
		val oldPosition = this.position

		this.duration = duration
		// During a drag the passed position is ignored, so outside updates do not pull the thumb
		// away from the finger.
		updatePosition(position)

		if (this.duration != oldDuration || this.position != oldPosition) {
			val currentTimeSeconds = (this.position + 500).millisToSeconds()
			val totalTimeSeconds = ((this.duration + 500).millisToSeconds() - currentTimeSeconds)

			(findChildView(R.id.leftTimeTextView) as BaseTextView).text = currentTimeSeconds.formatDuration()
			(findChildView(R.id.rightTextView) as BaseTextView).text = totalTimeSeconds.formatDuration()
			invalidate()
		}
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		// The thumb and the split between the bars sit at totalWidth * position / duration; e.g.
		// width 400 with position at half the duration gives x 200.
		progressX = (totalWidth.toFloat() / duration * position)
		progressRect.right = progressX.toInt()
		remainingRect.left = progressX.toInt()

		canvas?.drawRect(progressRect, progressPaint)
		canvas?.drawRect(remainingRect, remainingPaint)

		val radius: Float

		if (dragging) {
			radius = draggingThumbRadius
		} else {
			radius = thumbRadius
			(findChildView(R.id.leftTimeTextView) as BaseTextView).visibility = View.VISIBLE
			(findChildView(R.id.rightTextView) as BaseTextView).visibility = View.VISIBLE
		}

		canvas?.drawCircle(progressX, centerY, radius, thumbPaint)
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)

		val slider = findChildView(R.id.sliderContainer)!!

		// Bounds are only taken once the container has a height, while totalWidth follows the
		// container on every layout.
		if (slider.height > 0) {
			progressRect.left = slider.x.toInt()
			remainingRect.right = slider.width
			progressRect.top = slider.y.toInt()
			remainingRect.top = slider.y.toInt()
			progressRect.bottom = progressRect.top + slider.height
			remainingRect.bottom = progressRect.bottom
			centerY = progressRect.top + (progressRect.bottom - progressRect.top) / 2f
		}

		totalWidth = slider.width
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent?): Boolean {
		when (event?.action) {
			// DOWN and MOVE leave the when and fall through to updateFromTouch below, so every
			// move updates position, labels and the drawing.
			MotionEvent.ACTION_DOWN -> {
				dragging = true
			}

			MotionEvent.ACTION_MOVE -> {

			}

			MotionEvent.ACTION_UP -> {
				// This runs before dragging is cleared, so the last update still takes the
				// position from the touch.
				updateFromTouch(event!!)
				dragging = false
				seekListener?.invoke(position)
				return true
			}

			MotionEvent.ACTION_CANCEL -> {
				// A cancelled drag redraws with the normal thumb and sends no seek.
				dragging = false
				invalidate()
				return true
			}

			else -> {
				// Other actions and a null event are not handled.
				return false
			}
		}

		updateFromTouch(event!!)
		return true
	}
}
