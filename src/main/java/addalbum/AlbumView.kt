package addalbum

import app.mvp.MvpView

/** The album-track picker screen (BaseAddAlbumFragment) as its presenter drives it. */
interface AlbumView : MvpView {
    /** Redraws the list rows from [start] on, [count] of them at most. */
    fun onRangeChanged(start: Int, count: Int)

    fun setAddEnabled(enabled: Boolean)

    /** Loading is over: the refresh spinner stops and the list shows the albums. */
    fun hideRefresh()

    /** The selection needs more tracks than the list being created has room for. */
    fun showMaxError()
}
