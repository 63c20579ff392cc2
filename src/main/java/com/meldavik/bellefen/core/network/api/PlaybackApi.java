/*
 * Retrofit declaration posting a TrackPlaybackRequestModel to "track/playcount"; the reply is
 * typed as Object, so no specific response model is parsed.
 */
package com.meldavik.bellefen.core.network.api;

import com.meldavik.bellefen.core.network.model.common.TrackPlaybackRequestModel;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PlaybackApi {

    @POST("track/playcount")
    Call<Object> trackPlayback(@Body TrackPlaybackRequestModel trackPlaybackRequestModel);
}
