/*
 * Holds a customer and a password that Gson maps to the JSON keys "customer" and "password"; both
 * fields are set once, in the constructor.
 */
package com.meldavik.bellefen.core.network.model.customer;

import com.meldavik.bellefen.core.network.model.common.NetworkCustomer;

import com.google.gson.annotations.SerializedName;

public final class SignUpRequestModel {
    @SerializedName("customer")
    private final NetworkCustomer customer;
    @SerializedName("password")
    private final String password;

    public SignUpRequestModel(NetworkCustomer customer, String password) {
        this.customer = customer;
        this.password = password;
    }
}
