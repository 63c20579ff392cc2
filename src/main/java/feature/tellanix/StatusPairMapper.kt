/*
 * Combines a Boolean with a lifecycle check into a Pair for RxJava combineLatest, and also serves
 * as an error Consumer that does not rethrow.
 */
package feature.tellanix

import app.ui.base.LifecycleState
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class StatusPairMapper(val kind: Int) : BiFunction<Any, Any, Any>,
    Consumer<Throwable> {
    override fun apply(first: Any, second: Any): Any {
        return when (kind) {
            else -> {
                Pair(
                    first as Boolean,
                    4 <= (second as LifecycleState).ordinal
                )
            }
        }
    }

    override fun accept(throwable: Throwable) {
        when (kind) {
            0 -> {
                val e = throwable
            }
            else -> {
                val e = throwable
            }
        }
    }

    companion object {
        val variantZero = StatusPairMapper(0)

        val variantOne = StatusPairMapper(1)

        val variantTwo = StatusPairMapper(2)
    }
}
