/*
 * Unwraps a Boolean in RxJava map steps: kind 0 casts the item itself, and every other kind takes
 * the first half of a Boolean pair.
 */
package feature.tellanix

import io.reactivex.functions.Function

class BooleanMapper(val kind: Int) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return when (kind) {
            0 -> {
                t as Boolean
            }
            else -> {
                (t as Pair<Boolean, Boolean>).first
            }
        }
    }

    companion object {
        val variantZero = BooleanMapper(0)

        val variantOne = BooleanMapper(1)
    }
}
