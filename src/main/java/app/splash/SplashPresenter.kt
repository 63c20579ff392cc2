package app.splash

import androidx.appcompat.widget.a0_2
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.actions.ProductDialogClick
import app.algolia.NameValuePair
import app.algolia.NetworkTokenManager
import app.async.AccountManager
import app.async.getAndroidId
import app.callbacks.DispatchRunnable
import app.dispatch.CallbackDispatcher
import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.core.network.model.device.GetDevicesResponseModel
import com.meldavik.bellefen.feature.onboarding.devices.DeviceAuthActivity
import com.meldavik.bellefen.feature.splash.SplashActivity
import com.meldavik.bellefen.core.network.model.common.NetworkDevice
import net.dralafen.Subscribe
import x7.e
import java.util.concurrent.TimeUnit

class SplashPresenter : BasePresenter<SplashActivity, MainView>() {

    override fun onAttach() {
        super.onAttach()

        if (!NetworkTokenManager.hasToken()) {
            // Without a token, move on after two seconds
            e.B(2L, TimeUnit.SECONDS, R7.a_2.a())
                .s(y7.a_2.b())
                .w(ProductDialogClick(this@SplashPresenter, 18), D7.a_2.e, D7.a_2.c, D7.a_2.c())
        }else{
            // Only customers with a subscription reach the callback. The subscription is held in
            // disposables.
            disposables.a(
                AccountManager.getCustomerState()
                    .k(ValidCustomerFilter)
                    .s(y7.a_2.b())
                    .w(CallbackDispatcher(this@SplashPresenter, 22), D7.a_2.e, D7.a_2.c, D7.a_2.c())
            )
        }
    }

    private fun navigateToMain() {
        Handler(Looper.getMainLooper()).post(a0_2(view(), 8))
        // post only queues the navigation, so logout can run before it.
        AccountManager.logout()
    }

    companion object {
        @JvmStatic
        fun navigateOnTimer(presenter: SplashPresenter, timer: Long) {
            Handler(Looper.getMainLooper()).post(a0_2(presenter.view(), 8))
        }
    }

    fun openNextScreen() {
        Handler(Looper.getMainLooper()).post(DispatchRunnable(view(), 8))
    }

    @Subscribe
    fun onGetDevicesResponse(responseModel: GetDevicesResponseModel) {
        var deviceToClear: NetworkDevice? = null
        // Looks for this device by comparing each entry with getAndroidId(). The first match wins.
        for (n in responseModel) {
            if (n.deviceId == getAndroidId()) {
                deviceToClear = n
                break
            }
        }

        if (deviceToClear != null) {
            // With two or fewer devices the app goes on directly. With more, DeviceAuthActivity
            // gets the full list under request code 123.
            if (responseModel.size <= 2) {
                Handler(Looper.getMainLooper()).post(DispatchRunnable(view(), 8))
            } else {
                val intent = Intent(view(), DeviceAuthActivity::class.java)
                intent.putParcelableArrayListExtra("extra_devices", responseModel)
                view().startActivityForResult(intent, 123)
            }
        } else {
            // This device is not listed, so the user goes to main and is logged out.
            navigateToMain()
        }
    }

    fun onDevicesUnavailable() {
        navigateToMain()
    }

    @Subscribe
    fun onGetDevicesErrorResponse(errorResponse: NameValuePair) {
        // A failed devices request is handled like an absent device.
        navigateToMain()
    }
}
