/*
 * Routes callbacks from many listener interfaces to handler methods on the captured target, using
 * the integer kind to choose the handler wherever one interface serves several target types. Each
 * override casts target, and usually its argument, to the type that kind implies, so a mismatched
 * pairing fails at run time with a ClassCastException. Overrides such as accept, execute, onAction
 * and onItemChanged ignore kind and always use one target type. The one method with real logic,
 * apply, turns an album and its download jobs into a DownloadState by checking the album's own
 * status first and the jobs' statuses after.
 */
package dispatch

import actions.Action
import actions.ActionListener
import albumdownload.AlbumDownload
import app.download.DownloadState
import categories.CategoryViewModel
import connector.EventConnector
import credits.CreditsViewModel
import deferred.DeferredValue
import deferred.ValueSource
import downloadjobs.DownloadJob
import downloads.DownloadFailure
import errors.ErrorHandler
import filters.FilterViewModel
import guard.SyncGuard
import intervals.IntervalEngine
import library.LibraryListFragment
import listeners.ListenerGroup
import pickers.PickerFragment
import playback.PlaybackListener
import player.PlaybackEngine
import playlists.PlaylistFragment
import playlists.PlaylistViewModel
import posting.PairCallback
import profile.ProfileViewModel
import reactive.ValueConsumer
import reactive.ValueFunction
import reactive.ValuePredicate
import reporting.TrackerRegistry
import results.ResultEvent
import runnables.PairRunnable
import runnables.PairTask
import search.SearchViewModel
import selection.SelectionList
import settings.SettingsViewModel

import androidx.lifecycle.t_2

import com.pushwoosh.function.Callback
import com.pushwoosh.function.Result
import com.meldavik.bellefen.feature.common.basecreate.createfragment.CreateViewModel
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import com.meldavik.bellefen.feature.main.timer.interval.TimerDisplayActivity
import com.meldavik.bellefen.feature.main.timer.stopwatch.StopwatchTimerActivity
import com.meldavik.bellefen.feature.main.timer.tabata.VelveViaActivity

import java.io.IOException

/**
 * Forwards each action to the handler on [target] selected by [kind].
 */
class ActionDispatcher(
    val target: Any,
    val kind: Int
) : Callback, SelectionList.OnItemChangedListener, ValueConsumer, SyncGuard.CriticalBlock, com.pushwoosh.appevents.a_2.c_2, t_2, com.pushwoosh.inapp.f.a_2.d_2, ValuePredicate, ListenerGroup.Event, SelectionList.OnStateChangedListener, ValueFunction, DeferredValue.Handler, ActionListener {
    /**
     * Ignores kind: target must be a PickerFragment and x an Int or null.
     */
    override fun accept(x: Any?) {
        PickerFragment.onValueChanged(target as PickerFragment, x as Int?)
    }
    override fun execute(): Any? {
        // The work is completed for its side effect only; the block always yields null to its
        // caller.
        WorkTask.completeWork(target as WorkTask)
        return null
    }
    override fun test(item: Any?): Boolean {
        // Kind 11 goes to the category handler. Every other kind, including unknown ones, falls to
        // the filter handler, so item must then be a Boolean or null.
        return when (kind) {
            11 -> CategoryViewModel.acceptsResult(target as CategoryViewModel, item as ResultEvent?)
            else -> FilterViewModel.acceptsFlag(target as FilterViewModel, item as Boolean?)
        }
    }
    override fun process(res: Result?) {
        // Kinds 6 and 7 pick two result handlers and any other kind goes to the third, so a wrong
        // kind shows up as a cast failure rather than being ignored.
        when (kind) {
            6 -> {
                com.pushwoosh.inapp.j.c_2.i(target as Callback, res)
            }
            7 -> {
                com.pushwoosh.repository.g_2.c(target as com.pushwoosh.repository.g_2, res)
            }
            else -> {
                com.pushwoosh.repository.o.c(target as com.pushwoosh.repository.o, res)
            }
        }
    }
    @Throws(IOException::class)
    override fun apply(p1: Any?): Any? {
        // Kind 0 returns the captured list and ignores p1. Every other kind treats target as an
        // album and p1 as its job list.
        when (kind) {
            // The captured list is passed on unchanged.
            0 -> return target as List<*>
            else -> {
                // Derives the album's download state from its own status and the download jobs.
                val album = target as AlbumDownload
                val downloads = p1 as List<DownloadJob>
                // Counts distinct track ids, so a track listed twice counts once: tracks with ids
                // 1, 1 and 2 give 2.
                val totalTracks = album.tracks().map { it.trackInfo().trackId() }.distinct().size
                // The album's own status codes 5, 2, 3 and 4 take precedence, and the jobs are
                // examined only when none of them matches.
                return if (album.statusCode() == 5) {
                    DownloadState.Blocked
                } else if (album.statusCode() == 2) {
                    DownloadState.Queued
                } else if (album.statusCode() == 3) {
                    DownloadState.Processing
                } else if (album.statusCode() == 4) {
                    DownloadState.Paused
                } else if (downloads.filter { it.statusCode() == 5 && it.albumId() == album.albumId() }.size == totalTracks) {
                    DownloadState.Completed
                } else {
                    // A job with status 7 for this album is checked before any active job, so a
                    // single such job makes the whole album Failed even while others still run.
                    val albumJob = downloads.firstOrNull { it.statusCode() == 7 && it.albumId() == album.albumId() }
                    if (albumJob != null) {
                        val failed = downloads.first { it.statusCode() == 7 && it.albumId() == album.albumId() }
                        // The failure code is built from the first matching job and its details.
                        val errorCode = DownloadFailure.FACTORY.create(failed, failed.details(), failed.details().code())
                        DownloadState.Failed(album.title(), errorCode)
                    } else {
                        // Reached only when no job has status 7. A job with status 3 or 2 for this
                        // album gives InProgress; otherwise the state is NotStarted.
                        val activeJob = downloads.firstOrNull { (it.statusCode() == 3 || it.statusCode() == 2) && it.albumId() == album.albumId() }
                        if (activeJob != null) {
                            // albumJobs is non-empty here because activeJob came from it, so the
                            // division cannot be by zero. Negative progress counts as 0: progress
                            // 40, -1 and 80 give (40 + 0 + 80) / 3 = 40.
                            val albumJobs = downloads.filter { it.albumId() == album.albumId() }
                            // The average covers all of the album's jobs, finished ones included,
                            // and integer division truncates: progress 50 and 25 give 75 / 2 = 37.
                            val percent = albumJobs.sumOf { if (it.progress() < 0) 0 else it.progress() } / albumJobs.size
                            DownloadState.InProgress(percent)
                        } else {
                            DownloadState.NotStarted
                        }
                    }
                }
            }
        }
    }
    override fun check(): Boolean {
        return (target as com.pushwoosh.internal.utils.b_2).c()
    }
    override fun onStateChanged(position: Int, isChecked: Boolean, item: Any?) {
        LibraryListFragment.onStateChanged(target as LibraryListFragment, position, isChecked, item)
    }
    override fun onAction(action: Action?) {
        EventConnector.onAction(target as EventConnector, action)
    }
    /**
     * Uses neither target nor kind: each listener passed in is reset, so one instance can serve
     * any listener group.
     */
    override fun invoke(listener: Any?) {
        (listener as PlaybackListener).onReset()
    }
    override fun onItemChanged(position: Int, isChecked: Boolean, item: Any?) {
        PlaylistFragment.onItemChanged(target as PlaylistFragment, position, isChecked, item)
    }
    /**
     * Dispatches on kind to a view model, the player service's foreground controller or a timer
     * screen. Any kind not listed falls to the credits handler, with item cast to Boolean.
     */
    override fun b(item: Any?) {
        when (kind) {
            10 -> {
                ErrorHandler.onError(target as ErrorHandler, item as Throwable?)
            }
            12 -> {
                CreateViewModel.onResult(target as CreateViewModel, item as ResultEvent?)
            }
            13 -> ProfileViewModel.onLoadingChanged(target as ProfileViewModel, item as Boolean?)
            15 -> SearchViewModel.onLoadingChanged(target as SearchViewModel, item as Boolean?)
            17 -> BelleFenPlayerService.ForegroundController.onActiveChanged(target as BelleFenPlayerService.ForegroundController, item as Boolean?)
            19 -> PlaylistViewModel.onResult(target as PlaylistViewModel, item as ResultEvent?)
            20 -> SettingsViewModel.onLoadingChanged(target as SettingsViewModel, item as Boolean?)
            21 -> {
                val timerActivity = target as TimerDisplayActivity
                val intervalState = item as IntervalEngine.IntervalPlayerStatus
                // The status is not applied here but posted to the activity's UI thread inside a
                // wrapper. PairRunnable takes the activity first, while PairTask and PairCallback
                // below take the status first.
                timerActivity.runOnUiThread(PairRunnable(timerActivity, intervalState, 7))
            }
            22 -> {
                val stopwatchActivity = target as StopwatchTimerActivity
                val playerStatus = item as PlaybackEngine.PlayerStatus
                stopwatchActivity.runOnUiThread(PairTask(playerStatus, stopwatchActivity, 7))
            }
            23 -> {
                val tabataActivity = target as VelveViaActivity
                val playerStatus = item as PlaybackEngine.PlayerStatus
                tabataActivity.runOnUiThread(PairCallback(playerStatus, tabataActivity, 2))
            }
            else -> {
                CreditsViewModel.onLoadingChanged(target as CreditsViewModel, item as Boolean?)
            }
        }
    }
    override fun a(first: String?, second: String?) {
        com.pushwoosh.appevents.b_2.c(target as com.pushwoosh.appevents.b_2, first, second)
    }
    override fun onDispatch(conversion: ValueSource?) {
        TrackerRegistry.onDispatch(target as TrackerRegistry, conversion)
    }
}
