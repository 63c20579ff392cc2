package app.playback.events;

/**
 * Cross mode
 * */
public enum CrossfadeMode {

    /** Flat */
    Flat("Flat"),

    /** Dynamic */
    Dynamic("Dynamic"),

    /** Range */
    Range("Range");

    /**
     * @param label the associated label
     * */
    CrossfadeMode(final String label) {}
}
