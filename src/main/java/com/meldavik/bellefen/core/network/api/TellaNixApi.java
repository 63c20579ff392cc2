/*
 * Retrofit declarations for the tellanix resource: create, list, status check, update,
 * subscription update and delete, plus album art on a separate path. Create and both updates send
 * a CreateTellaNixRequestModel and return a TellanixAlbum.
 */
package com.meldavik.bellefen.core.network.api;

import com.meldavik.bellefen.core.network.model.tellanix.TellanixAlbum;
import com.meldavik.bellefen.core.network.model.tellanix.CreateTellaNixRequestModel;
import com.meldavik.bellefen.core.network.model.tellanix.DeleteTellanixResponseModel;
import com.meldavik.bellefen.core.network.model.tellanix.GetTellanixArtResponseModel;
import com.meldavik.bellefen.core.network.model.tellanix.GetTellanixResponseModel;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface TellaNixApi {

    @POST("tellanix")
    Call<TellanixAlbum> createTellaNix(@Body CreateTellaNixRequestModel createTellaNixRequest);

    @GET("tellanix")
    Call<GetTellanixResponseModel> getClickMixes();

    /**
     * The status reply body is read directly as a Boolean for the given id.
     */
    @GET("tellanix/status/{id}")
    Call<Boolean> getTellaNixStatus(@Path("id") int id);

    /**
     * The two updates differ in method and path: PATCH on "tellanix/{id}" here and PUT on
     * "tellanix/subscription/{id}" below, with the same request model.
     */
    @PATCH("tellanix/{id}")
    Call<TellanixAlbum> updateTellanix(@Path("id") int id, @Body CreateTellaNixRequestModel createTellaNixRequest);

    @PUT("tellanix/subscription/{id}")
    Call<TellanixAlbum> updateSubscriptionTellanix(@Path("id") int id,
            @Body CreateTellaNixRequestModel createTellaNixRequest);

    @DELETE("tellanix/{id}")
    Call<DeleteTellanixResponseModel> deleteTellanix(@Path("id") int id);

    /**
     * Album art has its own top-level path, separate from tellanix.
     */
    @GET("tellanix_album_art")
    Call<GetTellanixArtResponseModel> getTellanixArt();
}
