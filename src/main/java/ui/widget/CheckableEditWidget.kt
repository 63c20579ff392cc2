/*
 * Edit text base that forwards focus and text changes to an optional FieldValidator set through
 * setCheckListener, and takes its validity from that validator.
 */
package ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import validation.FieldValidator

abstract class CheckableEditWidget : AppCompatEditText, FieldValidator.ViewTargetOption {

    private var checkListener: FieldValidator? = null

    /**
     * Counts as invalid while no validator is set.
     */
    override fun isValid(): Boolean =
        checkListener?.isValid() ?: false

    override fun getValidator(): FieldValidator? =
        checkListener

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, com.meldavik.bellefen.R.attr.baseEditTextStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // Both hooks do nothing until a validator is set.
        checkListener?.onFocusChanged(focused)
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        super.onTextChanged(text, start, before, count)
        checkListener?.onTextChanged()
    }

    /**
     * Passing null detaches the validator, making the widget invalid again.
     */
    open fun setCheckListener(listener: FieldValidator?) {
        checkListener = listener
    }

}
