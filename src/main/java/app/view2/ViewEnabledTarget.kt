/*
 * Applies a bound boolean to a view's enabled state by overriding the ViewTarget hook.
 */
package app.view2

import android.view.View
import app.binding.BaseViewTarget
import app.binding.ViewTarget

class ViewEnabledTarget(view: View, options: List<BaseViewTarget.ViewTargetOption>) : ViewTarget<View>(view, options) {
    override fun applyEnabled(targetView: View, enabled: Boolean) {
        targetView.isEnabled = enabled
    }
}
