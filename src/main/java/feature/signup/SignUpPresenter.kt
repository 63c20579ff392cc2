/*
 * Handles the sign-up flow after the account call returns. It stores the customer, logs a Facebook
 * app event, registers the device and, once that succeeds, opens the subscription screen. Each
 * step starts on the response type of the step before.
 */
package feature.signup

import android.os.Bundle
import app.async.AccountManager
import app.algolia.NetworkClient
import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.network.api.DeviceApi
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.device.AddDeviceResponseModel
import com.meldavik.bellefen.feature.onboarding.signup.SignUpActivity
import com.meldavik.bellefen.feature.subscription.SubscriptionActivity
import com.facebook.appevents.AppEventsLogger
import com.meldavik.bellefen.core.network.model.device.AddDeviceRequestModel
import net.dralafen.Subscribe

class SignUpPresenter : BasePresenter<SignUpActivity, MainView>() {

    @Subscribe
    fun onAddDeviceResponse(responseModel: AddDeviceResponseModel) {
        view.hideLoading()
        SubscriptionActivity.start(view, true)
    }

    @Subscribe
    fun onSignUpResponse(responseModel: NetworkCustomer) {
        AccountManager.updateCustomer(responseModel)

        // facebook tracking
        val bundle = Bundle()
        bundle.putString("fb_currency", "")
        // The order id is null when the customer has no id.
        bundle.putString("fb_order_id", responseModel.id?.toString())

        val logger = AppEventsLogger.newLogger(BelleFenApp.instance)
        logger.logEvent(
            "StartTrial",
            0.01,
            bundle
        )
        // Sent with showLoading = false, so this call shows no loading indicator of its own; its
        // response type matches onAddDeviceResponse.
        executeCall(
            NetworkClient.createService(DeviceApi::class.java)
                .addDevice(AddDeviceRequestModel()),
            AddDeviceResponseModel::class.java,
            showLoading = false
        )
    }
}
