package app.playback.events;

import lombok.Getter;

/**
 * Playlist type
 * */
public enum PlaylistType {

    /** TellaNix playlist */
    Tellanix("TellaNix"),

    /** Standard playlist */
    Playlist("Playlist");

    /**
     * Lombok generates getLabel() for this display text, e.g. "TellaNix" for Tellanix.
     */
    @Getter
    private final String label;

    /**
     * @param label the associated label
     * */
    PlaylistType(final String label) {
        this.label = label;
    }
}
