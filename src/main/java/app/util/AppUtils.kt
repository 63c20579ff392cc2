/*
 * Holds unrelated static helpers: a download-notification broadcast, text styling, lock-free
 * AtomicLong counters, SQL placeholders, cursor lookup, identity formatting, Bundle access and
 * fixed attribute id arrays. Both counter helpers treat Long.MAX_VALUE as an unbounded counter
 * that they leave unchanged. getBoxedClass yields the reference class that the type check in
 * getBundleValueOrDefault needs.
 */
package app.util

import app.text.TextEffect
import app.text.TextStyler
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.widget.TextView
import app.rx.schedulers.SchedulerPlugins
import com.meldavik.bellefen.core.donwloadmanager.DownloadNotificationReceiver
import java.util.concurrent.atomic.AtomicLong
import kotlin.reflect.KClass

class AppUtils(name: String, tag: String, checkable: Boolean) {
    companion object {
        /**
         * The group number serves as both the extra and the request code, so each group gets its
         * own PendingIntent instead of overwriting another group's extras. FLAG_IMMUTABLE stops
         * holders of the PendingIntent from altering the intent.
         */
        fun createNotificationIntent(notificationGroup: Int): PendingIntent {
            val notificationIntent: Intent = Intent(app.mvp.AppHost.instance, DownloadNotificationReceiver::class.java).apply {
                putExtra("notification_group_extra", notificationGroup)
            }
            return PendingIntent.getBroadcast(app.mvp.AppHost.instance, notificationGroup, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        }

        /**
         * Effects are added in argument order and then applied together in one pass.
         */
        fun applyTextEffects(view: TextView, vararg textEffects: TextEffect) {
            TextStyler(2, null).run {
                setContext(view.context)
                setTextView(view)
                for (effect: TextEffect in textEffects) addEffect(effect)
                applyEffects()
            }
        }

        /**
         * Returns the value from before the addition, retrying the compare-and-set until no other
         * thread has changed the counter in between. Example: 5 plus 3 stores 8 and returns 5,
         * while Long.MAX_VALUE - 1 plus 5 overflows, so Long.MAX_VALUE is stored.
         */
        fun getAndAddSaturated(atomicLong: AtomicLong, delta: Long): Long {
            var currentValue: Long
            var nextValue: Long
            do {
                currentValue = atomicLong.get()
                if (currentValue == Long.MAX_VALUE) {
                    return currentValue
                }

                nextValue = saturatedAdd(currentValue, delta)
            } while (!atomicLong.compareAndSet(currentValue, nextValue))
            return currentValue
        }

        // Adds both values; a negative result is capped at Long.MAX_VALUE.
        fun saturatedAdd(a: Long, b: Long): Long {
            val naiveSum: Long = a + b
            return if (naiveSum < 0L) Long.MAX_VALUE else naiveSum
        }

        /**
         * Writes numberOfLists question marks separated by commas, e.g. 3 gives ?,?,? while zero
         * or a negative count writes nothing.
         */
        fun appendPlaceholders(stringBuilder: StringBuilder, numberOfLists: Int) {
            for (listIndex: Int in 0 until numberOfLists) {
                stringBuilder.append("?")
                if (listIndex < numberOfLists - 1) {
                    stringBuilder.append(",")
                }
            }
        }

        /**
         * Appends null, or the class name, an opening brace and the identity hash in hex.
         * Anonymous classes have an empty simple name, so the text after the last dot of the full
         * name is used instead, such as Outer$1. The name and the brace are appended inside the
         * expression, before the hash.
         */
        fun appendObjectIdentity(output: Any?, buffer: StringBuilder) {
            val s: String = if (output == null) "null" else {
                var type: String = output.javaClass.simpleName
                if (type.length <= 0) {
                    val fullName: String = output.javaClass.name

                    val indexOf: Int = fullName.lastIndexOf('.')
                    type = if (indexOf > 0) fullName.substring(indexOf + 1) else fullName
                }
                buffer.append(type).append('{')
                Integer.toHexString(System.identityHashCode(output))
            }
            buffer.append(s)
        }

        fun checkArgument(b: Boolean, s: String) {
            if (!b) {
                throw IllegalArgumentException(s)
            }
        }

        /**
         * Scales by densityDpi over the 160 dpi baseline, e.g. 16 dp at 480 dpi gives 16 * 3 = 48
         * px.
         */
        fun dpToPx(dp: Float, context: Context): Float {
            val densityDpi: Int = context.resources.displayMetrics.densityDpi
            return dp.times(densityDpi / 160.0f)
        }

        /**
         * Falls back to the backtick-quoted name; if neither name is found, getColumnIndexOrThrow
         * throws IllegalArgumentException.
         */
        fun getColumnIndexSafe(cursor: Cursor, name: String): Int {
            val index: Int = cursor.getColumnIndex(name)
            return if (index >= 0) {
                index
            } else {
                cursor.getColumnIndexOrThrow("`$name`")
            }
        }

        /**
         * Maps a primitive class, such as Int::class whose java class is int, to its wrapper such
         * as Integer. Reference classes pass through unchanged, and void maps to java.lang.Void.
         */
        fun getBoxedClass(kClass: KClass<*>): Class<*> {
            val valueType: Class<out Any?> = kClass.java

            if (!valueType.isPrimitive) {  return valueType }

            when (valueType.name) {
                "boolean" -> return Boolean::class.javaObjectType
                "char" -> return Char::class.javaObjectType
                "byte" -> return Byte::class.javaObjectType
                "short" -> return Short::class.javaObjectType
                "int" -> return Int::class.javaObjectType
                "float" -> return Float::class.javaObjectType
                "long" -> return Long::class.javaObjectType
                "double" -> return Double::class.javaObjectType
                "void" -> return Void::class.java
                else -> return valueType
            }
        }

        // Subtracts from the counter unless it is unbounded; an overdraw is reported and clamped to zero.
        fun subtractNonNegative(atomic: AtomicLong, subtract: Long): Long {
            while (true) {
                val counter: Long = atomic.get()
                if (counter == Long.MAX_VALUE)
                    return Long.MAX_VALUE

                // Example: a counter of 3 minus 5 gives -2, which is reported and stored as 0. A
                // failed compareAndSet means another thread changed the counter, so the loop reads
                // it again.
                var updated: Long = counter - subtract
                if (updated < 0) {
                    SchedulerPlugins.onError(IllegalStateException("More produced than requested: $updated"))
                    updated = 0L
                }
                if (atomic.compareAndSet(counter, updated))
                    return updated
            }
        }

        /**
         * A missing key or a null value returns defaultValue without any check. Otherwise
         * fieldType must accept the value's runtime class, or check throws IllegalStateException.
         * A runtime class is never primitive, so a primitive fieldType always fails; pass it
         * through getBoxedClass first.
         */
        fun getBundleValueOrDefault(bundle: Bundle, key: String, fieldType: Class<*>, defaultValue: Any?): Any? {
            val value: Any = bundle[key] ?: return defaultValue

            check(fieldType.isAssignableFrom((value::class).java)) {
                String.format(
                    "Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                    key, fieldType.canonicalName, value::class.java.canonicalName
                )
            }

            return value
        }

        /**
         * Always stores under the key value. Double and Long keep their types, and anything else,
         * Int included, is stored as its string form, e.g. Int 5 becomes "5".
         */
        fun putBundleValue(bundle: Bundle, value: Any) = when (value) {
            is Double -> bundle.putDouble("value", value)
            is Long -> bundle.putLong("value", value)
            else -> bundle.putString("value", value.toString())
        }

        /**
         * Attribute id arrays that mix android.R.attr entries with raw numeric ids; an index into
         * an array follows its declaration order.
         */
        val attrsNameIdTag: IntArray = intArrayOf(android.R.attr.name, android.R.attr.id, android.R.attr.tag)
        val attrsNameTag: IntArray = intArrayOf(android.R.attr.name, android.R.attr.tag)
        val attrsCheckable: IntArray = intArrayOf(2130968929, 2130968933)
        val attrsTextView: IntArray = intArrayOf(
                android.R.attr.textColor,
                android.R.attr.textColorHint,
                android.R.attr.hint,
                2130969512,
                2130969513,
                2130969514,
                2130969517,
                2130969518,
                2130969520)
        val attrsTextAppearance: IntArray = intArrayOf(2130968812, 2130969072)
        val attrsPreference: IntArray = intArrayOf(2130968643, 2130968981, 2130969086, 2130969802)
        val attrsLayout: IntArray = intArrayOf(2130968692,
                2130968788,
                2130968955,
                2130969249,
                2130969496,
                2130969552,
                2130969765)
        val attrsView: IntArray = intArrayOf(android.R.attr.minWidth,
                android.R.attr.minHeight,
                2130968723,
                2130968724,
                2130968725,
                2130968727,
                2130968728,
                2130968729,
                2130968880,
                2130968881,
                2130968883,
                2130968884,
                2130968886)
    }
}
