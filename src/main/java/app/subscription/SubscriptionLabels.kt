package app.subscription

/**
 * Analytics labels of a customer's subscription. Unknown codes throw.
 */
object SubscriptionLabels {

    fun statusName(status: Int): String = when (status) {
        1 -> "Subscribed"
        2 -> "Not Subscribed"
        else -> throw NullPointerException()
    }

    /**
     * The same table as MappingUtils.planName (that file does not compile: it also holds pieces of
     * other libraries): 1 Monthly, 2 Yearly, 3 n/a.
     */
    fun planName(plan: Int): String = when (plan) {
        1 -> "Monthly"
        2 -> "Yearly"
        3 -> "n/a"
        else -> throw NullPointerException()
    }
}
