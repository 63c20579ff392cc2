/*
 * Runs the device swap as a chain of two calls. onDeviceSelected asks DeviceApi to remove a
 * device. The RemoveDeviceResponseModel that reaches onRemoveDeviceResponse starts the add call.
 * The AddDeviceResponseModel that reaches onAddDeviceResponse opens the main screen. Each
 * executeCall is given the response class that one of the @Subscribe methods takes, so the add is
 * only requested after a remove has answered.
 */
package deviceauth

import android.app.Activity
import android.content.Intent
import app.algolia.NetworkClient
import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.DeviceApi
import com.meldavik.bellefen.core.network.model.common.NetworkDevice
import com.meldavik.bellefen.core.network.model.device.AddDeviceRequestModel
import com.meldavik.bellefen.core.network.model.device.AddDeviceResponseModel
import com.meldavik.bellefen.core.network.model.device.RemoveDeviceResponseModel
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.onboarding.devices.DeviceAuthActivity
import net.dralafen.Subscribe

/**
 * The account is over its device limit: the chosen device is removed, this one is added, and the
 * app goes on to the main screen.
 */
class DeviceAuthPresenter : BasePresenter<DeviceAuthActivity, MainView>() {

    fun onDeviceSelected(device: NetworkDevice) {
        // deviceId must not be null; the !! throws NullPointerException before any call is made.
        executeCall(NetworkClient.createService(DeviceApi::class.java).removeDevice(device.deviceId!!),
            RemoveDeviceResponseModel::class.java)
    }

    @Subscribe
    fun onRemoveDeviceResponse(responseModel: RemoveDeviceResponseModel) {
        executeCall(NetworkClient.createService(DeviceApi::class.java).addDevice(AddDeviceRequestModel()),
            AddDeviceResponseModel::class.java)
    }

    @Subscribe
    fun onAddDeviceResponse(responseModel: AddDeviceResponseModel) {
        view.hideLoading()
        // The activity that started this screen for a result receives RESULT_OK.
        view.setResult(Activity.RESULT_OK)
        val intent = Intent(view, MainActivity::class.java)
        // The new, cleared task drops every activity beneath the main screen, including this one
        // and the splash.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("prompt_migration_key", true)
        view.startActivity(intent)
        view.overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_bottom)
    }
}
