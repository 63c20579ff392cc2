package app.playback.events;

/**
 * Library section
 * */
public enum LibrarySection {

    /** Albums */
    Albums("Albums"),

    /** Tracks */
    Tracks("Tracks"),

    /** Device library */
    Device("Device Library");

    /**
     * @param label the associated label
     * */
    LibrarySection(final String label) {}
}
