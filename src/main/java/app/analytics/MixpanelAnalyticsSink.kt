/*
 * Turns PlaybackListener callbacks into Mixpanel calls. Event callbacks build a fresh JSONObject
 * of parameters and send it with mixpanel.track. Toggle callbacks and updateCustomer instead write
 * user profile properties through mixpanel.people. Property keys come from
 * AnalyticsKeys.getUserPropertyKey, parameter keys from getEventParamName and event names from
 * EnumLabels.describeAnalyticsEvent, each looked up by integer index. Callbacks with an empty body
 * send nothing.
 */
package app.analytics

import app.animation.model.AnalyticsKeys
import app.error.AppError
import app.error.ErrorNames
import app.mvp.AppHost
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
import app.subscription.SubscriptionLabels
import app.workout.EnumLabels
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.common.SubscriptionFrequency
import org.json.JSONObject

/**
 * Constructing an instance reads AppHost.instance for the Mixpanel client, so it must happen after
 * the application host is available.
 */
class MixpanelAnalyticsSink : PlaybackListener {

    // Mixpanel client bound to the application context.
    private val mixpanel: MixpanelAPI = MixpanelAPI.getInstance(
        AppHost.instance,
        "YOUR_MIXPANEL_TOKEN",
        false
    )

    /**
     * Writes "On" or "Off" under user property key 7, the same key updateCustomer fills from its
     * time flag; whichever runs later leaves its value on the profile.
     */
    override fun setShuffle(on: Boolean) {
        mixpanel.people.set(
            AnalyticsKeys.getUserPropertyKey(7),
            if (on) "On" else "Off"
        )
    }

    /**
     * Logs a screen view event with optional playlist type context.
     */
    override fun logScreen(
        page: ScreenName,
        type: PlaylistType?
    ) {
        val json = JSONObject()

        json.put(
            AnalyticsKeys.getEventParamName(1),
            page.label
        )

        // Only the CreateList screen carries the playlist type. With that screen, a null type
        // makes type!! throw NullPointerException; for any other screen, type is ignored even when
        // set. For example, CreateList with a type sends both labels, while another screen with
        // null sends only page.label.
        if (page == ScreenName.CreateList) {
            json.put(
                AnalyticsKeys.getEventParamName(2),
                type!!.label
            )
        }

        mixpanel.track(
            EnumLabels.describeAnalyticsEvent(1),
            json
        )
    }

    override fun showSheet(download: PlayerDownloadEvent) {
        val json = JSONObject()

        // org.json's JSONObject.put removes the key when given a null value, so a null album, page
        // or type is left out of the event rather than sent as null.
        json.put(
            AnalyticsKeys.getEventParamName(19),
            download.album
        )

        json.put(
            AnalyticsKeys.getEventParamName(1),
            download.page
        )

        json.put(
            AnalyticsKeys.getEventParamName(2),
            download.type
        )

        mixpanel.track(
            EnumLabels.describeAnalyticsEvent(11),
            json
        )
    }

    override fun logAuth(auth: AuthEvent) {
        val json = JSONObject()

        json.put(
            AnalyticsKeys.getEventParamName(3),
            auth.label
        )

        mixpanel.track(
            EnumLabels.describeAnalyticsEvent(2),
            json
        )
    }

    override fun syncSettings(sync: Boolean) {
        val json = JSONObject()

        json.put(
            AnalyticsKeys.getEventParamName(4),
            if (sync) "Success" else "Failure"
        )

        // Sent under the same event index as logAuth; only parameter key 4, carrying Success or
        // Failure, tells these events apart from auth events.
        mixpanel.track(
            EnumLabels.describeAnalyticsEvent(2),
            json
        )
    }

    override fun logEvent(
        page: ScreenName,
        album: String
    ) {
        val json = JSONObject()

        json.put(
            AnalyticsKeys.getEventParamName(1),
            page.label
        )

        // The album string is sent as given under the same parameter key 19 that showSheet and
        // navigate use for an album.
        json.put(
            AnalyticsKeys.getEventParamName(19),
            album
        )

        mixpanel.track(
            EnumLabels.describeAnalyticsEvent(12),
            json
        )
    }

    /**
     * Key 8 is the same property updateCustomer writes from its subscription flag.
     */
    override fun setRepeat(on: Boolean) {
        mixpanel.people.set(
            AnalyticsKeys.getUserPropertyKey(8),
            if (on) "On" else "Off"
        )
    }

    /**
     * Key 9 is the same property updateCustomer writes from its session flag.
     */
    override fun setEnabled(on: Boolean) {
        mixpanel.people.set(
            AnalyticsKeys.getUserPropertyKey(9),
            if (on) "On" else "Off"
        )
    }

    override fun showMenu(event: PlayerTimerEvent) {
        val json = JSONObject()

        json.put(
            AnalyticsKeys.getEventParamName(16),
            event.clickedTimerEdit
        )

        json.put(
            AnalyticsKeys.getEventParamName(17),
            event.createNewTimerClicked
        )

        json.put(
            AnalyticsKeys.getEventParamName(18),
            event.timerName
        )

        // Unlike the other callbacks, this one takes its event name index from the event itself,
        // so it can produce different event names.
        mixpanel.track(
            EnumLabels.describeAnalyticsEvent(event.eventName),
            json
        )
    }

    /**
     * Updates user-level attributes on an identified Mixpanel profile.
     *
     * @param customer Network customer object providing profile data
     */
    override fun updateCustomer(
        customer: NetworkCustomer,
        time: Boolean,
        subscription: Boolean,
        session: Boolean
    ) {
        val frequency = SubscriptionFrequency.fromValue(customer.subscriptionFrequency)

        // Null name, email, id and phone become empty strings. Status index 1 is chosen only when
        // isSubscribed is exactly true; false and null both give 2.
        val params = mapOf(
            AnalyticsKeys.getUserPropertyKey(1) to (customer.name ?: ""),
            AnalyticsKeys.getUserPropertyKey(2) to (customer.email ?: ""),
            AnalyticsKeys.getUserPropertyKey(3) to (customer.id ?: ""),
            Pair(
                AnalyticsKeys.getUserPropertyKey(4),
                SubscriptionLabels.statusName(if (customer.isSubscribed == true) 1 else 2)
            ),
            Pair(
                AnalyticsKeys.getUserPropertyKey(5),
                SubscriptionLabels.planName(
                    if (frequency != SubscriptionFrequency.MONTH) {
                        // MONTH gives plan index 1, SUBSCRIBED or YEAR give 2, and any other value
                        // gives 3. For example, a YEAR customer is sent planName(2).
                        if (frequency == SubscriptionFrequency.SUBSCRIBED ||
                            frequency == SubscriptionFrequency.YEAR
                        ) 2 else 3
                    } else 1
                )
            ),
            AnalyticsKeys.getUserPropertyKey(6) to (customer.phone ?: ""),
            AnalyticsKeys.getUserPropertyKey(7) to (if (time) "On" else "Off"),
            AnalyticsKeys.getUserPropertyKey(8) to (if (subscription) "On" else "Off"),
            AnalyticsKeys.getUserPropertyKey(9) to (if (session) "On" else "Off")
        )

        // The event stream and the people profile are identified by the same string. A customer
        // with id 42 becomes "42", and a null id becomes the empty string for both calls. setMap
        // runs between the two identify calls.
        mixpanel.identify(customer.id?.toString() ?: "")
        mixpanel.people.setMap(params)
        mixpanel.people.identify(customer.id?.toString() ?: "")
    }

    override fun refresh() {
        val json = JSONObject()

        json.put(
            AnalyticsKeys.getEventParamName(3),
            AnalyticsKeys.getFlowStepName(6)
        )

        // Uses the same event index as openList; the flow step parameter, 6 here and 1 there,
        // distinguishes the two.
        mixpanel.track(
            EnumLabels.describeAnalyticsEvent(3),
            json
        )
    }

    override fun openList(type: PlaylistType) {
        val json = JSONObject()

        json.put(
            AnalyticsKeys.getEventParamName(3),
            AnalyticsKeys.getFlowStepName(1)
        )

        // The playlist type label is added only here, not in refresh, although both send the same
        // event.
        json.put(
            AnalyticsKeys.getEventParamName(2),
            type.label
        )

        mixpanel.track(
            EnumLabels.describeAnalyticsEvent(3),
            json
        )
    }

    /**
     * Tracks a [PlayVideoRecord] event.
     */
    override fun showDialog(record: PlayVideoRecord) {
        val json = JSONObject()

        json.put(
            AnalyticsKeys.getEventParamName(20),
            record.category
        )

        json.put(
            AnalyticsKeys.getEventParamName(21),
            record.name
        )

        json.put(
            AnalyticsKeys.getEventParamName(22),
            record.mode
        )

        // The category, name and mode are put as given, so a null value among them is dropped from
        // the event by JSONObject.put.
        mixpanel.track(
            EnumLabels.describeAnalyticsEvent(13),
            json
        )
    }

    /**
     * Sends a song playback event into Mixpanel.
     */
    override fun navigate(
        record: PlaybackRecord,
        trigger: String
    ) {
        val json = JSONObject()

        json.put(
            AnalyticsKeys.getEventParamName(19),
            record.album
        )

        json.put(
            AnalyticsKeys.getEventParamName(11),
            record.title
        )

        json.put(
            AnalyticsKeys.getEventParamName(12),
            record.artist
        )

        // trigger is sent as given under parameter key 5, next to the album, title and artist of
        // the record.
        json.put(
            AnalyticsKeys.getEventParamName(5),
            trigger
        )

        mixpanel.track(
            EnumLabels.describeAnalyticsEvent(10),
            json
        )
    }

    /**
     * Tracks an [AppError].
     */
    override fun applyConfig(error: AppError) {
        val json = JSONObject()

        // reasonType and subtypeCode pass through lookup helpers before they are sent, while the
        // message is sent raw.
        json.put(
            AnalyticsKeys.getEventParamName(7),
            ErrorNames.categoryName(error.reasonType)
        )

        json.put(
            AnalyticsKeys.getEventParamName(8),
            EnumLabels.enumToIndexChecked(error.subtypeCode)
        )

        json.put(
            AnalyticsKeys.getEventParamName(9),
            error.message
        )

        // The data key is present only when data is non-null, and it is sent as its toString form.
        if (error.data != null) {
            json.put(
                AnalyticsKeys.getEventParamName(10),
                error.data.toString()
            )
        }

        mixpanel.track(
            EnumLabels.describeAnalyticsEvent(5),
            json
        )
    }

    /**
     * This body is empty, like the five after it, so flush, trackAction(CrossfadeMode),
     * trackSession, trackLibrary, trackSync and reset on the dispatcher make no Mixpanel calls
     * through this sink.
     */
    override fun clearQueue() {}

    override fun setFadeMode(mode: CrossfadeMode) {}

    override fun playSource(type: PlaylistType, section: LibrarySection) {}

    override fun trackAction(action: TrackAction) {}

    override fun playerAction(action: PlaybackAction) {}

    override fun dismissAll() {}
}
