/*
 * Commits the pending interval-name edit when the keyboard reports Done, Next, Search or Go, or an
 * Enter key-down, unless Shift is held.
 */
package app.timer.list

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class EditorDoneListener(private val owner: IntervalEditAdapter): TextView.OnEditorActionListener {

    override fun onEditorAction(
            v: TextView?,
            actionId: Int,
            event: KeyEvent?
    ): Boolean {
        val cond1 = actionId == EditorInfo.IME_ACTION_DONE
        val cond11 = actionId == EditorInfo.IME_ACTION_NEXT
        val cond2 = actionId == EditorInfo.IME_ACTION_SEARCH
        val cond21 = actionId == EditorInfo.IME_ACTION_GO
        val cond3 = event?.action == KeyEvent.ACTION_DOWN
        val cond4 = event?.keyCode == KeyEvent.KEYCODE_ENTER
        val cond41 = event?.isShiftPressed ?: false
        // With a null event, every key condition is false, so only actionId decides.
        if (cond1 || cond11 || cond2 || cond21 || (cond3 && cond4)) {
            if (cond41.not()) {
                owner.commitEdit()
            }
        }
        // Returning false leaves the TextView's default action handling in place.
        return false
    }
}
