/*
 * Adapts task continuations, deferred-value handlers, result callbacks, predicates, consumers, a
 * swipe-refresh listener and a selection listener to handlers on the captured target, using kind
 * to choose the handler where one interface serves several. Every override casts target to the
 * type its kind implies, so the creator must pair target and kind consistently or the call throws
 * ClassCastException. A few overrides do their work inline: counting down a latch, selecting a
 * list row or reloading albums.
 */
package dispatch

import albums.AlbumListViewModel
import connector.EventConnector
import credits.CreditsTracker
import customer.CustomerViewModel
import deferred.DeferredValue
import deferred.ValueSource
import downloads.DownloadItem
import downloadscreen.DownloadsFragment
import durations.DurationViewModel
import eventstore.EventStore
import existingplaylist.AddExistingPlaylistViewModel
import guard.SyncGuard
import intervals.IntervalEngine
import library.LibraryFragment
import nowplaying.NowPlayingViewModel
import pickers.PickerFragment
import player.PlaybackEngine
import playlistdata.PlaylistData
import playlists.PlaylistViewModel
import purchases.PurchasesViewModel
import reactive.ValueConsumer
import reactive.ValuePredicate
import reporting.LandingTracker
import results.ResultEvent
import runnables.PairRunnable
import selection.SelectionList
import settings.SettingsViewModel
import taskchain.TaskStep
import tasks.TaskContinuation
import tasks.TaskHandle

import android.content.Context

import androidx.lifecycle.t_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pushwoosh.DeepLinkActivity
import com.pushwoosh.function.Callback
import com.pushwoosh.function.Result
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.customer.PurchasedProductResponseModel
import com.meldavik.bellefen.feature.common.basecreate.addalbum.base.BaseAddAlbumFragment
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import com.meldavik.bellefen.feature.playlist.addexisting.AddExistingPlaylistActivity

import java.util.concurrent.CountDownLatch

/**
 * Forwards each callback to the handler on [target] selected by [kind].
 */
class CallbackDispatcher(
    val target: Any,
    val kind: Int
) : TaskContinuation, DeferredValue.Handler, Callback, ValueConsumer, ValuePredicate, SwipeRefreshLayout.OnRefreshListener, t_2, SelectionList.OnStateChangedListener, SyncGuard.CriticalBlock {
    override fun afterTask(taskContext: TaskHandle?): Any? {
        // Kind 3 continues with a task step and returns its result. Any other kind treats target
        // as a CountDownLatch, counts it down once and returns null, so a thread blocked in await
        // goes on once the count reaches zero.
        when (kind) {
            3 -> {
                return TaskStep.onTaskComplete(target as TaskStep, taskContext)
            }
            else -> {
                val latch = target as CountDownLatch
                latch.countDown()
                return null
            }
        }
    }
    override fun onDispatch(conversion: ValueSource?) {
        // Kind 1 goes to the event connector. Any other kind uses target as a String and passes it
        // to the landing tracker held by conversion; the !! throws NullPointerException if
        // conversion is null.
        when (kind) {
            1 -> {
                EventConnector.onDispatch(target as EventConnector, conversion)
            }
            else -> {
                val base = target as String
                (conversion!!.get() as LandingTracker).trackLanding(base)
            }
        }
    }
    override fun onStateChanged(position: Int, isChecked: Boolean, item: Any?) {
        val activity = target as AddExistingPlaylistActivity
        // Only checking a row selects it; unchecking changes nothing in the view model.
        if (isChecked) {
            (activity.obtainViewModel() as AddExistingPlaylistViewModel).selectItem(position)
        }
    }
    override fun execute(): Any? {
        // The clean-up result becomes the block's return value.
        return (target as EventStore).cleanUp()
    }
    override fun test(item: Any?): Boolean {
        // Kinds 10 and 15 pick the album and now-playing predicates. Every other kind tests item
        // against the add-existing-playlist view model.
        return when (kind) {
            10 -> AlbumListViewModel.acceptsResult(target as AlbumListViewModel, item as ResultEvent?)
            15 -> NowPlayingViewModel.acceptsFlag(target as NowPlayingViewModel, item as Boolean?)
            else -> AddExistingPlaylistViewModel.acceptsResult(target as AddExistingPlaylistViewModel, item as ResultEvent?)
        }
    }
    override fun accept(accepted: Any?) {
        PickerFragment.onValueSelected(target as PickerFragment, accepted as Int?)
    }
    override fun process(res: Result?) {
        // Kind 5 treats target as a Context; any other kind routes to the repository handler.
        when (kind) {
            5 -> {
                DeepLinkActivity.b(target as Context, res)
            }
            else -> {
                com.pushwoosh.repository.o.d(target as com.pushwoosh.repository.o, res)
            }
        }
    }
    override fun onRefresh() {
        val fragment = target as BaseAddAlbumFragment
        (fragment.requireViewModel() as AlbumListViewModel).load(true)
    }
    override fun b(item: Any?) {
        // Every unlisted kind, not just one, reaches the duration handler with item cast to Long.
        when (kind) {
            7 -> DownloadsFragment.onDownloadItem(target as DownloadsFragment, item as DownloadItem?)
            8 -> LibraryFragment.onResult(target as LibraryFragment, item as ResultEvent?)
            11 -> {
                val activity = target as MainActivity
                val status = item as PlaybackEngine.PlayerStatus
                // The player status is posted to the main activity's UI thread, wrapped together
                // with the activity, rather than handled here.
                activity.runOnUiThread(PairRunnable(status, activity, 5))
            }
            12 -> {
                val customer = item as NetworkCustomer?
                CustomerViewModel.onCustomer(target as CustomerViewModel, customer)
            }
            13 -> PurchasesViewModel.onPurchasedProduct(target as PurchasesViewModel, item as PurchasedProductResponseModel?)
            16 -> {
                BelleFenPlayerService.onIntervalStatus(target as BelleFenPlayerService, item as IntervalEngine.IntervalPlayerStatus?)
            }
            17 -> PlaylistViewModel.onPlaylistData(target as PlaylistViewModel, item as PlaylistData?)
            18 -> SettingsViewModel.onFlagChanged(target as SettingsViewModel, item as Boolean?)
            19 -> CreditsTracker.onValue(target as CreditsTracker, item as Long?)
            else -> DurationViewModel.onValue(target as DurationViewModel, item as Long?)
        }
    }
}
