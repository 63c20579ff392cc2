/*
 * Retrofit declaration that posts a LoginRequestModel to "login" and parses the reply into the
 * same NetworkCustomer model that sign-up returns.
 */
package com.meldavik.bellefen.core.network.api;

import com.meldavik.bellefen.core.network.model.common.NetworkCustomer;
import com.meldavik.bellefen.core.network.model.login.LoginRequestModel;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginApi {

    @POST("login")
    Call<NetworkCustomer> login(@Body LoginRequestModel requestModel);
}
