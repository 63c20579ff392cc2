/*
 * Serializable two-value pair whose toString prints, for example, Pair2(1, "a") as (1, a).
 */
package runtime

import java.io.Serializable

data class Pair2<out A, out B>(
    val first: A,
    val second: B
) : Serializable {

    override fun toString(): String = "($first, $second)"
}
