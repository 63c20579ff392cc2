/*
 * Retrofit declarations for the customer resource: sign-up and customer lookup share the
 * "customer" path and differ only by POST versus GET, while password reset and purchased products
 * use sub-paths. Each method returns an unexecuted Call whose response body is parsed into the
 * named model.
 */
package com.meldavik.bellefen.core.network.api;

import com.meldavik.bellefen.core.network.model.common.NetworkCustomer;
import com.meldavik.bellefen.core.network.model.customer.ForgotPasswordRequestModel;
import com.meldavik.bellefen.core.network.model.customer.ForgotPasswordResponseModel;
import com.meldavik.bellefen.core.network.model.customer.PurchasedProductResponseModel;
import com.meldavik.bellefen.core.network.model.customer.SignUpRequestModel;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface CustomerApi {

    @POST("customer")
    Call<NetworkCustomer> signUp(@Body SignUpRequestModel requestModel);

    @PUT("customer/password")
    Call<ForgotPasswordResponseModel> forgotPassword(@Body ForgotPasswordRequestModel requestModel);

    @GET("customer")
    Call<NetworkCustomer> getCustomer();

    @GET("customer/purchased-products")
    Call<PurchasedProductResponseModel> getPurchasedProduct();

}
