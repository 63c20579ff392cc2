/*
 * Finds the settings root and its three switches by id on each read, and throws when one of them
 * is absent.
 */
package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import com.meldavik.bellefen.R

// Views of activity_settings read by SettingsPresenter.
val Activity.settingsLayout: View get() = findViewById<View>(R.id.settingsLayout)!!
val Activity.keepPhoneUnlockedSwitch: CompoundButton get() = findViewById<CompoundButton>(R.id.keepPhoneUnlockedSwitch)!!
val Activity.useCellularSwitch: CompoundButton get() = findViewById<CompoundButton>(R.id.useCellularSwitch)!!
/**
 * The name differs from the id: alertCellularSwitch reads R.id.alertBeforeCellularSwitch.
 */
val Activity.alertCellularSwitch: CompoundButton get() = findViewById<CompoundButton>(R.id.alertBeforeCellularSwitch)!!
