package app.binding

import android.view.View

/**
 * Watches each option's validator and applies "all valid" to the view, at once and on every change.
 */
abstract class ViewTarget<V : View>(private val view: V, private val options: List<BaseViewTarget.ViewTargetOption>) : BaseViewTarget {

    init {
        for (option in options) option.getValidator()?.onChange = { update() }
        update()
    }

    private fun update() {
        applyEnabled(view, options.all { it.isValid() })
    }

    abstract fun applyEnabled(targetView: V, enabled: Boolean)
}
