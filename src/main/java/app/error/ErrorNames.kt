/*
 * Turns reason type codes 1 to 8 into display names: a full error name used for logs and a shorter
 * category name. It can also pull the error out of an event.
 */
package app.error

import app.function.ThrowingFunction

object ErrorNames : ThrowingFunction<Any?, Any?> {
    override fun apply(value: Any): Any? {
        // A value that is not an ErrorEvent throws ClassCastException.
        val event = value as ErrorEvent
        return event.error
    }


    fun errorName(errorType: Int): String {
        // Any code outside 1 to 8 throws NullPointerException.
        val name = when (errorType) {
            1 -> "DataError"
            2 -> "NetworkError"
            3 -> "FileError"
            4 -> "PlayerError"
            5 -> "DownloadError"
            6 -> "AccountError"
            7 -> "ActivityNotFoundError"
            8 -> "UnknownExceptionError"
            else -> throw NullPointerException()
        }
        return name
    }


    fun categoryName(errorType: Int): String {
        val name = when (errorType) {
            1 -> "Data"
            2 -> "Network"
            3 -> "File"
            4 -> "Player"
            5 -> "Download"
            6 -> "Account"
            7 -> "ActivityNotFound"
            8 -> "UnknownException"
            else -> throw NullPointerException()
        }
        return name
    }


}
