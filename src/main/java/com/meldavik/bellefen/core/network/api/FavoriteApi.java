/*
 * Retrofit declarations for favorites: one path, "favorites/product/{tellanix_id}", adds a
 * favorite with POST and removes it with DELETE, and a GET on "favorites" lists them. The int id
 * is written into the path as decimal text.
 */
package com.meldavik.bellefen.core.network.api;

import com.meldavik.bellefen.core.network.model.favorite.AddFavoriteResponseModel;
import com.meldavik.bellefen.core.network.model.favorite.DeleteFavoriteResponseModel;
import com.meldavik.bellefen.core.network.model.favorite.FavoriteResponseModel;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import retrofit2.Call;

public interface FavoriteApi {

    @POST("favorites/product/{tellanix_id}")
    Call<AddFavoriteResponseModel> favoriteTellanix(@Path("tellanix_id") int tellanixId);

    @GET("favorites")
    Call<FavoriteResponseModel> getFavoriteClicmix();

    @DELETE("favorites/product/{tellanix_id}")
    Call<DeleteFavoriteResponseModel> deleteFavoritedTellanix(@Path("tellanix_id") int tellanixId);
}
