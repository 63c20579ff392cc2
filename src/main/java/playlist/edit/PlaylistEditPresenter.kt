/*
 * Edits a playlist seeded from an album's tracks. On creation, the TrackGroup view state takes the
 * album name as its title and the album id in bpmOverride. refreshTrackList sends the current
 * title and tracks to PlaylistApi.updatePlaylist under that id. The @Subscribe handler for a
 * Playlist refreshes the view and posts a QueueChangedEvent.
 */
package playlist.edit

import app.algolia.NetworkClient
import app.analytics.AnalyticsDispatcher
import app.bus.EventBus2
import app.events.QueueChangedEvent
import com.meldavik.bellefen.core.network.api.PlaylistApi
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.playlist.Playlist
import com.meldavik.bellefen.core.network.model.playlist.PlaylistRequestModel
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment2
import net.dralafen.Subscribe
import tracklist.TrackGroup
import tracklist.TrackListView

class PlaylistEditPresenter(private val album: AlbumModel) :
    BaseCreateFragment2<TrackListView, TrackGroup>(album.tracks, null) {

    override fun createViewState(): TrackGroup {
        return TrackGroup()
    }

    override fun onViewStateCreated() {
        super.onViewStateCreated()
        (viewState as TrackGroup).title = album.name ?: ""
        (viewState as TrackGroup).bpmOverride = album.id
        refreshLifecycleState()
    }

    override val category: MainCategory
        get() = MainCategory.Playlist

    override fun refreshTrackList() {
        val playlist = PlaylistRequestModel(
            (viewState as TrackGroup).title,
            (viewState as TrackGroup).tracks
        )
        // This is the album id stored in onViewStateCreated; if it is null, the `!!` below throws
        // before any request is made.
        val playlistId = (viewState as TrackGroup).bpmOverride
        AnalyticsDispatcher.trackSignIn()
        executeCall(
            NetworkClient.createService(
                PlaylistApi::class.java
            ).updatePlaylist(playlistId!!, playlist), Playlist::class.java
        )
    }

    @Subscribe
    fun onPlaylistEditResponse(playlist: Playlist) {
        (view as TrackListView?)!!.refresh()
        EventBus2.post(QueueChangedEvent())
    }

}
