/*
 * Commits the pending timer name edit on the adapter whenever the watched view loses focus;
 * gaining focus does nothing.
 */
package app.timer.list

import android.view.View
import com.meldavik.bellefen.feature.main.timer.components.TimerEditAdapter

class TimerEditFocusListener(val adapter: TimerEditAdapter) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            adapter.commitNameEdit()
        }
    }
}
