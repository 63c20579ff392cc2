/*
 * Keeps three values in preferences: the auth token, the time of the last network-confirmed
 * response ("live auth"), and the time the last session warning was recorded. Timestamps are
 * wall-clock milliseconds, and 0 means unset. On initialisation it subscribes to ErrorEvents that
 * pass SessionErrorFilter and stamps the warning time for each. shouldShowOfflineWarning combines
 * both timestamps.
 */
package app.algolia

import io.reactivex.disposables.Disposable

import io.reactivex.internal.functions.Functions
import app.core.PreferenceStore
import app.error.ErrorEvent
import app.bus.EventBus2
import java.util.concurrent.TimeUnit

object NetworkTokenManager : PreferenceStore("NetworkTokenManager") {

	private const val KEY_TOKEN = "KEY_TOKEN"
	private const val KEY_LIVEAUTH_TIMESTAMP = "KEY_LIVEAUTH_TIMESTAMP"
	private const val KEY_LAST_OFFLINE_WARNING_TIMESTAMP =
		"KEY_LAST_OFFLINE_WARNING_TIMESTAMP"

	private val warningSubscription: Disposable

	/**
	 * Runs when the object is first accessed, for example by AuthTokenInterceptor calling
	 * hasToken, so matching errors are only recorded after that point.
	 */
	init {

		warningSubscription = EventBus2
			.observe(ErrorEvent::class.java)
			.filter(SessionErrorFilter)
			.subscribe(
				NetworkTokenManager::recordOfflineWarning,
				Functions.ON_ERROR_MISSING,
				Functions.EMPTY_ACTION,
				Functions.emptyConsumer()
			)
	}

	private fun recordOfflineWarning(event: ErrorEvent) {
		putLong(KEY_LAST_OFFLINE_WARNING_TIMESTAMP, System.currentTimeMillis())
	}

	/**
	 * The timestamps are set to 0 rather than removed, which the readers below treat as never set.
	 */
	fun clearSession() {
		remove(KEY_TOKEN)
		putLong(KEY_LIVEAUTH_TIMESTAMP, 0)
		putLong(KEY_LAST_OFFLINE_WARNING_TIMESTAMP, 0)
	}

	/**
	 * True when live auth is unset or at least 7 days old, and either no warning was ever recorded
	 * or the last one was at least 24 hours ago. Example: live auth 8 days old and last warning 30
	 * hours ago gives true; last warning 2 hours ago gives false.
	 */
	fun shouldShowOfflineWarning(): Boolean {
		return (
			!NetworkTokenManager.isLiveAuthFresh(7, TimeUnit.DAYS)
				&& (
					!(
						NetworkTokenManager.getLong(
							KEY_LAST_OFFLINE_WARNING_TIMESTAMP,
							0
						)
							> 0
					)
						|| System.currentTimeMillis()
						- NetworkTokenManager.getLong(
							KEY_LAST_OFFLINE_WARNING_TIMESTAMP,
							0
						)
						>= TimeUnit.DAYS.toMillis(1)
					)
			)
	}


	/**
	 * The amount is measured in unit, not always minutes, as in isLiveAuthFresh(7, DAYS). It
	 * returns false when live auth was never stamped.
	 */
	fun isLiveAuthFresh(minutes: Long, unit: TimeUnit): Boolean {
		return (
			getLiveAuthTimestamp() > 0
				&& System.currentTimeMillis() - getLiveAuthTimestamp()
				< unit.toMillis(minutes)
			)
	}

	/**
	 * Returns 0 when never stamped. The conversion truncates, so 90 minutes asked for in HOURS
	 * gives 1.
	 */
	fun getLiveAuthAge(unit: TimeUnit): Long {
		return unit.convert(
			if (NetworkTokenManager.getLiveAuthTimestamp()
				!= 0L
			) System.currentTimeMillis() - NetworkTokenManager.getLiveAuthTimestamp()
			else 0,
			TimeUnit.MILLISECONDS
		)
	}

	fun getLiveAuthTimestamp(): Long {
		return NetworkTokenManager.getLong(
			KEY_LIVEAUTH_TIMESTAMP,
			0
		)
	}

	fun hasToken(): Boolean {
		return contains(KEY_TOKEN)
	}

	fun markLiveAuth() {
		putLong(KEY_LIVEAUTH_TIMESTAMP, System.currentTimeMillis())
	}

	fun saveToken(token: String) {
		putString(KEY_TOKEN, token)
	}
}
