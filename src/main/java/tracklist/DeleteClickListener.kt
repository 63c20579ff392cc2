/*
 * Click listener that runs its callback only if it was constructed with enabled set to true.
 */
package tracklist

import android.view.View

class DeleteClickListener(private val enabled: Boolean, private val listener: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        if (enabled) listener()
    }
}
