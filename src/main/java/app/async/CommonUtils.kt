/*
 * Standalone helpers: a segment lookup in okio's SegmentedByteString, time formatting and
 * conversion, device and connectivity queries, fatal-throwable filtering, and two mappers that
 * copy download values into a new l7.e.
 */
package app.async

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import app.mvp.AppHost
import okio.SegmentedByteString
import java.util.concurrent.TimeUnit

// Returns the index of the segment that holds the byte at elementIndex.
fun binarySearchOffset(offsets: SegmentedByteString, elementIndex: Int): Int {
  var index = elementIndex
  var left = 0
  var right = offsets.segments.size - 1

  // Finds the first directory entry that is at least index + 1. Example with directory [3, 7, 10]
  // and elementIndex 5, so the target is 6: mid 1 holds 7, so right becomes 0; mid 0 holds 3, so
  // left becomes 1; the result is 1. An index past the last entry returns segments.size.
  val targetPos = index + 1

  // Binary search the directory
  while (left <= right) {
    val mid = (left + right) ushr 1
    val midVal = offsets.directory[mid]

    if (midVal < targetPos) {
      left = mid + 1
    } else if (midVal > targetPos) {
      right = mid - 1
    } else {
      return mid // Found exact match
    }
  }
  return left
}

fun formatDuration(duration: Int): String {
  // Takes whole seconds and pads both parts to two digits: 125 gives "02:05". Minutes are not
  // capped, so 3725 gives "62:05".
  val minutes = duration / 60
  val seconds = duration % 60

  val properFormatted = StringBuilder()
  if (minutes < 10) {
    properFormatted.append("0")
  }
  properFormatted.append(minutes)
  properFormatted.append(":")
  if (seconds < 10) {
    properFormatted.append("0")
  }
  properFormatted.append(seconds)
  return properFormatted.toString()
}

@SuppressLint("HardwareIds")
fun getAndroidId(): String? {
  val appContext = AppHost.instance
  val id = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
  return id
}

fun isNetworkConnected(context: Context): Boolean {

  val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

  val activeNetworkInfo = connectivityManager.activeNetworkInfo
  return (activeNetworkInfo != null && activeNetworkInfo.isConnected)
}

fun rethrowIfFatal(t: Throwable) {

  // VM errors, ThreadDeath and LinkageError propagate; any other throwable returns so the caller
  // can handle it.
  when (t) {
    is VirtualMachineError -> throw t
    is ThreadDeath -> throw t
    is LinkageError -> throw t
    else -> {}
  }
}

fun toRecordFromEvent(download: k7.a_2): l7.e {
  return l7.e().apply {
    t(download.q())
    v(download.S())
    C(download.j0())
    o(download.E0())
    p(download.t0())
    y(download.s0())
    r(download.e().toMap())
    g(download.J())
    B(download.k())
    z(download.M0())
    w(download.z0())
    m(download.f())
    b(download.L())
    A(download.d())
    i(download.J0())
    u(download.x())
    c(download.e0())
    n(download.j())
  }
}

fun toRecordFromItem(download: k7.k_2): l7.e {
  // Unlike toRecordFromEvent, z and m come from s7.a_2, g is fixed at 0L, p reads c(), and v and b
  // are not set.
  return l7.e().apply {
    t(download.q())
    C(download.j0())
    o(download.E0())
    y(download.s0())
    r(download.e().toMap())
    p(download.c())
    w(download.z0())
    z(s7.a_2.e())
    m(s7.a_2.d())
    g(0L)
    A(download.d())
    i(download.J0())
    u(download.x())
    c(download.e0())
    n(download.j())
  }
}

fun millisToSeconds(millis: Long): Int {
  // Truncates, so 1999 ms gives 1; second counts beyond Int range wrap in toInt.
  return TimeUnit.MILLISECONDS.toSeconds(millis).toInt()
}
