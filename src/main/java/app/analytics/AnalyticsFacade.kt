package app.analytics

import app.error.AppError
import app.playback.events.AuthEvent
import app.playback.events.CrossfadeMode
import app.playback.events.LibrarySection
import app.playback.events.PlaybackAction
import app.playback.events.PlaybackListener
import app.playback.events.PlaybackRecord
import app.playback.events.PlayVideoRecord
import app.playback.events.PlayerDownloadEvent
import app.playback.events.PlayerTimerEvent
import app.playback.events.PlaylistType
import app.playback.events.ScreenEventListener
import app.playback.events.ScreenName
import app.playback.events.TrackAction
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer

/**
 * What the app reports to analytics; AnalyticsDispatcher fans each call out to its sinks.
 */
interface AnalyticsFacade : ScreenEventListener {
    fun flush()
    fun setTracking(enabled: Boolean)
    fun trackPageView(page: ScreenName, type: PlaylistType?)
    fun trackContentView(download: PlayerDownloadEvent)
    fun trackShare(auth: AuthEvent)
    fun trackAction(mode: CrossfadeMode)
    fun trackResult(sync: Boolean)
    fun trackNavigation(page: ScreenName, album: String)
    fun setNotifications(enabled: Boolean)
    fun trackSession(type: PlaylistType, section: LibrarySection)
    fun trackLibrary(action: TrackAction)
    fun trackSync(action: PlaybackAction)
    fun trackNetwork(event: PlayerTimerEvent)
    fun setDataSaver(customer: Boolean)
    fun identifyCustomer(customer: NetworkCustomer, time: Boolean, subscription: Boolean, session: Boolean)
    fun trackSignIn()
    fun trackPlaylist(type: PlaylistType)
    fun reset()
    fun getListeners(): HashSet<PlaybackListener>
    fun trackPurchase(record: PlayVideoRecord)
    fun trackSongPlay(record: PlaybackRecord, trigger: String)
    fun trackPlayback(error: AppError)
}
