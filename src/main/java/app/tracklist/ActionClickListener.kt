/*
 * Wraps a no-argument action as a click listener that runs the action on every click.
 */
package app.tracklist

import android.view.View

internal class ActionClickListener(private val action: () -> Unit, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> action.invoke()
            else -> action.invoke()
        }
    }
}
