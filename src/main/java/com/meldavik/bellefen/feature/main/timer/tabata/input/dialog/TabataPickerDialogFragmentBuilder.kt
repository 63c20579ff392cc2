package com.meldavik.bellefen.feature.main.timer.tabata.input.dialog

import android.os.Bundle

/**
 * Builds the interval count picker with its arguments, as the fragmentargs processor would (keys
 * of AutoFragmentArgInjector). That injector is out of the build, so the builder also sets the
 * field, as the injector would.
 */
class TabataPickerDialogFragmentBuilder(private val initialInterval: Int) {
    private val args = Bundle().apply { putInt("initialInterval", initialInterval) }

    fun build(): TabataPickerDialogFragment = TabataPickerDialogFragment().apply {
        arguments = args
        setSelectedValue(initialInterval)
    }
}
