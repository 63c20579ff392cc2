package app.view

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Runnable whose work depends on [mode]:
 * - 0: dispatches [payload] to the registered [PayloadDispatcher.PayloadListener]s in [target]
 * - otherwise: expands the hit area of the [target] view via a [TouchDelegate]
 *   set on the [payload] parent view
 */
class DeferredTask(
    val target: Any,
    val amount: Int,
    val payload: Any?,
    val mode: Int
) : Runnable {

    override fun run() {
        // The target and payload types must match mode, or the casts below throw
        // ClassCastException.
        when (mode) {
            0 -> {
                // Dispatch an incoming payload to all active listeners.
                val to = target as CopyOnWriteArraySet<PayloadDispatcher.PayloadListener>
                val data = payload as PayloadDispatcher.Payload?

                for (payloadListener in to)
                    payloadListener.onPayload(amount, data)
            }
            else -> {
                // Expand the hit area of a view by applying a TouchDelegate
                // on the delegate's parent container.
                val from = target as View
                val to = payload as View
                val outRect = Rect()

                // getHitRect gives the parent's coordinates, so payload must be that parent.
                // Example: 10,10–50,50 with amount 8 becomes 2,2–58,58.
                from.getHitRect(outRect)

                outRect.top -= amount
                outRect.left -= amount
                outRect.bottom += amount
                outRect.right += amount

                to.touchDelegate = TouchDelegate(outRect, from)
            }
        }
    }
}
