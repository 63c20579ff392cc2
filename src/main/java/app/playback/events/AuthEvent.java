/*
 * Authentication events for analytics, each holding a display label that Lombok exposes through
 * getLabel().
 */
package app.playback.events;

import lombok.Getter;

public enum AuthEvent {

    Initiated("Initiated"),
    Attempted("Attempted"),
    ForgotPassword("Forgot Password"),
    Logout("Logout");

    @Getter
    private final String label;

    AuthEvent(final String label) {
        this.label = label;
    }
}
