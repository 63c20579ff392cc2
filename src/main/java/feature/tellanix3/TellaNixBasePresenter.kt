/*
 * Base presenter for a category's track list, keeping products, selection, favorites and paging in
 * a parcelable view state, with subclasses supplying fetchPage. On attach it listens for playlist
 * entities on the bus and removes a row for an event only when the lifecycle ordinal is at least 3
 * and the event matches this presenter's subscriptionId. Favorite add, delete and load requests go
 * through executeCall, and the @Subscribe handler for each response type replaces the favorites
 * set and refreshes the view. syncSelectedTracks commits the local selection back to the parent
 * create presenter.
 */
package feature.tellanix3

import app.playback.PlaybackManager as Analytics
import app.playback.PlaybackEvent as AnalyticsEvent
import android.os.Bundle
import net.dralafen.Subscribe
import app.ui.base.BasePresenter
import app.bus.EventBus2 as EventBus
import io.reactivex.Observable
import io.reactivex.internal.functions.Functions
import search.AlgoliaException
import com.meldavik.bellefen.core.network.api.FavoriteApi
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.favorite.AddFavoriteResponseModel
import com.meldavik.bellefen.core.network.model.favorite.DeleteFavoriteResponseModel
import com.meldavik.bellefen.core.network.model.favorite.FavoriteResponseModel
import com.meldavik.bellefen.feature.common.basecreate.activity.BaseCreateActivityPresenter
import app.algolia.NetworkClient
import app.event.model.PlaylistEntity
import tracklist.TellaNixListener

abstract class TellaNixBasePresenter<V : TellanixState>(
	val category: MainCategory,
	private val bundle: Bundle,
)	: BasePresenter<V, TellaNixViewState>(),
	TellaNixListener {

	/**
	 * The cast throws ClassCastException if the parent presenter is of another type.
	 */
	protected open val presenter : BaseCreateActivityPresenter<*, *>
		get() = parentPresenter as BaseCreateActivityPresenter<*, *>
	
	
	private fun isCurrentCategoryItem(event: AnalyticsEvent): Boolean {
		val categoryId = event.subscriptionId
		
		// False when subscriptionId is null; otherwise the event's subscriptionId must equal it.
		return subscriptionId?.let {
			 categoryId == it
			} == true
	}
	
	private fun forwardFavoriteResult(event: AnalyticsEvent) {
		view.onTrackRemoved(event.groupPosition)
	}
	
	override fun onAttach() {
		super.onAttach()
		
		// combineLatest pairs each bus entity with the latest lifecycle state, so nothing passes
		// until both have emitted, and a later lifecycle change re-emits the last entity with the
		// new state.
		disposables.add(

			Observable
				.combineLatest(EventBus.observe(PlaylistEntity::class.java),
					lifecycleSubject.hide(),
					ErrorTypeCombiner)
				.filter(ResultFilter.FILTER)
				.map(ResultValueMapper)
				.filter(this::isCurrentCategoryItem)
				.subscribe(this::forwardFavoriteResult,
					ResultFilter.ERROR_CONSUMER,
					Functions.EMPTY_ACTION,
					Functions.emptyConsumer())
		)
	}
	
	fun syncSelectedTracks() {
		val selectedTracks = presenter.getSelectionStateView()
		val maxSelection = selectedTracks.getMaxTrackCount()
		val selectedHashes = viewState.selectedHashes
		val selectedSet = selectedTracks.tracks
		
		// Over the parent's maximum, nothing is committed and only the error shows. Otherwise only
		// the differences move: parent holds {A, B}, here {B, C}, so A is removed, C is added, and
		// the category fragment is popped.
		if (selectedHashes.size > maxSelection) {
			view.showMaxError(category)
		} else {
			val removed = ArrayList<TrackModel>()
			val added = ArrayList<TrackModel>()
			
			// Tracks held by the parent but no longer selected here
			selectedSet
				.filterNot { it in selectedHashes }
				.forEach { removed.add(it) }
			
			presenter.getSelectionStateView().removeTracks(removed)
			
			// Tracks selected here that the parent does not hold yet
			selectedHashes
				.filterNot { it in selectedSet }
				.forEach { added.add(it) }
			
			selectedTracks.addTracks(added, false)
			
			presenter.popCategoryFragment()
		}
	}
	
	override fun createViewState(): TellaNixViewState {
		// Paging starts at page -1 with pageCount Int.MAX_VALUE, so loadNextPage passes its bound
		// check (0 < MAX_VALUE) before any real count is known.
		return TellaNixViewState(
			bundle,
			true,
			false,
			-1,
			Int.MAX_VALUE,
			null,
			arrayListOf(),
			hashSetOf(),
			hashSetOf())
	}
	
	abstract fun fetchPage(reload: Boolean)
	
	override fun favorites(): HashSet<String> = viewState.favorites
	
	override fun selectAll(select: Boolean) {
		// Each index is selected or deselected on its own, so updateSelectionState runs once per
		// row.
		products().indices.forEach { if (select) select(it) else deselect(it) }
	}
	
	override fun deleteFavorite(i: Int) {
		executeCall(
			NetworkClient.createService(FavoriteApi::class.java)
				.deleteFavoritedTellanix(viewState.productList[i].trackNo),
			DeleteFavoriteResponseModel::class.java,
			showLoading = false)
		
	}
	
	override fun onViewStateCreated() {
		super.onViewStateCreated()
		
		// Seeds the local selection from the parent's tracks before the first fetch, so a later
		// sync sees no change for tracks left untouched.
		viewState.selectedHashes.addAll(presenter
			.getSelectionStateView().tracks)
		
		fetchPage(true)
	}
	
	override fun refreshLifecycleState() {
		reloadView()
	}
	
	override fun select(i: Int) {
		viewState.selectedHashes
			.add(viewState.productList[i])
		updateSelectionState()
	}
	
	override fun products(): ArrayList<TrackModel> {
		return viewState.productList
	}
	
	override fun deselect(i: Int) {
		viewState.selectedHashes
			.remove(viewState.productList[i])
		updateSelectionState()
	}
	
	protected fun loadFavoriteTellanix() {
		executeCall(
			NetworkClient.createService(FavoriteApi::class.java).getFavoriteClicmix(),
			FavoriteResponseModel::class.java,
			showLoading = false)
	}
	
	/**
	 * Example: page 2 with pageCount 4 fetches because 3 < 4, while page 3 stops; endReached
	 * blocks the fetch either way.
	 */
	fun loadNextPage() {
		if (!viewState.endReached &&
			viewState.page + 1 < viewState.pageCount) fetchPage(false)
	}
	
	protected fun updateSelectionState() {
		view.setAddEnabled(viewState.hasSelection())
	}
	
	override fun onItemLongClick(position: Int): Boolean {
		return if (!hasViewState())
			false
		else
			products().getOrNull(position)?.let {
				// The !! throws NullPointerException when no subscriptionId is set.
				Analytics.isActive(it.previewUrl, subscriptionId!!, position, 0)
			} ?: false
	}
	
	protected open fun reloadView() {
		view.hideRefresh()
		updateSelectionState()
	}
	
	@Subscribe
	fun onAddFavoriteResponse(favoriteResponseModel: AddFavoriteResponseModel) {
		// The response's set replaces the favorites outright rather than merging into them.
		viewState.favorites = favoriteResponseModel.toHashSet()
		reloadView()
	}
	
	@Subscribe
	override fun onAlgoliaError(algoliaException: AlgoliaException) {
		super.onAlgoliaError(algoliaException)
		
		// Clears endReached after a search error so loadNextPage may request the page again.
		viewState.endReached = false
		reloadView()
	}
	
	@Subscribe
	fun onDeleteFavoriteResponse(favoriteResponseModel: DeleteFavoriteResponseModel) {
		viewState.favorites = favoriteResponseModel.toHashSet()
		reloadView()
	}
	
	@Subscribe
	open fun onFavoriteResponse(favoriteResponseModel: FavoriteResponseModel) {
		viewState.favorites = favoriteResponseModel.toHashSet()
		reloadView()
	}
	
	override fun isClickMixed() : Boolean = category ==
			MainCategory.ClickMixed
	
	override fun onItemClick(position: Int) {
		if (!hasViewState())
			return
		
		products().getOrNull(position)?.let {
			Analytics.toggle(it.previewUrl, subscriptionId!!, position, 0)
		}
	}
	
	override fun selectedHashes(): HashSet<Int> {
		// Reports hash codes of the selected tracks, so equal tracks collapse to one entry.
		return viewState.selectedHashes
			.map { it.hashCode() }
			.toHashSet()
	}
	
	override fun addFavorite(i: Int) {
		executeCall(
			NetworkClient.createService(FavoriteApi::class.java)
				.favoriteTellanix(viewState.productList[i].trackNo),
			AddFavoriteResponseModel::class.java,
			showLoading = false)
	}

	/** The row at [position] is the one whose preview is playing. */
	override fun isPlaying(position: Int): Boolean =
		hasViewState() && products().getOrNull(position)?.let {
			Analytics.isActive(it.previewUrl, subscriptionId!!, position, 0)
		} == true

	/** The row's beatless button: explains how a beatless (or a mixable) track is used. */
	override fun setFavorite(isFavorite: Boolean) {
		view.showTrackModeDialog(isFavorite)
	}
	
}
