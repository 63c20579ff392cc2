package app.async

import android.net.ConnectivityManager
import app.bus.EventBus2
import app.error.ErrorEvent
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
    private var started = false
    val stateSubject = S7.a_2.F<ReachabilityState>(ReachabilityState.Pending)
    private var startedDisposables = z7.a_2()
    private var pollDisposable = z7.a_2()
    /**
     * 0 makes the elapsed time exceed the interval, so the first non-Pending poll probes
     * immediately.
     */
    private var lastCheckMillis = 0L

    fun markReachable() {
        stateSubject.h(ReachabilityState.Reachable)
    }

    fun start(connectivityManager: ConnectivityManager) {
        // Later calls are ignored, including their ConnectivityManager.
        if (started) return
        started = true

        // Matching error events force Unreachable without waiting for the next poll.
        startedDisposables.a(
            I7.i_2(EventBus2.observe(ErrorEvent::class.java), ErrorEventFilter)
                .w(
                    { onError(it) },
                    D7.a_2.e,
                    D7.a_2.c,
                    D7.a_2.c()
                )
        )
        startedDisposables.a(
            stateSubject
                .w(
                    { onStateChanged(it) },
                    D7.a_2.e,
                    D7.a_2.c,
                    D7.a_2.c()
                )
        )
        this.connectivityManager = connectivityManager
        schedulePoll()
    }

    private fun onError(event: ErrorEvent) {
        stateSubject.h(
            ReachabilityState.Unreachable
        )
    }

    private fun onStateChanged(state: ReachabilityState) {
        // Every emission, including repeated states, restarts the timer, so the next probe waits a
        // full interval from now.
        lastCheckMillis = System.currentTimeMillis()
        schedulePoll()
    }

    private fun checkReachability(minInterval: Ref.LongRef, minIntervalUnit: Ref.ObjectRef<TimeUnit>, tick: Long?) {
        val connectivityManager = this.connectivityManager
        val networkInfo = connectivityManager?.activeNetworkInfo
        var state = ReachabilityState.Unreachable
        val hasNetworkConnection = networkInfo != null && networkInfo.isConnected
        if (hasNetworkConnection) {
            // Probe at once while Pending. Otherwise probe only after 30 seconds since the last
            // state emission.
            if (stateSubject.G() == ReachabilityState.Pending
                || System.currentTimeMillis() - lastCheckMillis >= TimeUnit.MILLISECONDS.convert(
                    minInterval.element,
                    minIntervalUnit.element
                )
            ) {
                try {
                    val socket = Socket()
                    val serverHost = URL("https://www.api-host.example/light/V1/").host
                    // Success only proves that a TCP connection to port 443 opened within 8000 ms.
                    // Any IOException leaves the state Unreachable.
                    socket.connect(
                        InetSocketAddress(serverHost, 443),
                        8000
                    )
                    socket.close()
                    state = ReachabilityState.Reachable
                } catch (e: IOException) {
                    // treat as unreachable
                }
            } else {
                // Too soon to probe: reschedule without publishing, so observers see no repeated
                // state.
                schedulePoll()
                return
            }
        }
        // Without an active connection, Unreachable is published with no socket probe.
        stateSubject.h(state)
        schedulePoll()
    }

    private fun schedulePoll() {
        val minInterval = Ref.LongRef()
        minInterval.element = intervalValue
        val minIntervalUnit = Ref.ObjectRef<TimeUnit>()
        minIntervalUnit.element = intervalUnit
        // While Pending the delay is 0 seconds, so the first check runs immediately instead of
        // after 30 seconds.
        if (stateSubject.G() == ReachabilityState.Pending) {
            minInterval.element = 0L
            minIntervalUnit.element = TimeUnit.SECONDS
        }
        pollDisposable.f()
        pollDisposable.a(
            x7.e.B(minInterval.element, minIntervalUnit.element, R7.a_2.b())
                .w(
                    { checkReachability(minInterval, minIntervalUnit, it) },
                    D7.a_2.e,
                    D7.a_2.c,
                    D7.a_2.c()
                )
        )
    }
}
