/*
 * Retrofit interface with a single GET on "albums", resolved against the client's base URL and
 * parsed into a GetAlbumsResponseModel.
 */
package com.meldavik.bellefen.core.network.api;

import com.meldavik.bellefen.core.network.model.album.GetAlbumsResponseModel;

import retrofit2.Call;

import retrofit2.http.GET;

public interface AlbumApi {

    @GET("albums")
    Call<GetAlbumsResponseModel> getAlbums();
}
