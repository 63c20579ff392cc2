/*
 * A picker callback that stores the chosen value as cooldownDuration, rebinds the row at the
 * position passed as viewType, then hides the overlay and updates the total.
 */
package com.meldavik.bellefen.feature.main.timer.components

internal class CooldownSelectedListener(
        private val adapter: TimerEditAdapter, private val viewType: Int
) : (Int) -> Unit {

    override fun invoke(int: Int) {
        adapter.getTimer().cooldownDuration = int.toLong()
        adapter.notifyItemChanged(viewType)
        adapter.notifyTimerChanged()
    }
}
