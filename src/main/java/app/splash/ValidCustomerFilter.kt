/*
 * Passes only customers whose subscription is set, so the splash flow requests devices just for
 * subscribed customers.
 */
package app.splash

import io.reactivex.functions.Predicate
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer

object ValidCustomerFilter : Predicate<NetworkCustomer> {
    override fun test(customer: NetworkCustomer) : Boolean = customer.subscription != null
}
