/*
 * Commits the timer name being edited when the keyboard reports a search, done, go or next action,
 * or an Enter key press.
 */
package app.timer.list

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.meldavik.bellefen.feature.main.timer.components.TimerEditAdapter

class TimerEditEditorListener(val adapter: TimerEditAdapter) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_DONE ||
            actionId == EditorInfo.IME_ACTION_GO ||
            actionId == EditorInfo.IME_ACTION_NEXT ||
            event != null && event.action == KeyEvent.ACTION_DOWN &&
            event.keyCode == KeyEvent.KEYCODE_ENTER) {
            // A Shift+Enter press skips the commit, while a null event commits.
            if (event == null || !event.isShiftPressed) {
                // the user is done typing.
                adapter.commitNameEdit() // handle the input
            }
        }
        return false // pass on to other listeners.
    }
}
