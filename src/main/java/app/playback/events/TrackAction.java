package app.playback.events;

/**
 * Track-level actions
 * */
public enum TrackAction {

    /** Download action */
    Download("Download"),

    /** Add to player action */
    AddToPlayer("Add To Player");

    /**
     * @param label the associated label
     * */
    TrackAction(final String label) {}
}
