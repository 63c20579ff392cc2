/*
 * Error body that can be thrown or emitted, carrying the server's message.
 */
package com.meldavik.bellefen.core.network.model.error;

import com.google.gson.annotations.SerializedName;

public final class ErrorResponseModel extends Throwable {
    @SerializedName("message")
    private final String message;

    public ErrorResponseModel(String message) {
        super(message);
        this.message = message;
    }

    /**
     * Returns the field, which Gson may fill without running the constructor, so Throwable's own
     * detail message is not relied on.
     */
    @Override
    public String getMessage() {
        return this.message;
    }
}
