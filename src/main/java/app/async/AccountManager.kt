package app.async

import app.algolia.NetworkClient
import app.algolia.NetworkTokenManager
import app.analytics.AnalyticsDispatcher
import app.bus.EventBus2
import app.cache.LocalCache
import app.dispatch.CallbackDispatcher
import app.error.AppError
import app.error.ErrorEvent
import app.mvp.AppHost
import app.playback.events.AuthEvent
import app.session.SessionExpiredEvent
import app.velvevia.VelveViaPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.network.api.CustomerApi
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.common.SubscriptionFrequency
import com.meldavik.bellefen.core.network.model.customer.PurchasedProductResponseModel
import okhttp3.Cache
import settings.SettingsPrefs
import java.util.concurrent.TimeUnit

object AccountManager {
    val customerState = S7.a_2.E<NetworkCustomer>()
    val purchasedProductsState = S7.a_2.E<PurchasedProductResponseModel>()
    @Volatile
    private var refreshInFlight = false
    @Volatile
    private var customerRequestInFlight = false

    private val purchasedProductsCallback = object : s8.d_2<PurchasedProductResponseModel> {
        override fun a(call: s8.b_2<PurchasedProductResponseModel>, e1: Throwable) {
            val error = AppError.factory.fromRequest(call.request(), null)
            EventBus2.post(ErrorEvent(error))
        }

        override fun b(call: s8.b_2<PurchasedProductResponseModel>, response: s8.y<PurchasedProductResponseModel>) {
            if (response.e()) {
                response.a()?.let { purchasedProductsState.h(it) }
            } else {
                EventBus2.post(ErrorEvent(AppError.factory.fromResponse(response, null)))
            }
        }
    }

    fun isPremium(): Boolean = customerState.G()?.premium == true

    /**
     * No product list, or no matching id, gives false.
     */
    fun hasPurchasedAlbum(albumId: Int): Boolean = purchasedProductsState.G()?.map { it.id }?.contains(albumId) == true

    fun hasAccessToAlbum(album: AlbumModel): Boolean {
        // customerId is 0 when no customer is set, so the > 0 guard keeps that default from
        // matching an album whose productEntityId is 0.
        if (customerId > 0 && customerId == album.productEntityId) return true
        // An album without keywords grants access only through the productEntityId match above.
        val albumTags = album.keywords ?: return false
        return customerState.G()?.entitlements?.any { customerTag ->
            albumTags.any { it == customerTag }
        } ?: false
    }

    fun isSubscriptionExpired(): Boolean = SubscriptionFrequency.fromLabel(customerState.G()?.subscriptionFrequency) == SubscriptionFrequency.EXPIRED

    fun hasEntitlement(entitlement: String): Boolean =
        customerState.G()?.entitlements?.contains(entitlement) == true

    fun logout() {
        // Empty models, not null, are pushed, so readers after logout see a blank customer and an
        // empty product list.
        customerState.h(NetworkCustomer())
        purchasedProductsState.h(PurchasedProductResponseModel())
        NetworkTokenManager.clearSession()
        val context = AppHost.instance
        // 1024 * 1024 * 5L = 5,242,880 bytes. evictAll deletes HTTP responses stored under
        // cacheDir, so the next account cannot be served the previous account's cached data.
        val cache = Cache(context.cacheDir, 1024 * 1024 * 5L)
        cache.evictAll()
        BelleFenApp.instance.playerController?.release()
        SettingsPrefs.resetDefaults()
        LocalCache.clear()
        VelveViaPreferences.reset()
        AnalyticsDispatcher.trackShare(AuthEvent.Logout)
    }

    /**
     * 0 when there is no customer or its id is null.
     */
    val customerId: Int
        get() = customerState.G()?.id ?: 0

    fun updateCustomer(customer: NetworkCustomer) {
        if (customerState.equals(customer)) return
        customerState.h(customer)

        // Preferences that have no value yet are reported as false.
        val mobileData = SettingsPrefs.useCellularData.G() ?: false
        val mobileCostEnabled = SettingsPrefs.alertCellularUse.G() ?: false
        val screenLock = SettingsPrefs.keepPhoneUnlocked.G() ?: false
        AnalyticsDispatcher.identifyCustomer(customer, mobileData, mobileCostEnabled, screenLock)
        // Purchased products are refetched on every customer update that gets past the check
        // above.
        fetchPurchasedProducts()
        FirebaseCrashlytics.getInstance().setUserId(customer.login ?: "no_login")
        FirebaseCrashlytics.getInstance().setUserId("${customer.firstName ?: "no_firstname"} ${customer.lastName ?: "no_lastname"}")
    }

    fun refreshIfNeeded() {
        if (!NetworkTokenManager.hasToken()) return
        if (customerRequestInFlight && refreshInFlight) return
        // While reachability is still Pending, the request goes straight out through
        // CustomerLoadCallback. If the answer comes without a network response, that callback
        // starts a second fetch that waits for a settled reachability state.
        if (NetworkReachability.stateSubject.G() == ReachabilityState.Pending) {
            val callback = CustomerLoadCallback()
            NetworkClient.createService(CustomerApi::class.java)
                .getCustomer()
                .O(callback)
        } else {
            fetchCustomer(attemptKeychain = false)
        }
    }

    fun setCustomerRequestInFlight(inFlight: Boolean) {
        customerRequestInFlight = inFlight
    }

    fun fetchCustomerFor(liveAuth: Boolean) {
        fetchCustomer(liveAuth)
    }

    fun setRefreshInFlight(inFlight: Boolean) {
        refreshInFlight = inFlight
    }

    fun fetchPurchasedProducts() {
        NetworkClient.createService(CustomerApi::class.java)
            .getPurchasedProduct()
            .O(purchasedProductsCallback)
    }

    fun isVerified(): Boolean = customerState.G()?.verified == true

    /**
     * With attemptKeychain true, ConditionalFilter holds back Pending states. With false, every
     * state passes, so the request is not held back.
     */
    private fun fetchCustomer(attemptKeychain: Boolean) {
        val callback = CustomerFetchCallback()
        // Set before subscribing. Both CustomerFetchCallback paths reset it.
        refreshInFlight = true
        I7.i_2(NetworkReachability.stateSubject, ConditionalFilter(attemptKeychain, 0))
            .i()
            .A(1L)
            .w(
                CallbackDispatcher(callback, 4),
                D7.a_2.e,
                D7.a_2.c,
                D7.a_2.c()
            )
    }

    class CustomerFetchCallback : s8.d_2<NetworkCustomer> {
        override fun a(call: s8.b_2<NetworkCustomer>, e: Throwable) {
            EventBus2.post(ErrorEvent(AppError.factory.fromRequest(call.request(), null)))
            refreshInFlight = false
        }

        override fun b(call: s8.b_2<NetworkCustomer>, response: s8.y<NetworkCustomer>) {
            if (response.e()) {
                response.a()?.let { customer ->
                    if (response.g().networkResponse() == null) {
                        // Once the last live auth is 21 days old or more, the session ends and the
                        // offline customer is not applied.
                        if (!NetworkTokenManager.isLiveAuthFresh(21L, TimeUnit.DAYS)) {
                            EventBus2.post(SessionExpiredEvent())
                            EventBus2.post(ErrorEvent(AppError(
                                6,
                                24,
                                "Account Error (Offline Expiration): ${NetworkTokenManager.getLiveAuthAge(TimeUnit.SECONDS)} Seconds.",
                                NetworkTokenManager.getLiveAuthTimestamp(),
                                null
                            )))
                        } else {
                            // Younger than 21 days: the customer is applied, possibly after a
                            // warning.
                            if (NetworkTokenManager.shouldShowOfflineWarning()) {
                                EventBus2.post(ErrorEvent(AppError(
                                    6,
                                    23,
                                    "Account Error (Prolonged Offline Status): ${NetworkTokenManager.getLiveAuthAge(TimeUnit.DAYS)} Days.",
                                    NetworkTokenManager.getLiveAuthTimestamp(),
                                    null
                                )))
                            }
                            updateCustomer(customer)
                        }
                    } else {
                        updateCustomer(customer)
                    }
                }
            } else {
                EventBus2.post(ErrorEvent(AppError.factory.fromResponse(response, null)))
            }
            // Reached after success, HTTP error and a null body alike.
            refreshInFlight = false
        }
    }
}
