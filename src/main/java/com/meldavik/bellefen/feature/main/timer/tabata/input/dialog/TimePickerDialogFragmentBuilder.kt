package com.meldavik.bellefen.feature.main.timer.tabata.input.dialog

import android.os.Bundle

/** Builds the time picker with its arguments, as the fragmentargs processor would (keys of AutoFragmentArgInjector). */
class TimePickerDialogFragmentBuilder(initialDuration: Long, listenerTag: String) {
    private val args = Bundle().apply {
        putLong("initialDuration", initialDuration)
        putString("listenerTag", listenerTag)
    }

    fun build(): TimePickerDialogFragment = TimePickerDialogFragment().apply { arguments = args }
}
