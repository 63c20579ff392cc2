/*
 * Gathers unrelated helpers. Utils itself is a StackTraceCompressor that collapses long runs of
 * repeated frames. Its companion offers RecyclerView setup, keyboard hiding, detection of
 * sensitive input (including a Luhn card check), byte range checks, dp conversion, and extension
 * functions for hex strings, HTML parsing, debug names and result wrapping. The instance holds no
 * state, so nothing depends on call order.
 */
package app.util2

import U7.g_2
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.Html
import android.text.InputType
import android.text.Spanned
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldavik.bellefen.R
import app.core.ResourceHelper
import f8.l_2
import o8.m_2
import o8.n_2
import q8.b_2
import stacktrace.StackTraceCompressor
import app.view.DeferredTask

class Utils() : StackTraceCompressor {
    /**
     * The secondary constructors discard their arguments and delegate to the empty primary
     * constructor, so every constructor yields the same stateless instance.
     */
    constructor(value: Int) : this()

    constructor(value: Int, first: Float, second: Float) : this()

    constructor(name: String, first: Float, second: Float) : this()

    /**
     * Works in a single pass. When an element was seen before, the distance to its last index is a
     * candidate period L. If the next L elements repeat the L elements before them, the whole run
     * is consumed at once. Example: sixteen A frames then B keeps A once, copies 9 more runs,
     * skips the other 5 and returns 11 frames.
     */
    @Suppress("UNCHECKED_CAST")
    override fun compressStackTrace(t: Array<StackTraceElement>): Array<StackTraceElement> {
        // Maps each frame to the index where it was last seen; lookups depend on StackTraceElement
        // equality.
        val knownSubSequences = HashMap<StackTraceElement, Int?>()
        val compressedTrace = arrayOfNulls<StackTraceElement>(t.size)
        var compressedLength = 0
        var repeats = 1
        var i = 0
        while (i < t.size) {
            val next = t[i]
            val lastMatched = knownSubSequences[next]
            var foundLength = 0
            if (lastMatched != null) {
                var sequenceLength = i - lastMatched as Int
                run {
                    var offset2 = 0
                    // Compares each frame in the candidate run with the frame one period earlier,
                    // stopping at the array end.
                    while (offset2 < sequenceLength && i + offset2 < t.size) {
                        if (t[i + offset2 - sequenceLength] != t[i + offset2]) {
                            break
                        }
                        offset2++
                    }
                    // Only a full run counts. A run cut off by the array end falls through and is
                    // copied frame by frame.
                    if (offset2 == sequenceLength) foundLength = offset2
                }
                if (foundLength != 0) {
                    sequenceLength = i - lastMatched
                    // Keep at most 10 copies of a repeated sequence
                    if (repeats < 10) {
                        System.arraycopy(t, i, compressedTrace, compressedLength, sequenceLength)
                        compressedLength += sequenceLength
                        repeats++
                    }
                    // Together with the increment below, this advances i by exactly L. The map
                    // entry now points at this copy, so the next period is measured from here.
                    foundLength--
                    knownSubSequences[next] = i
                    i += foundLength
                    i++
                    continue
                }
            }
            // Any frame that does not start a repeated run resets the counter, so a later
            // repetition may again keep up to 10 copies.
            repeats = 1
            knownSubSequences[next] = i
            compressedTrace[compressedLength++] = t[i]
            i++
        }
        val packedTrace = arrayOfNulls<StackTraceElement>(compressedLength)
        System.arraycopy(compressedTrace, 0, packedTrace, 0, compressedLength)
        // Every slot up to compressedLength was filled, so the cast holds. If nothing was removed,
        // the original array is returned.
        return if (packedTrace.size < t.size) packedTrace as Array<StackTraceElement> else t
    }

    companion object {
        /**
         * Adds a vertical divider drawn with the given drawable; !! throws if the helper returns
         * null, and index -1 appends the decoration after existing ones.
         */
        fun addDivider(view: RecyclerView, @DrawableRes dividerId: Int) {
            val divider = DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL)
            val drawable = ResourceHelper.instance.getDrawable(dividerId)
            divider.setDrawable(drawable!!)
            view.addItemDecoration(divider, -1)
        }

        /**
         * Installs a vertical, non-reversed manager on the view and also returns it to the caller.
         */
        fun createLinearLayoutManager(view: RecyclerView): LinearLayoutManager {
            var layoutManger: LinearLayoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
            view.layoutManager = layoutManger
            return layoutManger
        }

        /**
         * Hides the soft keyboard for the window of the given view.
         *
         * @param view Any view marked as visible on screen.
         */
        fun hideKeyboard(view: View) {
            val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Checks whether a view holds sensitive input: a password, a credit card number, a personal
         * name, a postal address, a phone number or an email address.
         *
         * @param input The view to check.
         * @return True when input is a text view with such content, otherwise false.
         */
        fun isValidInput(input: View): Boolean {
            // Only text views are checked.
            if (input !is TextView) {
                return false
            }
            // A password is flagged either by the inputType equal to the password variation or by
            // a PasswordTransformationMethod masking the text.
            if (input.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD || input.transformationMethod is PasswordTransformationMethod) {
                // Passwords always count.
                return true
            }
            // Whitespace is removed first, so "4111 1111 1111 1111" becomes 16 digits and enters
            // the Luhn check.
            val creditCard = q1.d_2.h(input).replace("\\s".toRegex(), "")
            var isValid = false
            if (creditCard.length in 12..19) {
                // Luhn checksum over 12 to 19 digits, starting from the right.
                var sum = 0
                var alternate = false
                var allDigits = true
                var i = creditCard.length - 1
                while (i >= 0) {
                    val digit = creditCard[i].code
                    // Any non-digit stops the loop and makes the card check fail.
                    if (digit < '0'.code || digit > '9'.code) {
                        allDigits = false
                        break
                    }
                    var n = digit - '0'.code
                    if (alternate) {
                        n *= 2
                        if (n > 9) {
                            // A doubled digit above 9 is reduced to its digit sum: 7 doubles to
                            // 14, then 14 % 10 + 1 gives 5. For 4111111111111111 the sum is 8 + 14
                            // + 8 = 30, which passes.
                            n = n % 10 + 1
                        }
                    }
                    sum += n
                    alternate = !alternate
                    i--
                }
                isValid = allDigits && sum % 10 == 0
            }
            // Besides cards, name, postal address and email variations count, as do a phone-class
            // type and text that matches the email pattern.
            return isValid || textVariation(input) == InputType.TYPE_TEXT_VARIATION_PERSONAL_NAME ||
                    textVariation(input) == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS ||
                    input.inputType == InputType.TYPE_CLASS_PHONE ||
                    textVariation(input) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
                    q1.d_2.h(input).let { !it.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(it).matches() }
        }

        /**
         * Only text-class types are reduced to their variation bits; other classes return the
         * whole inputType, so they match a text variation only if the full value equals it.
         */
        private fun textVariation(input: TextView): Int =
            if ((input.inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
                input.inputType and InputType.TYPE_MASK_VARIATION
            } else {
                input.inputType
            }

        fun regionMatches(
            a: ByteArray,
            aOffset: Int,
            b: ByteArray,
            bOffset: Int,
            byteCount: Int
        ): Boolean {
            // Has no bounds check of its own: out-of-range offsets throw
            // ArrayIndexOutOfBoundsException, and a byteCount of 0 returns true.
            for (i in 0 until byteCount) {
                if (a[aOffset + i] != b[bOffset + i]) {
                    return false
                }
            }
            return true
        }

        /**
         * Throws an [ArrayIndexOutOfBoundsException] if `offset` or `count` is negative,
         * or if `offset + count` is greater than `arrayLength`.
         */
        fun checkOffsetAndCount(arrayLength: Long, offset: Long, count: Long) {
            // The infix or binds tighter than <, so this tests (offset or count) < 0, whose sign
            // bit is set when either value is negative. Subtracting instead of adding avoids
            // overflow: size 10, offset 8, count 3 gives 2 < 3, which throws.
            if (offset or count < 0 || offset > arrayLength || arrayLength - offset < count) {
                throw ArrayIndexOutOfBoundsException("size=$arrayLength offset=$offset byteCount=$count")
            }
        }

        val attributeIdsOne = intArrayOf(R.attr.colorBackund, R.attr.viewPagerStyl)
        val attributeIdsTwo = intArrayOf(
            R.attr.actionOverflowItemIcon,
            R.attr.actionOverflowItemTitle,
            R.attr.actionOverflowItemStylAppearance,
            R.attr.actionOverflowTools,
            R.attr.cardImgHeight,
            R.attr.cardImgWidth
        )
        @Px
        fun dpToPx(dp: Int) =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()

        fun getSimpleClassName(obj: Any): String = obj.javaClass.simpleName

        /**
         * The identity hash ignores any overridden hashCode; a null receiver yields "0".
         */
        fun Any?.identityHex() = Integer.toHexString(System.identityHashCode(this))

        fun View.postResizeDp(
            dp: Float
        ) {
            val pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()
            // The parent must be a View, otherwise the cast throws. Posting defers the task to the
            // parent's message queue.
            val parentView = parent as View
            parentView.post(DeferredTask(this, pixels, parentView, 1))
        }

        /**
         * Only an m_2 receiver is transformed, through F5.a_2.r with its a field; any other value
         * is returned as is.
         */
        fun Any?.unwrapResult(continuation: X7.d_2<*>): Any? = if (this is m_2) F5.a_2.r(a) else this

        fun X7.d_2<*>.toDebugString(): String {
            return when (this) {
                is kotlinx.coroutines.internal.d_2<*> ->
                    this.toString()

                else -> {
                    // If toString throws, the result falls back to the class name plus the
                    // identity hash.
                    val result = runCatching { this.toString() + "@" + identityHex() }
                    if (result.exceptionOrNull() != null) {
                        "${this::class.java.name}@${identityHex()}"
                    } else result.getOrThrow()
                }
            }
        }

        fun Byte.toHexString(): String {
            val digits = CharArray(2)
            // shr and and apply left to right, so a negative byte is sign-extended and then
            // masked. For -1 both indices are 15 into the table from b_2.d().
            digits[0] = b_2.d()[this.toInt() shr 4 and 0xf]
            digits[1] = b_2.d()[this.toInt() and 0xf]
            return String(digits)
        }

        /**
         * A non-null result of g_2.a is wrapped in m_2. Otherwise the receiver is wrapped in n_2
         * with the callback, or returned unchanged when there is no callback.
         */
        fun Any?.wrapResult(callback: l_2<*>?): Any? = g_2.a(this).let {
            if (it == null) {
                if (callback != null) n_2(this, callback) else this
            } else {
                m_2(it)
            }
        }

        /**
         * API level N itself also takes the deprecated single-argument path; only later levels use
         * FROM_HTML_MODE_LEGACY.
         */
        fun String.parseHtml(): Spanned = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION") Html.fromHtml(this)
        }
    }
}
