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
import s8.b_2
import s8.f_2
import s8.z_2
import t8.a_2

object NetworkClient {

	const val CACHE_STALE_M = 21

	val gson: Gson = GsonBuilder()
		.b(ExcludeAnnotatedFieldStrategy())
		.create()

	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes of HTTP cache in the app cache directory.
	 */
	private val cache = Cache(AppHost.instance.cacheDir, (5 * 1024 * 1024).toLong())
	private val offlineCacheInterceptor: Interceptor = OfflineCacheInterceptor
	private val cacheControlInterceptor: Interceptor = CacheControlInterceptor

	val httpClient = OkHttpClient.Builder()
		.cache(cache)
		.readTimeout(60, TimeUnit.SECONDS)
		.apply {
			// Application interceptors run in the order added: the auth header is set before the
			// offline check. Both see cached and network responses.
			addInterceptor(AuthTokenInterceptor())
			addInterceptor(offlineCacheInterceptor)
			// A network interceptor runs only when a request actually reaches the network.
			addNetworkInterceptor(cacheControlInterceptor)
		}
		.build()

	private val retrofit = z_2.b_2()
		.b("https://www.catalog-service.example/light/V1/")
		.d(httpClient)
        .a(a_2.c(gson))
        .c()


    val errorConverter: f_2<ResponseBody, ErrorResponseModel> = retrofit.e(ErrorResponseModel::class.java, emptyArray())

    /**
     * One service instance per interface class. Repeated createService calls return the same
     * object.
     */
    private val serviceCache = HashMap<Class<*>, Any>()


    /**
     * Enqueues the retrofit call and delivers its result to an [ApiCallback].
     */
    fun <T> enqueue(type: Int, call: b_2<T>, responseClazz: Class<T>, requestTag: String?) {

        call.O(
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
            val value = retrofit.b(clazz) as T
            serviceCache[clazz] = value!!
        }

        return serviceCache[clazz] as T
    }

}
