package app.playlist

import app.album.NoOpErrorConsumer
import app.album.list.AlbumListState
import app.album.list.BaseAlbumListPresenter
import app.algolia.NetworkClient
import app.mymusic.getStringResId
import app.bus.EventBus2
import app.events.QueueChangedEvent
import io.reactivex.internal.functions.Functions as RxDefaults
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.PlaylistApi
import com.meldavik.bellefen.core.network.model.playlist.GetPlaylistResponseModel
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.main.mymusic.playlist.PlaylistsFragment
import net.dralafen.Subscribe
import io.reactivex.Observable as e

/**
 * Presenter responsible for loading, sorting, and managing the user's playlists.
 * Acts as the bridge between [PlaylistsFragment] and [PlaylistApi],
 * coordinating network calls, view state, and UI updates.
 */
class PlaylistsPresenter : BaseAlbumListPresenter<PlaylistsFragment>() {

    /** Loads playlists from the network; handed to the base class through [loadAction]. */
    private val refreshAction: (Boolean) -> Unit by lazy<(Boolean) -> Unit> {
        { refresh ->
            val playlistApi = NetworkClient.createService(PlaylistApi::class.java)

            // Only a non-refresh load shows the loading indicator; a refresh loads without it.
            executeCall(
                playlistApi.getPlaylists(),
                GetPlaylistResponseModel::class.java,
                showLoading = !refresh
            )
        }
    }

    override fun onAttach() {
        super.onAttach()

        // Reload on queue changes once the lifecycle state allows it and nothing is loading.
        disposables.add(
            e.combineLatest(
                EventBus2.observe(QueueChangedEvent::class.java),
                lifecycleSubject.hide(),
                ItemStateFilter
            )
                .filter { shouldRefresh(it) }
                .subscribe(
                    { reloadPlaylists(it) },
                    NoOpErrorConsumer,
                    RxDefaults.EMPTY_ACTION,
                    RxDefaults.emptyConsumer()
                )
        )
    }

    /**
     * Updates the sort label displayed in the fragment and forces a re-sort.
     */
    fun setSortOrder(order: Int) {
        val playlistFragment = view

        // Update UI with the selected sort order.
        playlistFragment.requireView().findViewById<BaseTextView>(R.id.button_sort)!!
            .text = playlistFragment.getString(
            getStringResId(order)
        )

        // Update state and sort visible items.
        (viewState as AlbumListState).sortOrder = order
        (viewState as AlbumListState).sortAlbums()
        // The redraw comes after sortAlbums so the view shows the newly sorted items, matching the
        // label set above.
        refreshView()
    }

    override fun onViewStateCreated() {
        // Initial sort order.
        (viewState as AlbumListState).sortOrder = 3
        // Set before super.onViewStateCreated() so the base class already sees sort order 3 when
        // it handles the new state.
        super.onViewStateCreated()
    }

    /**
     * Returns the same lazily built lambda on each call; the PlaylistApi service is still created
     * anew on every load.
     */
    override fun getLoadCallback(): (Boolean) -> Unit = refreshAction

    /**
     * Reloads playlists when a queue change passes [shouldRefresh].
     */
    fun reloadPlaylists(refresh: Boolean) {
        // Always starts loading with both flags true; the refresh argument does not change this.
        startLoading(true, true)
    }

    /**
     * Determines whether a reload should start: the lifecycle state allows it
     * and no load is currently running.
     */
    fun shouldRefresh(refresh: Boolean): Boolean {
        // False whenever a load is running, even if refresh is true, so a queue change cannot
        // start a second load.
        return refresh && !(viewState as AlbumListState).isLoading.get()
    }

    /**
     * Handles playlist data returned from the network.
     * Triggered automatically by EventBus via @Subscribe.
     */
    @Subscribe
    fun getPlaylistResponse(response: GetPlaylistResponseModel) {
        val playlistFragment = view

        // Hidden before onPageLoaded, so the indicator is gone even if page handling throws.
        playlistFragment.hideLoading()
        onPageLoaded(0, 0, response)
    }
}
