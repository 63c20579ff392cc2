/*
 * Checkbox base that defaults its style to baseCheckBoxStyle and takes part in field validation
 * without a validator of its own.
 */
package ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import com.meldavik.bellefen.R
import validation.FieldValidator

abstract class CheckableCompoundWidget : AppCompatCheckBox, FieldValidator.ViewTargetOption {

    /**
     * Validation code always gets null here.
     */
    override fun getValidator(): FieldValidator? = null

    /**
     * Reports invalid regardless of the checked state unless a subclass overrides it.
     */
    override fun isValid(): Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.baseCheckBoxStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
    }

}
