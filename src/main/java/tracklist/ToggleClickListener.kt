/*
 * Click listener that either runs a no-argument callback only when enabled (type 0) or calls a
 * Boolean callback with the inverted enabled flag (type 1).
 */
package tracklist

import android.view.View

class ToggleClickListener : View.OnClickListener {
    private val type: Int
    private val listener: Any
    private val enabled: Boolean

    constructor(listener: (Boolean) -> Unit, enabled: Boolean) {
        type = 1
        this.listener = listener
        this.enabled = enabled
    }

    constructor(enabled: Boolean, listener: () -> Unit) {
        type = 0
        this.enabled = enabled
        this.listener = listener
    }

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (type) {
            // With type 1 the callback fires even when disabled, and then it receives true.
            0 -> if (enabled) (listener as () -> Unit)()
            else -> (listener as (Boolean) -> Unit)(!enabled)
        }
    }
}
