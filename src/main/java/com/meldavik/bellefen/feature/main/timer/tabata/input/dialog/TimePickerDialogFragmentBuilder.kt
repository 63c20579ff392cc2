package com.meldavik.bellefen.feature.main.timer.tabata.input.dialog

import android.os.Bundle

/**
 * Builds the time picker with its arguments, as the fragmentargs processor would (keys of
 * AutoFragmentArgInjector). That injector is out of the build, so FragmentArgs.inject finds none
 * and does nothing: the builder also sets the fields, as the injector would.
 */
class TimePickerDialogFragmentBuilder(private val initialDuration: Long, private val listenerTag: String) {
    private val args = Bundle().apply {
        putLong("initialDuration", initialDuration)
        putString("listenerTag", listenerTag)
    }

    fun build(): TimePickerDialogFragment = TimePickerDialogFragment().apply {
        arguments = args
        setRequestTag(listenerTag)
        setTimeMillis(initialDuration)
    }
}
