/*
 * Keeps the interval timer settings in a single PreferenceStore named
 * IntervalTimerSharedPreferences. The settings are three durations in milliseconds, an interval
 * count, and flags for blinking and for each sound cue. Each getter reads its own key with a fixed
 * default, and each setter writes only that key. Because every caller goes through INSTANCE, the
 * input screen and any options screen share the same values.
 */
package app.velvevia;

import app.core.PreferenceStore;

public final class VelveViaPreferences extends PreferenceStore {

    /**
     * This is the sole instance; the private constructor stops callers from creating stores of
     * their own.
     */
    public static final VelveViaPreferences INSTANCE = new VelveViaPreferences();

    private VelveViaPreferences() {
        super("IntervalTimerSharedPreferences");
    }

    public final int getIntervalCount() {
        // The count is 0 when the key has never been written.
        return getInt("KEY_NUMBER_OF_INTERVALS", 0);
    }

    public final long getPrepareDuration() {
        // All three durations default to 0 ms; while all are 0, the input screen disables its
        // start button.
        return getLong("KEY_PREPARE_DURATION", 0L);
    }

    public final long getRestDuration() {
        return getLong("KEY_REST_DURATION", 0L);
    }

    public final long getWorkDuration() {
        return getLong("KEY_WORK_DURATION", 0L);
    }

    public final boolean isBlink() {
        // Every flag getter defaults to true, so blinking and every sound cue stay on until
        // switched off.
        return getBoolean("KEY_BLINK", true);
    }

    public final boolean isPlayIntervalsCompleteSound() {
        return getBoolean("KEY_PLAY_INTERVALS_COMPLETE_SOUND", true);
    }

    public final boolean isPlayPauseSound() {
        return getBoolean("KEY_PLAY_PAUSE_SOUND", true);
    }

    public final boolean isPlayRestSound() {
        return getBoolean("KEY_PLAY_REST_SOUND", true);
    }

    public final boolean isPlayStartSound() {
        return getBoolean("KEY_PLAY_START_SOUND", true);
    }

    public final boolean isPlayStopSound() {
        return getBoolean("KEY_PLAY_STOP_SOUND", true);
    }

    public final boolean isPlayTonesSound() {
        return getBoolean("KEY_PLAY_TONES_SOUND", true);
    }

    public final boolean isPlayWorkSound() {
        return getBoolean("KEY_PLAY_WORK_SOUND", true);
    }

    public final void reset() {
        // Delegates to the store's clear(); once keys are gone, the getters fall back to their
        // defaults of 0 for the durations and count and true for every flag.
        clear();
    }

    public final void setBlink(boolean z) {
        putBoolean("KEY_BLINK", z);
    }

    public final void setIntervalCount(int count) {
        putInt("KEY_NUMBER_OF_INTERVALS", count);
    }

    public final void setPlayIntervalsCompleteSound(boolean z) {
        putBoolean("KEY_PLAY_INTERVALS_COMPLETE_SOUND", z);
    }

    public final void setPlayPauseSound(boolean z) {
        putBoolean("KEY_PLAY_PAUSE_SOUND", z);
    }

    public final void setPlayRestSound(boolean z) {
        putBoolean("KEY_PLAY_REST_SOUND", z);
    }

    public final void setPlayStartSound(boolean z) {
        putBoolean("KEY_PLAY_START_SOUND", z);
    }

    public final void setPlayStopSound(boolean z) {
        putBoolean("KEY_PLAY_STOP_SOUND", z);
    }

    public final void setPlayTonesSound(boolean z) {
        putBoolean("KEY_PLAY_TONES_SOUND", z);
    }

    public final void setPlayWorkSound(boolean z) {
        putBoolean("KEY_PLAY_WORK_SOUND", z);
    }

    /**
     * Takes milliseconds; the input screen converts to seconds only for display.
     */
    public final void setPrepareDuration(long millis) {
        putLong("KEY_PREPARE_DURATION", millis);
    }

    public final void setRestDuration(long millis) {
        putLong("KEY_REST_DURATION", millis);
    }

    public final void setWorkDuration(long millis) {
        putLong("KEY_WORK_DURATION", millis);
    }
}
