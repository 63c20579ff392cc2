package app.binding

import validation.FieldValidator

/**
 * A view whose state follows a set of validated fields.
 */
interface BaseViewTarget {
    interface ViewTargetOption {
        fun getValidator(): FieldValidator?
        fun isValid(): Boolean
    }
}
