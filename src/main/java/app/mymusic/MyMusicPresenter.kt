package app.mymusic

import app.ui.base.BasePresenter
import app.ui.base.MainView

/** The My Music host: the tabs load their own lists, so the host presenter holds no state. */
class MyMusicPresenter : BasePresenter<MyMusicFragment, MainView>()
