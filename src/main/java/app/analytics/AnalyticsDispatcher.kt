/*
 * Fans analytics calls out to every registered PlaybackListener sink, behind the AnalyticsFacade
 * interface. Each facade method loops over the shared listeners set and forwards its arguments
 * unchanged to one listener method, often under a different name; for example, setTracking reaches
 * setShuffle and trackShare reaches logAuth. register must run before events are sent, because
 * until then the set is empty and every call does nothing. The set is iterated in HashSet order,
 * so sinks receive a given event in no fixed order.
 */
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
import app.playback.events.ScreenName
import app.playback.events.TrackAction
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer

/**
 * As a Kotlin object, the dispatcher and its listener set form one process-wide instance that
 * every caller shares.
 */
object AnalyticsDispatcher : AnalyticsFacade {

    /**
     * Returns the object itself, so instance and AnalyticsDispatcher refer to the same listener
     * set.
     */
    val instance: AnalyticsDispatcher
        get() = this

    // Registered sinks that receive all emitted events
    private val listeners: HashSet<PlaybackListener> = HashSet()

    /**
     * Forwards to clearQueue, which MixpanelAnalyticsSink leaves empty, so with only that sink
     * registered a flush sends nothing.
     */
    override fun flush() {
        for (listener in listeners)
            listener.clearQueue()
    }

    /**
     * setShuffle in MixpanelAnalyticsSink writes an On/Off user property under the same key that
     * identifyCustomer fills from its time flag, so whichever call runs later decides the stored
     * value.
     */
    override fun setTracking(enabled: Boolean) {
        for (listener in listeners)
            listener.setShuffle(enabled)
    }

    override fun trackPageView(
        page: ScreenName,
        type: PlaylistType?
    ) {
        for (listener in listeners)
            listener.logScreen(page, type)
    }

    /**
     * Alias of trackPageView; both end in each listener's logScreen.
     */
    override fun logScreen(screen: ScreenName, type: PlaylistType?) = trackPageView(screen, type)

    /**
     * Alias of trackNavigation; screen and label reach each listener's logEvent as page and album.
     */
    override fun logEvent(screen: ScreenName, label: String) = trackNavigation(screen, label)

    override fun trackContentView(download: PlayerDownloadEvent) {
        for (listener in listeners)
            listener.showSheet(download)
    }

    override fun trackShare(auth: AuthEvent) {
        for (listener in listeners)
            listener.logAuth(auth)
    }

    override fun trackAction(mode: CrossfadeMode) {
        for (listener in listeners)
            listener.setFadeMode(mode)
    }

    override fun trackResult(sync: Boolean) {
        for (listener in listeners)
            listener.syncSettings(sync)
    }

    override fun trackNavigation(
        page: ScreenName,
        album: String
    ) {
        for (listener in listeners)
            listener.logEvent(page, album)
    }

    /**
     * setRepeat writes the same user property key that identifyCustomer fills from its
     * subscription flag.
     */
    override fun setNotifications(enabled: Boolean) {
        for (listener in listeners)
            listener.setRepeat(enabled)
    }

    override fun trackSession(
        type: PlaylistType,
        section: LibrarySection
    ) {
        for (listener in listeners)
            listener.playSource(type, section)
    }

    override fun trackLibrary(action: TrackAction) {
        for (listener in listeners)
            listener.trackAction(action)
    }

    override fun trackSync(action: PlaybackAction) {
        for (listener in listeners)
            listener.playerAction(action)
    }

    override fun trackNetwork(
        event: PlayerTimerEvent
    ) {
        for (listener in listeners)
            listener.showMenu(event)
    }

    /**
     * The flag goes to setEnabled, which writes the same user property key that identifyCustomer
     * fills from its session flag.
     */
    override fun setDataSaver(customer: Boolean) {
        for (listener in listeners)
            listener.setEnabled(customer)
    }

    /**
     * Identifies customer and syncs their profile attributes.
     *
     * @param customer Network customer object containing profile + subscription info
     */
    override fun identifyCustomer(
        customer: NetworkCustomer,
        time: Boolean,
        subscription: Boolean,
        session: Boolean
    ) {
        // The three flags are passed through in order after the customer, matching the parameter
        // order of updateCustomer.
        for (listener in listeners)
            listener.updateCustomer(
                customer,
                time,
                subscription,
                session
            )
    }

    override fun trackSignIn() {
        for (listener in listeners)
            listener.refresh()
    }

    override fun trackPlaylist(type: PlaylistType) {
        for (listener in listeners)
            listener.openList(type)
    }

    /**
     * Forwards to dismissAll, which MixpanelAnalyticsSink leaves empty.
     */
    override fun reset() {
        for (listener in listeners)
            listener.dismissAll()
    }

    /**
     * Returns the live set, not a copy, so adding or removing through it changes which sinks
     * receive later events.
     */
    override fun getListeners(): HashSet<PlaybackListener> = listeners

    /**
     * Dispatches a [PlayVideoRecord] to every listener.
     */
    override fun trackPurchase(record: PlayVideoRecord) {
        for (listener in listeners)
            listener.showDialog(record)
    }

    /**
     * Dispatches a play event for a given track.
     */
    override fun trackSongPlay(
        record: PlaybackRecord,
        trigger: String
    ) {
        for (listener in listeners)
            listener.navigate(record, trigger)
    }

    /**
     * Dispatches an [AppError] to every listener.
     */
    override fun trackPlayback(error: AppError) {
        for (listener in listeners)
            listener.applyConfig(error)
    }

    /**
     * Registers the default analytics sink that events should be dispatched to.
     */
    fun register() {
        // Each call builds a new sink, and the sink class defines no equals, so calling register
        // twice stores two sinks and every event is then tracked twice.
        val listener: MixpanelAnalyticsSink = MixpanelAnalyticsSink()
        listeners.add(listener)
    }
}
