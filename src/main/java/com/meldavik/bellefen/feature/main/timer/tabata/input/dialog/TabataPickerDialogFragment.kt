/*
 * Shows a dialog for picking a whole number from 1 to 50 and reports it to the listener that
 * findListener locates when Done is tapped. The starting value arrives as a fragment argument and
 * seeds the picker once the view exists.
 */
package com.meldavik.bellefen.feature.main.timer.tabata.input.dialog

import android.os.Bundle
import android.view.View
import butterknife.OnClick
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import dialog.BasePickerDialogFragment
import kotlinx.android.synthetic.main.dialog_picker_tabata.*

@FragmentWithArgs
class TabataPickerDialogFragment : BasePickerDialogFragment() {
    
    override fun getLayoutId() = R.layout.dialog_picker_tabata
    
    @Arg
    private var selectedValue: Int = 1
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The range is set before the value so that selectedValue is placed within 1 to 50.
        tabataPicker.minValue = 1
        tabataPicker.maxValue = 50
        tabataPicker.value = selectedValue
    }
    
    fun setSelectedValue(value: Int) {
        this.selectedValue = value
    }
    
    @OnClick
    fun onDoneClick() {
        (findListener() as OnTabataValuePickedListener?)?.onValuePicked(tabataPicker.value)
        // The dialog closes even when no listener is found, so the pick is then lost.
        dismiss()
    }

    interface OnTabataValuePickedListener {
        
        fun onValuePicked(value: Int)
    }
}
