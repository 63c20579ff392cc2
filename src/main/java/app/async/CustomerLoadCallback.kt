package app.async

import app.bus.EventBus2
import app.error.AppError
import app.error.ErrorEvent
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer

class CustomerLoadCallback : s8.d_2<NetworkCustomer> {
    override fun a(call: s8.b_2<NetworkCustomer>, t: Throwable) {
        EventBus2.post(ErrorEvent(AppError.factory.fromRequest(call.request(), null)))
        AccountManager.setCustomerRequestInFlight(false)
    }

    override fun b(call: s8.b_2<NetworkCustomer>, response: s8.y<NetworkCustomer>) {
        if (response.e()) {
            response.a()?.let { customer ->
                if (response.g().networkResponse() == null) {
                    AccountManager.fetchCustomerFor(true)
                }
                AccountManager.updateCustomer(customer)
            }
        } else {
            EventBus2.post(ErrorEvent(AppError.factory.fromResponse(response, null)))
        }
        // Cleared on every outcome so a later refreshIfNeeded is not blocked.
        AccountManager.setCustomerRequestInFlight(false)
    }
}
