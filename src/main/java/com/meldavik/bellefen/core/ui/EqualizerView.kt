/*
 * Animates three bar views by their vertical scale to show an equalizer. The constructor reads the
 * bar color and animation duration from styled attributes, inflates the bars and colors them.
 * playEqualizer builds and starts an endlessly repeating AnimatorSet on first use, and later only
 * resumes it after a pause. stopEqualizer hides the view, pauses that set and runs a short set,
 * built once and reused, that scales every bar down to 0.1. findChildView caches the bar lookups
 * for all of these.
 */
package com.meldavik.bellefen.core.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.LinearLayoutCompat
import com.meldavik.bellefen.R

class EqualizerView(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs, 0) {
	private var viewCache: MutableMap<Int, View?> = mutableMapOf()
	private var barColor: Int = 0
	private var animationDuration: Long = 0L
	private var animatorSet: AnimatorSet? = null
	private var hideAnimatorSet: AnimatorSet? = null

	init {
		attrs?.let {
			val styleable = context.theme.obtainStyledAttributes(attrs, R.styleable.EqualizerView, 0, 0)

			try {
				barColor = styleable.getInt(1, Color.BLACK)
				applyBarColor()

				animationDuration = styleable.getInt(0, 3000).toLong()
			} finally {
				styleable.recycle()
			}
		}

		LayoutInflater
				.from(context)
				.inflate(R.layout.view_eq, this, true)

		findChildView(R.id.bar1)!!.viewTreeObserver.addOnGlobalLayoutListener(
				EqualizerFirstBarListener(this)
		)

		findChildView(R.id.bar2)!!.viewTreeObserver.addOnGlobalLayoutListener(
				EqualizerSecondBarListener(this)
		)

		findChildView(R.id.bar3)!!.viewTreeObserver.addOnGlobalLayoutListener(
				EqualizerThirdBarListener(this)
		)
		setBarsVisible(false)
		// The call inside the attribute block runs before inflation, when the bars cannot be found
		// yet, so this second call is what colors them.
		applyBarColor()
	}

	private fun applyBarColor() {
		findChildView(R.id.bar1)?.setBackgroundColor(barColor)
		findChildView(R.id.bar2)?.setBackgroundColor(barColor)
		findChildView(R.id.bar3)?.setBackgroundColor(barColor)
	}

	/**
	 * Because getOrPut is inline, the null return leaves the method before anything is stored, so
	 * only found views are cached.
	 */
	fun findChildView(viewId: Int): View? {
		return viewCache.getOrPut(viewId) {
			findViewById(viewId) ?: return null
		}
	}

	fun playEqualizer() {
		setBarsVisible(true)

		// Built only once; later calls resume a paused set and leave a running one alone.
		if (animatorSet == null) {
			val animator1 = ObjectAnimator.ofFloat(
					findChildView(R.id.bar1), "scaleY", 0.2F, 0.8F, 0.1F, 0.1F, 0.3F, 0.1F, 0.2F, 0.8F, 0.7F,
					0.2F, 0.4F, 0.9F, 0.7F, 0.6F, 0.1F, 0.3F, 0.1F, 0.4F, 0.1F, 0.8F, 0.7F, 0.9F, 0.5F, 0.6F,
					0.3F, 0.1F
			)
			animator1.repeatCount = ValueAnimator.INFINITE

			val animator2 = ObjectAnimator.ofFloat(
					findChildView(R.id.bar2),
					"scaleY",
					0.2F,
					0.5F,
					1F,
					0.5F,
					0.3F,
					0.1F,
					0.2F,
					0.3F,
					0.5F,
					0.1F,
					0.6F,
					0.5F,
					0.3F,
					0.7F,
					0.8F,
					0.9F,
					0.3F,
					0.1F,
					0.5F,
					0.3F,
					0.6F,
					1F,
					0.6F,
					0.7F,
					0.4F,
					0.1F
			)
			animator2.repeatCount = ValueAnimator.INFINITE

			val animator3 = ObjectAnimator.ofFloat(
					findChildView(R.id.bar3),
					"scaleY",
					0.6F,
					0.5F,
					1F,
					0.6F,
					0.5F,
					1F,
					0.6F,
					0.5F,
					1F,
					0.5F,
					0.6F,
					0.7F,
					0.2F,
					0.3F,
					0.1F,
					0.5F,
					0.4F,
					0.6F,
					0.7F,
					0.1F,
					0.4F,
					0.3F,
					0.1F,
					0.4F,
					0.3F,
					0.7F
			)
			animator3.repeatCount = ValueAnimator.INFINITE
			animatorSet = AnimatorSet()
			animatorSet?.apply {
				playTogether(animator2, animator3, animator1)
				// The set's duration is applied to each child animator, so every bar runs through
				// all its keyframes once per animationDuration and then repeats.
				duration = animationDuration
				interpolator = LinearInterpolator()
			}
			animatorSet?.start()
		} else if (animatorSet?.isPaused == true) {
			animatorSet?.resume()
		}
	}

	fun setBarsVisible(visible: Boolean) {
		visibility = if (visible) View.VISIBLE else View.INVISIBLE
	}

	fun setBarColor(color: Int) {
		barColor = color
		applyBarColor()
	}

	fun stopEqualizer() {
		setBarsVisible(false)
		if (animatorSet?.isRunning == true && animatorSet?.isStarted == true) {
			animatorSet?.pause()
		}
		if (hideAnimatorSet == null) {
			// With a single value, ObjectAnimator starts from the bar's current scaleY and ends at
			// 0.1.
			val animator1 = ObjectAnimator.ofFloat(
					findChildView(R.id.bar1),
					"scaleY",
					0.1F
			)
			val animator2 = ObjectAnimator.ofFloat(
					findChildView(R.id.bar2),
					"scaleY",
					0.1F
			)
			val animator3 = ObjectAnimator.ofFloat(
					findChildView(R.id.bar3),
					"scaleY",
					0.1F
			)
			hideAnimatorSet = AnimatorSet()
			hideAnimatorSet?.apply {
				playTogether(animator3, animator2, animator1)
				duration = 200L
			}
		} else if (hideAnimatorSet?.isStarted == true) {
			return
		}
		hideAnimatorSet?.start()
	}
}
