package app.category2

import app.ui.base.MvpView

/** A category list screen: redraws its rows when the presenter's categories change. */
interface CategoryFragmentView : MvpView {
    fun notifyAdapter()
}
