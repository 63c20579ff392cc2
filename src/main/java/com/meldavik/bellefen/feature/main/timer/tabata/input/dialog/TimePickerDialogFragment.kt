/*
 * Shows a duration as two 0–59 pickers for minutes and seconds, then hands the chosen time back in
 * milliseconds together with the request tag it was opened with. Both timeMillis and requestTag
 * arrive as fragment arguments. The tag lets one listener, such as the hosting activity, tell
 * several time dialogs apart.
 */
package com.meldavik.bellefen.feature.main.timer.tabata.input.dialog

import android.os.Bundle
import android.view.View
import butterknife.OnClick
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import dialog.BasePickerDialogFragment
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.dialog_picker_time.*
import com.meldavik.bellefen.core.network.model.common.millisToSeconds

@FragmentWithArgs
class TimePickerDialogFragment : BasePickerDialogFragment() {

    override fun getLayoutId() = R.layout.dialog_picker_time
    
    @Arg
    private var timeMillis: Long = 0L
    
    @Arg
    private var requestTag: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The total is split into whole minutes and leftover seconds; for example, 95 000 ms gives
        // 95 s, which is shown as 1 minute and 35 seconds.
        val totalSeconds = timeMillis.millisToSeconds()
        minutesPicker.minValue = 0
        minutesPicker.maxValue = 59
        minutesPicker.value = totalSeconds / 60
        
        secondsPicker.minValue = 0
        secondsPicker.maxValue = 59
        secondsPicker.value = totalSeconds % 60
    }
    
    fun setTimeMillis(timeMillis: Long) {
        this.timeMillis = timeMillis
    }
    
    fun setRequestTag(requestTag: String?) {
        this.requestTag = requestTag
    }
    
    @OnClick
    fun onDoneClick() {
        val tag = requestTag
        // Without a tag the result is not reported, but the dialog is still dismissed below.
        if (tag != null) {
            (findListener() as OnTimePickedListener?)?.let { listener ->
                val minutesInMillis = TimeUnit.MINUTES.toMillis(minutesPicker.value.toLong())
                val secondsInMillis = TimeUnit.SECONDS.toMillis(secondsPicker.value.toLong())
                // Rebuilds the total from the two pickers; for example, 1 minute and 35 seconds
                // gives 60 000 + 35 000 = 95 000 ms.
                listener.onTimePicked(tag, secondsInMillis + minutesInMillis)
            }
        }
        dismiss()
    }
    
    interface OnTimePickedListener {
        
        fun onTimePicked(
            requestCode: String,
            timeMillis: Long
        )
    }
}
