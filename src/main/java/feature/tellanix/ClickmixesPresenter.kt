/*
 * Shows the tellanix album list and reloads it from three RxJava streams set up on attach, two of
 * which act only while the lifecycle state's ordinal is at least 4. Each network response feeds
 * albumsReadySubject, and while any album is unfinished the second stream asks for a reload after
 * 30 quiet seconds, so every such response schedules one more. The sort order lives in
 * AlbumListState and is re-applied when a view state is created.
 */
package feature.tellanix

import app.album.NoOpErrorConsumer as AlbumDisposer
import app.album.list.AlbumListState
import app.album.list.BaseAlbumListPresenter
import app.mymusic.getStringResId
import app.bus.EventBus2 as RxBus
import app.events.TellanixUpdateEvent
import app.events.PlaybackRefreshEvent
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.tellanix.TellanixAlbum
import com.meldavik.bellefen.core.network.model.tellanix.GetTellanixResponseModel
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.main.mymusic.clickmixes.ClickmixesFragment
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import net.dralafen.Subscribe
import java.util.concurrent.TimeUnit

class ClickmixesPresenter : BaseAlbumListPresenter<ClickmixesFragment>() {
    /**
     * Latest "has unfinished albums" flag; TellanixUpdateEvent also pushes true into it, and as a
     * BehaviorSubject it replays its last value to the second stream.
     */
    private val albumsReadySubject = BehaviorSubject.create<Boolean>()

    /**
     * Built on first use, so getLoadCallback always returns the same TellanixRefreshAction.
     */
    private val lazyRefreshListener: Lazy<(Boolean) -> Unit> = lazy {
        TellanixRefreshAction(this)
    }

    override fun onAttach() {
        super.onAttach()
        val compositeDisposable = disposables
        compositeDisposable.addAll(
            Observable.combineLatest(
                RxBus.observe(PlaybackRefreshEvent::class.java),
                lifecycleSubject.hide(),
                StatusPredicate.variantZero
            ).filter {
                // A PlaybackRefreshEvent reloads only when the lifecycle check passed and
                // isLoading is false; events that arrive during a load are dropped, not queued.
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
                lifecycleSubject.hide(),
                StatusPairMapper.variantOne
            ).filter(StatusPredicate.variantOne)
                .map(BooleanMapper.variantOne)
                .debounce(30L, TimeUnit.SECONDS)
                .subscribe({
                    // Runs 30 seconds after the last passing item; for example, two responses with
                    // generating albums 10 seconds apart give one reload, 30 seconds after the
                    // second.
                    ClickmixesPresenter.reloadOnUpdate(
                        this@ClickmixesPresenter,
                        it as Boolean
                    )
                }, StatusPairMapper.variantTwo),
            Observable.combineLatest(
                RxBus.observe(TellanixUpdateEvent::class.java),
                lifecycleSubject.hide(),
                StatusPredicate.variantTwo
            ).map(BooleanMapper.variantZero)
                .subscribe({
                    // Called for every TellanixUpdateEvent once the lifecycle has emitted,
                    // whatever the lifecycle check gave; the second stream applies that gate
                    // itself.
                    ClickmixesPresenter.markAlbumsReady(
                        this@ClickmixesPresenter,
                        it as Boolean
                    )
                }, StatusPairMapper.variantZero)
        )
    }

    fun applySortOrder(sortOrder: Int) {
        val clickmixesFragment = view as ClickmixesFragment
        clickmixesFragment.requireView().findViewById<BaseTextView>(R.id.button_sort)!!.text =
                clickmixesFragment.getString(getStringResId(sortOrder))
        (viewState as AlbumListState).sortOrder = sortOrder
        (viewState as AlbumListState).sortAlbums()
        refreshView()
    }

    override fun onDetach() {
        (viewState as AlbumListState).sortOrder = 3
        // Order 3 is stored before the base detach; since onViewStateCreated re-applies any
        // non-zero order, a reused view state comes back sorted by 3.
        super.onDetach()
    }

    override fun onViewStateCreated() {
        super.onViewStateCreated()
        val sortOrder = (viewState as AlbumListState).sortOrder
        // 0 means no order: the button label and the list stay as they are.
        if (sortOrder != 0) {
            applySortOrder(sortOrder)
        }
    }

    override fun getLoadCallback(): (Boolean) -> Unit {
        return lazyRefreshListener.value
    }

    @Subscribe
    fun onTellanixResponse(getTellanixResponseModel: GetTellanixResponseModel) {
        (view as ClickmixesFragment).hideLoading()
        // True if any album is Generating or NotGenerated, which arms the delayed reload; false
        // otherwise, and the second stream's filter drops false.
        albumsReadySubject.onNext(getTellanixResponseModel.any({ tellanixAlbum ->
            val status = TellanixAlbum.Status.fromValue(tellanixAlbum.status)
            status == TellanixAlbum.Status.Generating || status == TellanixAlbum.Status.NotGenerated
        }))
        onPageLoaded(0, 0, getTellanixResponseModel)
    }

    companion object {
        private fun reloadOnSignal(presenter: ClickmixesPresenter, b: Boolean) {
            presenter.startLoading(true, true)
        }

        private fun markAlbumsReady(presenter: ClickmixesPresenter, b: Boolean) {
            presenter.albumsReadySubject.onNext(true)
        }

        private fun isRefreshAllowed(presenter: ClickmixesPresenter, it: Boolean): Boolean {
            return it && !(presenter.viewState as AlbumListState).isLoading.get()
        }

        private fun reloadOnUpdate(presenter: ClickmixesPresenter, b: Boolean) {
            presenter.startLoading(true, true)
        }
    }
}
