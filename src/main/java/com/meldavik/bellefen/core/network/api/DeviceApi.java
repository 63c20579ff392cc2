/*
 * Retrofit declarations for registering, listing and removing devices, and for adding, removing
 * and reading sync items under "devices/sync". Sync add and remove share the path, the SyncItems
 * body and the SyncResponseModel reply, and differ only in HTTP method.
 */
package com.meldavik.bellefen.core.network.api;

import com.meldavik.bellefen.core.network.model.device.AddDeviceRequestModel;
import com.meldavik.bellefen.core.network.model.device.AddDeviceResponseModel;
import com.meldavik.bellefen.core.network.model.device.GetDevicesResponseModel;
import com.meldavik.bellefen.core.network.model.device.RemoveDeviceResponseModel;
import com.meldavik.bellefen.core.network.model.device.SyncItems;
import com.meldavik.bellefen.core.network.model.device.SyncResponseModel;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.DELETE;

public interface DeviceApi {

    @POST("devices")
    Call<AddDeviceResponseModel> addDevice(@Body AddDeviceRequestModel requestModel);

    @GET("devices")
    Call<GetDevicesResponseModel> getDevices();

    /**
     * Retrofit URL-encodes the deviceId string into the path segment.
     */
    @DELETE("devices/{deviceId}")
    Call<RemoveDeviceResponseModel> removeDevice(@Path("deviceId") String deviceId);

    @POST("devices/sync")
    Call<SyncResponseModel> addSync(@Body SyncItems syncItems);

    @HTTP(method = "DELETE", path = "devices/sync", hasBody = true)
    Call<SyncResponseModel> removeSync(@Body SyncItems syncItems);

    @GET("devices/sync")
    Call<SyncItems> getSyncs();

    /**
     * Static helper that calls addDevice on the given DeviceApi instance, substituting a default
     * request model as described below.
     */
    static final class DefaultImpls {
        public static Call addDeviceDefault(DeviceApi it, AddDeviceRequestModel addDeviceRequestModel, int i, Object obj) {
            // With bit 0 of i set, a new AddDeviceRequestModel() is sent; otherwise
            // addDevice is called with the supplied addDeviceRequestModel.
            return it.addDevice((i & 1) != 0 ? new AddDeviceRequestModel() : addDeviceRequestModel);
        }
    }
}
