/*
 * Presenter behind TellanixCreateFragment. onViewStateCreated copies the album's art, name, id and
 * subscription flag into a TellanixViewState, and refreshLifecycleState paints the thumbnail and
 * enables the editing controls from that state. refreshTrackList sends the update, and
 * onTellanixEditedResponse closes the activity when the edited album comes back. The art picker is
 * reached through the activity's TellanixArtPresenter.
 */
package feature.tellanix2

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.internal.functions.Functions
import app.analytics.AnalyticsDispatcher
import app.async.loadImageUrl
import app.download.DownloadSyncManager
import app.algolia.NetworkClient
import app.bus.EventBus2
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.TellaNixApi
import com.meldavik.bellefen.core.network.model.tellanix.TellanixAlbum
import com.meldavik.bellefen.core.network.model.tellanix.TellanixArt
import com.meldavik.bellefen.core.network.model.tellanix.CreateTellaNixRequestModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment2
import app.events.PlaybackRefreshEvent
import net.dralafen.Subscribe
import tracklist.TrackListView

/**
 * Edits an existing tellanix. State is seeded from the album, and saving sends an update for that
 * album's id.
 */
class TellanixEditPresenter(private val album: TellanixAlbum) : BaseCreateFragment2<TrackListView, TellanixViewState>(
    album.tracks, null
) {
    /**
     * The cast throws if the parent presenter is not a TellanixArtPresenter.
     */
    override val presenter: TellanixArtPresenter
        get() = super.presenter as TellanixArtPresenter
    override val category: MainCategory
        get() = MainCategory.ClickMixed

    override fun onViewStateCreated() {
        super.onViewStateCreated()
        val state = viewState as TellanixViewState
        state.art = TellanixArt(album.tellanixAlbumArtId, album.coverUrl)
        state.title = album.name ?: ""
        // The album id is stored in bpmOverride; refreshTrackList reads it back as the id of the
        // album to update.
        state.bpmOverride = album.id
        state.setSubscriptionActive(album.isSubscriptionPart)
        // Applies the seeded art and subscription flag to the views right away.
        refreshLifecycleState()
    }

    /**
     * Sends the save. Tracks are included only when isSubscriptionEnabled is true, through the
     * subscription endpoint; otherwise only the title and art are sent. An art id of 0 is sent as
     * null. bpmOverride!! throws if onViewStateCreated has not set it.
     */
    override fun refreshTrackList() {
        val state = viewState as TellanixViewState
        val id = state.bpmOverride!!
        AnalyticsDispatcher.trackSignIn()
        if (state.isSubscriptionEnabled()) {
            val request = CreateTellaNixRequestModel(
                state.title,
                state.art?.id?.takeIf { it != 0 },
                state.tracks,
                null
            )
            executeCall(
                NetworkClient.createService(TellaNixApi::class.java)
                    .updateSubscriptionTellanix(id, request), TellanixAlbum::class.java
            )
            // Observes the album's download status; emitted values are ignored and errors go to
            // Functions.ON_ERROR_MISSING.
            DownloadSyncManager.observeStatus(album, true)
                .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING)
        } else {
            val request = CreateTellaNixRequestModel(
                state.title,
                state.art?.id?.takeIf { it != 0 },
                null,
                null
            )
            executeCall(
                NetworkClient.createService(TellaNixApi::class.java).updateTellanix(id, request),
                TellanixAlbum::class.java
            )
        }
    }

    override fun refreshLifecycleState() {
        super.refreshLifecycleState()
        val art = (viewState as TellanixViewState).art
        if (art != null) {
            val path = art.path
            if (path != null) {
                // The thumbnail loads only when both the art and its path are present; otherwise
                // the current image stays.
                val thumbnail = (view as TellanixCreateFragment).findViewCached(R.id.iv_thumbnail) as BaseImageView
                loadImageUrl(path, thumbnail)
            }
        }
        val fragment = view as TellanixCreateFragment
        // Add, discard, drag and track selection are enabled only when the account is verified and
        // the tellanix is subscription-active.
        val enabled = (viewState as TellanixViewState).isSubscriptionEnabled()
        (fragment.findViewCached(R.id.addTrack) as BaseButton).isEnabled = enabled
        (fragment.findViewCached(R.id.addGapButton) as BaseButton).isEnabled = enabled
        (fragment.findViewCached(R.id.rv_track_list) as RecyclerView).isEnabled = enabled
        fragment.adapter.setSelectionMode(enabled)
    }

    /**
     * Routes to TellanixArtPresenter.closeEditor, which shows the create fragment.
     */
    fun showArtPicker() {
        presenter.closeEditor()
    }

    override fun createViewState(): TellanixViewState {
        return TellanixViewState()
    }

    @Subscribe
    fun onTellanixEditedResponse(tellanix: TellanixAlbum) {
        (view as TellanixCreateFragment).finishActivity()
        EventBus2.post(PlaybackRefreshEvent())
    }

    fun hasArt(): Boolean {
        return (viewState as TellanixViewState).art != null
    }

    /**
     * Changes only the state; the thumbnail is reloaded in refreshLifecycleState.
     */
    fun setArt(art: TellanixArt?) {
        (viewState as TellanixViewState).art = art
    }
}
