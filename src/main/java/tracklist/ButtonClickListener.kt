/*
 * Click listener that stores either a no-argument or a Boolean callback, plus a type code that
 * picks how the callback is invoked.
 */
package tracklist

import android.view.View

class ButtonClickListener : View.OnClickListener {
    private val type: Int
    private val listener: Any
    private val enabled: Boolean

    constructor(enabled: Boolean, listener: () -> Unit, type: Int) {
        this.type = type
        this.enabled = enabled
        this.listener = listener
    }

    constructor(listener: (Boolean) -> Unit, enabled: Boolean) {
        type = 2
        this.listener = listener
        this.enabled = enabled
    }

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        // Types 0 and 1 both call the no-argument callback only when enabled. Type 2, set by the
        // second constructor, always fires and passes the inverted enabled flag.
        when (type) {
            0 -> if (enabled) (listener as () -> Unit)()
            1 -> if (enabled) (listener as () -> Unit)()
            else -> (listener as (Boolean) -> Unit)(!enabled)
        }
    }
}
