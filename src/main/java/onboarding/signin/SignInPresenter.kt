/*
 * Drives the steps after sign-in. The login response updates AccountManager, then the device list
 * is fetched. Depending on whether this device is listed and how many devices exist, the user goes
 * to the main screen, this device is registered, or a device chooser opens. Each executeCall is
 * given the response model class that the matching @Subscribe handler below takes.
 */
package onboarding.signin

import android.content.Intent
import app.analytics.AnalyticsDispatcher
import app.async.AccountManager
import app.algolia.NetworkClient
import app.algolia.NetworkError
import app.ui.base.BasePresenter
import app.ui.base.BaseViewState
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.DeviceApi
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.device.AddDeviceRequestModel
import com.meldavik.bellefen.core.network.model.device.AddDeviceResponseModel
import com.meldavik.bellefen.core.network.model.device.GetDevicesResponseModel
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.onboarding.devices.DeviceAuthActivity
import com.meldavik.bellefen.feature.onboarding.signin.SignInActivity
import net.dralafen.Subscribe

/**
 * Presenter class that manages business logic and requests for the signin activity.
 *
 */
class SignInPresenter : BasePresenter<SignInActivity, BaseViewState>() {

    @Subscribe
    fun onLoginResponse(responseModel: NetworkCustomer) {
        view.hideLoading()
        // Track success sign ins
        AnalyticsDispatcher.trackResult(true)

        val accountManager = AccountManager
        accountManager.updateCustomer(responseModel)

        accountManager.refreshIfNeeded()

        // Request the device list as the next step
        executeCall(
            NetworkClient.createService(DeviceApi::class.java).getDevices(),
            GetDevicesResponseModel::class.java
        )
    }

    @Subscribe
    fun onGetDevicesResponse(responseModel: GetDevicesResponseModel) {
        view.hideLoading()
        // Compares each device with the id of a freshly built AddDeviceRequestModel, which is the
        // same request requestAddDevice sends.
        val currentDevice = responseModel.find { network -> network.deviceId == AddDeviceRequestModel().deviceId }
        when {
            currentDevice != null -> navigateToMain()
            // Reached only when this device is not listed. With fewer than two devices it is
            // registered directly, and with two or more the user chooses in DeviceAuthActivity
            // under request code 123.
            responseModel.size < 2 -> {
                // In this case, we need to create the device and call the next steps
                requestAddDevice()
            }
            else -> {
                Intent(view, DeviceAuthActivity::class.java).also {
                    it.putParcelableArrayListExtra(
                        "extra_devices", responseModel
                    )
                    view.startActivityForResult(it, 123)
                }
            }
        }
    }

    fun requestAddDevice() {
        executeCall(
            NetworkClient.createService(DeviceApi::class.java).addDevice(AddDeviceRequestModel()),
            AddDeviceResponseModel::class.java
        )
    }

    @Subscribe
    fun onAddDeviceResponse(responseModel: AddDeviceResponseModel) {
        // Registration success leads straight to the main screen.
        navigateToMain()
    }

    /**
     * Navigates user to the main activity
     */
    private fun navigateToMain() {
        view.hideLoading()
        val context = view
        val intent = Intent(context, MainActivity::class.java).apply {
            // Clearing the task means Back from the main screen does not return to sign-in.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("prompt_migration_key", true)
        }

        context.startActivity(intent)
        context.overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }



    /**
     * Overriding to track login failures as well.
     */
    override fun onErrorResponse(networkError: NetworkError) {
        // Any error passed here is tracked as a failed sign-in, whichever request caused it.
        super.onErrorResponse(networkError)
        AnalyticsDispatcher.trackResult(false)
    }

}
