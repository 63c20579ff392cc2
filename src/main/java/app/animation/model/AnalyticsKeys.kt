package app.animation.model

/**
 * Names of the analytics user properties and event parameters, selected by number. Unknown numbers
 * throw.
 */
object AnalyticsKeys {

    fun getUserPropertyKey(key: Int): String = when (key) {
        1 -> "Name"
        2 -> "Email"
        3 -> "Customer Id"
        4 -> "Subscription Status"
        5 -> "Subscription Plan"
        6 -> "Phone"
        7 -> "Use Mobile Data"
        8 -> "Mobile Data Alert"
        9 -> "Keep Screen On"
        else -> throw NullPointerException()
    }

    fun getEventParamName(param: Int): String = when (param) {
        1 -> "Page"
        2 -> "List Type"
        3 -> "Step"
        4 -> "Result"
        5 -> "Trigger"
        7 -> "Error Type"
        8 -> "Error Subtype"
        9 -> "Error Message"
        10 -> "Error Data"
        11 -> "Title"
        12 -> "Artist"
        16 -> "Clicked Timer Edit"
        17 -> "Create New Timer Clicked"
        18 -> "Timer Name"
        19 -> "Album"
        20 -> "Category"
        21 -> "Name"
        22 -> "Mode"
        else -> throw NullPointerException()
    }

    /**
     * The list flow steps, the same table as AnimationStateUtils.stepName (that file does not
     * compile: it also holds pieces of other libraries). Codes 1 to 7 only.
     */
    fun getFlowStepName(step: Int): String = when (step) {
        1 -> "Create"
        2 -> "Add Songs"
        3 -> "Add Gap"
        4 -> "BPM Setting"
        5 -> "Edit"
        6 -> "Finalize"
        7 -> "Copy"
        else -> throw NullPointerException()
    }
}
