/*
 * Finds the fragment's tabataPicker. requireView throws before the view exists or after it has
 * been destroyed.
 */
package kotlinx.android.synthetic.main.dialog_picker_tabata

import android.widget.NumberPicker
import androidx.fragment.app.Fragment
import com.meldavik.bellefen.R

val Fragment.tabataPicker: NumberPicker get() = requireView().findViewById<NumberPicker>(R.id.tabataPicker)!!
