/*
 * Builds one shared OkHttp client and Retrofit instance for the app: a 5 MiB disk cache in the app
 * cache directory and a 60-second read timeout. Auth and offline handling run as application
 * interceptors, cache headers as a network interceptor, and Gson does the conversion. enqueue
 * wraps each call in an ApiCallback that shares one error converter, and createService builds each
 * Retrofit service interface once and reuses it.
 */
package app.algolia

import app.mvp.AppHost
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldavik.bellefen.core.network.model.error.ErrorResponseModel
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import app.core.ResourceHelper
import com.meldavik.bellefen.R
import retrofit2.Call
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkClient {

	const val CACHE_STALE_M = 21

	val gson: Gson = GsonBuilder()
		.setExclusionStrategies(ExcludeAnnotatedFieldStrategy())
		.create()

	private val cache = Cache(AppHost.instance.cacheDir, (5 * 1024 * 1024).toLong())
	private val offlineCacheInterceptor: Interceptor = OfflineCacheInterceptor
	private val cacheControlInterceptor: Interceptor = CacheControlInterceptor

	val httpClient = OkHttpClient.Builder()
		.cache(cache)
		.readTimeout(60, TimeUnit.SECONDS)
		.apply {
			// Application interceptors run in the order added, so AuthTokenInterceptor wraps
			// OfflineCacheInterceptor. It sees that interceptor's forced-cache or synthetic 504
			// responses, whose networkResponse is null, and does not mark live auth for them. The
			// network interceptor runs only for real network exchanges.
			addInterceptor(AuthTokenInterceptor())
			addInterceptor(offlineCacheInterceptor)
			addNetworkInterceptor(cacheControlInterceptor)
		}
		.build()

	private val retrofit = Retrofit.Builder()
		.baseUrl(ResourceHelper.getString(R.string.server_url) + "light/V1/")
		.client(httpClient)
		// As on a device: callbacks on the main thread (Retrofit picks it only on a Dalvik VM).
		.callbackExecutor(android.os.Handler(android.os.Looper.getMainLooper())::post)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()


    /**
     * Built from the same Retrofit, and so the same Gson, as the success bodies; ApiCallback uses
     * it to read non-2xx error bodies.
     */
    val errorConverter: Converter<ResponseBody, ErrorResponseModel> = retrofit.responseBodyConverter(ErrorResponseModel::class.java, emptyArray())

    /**
     * Keyed by service interface class, so each interface gets one Retrofit proxy for the life of
     * the process.
     */
    private val serviceCache = HashMap<Class<*>, Any>()


    /**
     * Enqueues the retrofit call and delivers its result to an [ApiCallback].
     */
    fun <T> enqueue(type: Int, call: Call<T>, responseClazz: Class<T>, requestTag: String?) {

        call.enqueue(
            ApiCallback(
				type = type,
				responseClazz = responseClazz,
				requestTag = requestTag,
				errorConverter = errorConverter
			)
		)
    }

    /**
     * Returns the service implementation for the given class, created once and cached.
     */
    fun <T> createService(clazz: Class<T>): T {

        if (!serviceCache.containsKey(clazz)) {
            val value = retrofit.create(clazz) as T
            serviceCache[clazz] = value!!
        }

        return serviceCache[clazz] as T
    }

}
