/*
 * Boxes failures: a Failure wraps a Throwable and is compared by it, and exceptionOrNull unwraps
 * it, returning null for any other value.
 */
package runtime

import java.io.Serializable

class Result<out T> : Serializable {

    class Failure(@JvmField val exception: Throwable) : Serializable {

        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception

        override fun hashCode(): Int = exception.hashCode()

        override fun toString(): String = "Failure($exception)"
    }

    companion object {
        @JvmStatic
        fun exceptionOrNull(value: Any?): Throwable? = if (value is Failure) value.exception else null
    }
}
