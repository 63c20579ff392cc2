/*
 * Presenter for MainActivity that reacts to account and sync events. Once created, it listens for
 * SessionExpiredEvent on the main thread and shows a dialog whose button logs out and opens
 * onboarding. observeSubscription copies each emitted customer into the navigation drawer views.
 * Both subscriptions are held in disposables. A sync response delivered to the @Subscribe handler
 * wipes the app files directory and posts a PlayerToggleEvent.
 */
package app.dialog

import androidx.appcompat.app.AlertDialog
import app.async.AccountManager
import app.bus.EventBus2
import app.events.PlayerToggleEvent
import app.session.SessionExpiredEvent
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.SubscriptionFrequency
import com.meldavik.bellefen.core.ui.BaseTextView
import com.google.android.material.navigation.NavigationView
import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.device.SyncResponseModel
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.onboarding.onboarding.OnboardingActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import net.dralafen.Subscribe

class MainPresenter : BasePresenter<MainActivity, MainView>() {

    companion object {
        /**
         * The event's contents are not read. The single positive button
         * dismisses the dialog and opens onboarding.
         */
        fun showSessionExpiredDialog(presenter: MainPresenter, event: SessionExpiredEvent) {
            val activity = presenter.view
            val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            builder.setMessage("Your offline session has expired.\n\nYou must go online and login again to access your music.")
            // setPositiveButton returns the builder, so create().show() chains on. The button
            // handler dismisses the dialog before openOnboarding runs.
            builder.setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss(); presenter.openOnboarding() }.create().show()
        }

        fun showCustomerInfo(presenter: MainPresenter, customer: NetworkCustomer) {
            val view = presenter.view
            // post defers the view writes to the main thread, whatever thread customerState emits
            // on, and findViewById!! throws if the drawer is missing. Null names become empty
            // strings. isSubscribed is compared with true, so null shows the upgrade title.
            view.findViewById<NavigationView>(R.id.navigationView)!!.post {
                // Kind 6 of app/ui/UiRunnable, which stays out of the build.
                (view.findCachedView(R.id.subscriptionLayout) as BaseTextView).text = view.getString(R.string.settings_subscription_thank_you_message, customer.firstName ?: "", customer.lastName ?: "")
                (view.findCachedView(R.id.subscriptionNumberText) as BaseTextView).text = customer.subscriptionNumber
                (view.findCachedView(R.id.subscriptionRenewalRate) as BaseTextView).text =
                    view.getString(SubscriptionFrequency.getLabel(customer.frequency).messageResId)
                (view.findCachedView(R.id.subscriptionExpirationText) as BaseTextView).text = customer.expirationDate
                (view.findCachedView(R.id.navigationView) as NavigationView).menu.getItem(0)
                    .setTitle(if (customer.isSubscribed == true) R.string.main_menu_go_to_onboarding else R.string.main_menu_upgrade)
            }
        }
    }

    override fun markCreated() {
        super.markCreated()
        // observeOn delivers events on the main thread, which showing the dialog needs; the
        // subscription is kept in disposables so it can be disposed with the others.
        disposables.add(
            EventBus2.observe(SessionExpiredEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showSessionExpiredDialog(this, it) }
        )
    }

    fun openOnboarding() {
        // Logout runs before the onboarding screen is started.
        AccountManager.logout()
        val activity = view
        val activity1 = OnboardingActivity.Companion
        OnboardingActivity.Companion.start(activity)
    }

    fun observeSubscription() {
        // Each call adds a new subscription, so calling this twice updates the drawer twice per
        // emission.
        disposables.add(
            AccountManager.customerState.subscribe { showCustomerInfo(this, it) }
        )
    }

    fun onViewDetached() {}

    @Subscribe
    fun onPostSyncResponse(response: SyncResponseModel) {
        // deleteRecursively removes the directory and everything in it. Its Boolean result is
        // ignored, so the event is posted even after a partial delete.
        AppFiles.getDirectory().deleteRecursively()
        EventBus2.post(PlayerToggleEvent())
    }
}
