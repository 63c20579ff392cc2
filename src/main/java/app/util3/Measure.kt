/*
 * Provides a shared default Measure and a ZERO singleton. ZeroMeasure.size delegates to DEFAULT,
 * so ZERO reports the same size as default. ZERO serializes through a proxy object so that it
 * stays a single instance.
 */
package app.util3

import java.io.Serializable

abstract class Measure {
    abstract fun size(): Int

    class ZeroMeasure : Measure(), Serializable {
        override fun size(): Int {
            return DEFAULT.size()
        }

        /**
         * Serialization writes ZeroSerialForm instead of this object, and its readResolve returns
         * ZERO, so no second ZeroMeasure is created.
         */
        private fun writeReplace(): Any {
            return ZeroSerialForm
        }

        // Serialized form that resolves back to the shared instance
        private object ZeroSerialForm : Serializable {
            private const val serialVersionUID = 0L

            private fun readResolve(): Any {
                return ZERO
            }
        }
    }

    companion object {
        
        private val DEFAULT: Measure = a8.b_2.a.b()

        @JvmField
        val ZERO: Measure = ZeroMeasure()

        @JvmStatic
        val default: Measure get() {
            return DEFAULT
        }
    }
}
