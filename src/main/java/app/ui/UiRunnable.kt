/*
 * Holds two values and a kind, and run picks one of eight UI updates by kind, casting first and
 * second to the types that update needs. Any kind outside 0 to 6 goes to the timer branch. Most
 * branches pass the pair to another method, while kind 6 fills MainActivity's subscription views
 * from a NetworkCustomer.
 */
package app.ui

import app.data.Chunk
import app.interval.IntervalPlayer
import app.player.PlayerControl
import app.stream.StreamLoader
import app.sync.SyncActions
import app.view.ViewUpdater
import com.google.android.material.navigation.NavigationView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.common.SubscriptionFrequency
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.main.timer.interval.TimerDisplayActivity

class UiRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> RequestWorker.Callbacks.deliverError(first as RequestWorker.Callbacks, second as Exception)
            1 -> {
                // The entry's key and value go to perform on the SyncActions held in second.
                val entry = first as SyncActions.Entry
                (second as SyncActions).perform(entry.key, entry.value)
            }
            2 -> ViewUpdater.apply(first as ViewUpdater, second as ViewUpdater.Update)
            3 -> StreamLoader.Request.complete(first as StreamLoader.Request, second as Chunk)
            4 -> com.pushwoosh.inapp.view.h.c_2.b(first as com.pushwoosh.inapp.view.h.c_2, second as String)
            // Unlike kind 6 and the timer branch, this branch takes the activity as the second
            // value.
            5 -> MainActivity.updatePlayerStatus(first as PlayerControl.PlayerStatus, second as MainActivity)
            6 -> {
                val activity = first as MainActivity
                val customer = second as NetworkCustomer
                val mode = MainActivity.DEFAULT_MODE
                val view = activity.findCachedView(R.id.subscriptionLayout) as BaseTextView
                // These are the two format arguments for the thank-you string, first name then
                // last name, each empty when the customer has none.
                val args = arrayOfNulls<Any>(2)
                val firstName = customer.firstName
                args[0] = firstName ?: ""
                val lastName = customer.lastName
                args[1] = lastName ?: ""
                // The first menu item below gets the onboarding label only when isSubscribed is
                // true, and the upgrade label when it is false or null.
                view.text = activity.getString(R.string.settings_subscription_thank_you_message, *args)
                (activity.findCachedView(R.id.subscriptionNumberText) as BaseTextView).text = customer.subscriptionNumber
                (activity.findCachedView(R.id.subscriptionRenewalRate) as BaseTextView).text =
                    activity.getString(SubscriptionFrequency.companion.getLabel(customer.frequency).messageResId)
                (activity.findCachedView(R.id.subscriptionExpirationText) as BaseTextView).text = customer.expirationDate
                ((activity.findCachedView(R.id.navView) as NavigationView).g() as androidx.appcompat.view.menu.f_2).getItem(0)
                    .setTitle(if (customer.isSubscribed == true) R.string.main_menu_go_to_onboarding else R.string.main_menu_upgrade)
            }
            else -> TimerDisplayActivity.bindTimerStatus(first as TimerDisplayActivity, second as IntervalPlayer.IntervalPlayerStatus)
        }
    }
}
