/*
 * Presenter for playlist creation. It keeps the title and tracks in a TrackGroup view state and
 * sends them to PlaylistApi when the list is refreshed. When a Playlist response arrives, it
 * finishes the view and announces a queue change.
 */
package app.playlist2

import app.analytics.AnalyticsDispatcher
import net.dralafen.Subscribe
import com.meldavik.bellefen.core.network.api.PlaylistApi
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.playlist.Playlist
import com.meldavik.bellefen.core.network.model.playlist.PlaylistRequestModel
import com.meldavik.bellefen.core.network.model.common.TrackModel as Track
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment2
import app.bus.EventBus2
import app.events.QueueChangedEvent
import app.algolia.NetworkClient
import tracklist.TrackGroup
import tracklist.TrackListView

class CreatePlaylistPresenter(tracks: List<Track>?, title: String?) : BaseCreateFragment2<TrackListView, TrackGroup>(tracks, title) {
    override fun createViewState(): TrackGroup = TrackGroup()

    override val category: MainCategory
        get() = MainCategory.Playlist

    override fun refreshTrackList() {
        // The request captures the title and tracks held by the view state at the moment of the
        // call.
        val request = PlaylistRequestModel((viewState as TrackGroup).title, (viewState as TrackGroup).tracks)
        // Playlist is given as the expected response type, the same type the subscriber below
        // receives.
        executeCall(NetworkClient.createService(PlaylistApi::class.java).createPlaylist(request), Playlist::class.java)
        AnalyticsDispatcher.trackSignIn()
    }

    @Subscribe
    fun onPlaylistCreateResponse(playlist: Playlist) {
        (view as TrackListView).finish()
        // Posted after finish so other EventBus2 subscribers can react to the changed playlists.
        EventBus2.post(QueueChangedEvent())
    }
}
