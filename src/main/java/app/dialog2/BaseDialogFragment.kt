/*
 * Base dialog that builds its Dialog from a subclass theme and inflates a subclass layout. It
 * keeps a ResponseCache subscription open between onStart and onStop under an id that survives
 * recreation.
 */
package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import net.dralafen.ResponseCache

abstract class BaseDialogFragment : DialogFragment() {

    protected val subscriptionId: Int
        get() {
            return Integer.valueOf(_subscriptionId)
        }
    private var _subscriptionId: Int = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), getDialogTheme())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    protected abstract fun getDialogTheme(): Int

    protected abstract fun getLayoutResId(): Int

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the id lets a recreated fragment subscribe again under the same key.
        outState.putInt("keySubscriptionId", this._subscriptionId.toInt())
    }

    override fun onStart() {
        super.onStart()
        ResponseCache.subscribe(this.subscriptionId!!, this)
    }

    override fun onStop() {
        super.onStop()
        // Unsubscribing here pairs with the subscribe made in each onStart.
        ResponseCache.unsubscribe(this.subscriptionId!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this._subscriptionId = if (null == savedInstanceState) {
            // A fresh fragment uses its hash code as its id, and onCreate has to run before
            // onStart reads it.
            this.hashCode()
        } else {
            savedInstanceState.getInt("keySubscriptionId").toInt()
        }
    }
}
