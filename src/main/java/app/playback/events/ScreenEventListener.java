package app.playback.events;

import app.analytics.AnalyticsDispatcher;

/**
 * Screen analytics callbacks. The nested default helper always logs a null playlist type, ignoring
 * the passed type, mask and marker. It casts the listener to AnalyticsDispatcher, so the listener
 * must be one.
 */
public interface ScreenEventListener {

    /**
     * Logs a screen event.
     *
     * @param screen the associated screen
     * @param type the associated playlist type, or null
     */
    void logScreen(final ScreenName screen, final PlaylistType type);

    /**
     * Logs a general in-screen event.
     *
     * @param screen the associated screen
     * @param label the event label
     * */
    void logEvent(final ScreenName screen, String label);

    /**
     * Holds the default-argument helper for {@link ScreenEventListener#logScreen(ScreenName, PlaylistType)}.
     * */
    final class ScreenEventListenerDefaults {

        /**
         * Calls {@link AnalyticsDispatcher#logScreen(ScreenName, PlaylistType)} on the listener
         * with a null playlist type.
         *
         * @param listener the associated listener
         * @param screen the associated screen
         * @param type the associated playlist type, ignored
         * @param mask the default-argument mask
         * @param marker the default-argument marker
         */
        public static void logScreenDefault(final ScreenEventListener listener,
                final ScreenName screen, final PlaylistType type, final int mask, final Object marker) {
            ((AnalyticsDispatcher) listener).logScreen(screen, null);
        }
    }
}
