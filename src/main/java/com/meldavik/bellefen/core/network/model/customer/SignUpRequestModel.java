package com.meldavik.bellefen.core.network.model.customer;

import com.meldavik.bellefen.core.network.model.common.NetworkCustomer;

import v4.JsonField;

/**
 * Serialized under the keys customer and password. Both values are stored exactly as given, nulls
 * included.
 */
public final class SignUpRequestModel {
    @JsonField("customer")
    private final NetworkCustomer customer;
    @JsonField("password")
    private final String password;

    public SignUpRequestModel(NetworkCustomer customer, String password) {
        this.customer = customer;
        this.password = password;
    }
}
