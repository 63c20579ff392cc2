package com.meldavik.bellefen.core.network.model.device;

import com.google.gson.annotations.SerializedName;

/** An album synced by an older version of the app, known by name only. */
public final class LegacySyncItems {
    @SerializedName("name")
    private final String name;

    public LegacySyncItems(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
