/*
 * Commits the pending edit whenever the watched view loses focus.
 */
package app.timer.list

import android.view.View

class FocusLostListener(private val owner: IntervalEditAdapter) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus.not()) {
            owner.commitEdit()
        }
    }
}
