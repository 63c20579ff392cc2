package com.meldavik.bellefen.core.network.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * Each field carries its key name in a SerializedName annotation.
 */
public final class LoginRequestModel {
    @SerializedName("email")
    private final String email;
    @SerializedName("password")
    private final String password;

    public LoginRequestModel(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
