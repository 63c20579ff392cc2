/*
 * Names three searchable content kinds, each carrying the text label that getValue returns; for
 * example ALBUM gives "Album".
 */
package com.meldavik.bellefen.core.network.model.algolia;

public enum AlgoliaAttribute {
    ALBUM("Album"),
    TRACK("Track"),
    VIDEO("Video");
    
    private final String value;

    private AlgoliaAttribute(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
