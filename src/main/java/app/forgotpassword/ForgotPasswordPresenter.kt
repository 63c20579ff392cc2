package app.forgotpassword

import H5.c_2
import android.view.View
import android.widget.LinearLayout
import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.customer.ForgotPasswordResponseModel
import com.meldavik.bellefen.feature.onboarding.forgotpassword.ForgotPasswordActivity

class ForgotPasswordPresenter : BasePresenter<ForgotPasswordActivity, MainView>() {

    @Suppress("unused", "UNUSED_PARAMETER")
    @c_2
    fun onForgotPasswordResponse(responseModel: ForgotPasswordResponseModel) {
        // Hides loading, then swaps the main form for the success container; the response fields
        // are not read.
        val activity = view
        activity.hideLoading()
        (activity.findCachedViewById(R.id.forgotPasswordSuccessContainer) as LinearLayout).visibility = View.VISIBLE
        (activity.findCachedViewById(R.id.forgotPasswordMainContent) as LinearLayout).visibility = View.GONE
    }
}
