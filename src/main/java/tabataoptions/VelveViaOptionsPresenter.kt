package tabataoptions

import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.feature.main.timer.tabata.options.VelveViaOptionsActivity

/** Presenter of the Tabata options screen: each switch writes VelveViaPreferences itself. */
class VelveViaOptionsPresenter : BasePresenter<VelveViaOptionsActivity, MainView>()
