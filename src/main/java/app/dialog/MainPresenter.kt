package app.dialog

import androidx.appcompat.app.AlertDialog
import app.async.AccountManager
import dispatch.CallbackDispatcher
import app.event.EventBus2
import app.playback.events.PlayerToggleEvent
import app.playback.events.SessionExpiredEvent
import app.ui.UiRunnable
import com.google.android.material.navigation.NavigationView
import com.meldavik.bellefen.core.mvp.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.device.SyncResponseModel
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.onboarding.onboarding.OnboardingActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import net.dralafen.Subscribe
import bellefen.browse.DialogClickHandler

class MainPresenter : BasePresenter<MainActivity, MainView>() {

    companion object {
        /**
         * The event's contents are not read. The single positive button is handled by
         * DialogClickHandler with kind 2.
         */
        fun showSessionExpiredDialog(presenter: MainPresenter, event: SessionExpiredEvent) {
            val activity = presenter.getView()
            val builder = AlertDialog.Builder(activity, 2131951618)
            builder.setMessage("Your offline session has expired.\n\nYou must go online and login again to access your music.")
            builder.setPositiveButton(2131886504, DialogClickHandler(activity, 2)).create().show()
        }

        fun showCustomerInfo(presenter: MainPresenter, customer: NetworkCustomer) {
            val view = presenter.getView()
            // Posting through the navigation view runs the customer update on the main thread,
            // from its message queue.
            view.findViewById<NavigationView>(2131362364).post(
                UiRunnable(view, customer, 6)
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        // observeOn moves delivery to the main thread, which showing a dialog requires. The
        // subscription lives in the presenter's disposables.
        getDisposables().add(
            EventBus2.listen(SessionExpiredEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showSessionExpiredDialog(this, it) }
        )
    }

    fun openOnboarding() {
        // The account is logged out before onboarding starts, so onboarding never opens with the
        // old session still active.
        AccountManager.logout()
        val activity = getView()
        val activity1 = OnboardingActivity.Companion
        OnboardingActivity.Companion.start(activity)
    }

    fun observeSubscription() {
        getDisposables().add(
            AccountManager.getCustomerState().subscribe(CallbackDispatcher(this, 12))
        )
    }

    override fun onViewDetached() {}

    @Subscribe
    fun onPostSyncResponse(response: SyncResponseModel) {
        // The result of deleteRecursively is ignored, so the toggle event is published even if
        // only part of the directory was removed.
        AppFiles.directory.deleteRecursively()
        EventBus2.publish(PlayerToggleEvent())
    }
}
