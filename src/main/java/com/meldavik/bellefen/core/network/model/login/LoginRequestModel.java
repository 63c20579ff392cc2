package com.meldavik.bellefen.core.network.model.login;

import v4.b_2;

/**
 * Each field carries its key name in a b_2 annotation.
 */
public final class LoginRequestModel {
    @b_2("email")
    private final String email;
    @b_2("password")
    private final String password;

    public LoginRequestModel(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
