package app.playback.events;

/**
 * Mediaplayer actions
 * */
public enum PlaybackAction {

    /** Play action */
    Play("Play"),

    /** Pause action */
    Pause("Pause"),

    /** Skip action */
    Skip("Skip"),

    /** Slide action */
    Slide("Slide");

    /**
     * @param label the associated label
     * */
    PlaybackAction(final String label) {}
}
