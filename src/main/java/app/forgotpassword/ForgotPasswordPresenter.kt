/*
 * Reacts to a forgot-password response, delivered to the subscribe-annotated handler, by hiding
 * the loading indicator and showing the success container in place of the main form.
 */
package app.forgotpassword

import net.dralafen.Subscribe
import android.view.View
import android.widget.LinearLayout
import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.customer.ForgotPasswordResponseModel
import com.meldavik.bellefen.feature.onboarding.forgotpassword.ForgotPasswordActivity

class ForgotPasswordPresenter : BasePresenter<ForgotPasswordActivity, MainView>() {

    @Suppress("unused", "UNUSED_PARAMETER")
    @Subscribe
    fun onForgotPasswordResponse(responseModel: ForgotPasswordResponseModel) {
        val activity = view
        // Loading is hidden first, then the containers are swapped; both casts assume each id
        // resolves to a LinearLayout.
        activity.hideLoading()
        (activity.findCachedView(R.id.forgotPasswordSuccessContainer) as LinearLayout).visibility = View.VISIBLE
        (activity.findCachedView(R.id.forgotPasswordMainContent) as LinearLayout).visibility = View.GONE
    }
}
