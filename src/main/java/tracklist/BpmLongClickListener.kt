/*
 * Runs the given callback on long click and always consumes the event.
 */
package tracklist

import android.view.View

class BpmLongClickListener(private val listener: () -> Unit) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        listener()
        return true
    }
}
