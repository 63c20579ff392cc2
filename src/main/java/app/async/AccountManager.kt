/*
 * Holds the signed-in customer and their purchased products in two BehaviorSubjects, and answers
 * access checks from their latest values. refreshIfNeeded sends the customer request one of two
 * ways. While NetworkReachability is still Pending, it sends the request at once with
 * CustomerLoadCallback. Otherwise fetchCustomer subscribes to the reachability stream and sends it
 * with CustomerFetchCallback. Both paths end in updateCustomer, which emits the customer, reports
 * it to analytics and crash reporting, and requests purchased products. Two volatile flags mark
 * outstanding requests, and the callbacks clear them on every outcome.
 */
package app.async

import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.observable.ObservableFilter
import io.reactivex.subjects.BehaviorSubject

import app.algolia.NetworkClient
import app.algolia.NetworkTokenManager
import app.analytics.AnalyticsDispatcher
import app.bus.EventBus2
import app.cache.LocalCache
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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import settings.SettingsPrefs
import java.util.concurrent.TimeUnit

object AccountManager {
    /**
     * Replays the latest customer to new subscribers. Its value is null until the first emission,
     * so the getters below fall back to false or 0.
     */
    val customerState = BehaviorSubject.create<NetworkCustomer>()
    val purchasedProductsState = BehaviorSubject.create<PurchasedProductResponseModel>()
    /**
     * Written from Retrofit callback threads and read by refreshIfNeeded, so writes must be
     * visible across threads.
     */
    @Volatile
    private var refreshInFlight = false
    @Volatile
    private var customerRequestInFlight = false

    /**
     * Shared by every fetchPurchasedProducts call. A failure or non-2xx response posts an
     * ErrorEvent. A successful response with a null body emits nothing, so the previous product
     * list stays.
     */
    private val purchasedProductsCallback = object : Callback<PurchasedProductResponseModel> {
        override fun onFailure(call: Call<PurchasedProductResponseModel>, e1: Throwable) {
            val error = AppError.fromRequest(call.request(), null)
            EventBus2.post(ErrorEvent(error))
        }

        override fun onResponse(call: Call<PurchasedProductResponseModel>, response: Response<PurchasedProductResponseModel>) {
            if (response.isSuccessful) {
                response.body()?.let { purchasedProductsState.onNext(it) }
            } else {
                EventBus2.post(ErrorEvent(AppError.fromResponse(response, null)))
            }
        }
    }

    val isPremium: Boolean get() = customerState.value?.premium == true

    fun hasPurchasedAlbum(albumId: Int): Boolean = purchasedProductsState.value?.map { it.id }?.contains(albumId) == true

    fun hasAccessToAlbum(album: AlbumModel): Boolean {
        // customerId is 0 without a customer, so the > 0 check keeps an album whose
        // productEntityId is 0 from matching. Otherwise access needs an entitlement equal to some
        // album keyword: entitlements [a, b] with keywords [b, c] give true, and null keywords
        // give false.
        if (customerId > 0 && customerId == album.productEntityId) return true
        val albumTags = album.keywords ?: return false
        return customerState.value?.entitlements?.any { customerTag ->
            albumTags.any { it == customerTag }
        } ?: false
    }

    fun isSubscriptionExpired(): Boolean = SubscriptionFrequency.fromLabel(customerState.value?.subscriptionFrequency) == SubscriptionFrequency.EXPIRED

    fun hasEntitlement(entitlement: String): Boolean =
        customerState.value?.entitlements?.contains(entitlement) == true

    /**
     * Emits default models rather than leaving stale values, so subscribers react, then clears the
     * session, HTTP cache, playback and stored preferences. The !! makes logout throw at the cache
     * step if the HTTP client has no cache.
     */
    fun logout() {
        customerState.onNext(NetworkCustomer())
        purchasedProductsState.onNext(PurchasedProductResponseModel())
        NetworkTokenManager.clearSession()
        val context = AppHost.instance
        val cache = NetworkClient.httpClient.cache!!
        cache.evictAll()
        BelleFenApp.instance.playerController?.release()
        SettingsPrefs.resetDefaults()
        LocalCache.clear()
        VelveViaPreferences.INSTANCE.reset()
        AnalyticsDispatcher.trackShare(AuthEvent.Logout)
    }

    val customerId: Int
        get() = customerState.value?.id?.toInt() ?: 0

    fun updateCustomer(customer: NetworkCustomer) {
        // Returns early when the new customer equals the current value, so an unchanged refresh
        // does not re-emit, re-identify or refetch products.
        if (customerState.value == customer) return
        customerState.onNext(customer)

        // Unset preferences are reported as false.
        val mobileData = SettingsPrefs.getUseCellularData().value ?: false
        val mobileCostEnabled = SettingsPrefs.getAlertCellularUse().value ?: false
        val screenLock = SettingsPrefs.getKeepPhoneUnlocked().value ?: false
        AnalyticsDispatcher.identifyCustomer(customer, mobileData, mobileCostEnabled, screenLock)
        fetchPurchasedProducts()
        FirebaseCrashlytics.getInstance().setUserId(customer.login ?: "no_login")
        FirebaseCrashlytics.getInstance().setUserId("${customer.firstName ?: "no_firstname"} ${customer.lastName ?: "no_lastname"}")
    }

    fun refreshIfNeeded() {
        // Without a token there is nothing to refresh.
        if (!NetworkTokenManager.hasToken()) return
        if (customerRequestInFlight && refreshInFlight) return
        // In the else branch, fetchCustomer(false) also fires immediately, because its filter
        // passes every state when the flag is false.
        if (NetworkReachability.stateSubject.value == ReachabilityState.Pending) {
            val callback = CustomerLoadCallback()
            NetworkClient.createService(CustomerApi::class.java)
                .getCustomer()
                .enqueue(callback)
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
            .enqueue(purchasedProductsCallback)
    }

    val isVerified: Boolean get() = customerState.value?.verified == true

    /**
     * Sets refreshInFlight, then sends one request for the first reachability state that
     * ConditionalFilter passes. With attemptKeychain true, that means waiting for the state to
     * leave Pending; CustomerFetchCallback clears the flag.
     */
    private fun fetchCustomer(attemptKeychain: Boolean) {
        val callback = CustomerFetchCallback()
        refreshInFlight = true
        ObservableFilter(NetworkReachability.stateSubject, ConditionalFilter(attemptKeychain, 0))
            .hide()
            .take(1L)
            .subscribe(
                { NetworkClient.createService(CustomerApi::class.java).getCustomer().enqueue(callback) },
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
    }

    class CustomerFetchCallback : Callback<NetworkCustomer> {
        override fun onFailure(call: Call<NetworkCustomer>, e: Throwable) {
            EventBus2.post(ErrorEvent(AppError.fromRequest(call.request(), null)))
            refreshInFlight = false
        }

        override fun onResponse(call: Call<NetworkCustomer>, response: Response<NetworkCustomer>) {
            if (response.isSuccessful) {
                response.body()?.let { customer ->
                    if (response.raw().networkResponse == null) {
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
                EventBus2.post(ErrorEvent(AppError.fromResponse(response, null)))
            }
            // Cleared for every response outcome, including a null body; onFailure clears it too.
            refreshInFlight = false
        }
    }
}
