/*
 * Click listener that runs its callback on every click; both type branches call it the same way.
 */
package tracklist

import android.view.View

class ClickAction(private val callback: () -> Unit, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                callback()
            }
            else -> {
                callback()
            }
        }
    }
}
