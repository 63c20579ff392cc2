/*
 * Sends each application error to analytics, then writes it to the Android error log with its type
 * and subtype names, message, attached data and the cause's stack trace.
 */
package app.error

import android.util.Log
import app.analytics.AnalyticsDispatcher
import app.function.ThrowingConsumer
import app.workout.EnumLabels

object LogErrorHandler : ThrowingConsumer<Any?> {


    override fun accept(value: Any?) {
        val error = value as AppError


        AnalyticsDispatcher.instance.trackPlayback(error)


        // An unknown reasonType makes errorName throw after analytics has already been called, so
        // nothing is logged.
        val errorType = ErrorNames.errorName(error.reasonType)
        val errorSubType =  EnumLabels.describeErrorSubtype(error.subtypeCode)
        val errormessage = error.message
        // Missing data prints as none.
        val errorData = error.data ?: "none"
        val errorString = """$errorType:$errorSubType
$errormessage
Resource: $errorData"""
        Log.e("PM1_ApplicationError", errorString, error.cause)
    }
}
