package app.mvp

import android.os.Parcelable

/**
 * The view state a presenter keeps across recreation; saved with putParcelable.
 */
abstract class ListParams : Parcelable

typealias ViewState = ListParams
