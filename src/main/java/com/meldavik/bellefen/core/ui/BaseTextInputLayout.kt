/*
 * A TextInputLayout styled by baseEditTextStyle that marks itself selected while non-empty error
 * text is set. It also clears the edit text background's color filter after each error change and
 * drawable state change.
 */
package com.meldavik.bellefen.core.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout
import com.meldavik.bellefen.R

class BaseTextInputLayout(context: Context, attrs: AttributeSet?) : TextInputLayout(context, attrs, R.attr.baseEditTextStyle) {

	private fun clearBackgroundFilter() {
		editText?.background?.clearColorFilter()
	}

	override fun setError(text: CharSequence?) {
		super.setError(text)
		isSelected = (text?.length ?: 0) > 0
		clearBackgroundFilter()
	}

	override fun drawableStateChanged() {
		super.drawableStateChanged()
		clearBackgroundFilter()
	}
}
