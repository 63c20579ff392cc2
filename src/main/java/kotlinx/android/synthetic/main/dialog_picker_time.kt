/*
 * Finds the time dialog's minute and second NumberPickers in the fragment's view. requireView
 * throws when the fragment has no view.
 */
package kotlinx.android.synthetic.main.dialog_picker_time

import android.widget.NumberPicker
import androidx.fragment.app.Fragment
import com.meldavik.bellefen.R

val Fragment.minutesPicker: NumberPicker get() = requireView().findViewById<NumberPicker>(R.id.minutesPicker)!!
val Fragment.secondsPicker: NumberPicker get() = requireView().findViewById<NumberPicker>(R.id.secondsPicker)!!
