package app.splash

import B7.g_2
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer

object ValidCustomerFilter : g_2<NetworkCustomer> {
    /**
     * Passes only customers that have a subscription; all others are dropped.
     */
    override fun f(customer: NetworkCustomer) : Boolean = customer.subscription != null
}
