/*
 * A number-picker callback that stores the chosen count as setCount, rebinds the row at the
 * position passed as viewType, then hides the overlay and updates the total.
 */
package com.meldavik.bellefen.feature.main.timer.components

internal class SetsSelectedListener(
    private val adapter: TimerEditAdapter, private val viewType: Int,
) : (Int) -> Unit {

    override fun invoke(value: Int) {
        adapter.getTimer().setCount = value.toLong()
        adapter.notifyItemChanged(viewType)
        adapter.notifyTimerChanged()
    }
}
