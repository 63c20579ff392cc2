package app.error

/**
 * Posted on the bus for each AppError; the first presenter that shows it marks it handled.
 */
class ErrorEvent(val error: AppError) {
    var isHandled = false

    val message: String
        get() = error.message
}
