/*
 * Retrofit callback that turns every outcome of a call into one value passed to
 * CacheCallback.deliver. That value is the response body, a default instance of responseClazz, or
 * a NetworkError tagged with requestTag. Transport failures, empty bodies that cannot be
 * defaulted, and backend error bodies are also posted as ErrorEvent on EventBus2.
 */
package app.algolia

import app.error.AppError
import app.error.ErrorEvent
import app.bus.EventBus2
import com.meldavik.bellefen.core.network.model.error.ErrorResponseModel
import net.dralafen.CacheCallback
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Converter
import retrofit2.Response

class ApiCallback<T>(
    type: Int,
    private val responseClazz: Class<T>,
    private val requestTag: String?,
    private val errorConverter: Converter<ResponseBody, ErrorResponseModel>
) : CacheCallback<T>(type) {

    /**
     * Kept per callback instance; the cloned call is enqueued with this same instance, so the
     * counter survives the retry, and a second failure falls to the else branch.
     */
    private var retryCount: Int = 0


    override fun onFailure(call: Call<T>, t: Throwable) {

        val error = AppError.fromRequest(call.request(), t)
        // retry a timed-out connection once
        if(error.reasonType == 2 && error.subtypeCode == 3 && retryCount == 0){
            retryCount++
            call.clone().enqueue(this)
        } else {

            EventBus2.post(ErrorEvent(error))
            deliver(NetworkError(null, requestTag))
        }
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {

        val result: Any
        if(response.isSuccessful()) {
            if(response.body() == null) {
                // A successful response with no body is replaced by an instance made through a
                // public no-argument constructor, if responseClazz has one.
                val noArgumentConstructor =
                    responseClazz.constructors.firstOrNull { constructor ->  constructor.parameterTypes.isEmpty() }
                if (noArgumentConstructor != null) {
                    result = noArgumentConstructor.newInstance()
                }
                else {
                    val error = AppError(
                        1,
                        10,
                        "Data Error (Empty ${responseClazz.name}): ${response.raw().request.url}",
                        response,
                        null
                    )
                    EventBus2.post(ErrorEvent(error))
                    result = NetworkError(null, requestTag)
                }
            }
            else {
                result = response.body()!!
            }
        } else {

            try {

                // Any exception here, including a missing error body or an unreadable one, ends in
                // the catch below and is reported through AppError.fromResponse.
                val error = errorConverter.convert(response.errorBody()!!)

                if(error != null) {
                    val error = AppError(
                        2,
                        20,
                        "Backend Error: ${error.message}",
                        null,
                        error
                    )
                    EventBus2.post(ErrorEvent(error))
                }

                // A NetworkError is delivered even when the converter returns null. The early
                // return skips the shared deliver at the end.
                deliver(NetworkError(null, requestTag))
                return

            } catch (e: Exception) {

                val error = AppError.fromResponse(response, e)

                EventBus2.post(ErrorEvent(error))
                result = NetworkError(null, requestTag)
            }
        }

        deliver(result)
    }
}
