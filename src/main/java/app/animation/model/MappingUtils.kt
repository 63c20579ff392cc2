/*
 * Maps small integer codes to names, Paint joins, flags and offsets, and adds string-building and
 * arithmetic helpers, all as stateless companion functions. The code lookups start at 1. Unknown
 * codes go one of two ways. sourceName, planName and isTerminalState throw NullPointerException,
 * as do toPaintJoin and offsetFromSdk for 0. The name functions for layers, results, playback,
 * transitions and interpolators return the literal string "null" instead. parseScreen runs
 * sourceName in reverse over the codes from trackingSources(). The class itself only forwards
 * invoke to the CallbackHost it receives.
 */
package app.animation.model

import android.graphics.Paint
import androidx.fragment.app.Fragment
import app.callbacks.CallbackHost
import app.view.Callback
import enums.StatusMapper
import java.io.IOException

class MappingUtils(
    callback: CallbackHost.Listener,
    request: x2.s_2,
    response: x2.v_2,
    error: IOException,
    flag: Boolean
) : Callback.Listener {

    /**
     * The argument must be a CallbackHost; anything else, null included, makes the cast throw
     * before onCallback runs.
     */
    override fun invoke(o: Any?) {
        (o as CallbackHost).onCallback()
    }

    companion object {
        /**
         * Returns the first code from trackingSources() whose sourceName equals s exactly, so the
         * match is case-sensitive. No match gives 4, the same code sourceName maps to "error", so
         * "Browser" yields 4.
         */
        fun parseScreen(s: String): Int {
            for (i in trackingSources()) {
                // sourceName throws for codes outside 1 to 4, so such a code from
                // trackingSources() ends the search with an exception.
                if (sourceName(i) == s) {
                    return i
                }
            }
            return 4
        }

        fun toPaintJoin(i: Int): Paint.Join? {
            if (i == 0) {
                throw NullPointerException()
            }
            // Codes are shifted down by one: 1 gives MITER, 2 ROUND and 3 BEVEL. Values of 4 or
            // more and negatives give null, while 0 has already thrown above.
            return when (i - 1) {
                0 -> Paint.Join.MITER
                1 -> Paint.Join.ROUND
                2 -> Paint.Join.BEVEL
                else -> null
            }
        }

        fun offsetFromSdk(i: Int): Int {
            // This call runs before the zero check, so it still happens when the method then
            // throws.
            val h = com.facebook.k_2.h()
            if (i == 0) {
                throw NullPointerException()
            }
            // The result is h plus i minus one, so i = 1 returns h itself and i = 3 returns h + 2;
            // Int addition wraps on overflow.
            return h + (i - 1)
        }

        fun screenTypes(): IntArray {
            return StatusMapper.values(3)
        }

        fun layerTypes(): IntArray {
            return StatusMapper.values(7)
        }

        fun trackingSources(): IntArray {
            return StatusMapper.values(4)
        }

        /**
         * Only 4 and 5 count as terminal and 1 to 3 do not; any other code throws rather than
         * returning false.
         */
        fun isTerminalState(i: Int): Boolean {
            return when (i) {
                1 -> false
                2 -> false
                3 -> false
                4 -> true
                5 -> true
                else -> throw NullPointerException()
            }
        }

        fun sourceName(i: Int): String {
            return when (i) {
                1 -> "homescreen"
                2 -> "browser"
                3 -> "deeplink"
                4 -> "error"
                else -> throw NullPointerException()
            }
        }

        fun planName(i: Int): String {
            return when (i) {
                1 -> "Monthly"
                2 -> "Yearly"
                3 -> "n/a"
                else -> throw NullPointerException()
            }
        }

        /**
         * Linear remap without clamping: value 5, start 2, scale 3, offset 1 gives (5 - 2) * 3 + 1
         * = 10.
         */
        fun lerp(value: Float, start: Float, scale: Float, offset: Float): Float {
            return (value - start) * scale + offset
        }

        fun resolveId(id: Long?, cursor: C5.b_2, index: Int): Long {
            // id is only checked for null, which throws; its value does not affect the result.
            id!!
            // A null result from the cursor call also throws NullPointerException.
            return cursor.B0(index)!!
        }

        fun buildKey(i: Int, s: String, i1: Int): String {
            // The Int passed to StringBuilder is its initial capacity, not text, so buildKey(16,
            // "a", 3) returns "a3"; a negative i throws NegativeArraySizeException.
            return StringBuilder(i).append(s).append(i1).toString()
        }

        fun joinParts(s: String, i: Int, s1: String, i1: Int): String {
            // For example, joinParts("id", 3, "-", 7) gives "id3-7".
            return s + i + s1 + i1
        }

        fun concatFragment(s: String, fragment: Fragment, s1: String): String {
            // The fragment contributes its toString() text.
            return s + fragment + s1
        }

        fun appendAndGet(builder: StringBuilder, i: Int, s: String): String {
            // This appends to the caller's builder, so the returned string includes whatever it
            // already held and the builder stays changed.
            builder.append(i)
            builder.append(s)
            return builder.toString()
        }

        fun newBuilder(s: String): StringBuilder {
            return StringBuilder().append(s)
        }

        fun layerTypeName(i: Int): String {
            // Codes 1 to 7 are named; anything else returns the four-letter string "null", not a
            // null reference.
            return when (i) {
                1 -> "PRE_COMP"
                2 -> "SOLID"
                3 -> "IMAGE"
                4 -> "NULL"
                5 -> "SHAPE"
                6 -> "TEXT"
                7 -> "UNKNOWN"
                else -> "null"
            }
        }

        fun resultName(i: Int): String {
            return when (i) {
                1 -> "OK"
                2 -> "TRANSIENT_ERROR"
                3 -> "FATAL_ERROR"
                else -> "null"
            }
        }

        fun playbackStateName(i: Int): String {
            return when (i) {
                1 -> "Playing"
                2 -> "Paused"
                3 -> "Stopped"
                4 -> "Indeteriminate"
                5 -> "Error"
                else -> "null"
            }
        }

        fun transitionStateName(i: Int): String {
            return when (i) {
                1 -> "Reset"
                2 -> "Playing"
                3 -> "Paused"
                4 -> "Complete"
                else -> "null"
            }
        }

        fun interpolatorName(i: Int): String {
            return when (i) {
                1 -> "EXPONENTIAL"
                2 -> "LINEAR"
                else -> "null"
            }
        }
    }
}
