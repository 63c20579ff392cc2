package com.meldavik.bellefen.feature.main.play.player

import retrofit2.Call as ApiCall
import retrofit2.Callback as ApiCallback
import retrofit2.Response as ApiResponse

/** Callback that ignores both the response and any failure. */
class EmptyCallback internal constructor() : ApiCallback<Any?> {
    /**
     * Errors are discarded, so the caller gets no sign that the request failed.
     */
    override fun onFailure(call: ApiCall<Any?>, t: Throwable) {

    }
    override fun onResponse(call: ApiCall<Any?>, response: ApiResponse<Any?>) {

    }
}
