package feature.tellanix3

import app.ui.base.MvpView
import com.meldavik.bellefen.core.network.model.common.MainCategory

/** The clickmix track picker (BaseAddTellanixFragment) as its presenter drives it. */
interface TellanixState : MvpView {
    fun onTrackRemoved(position: Int)

    fun setAddEnabled(enabled: Boolean)

    fun hideRefresh()

    fun showTrackModeDialog(trackModeDuplicate: Boolean)

    fun showMaxError(type: MainCategory)
}
