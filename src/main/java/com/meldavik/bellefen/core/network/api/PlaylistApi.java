/*
 * Retrofit declarations to list, create, update and delete playlists. Create and update send the
 * same PlaylistRequestModel and both return a Playlist. Update and delete address a single
 * playlist by writing its int id into the path.
 */
package com.meldavik.bellefen.core.network.api;

import com.meldavik.bellefen.core.network.model.playlist.DeletePlaylistResponseModel;
import com.meldavik.bellefen.core.network.model.playlist.GetPlaylistResponseModel;
import com.meldavik.bellefen.core.network.model.playlist.Playlist;
import com.meldavik.bellefen.core.network.model.playlist.PlaylistRequestModel;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PlaylistApi {

    @GET("playlist")
    Call<GetPlaylistResponseModel> getPlaylists();

    @POST("playlist")
    Call<Playlist> createPlaylist(@Body PlaylistRequestModel createPlaylistRequest);

    @PUT("playlist/{id}")
    Call<Playlist> updatePlaylist(@Path("id") int id, @Body PlaylistRequestModel updatePlaylistRequest);

    @DELETE("playlist/{id}")
    Call<DeletePlaylistResponseModel> deletePlaylist(@Path("id") int id);
}
