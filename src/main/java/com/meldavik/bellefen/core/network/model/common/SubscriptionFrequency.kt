package com.meldavik.bellefen.core.network.model.common

import com.meldavik.bellefen.R

/**
 * The customer's subscription_frequency. value is the text the server sends (case is ignored);
 * messageResId is the renewal text shown for it.
 */
enum class SubscriptionFrequency(val value: String, val messageResId: Int) {
    MONTH("month", R.string.subscription_frequency_month),
    YEAR("year", R.string.subscription_frequency_year),
    SUBSCRIBED("subscribed", R.string.subscription_frequency_subscribed),
    EXPIRED("expired", R.string.subscription_frequency_expired);

    companion object {
        /**
         * Null, or a text that matches no constant, gives null.
         */
        @JvmStatic
        fun fromValue(value: String?): SubscriptionFrequency? =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) }

        @JvmStatic
        fun fromLabel(label: String?): SubscriptionFrequency? = fromValue(label)

        /**
         * Without a known frequency there is no running subscription, so this gives EXPIRED.
         */
        @JvmStatic
        fun getLabel(value: String?): SubscriptionFrequency = fromValue(value) ?: EXPIRED
    }
}
