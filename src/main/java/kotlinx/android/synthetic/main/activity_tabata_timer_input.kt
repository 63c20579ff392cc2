/*
 * Finds the activity's backButton view by id and throws if it is absent.
 */
package kotlinx.android.synthetic.main.activity_tabata_timer_input

import android.app.Activity
import android.view.View
import com.meldavik.bellefen.R

val Activity.backButton: View get() = findViewById<View>(R.id.backButton)!!
