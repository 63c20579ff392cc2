package subscription

import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.feature.subscription.SubscriptionActivity

/**
 * The store page's way back to the app: after sign-up the user goes on to the main screen,
 * otherwise the store simply closes.
 */
class SubscriptionPresenter(private val fromSignUp: Boolean) : BasePresenter<SubscriptionActivity, MainView>() {
    fun canContinue(): Boolean = fromSignUp
}
