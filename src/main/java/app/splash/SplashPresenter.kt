/*
 * Decides where the splash screen leads. With no network token it waits two seconds and then opens
 * MainActivity. With a token it waits for a customer with a subscription, requests the device
 * list, and routes on the reply in onGetDevicesResponse. A failed device request goes through
 * onErrorResponse to navigateToMain, which opens MainActivity and logs the account out. Navigation
 * is always posted to the main looper, and the subscriptions are kept in disposables.
 */
package app.splash

import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.algolia.NetworkClient
import app.algolia.NetworkError
import app.algolia.NetworkTokenManager
import app.async.AccountManager
import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.DeviceApi
import com.meldavik.bellefen.core.network.model.device.AddDeviceRequestModel
import com.meldavik.bellefen.core.network.model.device.GetDevicesResponseModel
import com.meldavik.bellefen.feature.onboarding.devices.DeviceAuthActivity
import com.meldavik.bellefen.feature.splash.SplashActivity
import com.meldavik.bellefen.core.network.model.common.NetworkDevice
import com.meldavik.bellefen.feature.main.MainActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import net.dralafen.Subscribe
import java.util.concurrent.TimeUnit

class SplashPresenter : BasePresenter<SplashActivity, MainView>() {

    override fun onAttach() {
        super.onAttach()

        if (!NetworkTokenManager.hasToken()) {
            // Without a token, move on after two seconds
            disposables.add(
                Observable.timer(2L, TimeUnit.SECONDS, Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ navigateOnTimer(this@SplashPresenter, it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            )
        }else{
            disposables.add(
                AccountManager.customerState
                    .filter(ValidCustomerFilter)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The result type is GetDevicesResponseModel, the type
                        // onGetDevicesResponse subscribes to.
                        executeCall(NetworkClient.createService(DeviceApi::class.java).getDevices(),
                            GetDevicesResponseModel::class.java, showLoading = false)
                    }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            )
        }
    }

    private fun navigateToMain() {
        // The navigation is only posted, so logout on the next line runs before MainActivity
        // starts.
        Handler(Looper.getMainLooper()).post { openMain(view) }
        AccountManager.logout()
    }

    companion object {
        // The splash branch (kind 8) of app/callbacks/DispatchRunnable, which stays out of the build.
        private fun openMain(activity: SplashActivity) {
            val mode = SplashActivity.DEFAULT_MODE
            val intent = Intent(activity, MainActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            intent.flags = 268468224
            intent.putExtra("prompt_migration_key", false)
            activity.startActivity(intent)
            // These slide animations replace the default transition for this launch.
            activity.overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_bottom)
        }

        @JvmStatic
        fun navigateOnTimer(presenter: SplashPresenter, timer: Long) {
            Handler(Looper.getMainLooper()).post { openMain(presenter.view) }
        }
    }

    fun openNextScreen() {
        Handler(Looper.getMainLooper()).post { openMain(view) }
    }

    @Subscribe
    fun onGetDevicesResponse(responseModel: GetDevicesResponseModel) {
        var deviceToClear: NetworkDevice? = null
        // Finds this device by comparing each entry's id with the deviceId of a new
        // AddDeviceRequestModel. The first match ends the search.
        for (n in responseModel) {
            if (n.deviceId == AddDeviceRequestModel().deviceId) {
                deviceToClear = n
                break
            }
        }

        if (deviceToClear != null) {
            // Example: if this device is listed among 2 devices, MainActivity opens. Among 3
            // devices, DeviceAuthActivity opens with the full list and request code 123. If this
            // device is not listed, navigateToMain runs, which also logs out.
            if (responseModel.size <= 2) {
                Handler(Looper.getMainLooper()).post { openMain(view) }
            } else {
                val intent = Intent(view, DeviceAuthActivity::class.java)
                intent.putParcelableArrayListExtra("extra_devices", responseModel)
                view.startActivityForResult(intent, 123)
            }
        } else {
            navigateToMain()
        }
    }

    fun onDevicesUnavailable() {
        navigateToMain()
    }

    // ApiCallback delivers a failed request as NetworkError; the devices request is the only one
    // made here.
    override fun onErrorResponse(errorResponse: NetworkError) {
        super.onErrorResponse(errorResponse)
        navigateToMain()
    }
}
