package app.algolia

import app.error.AppError
import app.error.ErrorEvent
import app.event.EventBus2
import com.meldavik.bellefen.core.network.model.error.ErrorResponseModel
import net.dralafen.CacheCallback
import okhttp3.ResponseBody
import s8.b_2
import s8.f_2
import s8.y

/**
 * Every path ends in exactly one deliver call, except the one retry. A failure delivers
 * SyncActions carrying requestTag instead of a T.
 */
class ApiCallback<T>(
    type: Int,
    private val responseClazz: Class<T>,
    private val requestTag: String?,
    private val errorConverter: f_2<ResponseBody, ErrorResponseModel>
) : CacheCallback<T>(type) {

    private var retryCount: Int = 0


    override fun a(call: b_2<T>, t: Throwable) {

        val error = AppError.factory.fromRequest(call.request(), t)
        // retry a timed-out connection once
        if(error.reasonType == 2 && error.subtypeCode == 3 && retryCount == 0){
            // retryCount is never reset, so each callback retries at most once. The clone is
            // re-enqueued with this same callback.
            retryCount++
            call.clone().O(this)
        } else {

            EventBus2.post(ErrorEvent(error))
            deliver(SyncActions(null, requestTag))
        }
    }

    override fun b(call: b_2<T>, response: y<T>) {

        val result: Any
        if(response.e()) {
            // A successful call with no body still delivers an instance when T has a no-argument
            // constructor. Otherwise it posts subtype 10 and delivers SyncActions.
            if(response.a() == null) {
                val noArgumentConstructor =
                    responseClazz.constructors.firstOrNull { constructor ->  constructor.parameterTypes.isEmpty() }
                if (noArgumentConstructor != null) {
                    result = noArgumentConstructor.newInstance()
                }
                else {
                    val error = AppError(
                        1,
                        10,
                        "Data Error (Empty ${responseClazz.name}): ${response.g().request.url}",
                        response,
                        null
                    )
                    EventBus2.post(ErrorEvent(error))
                    result = SyncActions(null, requestTag)
                }
            }
            else {
                result = response.a()!!
            }
        } else {

            try {

                // If the error body is null or cannot be converted, the exception lands in the
                // catch below. There it is reported from the raw response instead.
                val error = errorConverter.a(response.d()!!)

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

                // Backend errors deliver SyncActions and return early, skipping the final deliver.
                deliver(SyncActions(null, requestTag))
                return

            } catch (e: Exception) {

                val error = AppError.factory.fromResponse(response, e)

                EventBus2.post(ErrorEvent(error))
                result = SyncActions(null, requestTag)
            }
        }

        deliver(result)
    }
}
