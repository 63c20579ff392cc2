/*
 * Tracks whether the server can be reached and publishes the result on stateSubject, which starts
 * as Pending. start subscribes to matching error events, which force Unreachable. It also
 * subscribes to the subject itself, so every emission stamps lastCheckMillis and restarts the
 * poll. schedulePoll keeps one timer on the io scheduler: zero delay while Pending, thirty seconds
 * otherwise. When the timer fires, checkReachability probes and emits again, which keeps the loop
 * running.
 */
package app.async

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.Observable
import io.reactivex.internal.operators.observable.ObservableFilter
import io.reactivex.schedulers.Schedulers

import android.net.ConnectivityManager
import app.bus.EventBus2
import app.error.ErrorEvent
import app.core.ResourceHelper
import com.meldavik.bellefen.R
import kotlin.jvm.internal.Ref
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.util.concurrent.TimeUnit

object NetworkReachability {
    private var connectivityManager: ConnectivityManager? = null
    private const val intervalValue: Long = 30
    private val intervalUnit = TimeUnit.SECONDS
    /**
     * Keeps start from adding its subscriptions and first poll more than once.
     */
    private var started = false
    val stateSubject = BehaviorSubject.createDefault<ReachabilityState>(ReachabilityState.Pending)
    private var startedDisposables = CompositeDisposable()
    private var pollDisposable = CompositeDisposable()
    /**
     * Time of the last state emission of any kind, not only of probes; markReachable and forced
     * Unreachable also reset it.
     */
    private var lastCheckMillis = 0L

    fun markReachable() {
        stateSubject.onNext(ReachabilityState.Reachable)
    }

    fun start(connectivityManager: ConnectivityManager) {
        if (started) return
        started = true
        this.connectivityManager = connectivityManager

        startedDisposables.add(
            ObservableFilter(EventBus2.observe(ErrorEvent::class.java), ErrorEventFilter)
                .subscribe(
                    { onError(it) },
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
        )
        // BehaviorSubject delivers its current value on subscribe, so this stamps lastCheckMillis
        // and schedules a poll at once. The schedulePoll call below replaces that timer.
        startedDisposables.add(
            stateSubject
                .subscribe(
                    { onStateChanged(it) },
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
        )
        schedulePoll()
    }

    private fun onError(event: ErrorEvent) {
        stateSubject.onNext(
            ReachabilityState.Unreachable
        )
    }

    private fun onStateChanged(state: ReachabilityState) {
        lastCheckMillis = System.currentTimeMillis()
        schedulePoll()
    }

    private fun checkReachability(minInterval: Ref.LongRef, minIntervalUnit: Ref.ObjectRef<TimeUnit>, tick: Long?) {
        val connectivityManager = this.connectivityManager
        val networkInfo = connectivityManager?.activeNetworkInfo
        // With no active connected network the probe is skipped and Unreachable is emitted.
        var state = ReachabilityState.Unreachable
        val hasNetworkConnection = networkInfo != null && networkInfo.isConnected
        if (hasNetworkConnection) {
            // While Pending the probe always runs. Otherwise it runs only once the interval has
            // passed since lastCheckMillis; a timer that fires sooner just reschedules without
            // emitting.
            if (stateSubject.value == ReachabilityState.Pending
                || System.currentTimeMillis() - lastCheckMillis >= TimeUnit.MILLISECONDS.convert(
                    minInterval.element,
                    minIntervalUnit.element
                )
            ) {
                try {
                    val socket = Socket()
                    // A port of -1 means the URL names none, so the scheme's default port is used,
                    // such as 443 for https.
                    val server = URL(ResourceHelper.getString(R.string.server_url))
                    // Success only proves that a TCP connection to the server's port opened within
                    // 8000 ms. Any IOException leaves the state Unreachable.
                    socket.connect(
                        InetSocketAddress(server.host, if (server.port != -1) server.port else server.defaultPort),
                        8000
                    )
                    socket.close()
                    state = ReachabilityState.Reachable
                } catch (e: IOException) {
                    // treat as unreachable
                }
            } else {
                schedulePoll()
                return
            }
        }
        // Even an unchanged state triggers onStateChanged, which restamps lastCheckMillis and
        // reschedules. The following schedulePoll then replaces that timer.
        stateSubject.onNext(state)
        schedulePoll()
    }

    private fun schedulePoll() {
        val minInterval = Ref.LongRef()
        minInterval.element = intervalValue
        val minIntervalUnit = Ref.ObjectRef<TimeUnit>()
        minIntervalUnit.element = intervalUnit
        if (stateSubject.value == ReachabilityState.Pending) {
            minInterval.element = 0L
            minIntervalUnit.element = TimeUnit.SECONDS
        }
        // Clearing first leaves at most one pending timer, so repeated calls restart the countdown
        // instead of stacking probes. The Ref holders carry the chosen interval into
        // checkReachability's elapsed-time test.
        pollDisposable.clear()
        pollDisposable.add(
            Observable.timer(minInterval.element, minIntervalUnit.element, Schedulers.io())
                .subscribe(
                    { checkReachability(minInterval, minIntervalUnit, it) },
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
        )
    }
}
