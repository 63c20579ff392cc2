package validation

import android.widget.EditText
import app.binding.BaseViewTarget

/**
 * Checks one input field. The field reports its focus and text changes; whoever watches the field
 * (ViewTarget) is told after each of them.
 */
abstract class FieldValidator(protected val field: EditText) {

    var onChange: (() -> Unit)? = null

    abstract fun isValid(): Boolean

    open fun onFocusChanged(focused: Boolean) {
        onChange?.invoke()
    }

    open fun onTextChanged() {
        onChange?.invoke()
    }

    /** A field that carries a validator. */
    interface ViewTargetOption : BaseViewTarget.ViewTargetOption
}
