package interval

import app.ui.base.BasePresenter
import app.ui.base.MainView
import app.ui.base.MvpView

/** Presenter of the timer editor: the editor writes through TimerSession itself. */
class TimerEditPresenter : BasePresenter<MvpView, MainView>()
