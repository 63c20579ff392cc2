/*
 * Load callback that ignores its flag and refetches the purchased products.
 */
package ui.category

import app.async.AccountManager

internal object BooleanCallbackAction : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        AccountManager.fetchPurchasedProducts()
    }
}
