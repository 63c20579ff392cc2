package feature.tellanix

import app.album.AlbumDisposer
import app.album.list.AlbumListState
import app.album.list.BaseAlbumListPresenter
import app.animation.model.AnimationStateUtils
import app.bus.RxBus
import app.core.TellanixUpdateEvent
import app.core.PlaybackRefreshEvent
import com.meldavik.bellefen.core.network.model.tellanix.TellanixAlbum
import com.meldavik.bellefen.core.network.model.tellanix.GetTellanixResponseModel
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.main.mymusic.clickmixes.ClickmixesFragment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class ClickmixesPresenter : BaseAlbumListPresenter<ClickmixesFragment>() {
    /**
     * True while some album is Generating or NotGenerated. New subscribers get the latest value
     * replayed.
     */
    private val albumsReadySubject = BehaviorSubject.create<Boolean>()

    /**
     * Built once, so getLoadCallback always returns the same instance.
     */
    private val lazyRefreshListener: Lazy<(Boolean) -> Unit> = lazy {
        TellanixRefreshAction(this)
    }

    override fun onAttach() {
        super.onAttach()
        val compositeDisposable = getDisposables()
        compositeDisposable.addAll(
            Observable.combineLatest(
                RxBus.listen(PlaybackRefreshEvent::class.java),
                getLifecycleSubject().i(),
                StatusPredicate.variantZero
            ).filter {
                // combineLatest re-emits on every lifecycle change after the first refresh event.
                // This also skips a reload while one is already loading.
                ClickmixesPresenter.isRefreshAllowed(
                    this@ClickmixesPresenter,
                    it as Boolean
                )
            }.subscribe(
                {
                    ClickmixesPresenter.reloadOnSignal(
                        this@ClickmixesPresenter,
                        it as Boolean
                    )
                },
                AlbumDisposer
            ),
            Observable.combineLatest(
                albumsReadySubject,
                getLifecycleSubject().i(),
                StatusPairMapper.variantOne
            ).filter(StatusPredicate.variantOne)
                .map(BooleanMapper.variantOne)
                .debounce(30L, TimeUnit.SECONDS)
                .subscribe({
                    // Polling: runs only while albums are pending and the lifecycle ordinal is at
                    // least 4. Debounce fires once no new flag has arrived for 30 seconds.
                    ClickmixesPresenter.reloadOnUpdate(
                        this@ClickmixesPresenter,
                        it as Boolean
                    )
                }, StatusPairMapper.variantTwo),
            Observable.combineLatest(
                RxBus.listen(TellanixUpdateEvent::class.java),
                getLifecycleSubject().i(),
                StatusPredicate.variantTwo
            ).map(BooleanMapper.variantZero)
                .subscribe({
                    // markAlbumsReady ignores the mapped flag and always pushes true. An update
                    // event restarts the 30-second poll even below ordinal 4.
                    ClickmixesPresenter.markAlbumsReady(
                        this@ClickmixesPresenter,
                        it as Boolean
                    )
                }, StatusPairMapper.variantZero)
        )
    }

    /**
     * Updates the sort label, re-sorts the stored albums, then redraws.
     */
    fun applySortOrder(sortOrder: Int) {
        val clickmixesFragment = getView() as ClickmixesFragment
        (clickmixesFragment.findCachedViewById(2131362588) as BaseTextView).text =
                clickmixesFragment.getString(AnimationStateUtils.getStringResId(sortOrder))
        (getViewState2() as AlbumListState).setSortOrder(sortOrder)
        (getViewState2() as AlbumListState).sortAlbums()
        refreshView()
    }

    override fun onDestroyView() {
        (getViewState2() as AlbumListState).setSortOrder(3)
        super.onDestroyView()
    }

    override fun onViewStateCreated() {
        super.onViewStateCreated()
        val sortOrder = (getViewState2() as AlbumListState).getSortOrder()
        // Order 0 is left as is. Other orders refresh the label and re-sort.
        if (sortOrder != 0) {
            applySortOrder(sortOrder)
        }
    }

    override fun getLoadCallback(): (Boolean) -> Unit {
        return lazyRefreshListener.value
    }

    @H5.c_2
    fun onTellanixResponse(getTellanixResponseModel: GetTellanixResponseModel) {
        (getView() as ClickmixesFragment).hideProgress()
        // If any album is pending, the poll keeps going. If all are ready, false is pushed, which
        // the filter blocks.
        albumsReadySubject.onNext(getTellanixResponseModel.any({ tellanixAlbum ->
            val status = TellanixAlbum.Status.fromValue(tellanixAlbum.getStatus())
            status == TellanixAlbum.Status.Generating || status == TellanixAlbum.Status.NotGenerated
        }))
        loadNextPage(0, 0, getTellanixResponseModel)
    }

    companion object {
        /**
         * The flag is ignored. The filter has already required it to be true.
         */
        private fun reloadOnSignal(presenter: ClickmixesPresenter, b: Boolean) {
            presenter.startLoading(true, true)
        }

        private fun markAlbumsReady(presenter: ClickmixesPresenter, b: Boolean) {
            presenter.albumsReadySubject.onNext(true)
        }

        private fun isRefreshAllowed(presenter: ClickmixesPresenter, it: Boolean): Boolean {
            return it && !(presenter.getViewState2() as AlbumListState).isLoading().get()
        }

        private fun reloadOnUpdate(presenter: ClickmixesPresenter, b: Boolean) {
            presenter.startLoading(true, true)
        }
    }
}
