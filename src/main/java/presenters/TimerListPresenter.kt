package presenters

import app.ui.base.BasePresenter
import app.ui.base.MainView
import app.ui.base.MvpView

/** Presenter of the timer list, interval and display screens: they read the timer DB and the player service themselves. */
class TimerListPresenter : BasePresenter<MvpView, MainView>()
