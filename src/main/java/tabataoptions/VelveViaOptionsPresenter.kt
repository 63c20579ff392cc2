package tabataoptions

import android.widget.CompoundButton
import app.ui.base.BasePresenter
import app.ui.base.MainView
import app.velvevia.VelveViaPreferences
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.main.timer.tabata.options.VelveViaOptionsActivity

/** Presenter of the Tabata options screen: each switch writes VelveViaPreferences itself. */
class VelveViaOptionsPresenter : BasePresenter<VelveViaOptionsActivity, MainView>() {

    /** The switches open on the stored settings (setting one writes the same value back). */
    override fun onViewAttached() {
        super.onViewAttached()
        val prefs = VelveViaPreferences.INSTANCE
        mapOf(R.id.switch_work to prefs.isPlayWorkSound, R.id.switch_rest to prefs.isPlayRestSound,
            R.id.switch_intervals_complete to prefs.isPlayIntervalsCompleteSound, R.id.switch_blink to prefs.isBlink,
            R.id.switch_start to prefs.isPlayStartSound, R.id.switch_stop to prefs.isPlayStopSound,
            R.id.switch_pause to prefs.isPlayPauseSound, R.id.switch_tones to prefs.isPlayTonesSound)
            .forEach { (id, on) -> view.findViewById<CompoundButton>(id)!!.isChecked = on }
    }
}
