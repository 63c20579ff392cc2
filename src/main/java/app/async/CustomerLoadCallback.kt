/*
 * Handles the customer request sent while reachability is Pending, and clears AccountManager's
 * customer-request flag on every outcome.
 */
package app.async

import app.bus.EventBus2
import app.error.AppError
import app.error.ErrorEvent
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomerLoadCallback : Callback<NetworkCustomer> {
    override fun onFailure(call: Call<NetworkCustomer>, t: Throwable) {
        EventBus2.post(ErrorEvent(AppError.fromRequest(call.request(), null)))
        AccountManager.setCustomerRequestInFlight(false)
    }

    override fun onResponse(call: Call<NetworkCustomer>, response: Response<NetworkCustomer>) {
        if (response.isSuccessful) {
            response.body()?.let { customer ->
                if (response.raw().networkResponse == null) {
                    // A cache-only response still updates the customer below. It also calls
                    // fetchCustomerFor(true), which waits for reachability to leave Pending and
                    // requests again through CustomerFetchCallback.
                    AccountManager.fetchCustomerFor(true)
                }
                AccountManager.updateCustomer(customer)
            }
        } else {
            EventBus2.post(ErrorEvent(AppError.fromResponse(response, null)))
        }
        AccountManager.setCustomerRequestInFlight(false)
    }
}
