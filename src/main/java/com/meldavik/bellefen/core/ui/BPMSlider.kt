/*
 * A vertical slider that shows a value between a minimum and a maximum by moving an overlay view
 * to a y offset, and reports values picked by touch. setValues stores the range and value, updates
 * the labels and places the overlay. If the track bounds are still zero it sets needsLayout
 * instead, so onLayout places the overlay once sizes are known. onLayout derives the track bounds
 * minY and maxY from half the overlay's height, and getStepHeight turns them into pixels per unit.
 * onTouchEvent snaps the touch to a step and passes the matching value to the listener.
 */
package com.meldavik.bellefen.core.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.core.ResourceHelper
import com.meldavik.bellefen.R
import util.clampFloat

class BPMSlider(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

	private var overlayImageViewCache: MutableMap<Int, View> = mutableMapOf()
	private var valueListener: ((Int) -> Unit)? = null
	private var minY = 0f
	private var maxY = 0f
	private var valueRange = 0
	private var minValue = 0
	private var maxValue = 0
	private var currentValue = 0
	private var needsLayout = false

	init {
		inflate(context, R.layout.view_bps, this)
	}

	/**
	 * Caches found views by id. Because getOrPut is inline, the null return leaves the method
	 * before anything is stored, so a missing id is looked up again on the next call.
	 */
	private fun findChildView(viewId: Int): View? {
		return overlayImageViewCache.getOrPut(viewId) {
			findViewById(viewId) ?: return null
		}
	}

	fun setValueListener(valueListener: ((Int) -> Unit)?) {
		this.valueListener = valueListener
	}

	@SuppressLint("SetTextI18n")
	fun setValues(minValue: Int, maxValue: Int, defaultValue: Int, currentValue: Int) {
		this.minValue = minValue
		this.maxValue = maxValue
		// With no default value the slider uses a range of 100 units and puts the overlay at unit
		// 50, the middle.
		valueRange = if (defaultValue == 0) 100 else maxValue - minValue
		this.currentValue = currentValue

		if (minY == 0f && maxY == 0f) {
			needsLayout = true
		} else {
			if (defaultValue != 0 && valueRange != 0) {
				// A value maps to offset step * (max - value), so the maximum sits at the top;
				// e.g. min 50, max 150 and track 20..220 give step 2, and value 120 gives y 60.
				findChildView(R.id.overlayImageView)!!.y = getStepHeight() * ((maxValue - currentValue).toFloat())
			} else {
				findChildView(R.id.overlayImageView)!!.y = getStepHeight() * 50f
			}
		}

		(findChildView(R.id.leftTextView) as BaseTextView).text = currentValue.toString()

		// No modifier
		if (defaultValue == 0) {
			(findChildView(R.id.percentageTextView) as BaseTextView).visibility = View.GONE
			(findChildView(R.id.bpmModifierTitleTextView) as BaseTextView).visibility = View.GONE
			(findChildView(R.id.leftTextView) as BaseTextView).text = "N/A"
		}

		if (currentValue == defaultValue) {
			(findChildView(R.id.percentageTextView) as BaseTextView).visibility = View.INVISIBLE
			(findChildView(R.id.bpmModifierTitleTextView) as BaseTextView).visibility = View.INVISIBLE
		} else {
			(findChildView(R.id.percentageTextView) as BaseTextView).visibility = View.VISIBLE
			(findChildView(R.id.percentageTextView) as BaseTextView).text = ResourceHelper.getFormattedString(R.string.original_value, defaultValue.toString())
			(findChildView(R.id.bpmModifierTitleTextView) as BaseTextView).visibility = View.VISIBLE
			// E.g. current 120 with max - min of 100 gives 120 - 100 = 20, shown as 20%.
			val percentageValue = (currentValue.toFloat() / (maxValue - minValue) * 100).toInt() - 100
			(findChildView(R.id.bpmModifierTitleTextView) as BaseTextView).text = "${percentageValue}%"
		}
	}

	private fun getStepHeight(): Float {
		if (valueRange == 0)
			return 0f
		return (maxY - minY) / valueRange
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)

		if (height > 0 && findChildView(R.id.overlayImageView)!!.height > 0) {
			minY = findChildView(R.id.overlayImageView)!!.height.toFloat() / 2
			maxY = height.toFloat() - findChildView(R.id.overlayImageView)!!.height.toFloat() / 2
		}
		if (needsLayout) {
			needsLayout = false
			if (currentValue == 0) {
				findChildView(R.id.overlayImageView)!!.y = getStepHeight() * 50f
			} else {
				findChildView(R.id.overlayImageView)!!.y = getStepHeight() * ((maxValue - currentValue).toFloat())
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent?): Boolean {
		if (event == null)
			return false
		// Touches are ignored while currentValue is 0; currentValue only changes through
		// setValues, never through touches.
		if (currentValue == 0)
			return false
		val currentY = event.y.clampFloat(minY, maxY)
		// Snaps to the nearest step: with minY 20, step 2 and touch y 65, stepDiff is 1, which is
		// not over half a step, so newY is 64 - 20 = 44 and the listener gets 50 + 100 - 22 = 128.
		val stepDiff = (currentY - minY) % getStepHeight()
		val newY = (if (stepDiff > (getStepHeight() / 2)) {
			(currentY - stepDiff) + getStepHeight()
		} else {
			(currentY - stepDiff)
		}) - minY
		findChildView(R.id.overlayImageView)!!.y = newY

		valueListener?.invoke(minValue + valueRange - (newY / getStepHeight()).toInt())
		return true
	}

}
