package gap

import app.ui.base.MvpView

/** The add-gap screen: marks the chosen gap length (1 = 3 s, 2 = 5 s, 3 = 10 s). */
interface AddGapView : MvpView {
    fun selectGap(gap: Int)
}
