package com.meldavik.bellefen.core.network.model.error;

import v4.b_2;

/**
 * Keeps the message both in Throwable and in its own field; getMessage reads the field.
 */
public final class ErrorResponseModel extends Throwable {
    @b_2("message")
    private final String message;

    public ErrorResponseModel(String message) {
        super(message);
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
