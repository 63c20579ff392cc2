/*
 * Callback contract for playback, settings, navigation and analytics events, extending
 * ScreenEventListener so one implementer also logs screens. syncSettings and applyConfig declare
 * JSONException, so callers must catch or rethrow it. The enums and records passed in select the
 * playlist, action, mode or event involved.
 */
package app.playback.events;

import com.meldavik.bellefen.core.network.model.common.NetworkCustomer;

import app.error.AppError;

import org.json.JSONException;

public interface PlaybackListener extends ScreenEventListener {

    void syncSettings(boolean updated) throws JSONException;
    void refresh();
    void updateCustomer(NetworkCustomer customer, boolean isLoggedIn, boolean hasSubscription,
            boolean isPremium);
    void applyConfig(AppError error) throws JSONException;

    void openList(PlaylistType type);
    void playSource(PlaylistType type, LibrarySection librarySection);
    void clearQueue();
    void dismissAll();

    void playerAction(PlaybackAction action);
    void setRepeat(boolean repeat);
    void setShuffle(boolean shuffle);
    void setFadeMode(CrossfadeMode mode);
    void setEnabled(boolean enabled);

    void showMenu(PlayerTimerEvent event);
    void showDialog(PlayVideoRecord record);
    void showSheet(PlayerDownloadEvent event);

    void trackAction(TrackAction action);

    void navigate(PlaybackRecord destination, String label);

    void logAuth(AuthEvent event);
}
