package util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Reads the backend's "yyyy-MM-dd HH:mm:ss" dates; a missing or unreadable one is null. */
object DateUtils {
    @JvmStatic
    fun parseDate(text: String?): Date? = try {
        text?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(it) }
    } catch (e: ParseException) {
        null
    }

    @JvmStatic
    fun parse(text: String?): Date? = parseDate(text)
}
