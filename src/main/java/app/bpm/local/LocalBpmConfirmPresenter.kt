/*
 * Runs BPM detection over a batch of local tracks and lets the user confirm or correct the values
 * before they join the playlist being built. When the view attaches, a chain waits 100 ms, shows
 * the loading state on the main thread, analyzes every track on an io thread, then hides loading,
 * refreshes the confirm button and warns if any track still has no BPM. The adapter reads the same
 * `viewState.songs` list through `LocalTrackProvider`, so edits made here appear on the next bind.
 * `selectPosition` opens the picker, `setTrackBpm` stores the pick, and `savePlaylist` hands the
 * list to the parent presenter's selection state.
 */
package app.bpm.local

import android.app.AlertDialog
import app.album.NoOpErrorConsumer
import app.ui.base.BasePresenter
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.local.AddLocalTrack
import com.meldavik.bellefen.core.util.BPMAnalyzer
import com.meldavik.bellefen.feature.common.basecreate.activity.BaseCreateActivityPresenter
import com.meldavik.bellefen.feature.common.basecreate.local.LocalBpmConfirmFragment
import io.reactivex.disposables.Disposables
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LocalBpmConfirmPresenter(
    private val tracks: ArrayList<AddLocalTrack>,
    private val playlistPublic: Boolean
) : BasePresenter<LocalBpmConfirmFragment, TrackListViewState>(), LocalTrackProvider {

    private val bpmAnalyzer = BPMAnalyzer()

    override fun onViewAttached() {
        super.onViewAttached()
        // The subscription's `dispose` is wrapped as a `Disposable`, so clearing `disposables`
        // when the view goes away cancels a pending delay or analysis.
        disposables.add(Disposables.fromAction(
            Observable.just(this)
                .delay(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view.showLoading(false) }
                .observeOn(Schedulers.io())
                .map {
                    // Each track is changed in place, so the adapter sees the new values without a
                    // copy being passed back.
                    viewState.songs.forEach { track ->
                        var bpm = bpmAnalyzer.analyze(track.filePath).toInt()
                        // Fold half- and double-time detections into the usual range
                        bpm = if (bpm < 40) bpm * 2 else if (bpm > 170) bpm / 2 else bpm
                        // All three fields start with the same value, but `setTrackBpm` later
                        // rewrites only `detectedBpm` and `bpm`, so `analyzedBpm` keeps the
                        // analyzer's result.
                        track.detectedBpm = bpm
                        track.bpm = bpm
                        track.analyzedBpm = bpm
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.hideLoading()
                    view.refreshConfirmButton()
                    // A track counts as unanalyzed while its `bpm` is 0.
                    if (viewState.hasUnanalyzedTrack()) {
                        AlertDialog.Builder(view.requireContext(), R.style.ProDialogStyle)
                            .setTitle("BPM Detection Unavailable")
                            .setMessage("We were unable to automatically detect the BPM for at least one track.\n\nPlease set it manually.")
                            .setPositiveButton("OK", DismissClickListener.INSTANCE)
                            .create()
                            .show()
                    }
                }, { NoOpErrorConsumer.accept(it) })::dispose)
        )
    }

    fun savePlaylist() {
        // For example, a maximum of 50 with 45 tracks already selected leaves 5, so a batch of 6
        // shows the error and nothing is added.
        val remainingItems = presenter.getSelectionStateView().getMaxTrackCount() - presenter.getSelectionStateView().tracks.size
        if (viewState.songs.size > remainingItems) {
            view.showError(view.getString(R.string.create_playlist_maximum_error))
        } else {
            // A new list is passed, so later changes to `viewState.songs` don't alter what was
            // added.
            presenter.getSelectionStateView().addTracks(ArrayList(viewState.songs), playlistPublic)
            presenter.popBpmConfirmation()
        }
    }

    override fun createViewState() = TrackListViewState(tracks)

    override fun getItems(): ArrayList<AddLocalTrack> = viewState.songs

    /**
     * The cast throws if the parent presenter is not a `BaseCreateActivityPresenter`.
     */
    protected val presenter: BaseCreateActivityPresenter<*, *>
        get() = parentPresenter as BaseCreateActivityPresenter<*, *>

    val bpmFailure: Boolean
        get() = viewState.hasUnanalyzedTrack()

    fun getTrack(position: Int) = viewState.songs[position]

    /**
     * Records a manual BPM choice and redraws only that row.
     */
    fun setTrackBpm(index: Int, bpm: Int) {
        items[index].detectedBpm = bpm
        items[index].bpm = bpm
        view.notifyItemChanged(index)
    }

    override fun selectPosition(index: Int) {
        // The picker opens at the track's current BPM, which may be 0 when detection failed.
        view.showBpmPicker(index, items[index].bpm)
    }
}
