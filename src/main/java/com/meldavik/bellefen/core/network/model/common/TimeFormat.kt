package com.meldavik.bellefen.core.network.model.common

import java.util.concurrent.TimeUnit

/*
 * The time helpers of app/async/CommonUtils.kt, which stays out of the build (its other half is
 * okio internals and record mappers of another download library), as the extensions its callers
 * import from here.
 */

/**
 * Example: 125 gives "02:05". Minutes are not capped, so 6000 gives "100:00".
 */
fun Int.formatDuration(): String = "%02d:%02d".format(this / 60, this % 60)

/**
 * toSeconds truncates, so 1999 ms gives 1.
 */
fun Long.millisToSeconds(): Int = TimeUnit.MILLISECONDS.toSeconds(this).toInt()
