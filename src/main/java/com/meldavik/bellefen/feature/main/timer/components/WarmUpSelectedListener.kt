package com.meldavik.bellefen.feature.main.timer.components

/**
 * Saves the picked warm-up as the timer offset. viewType holds the row position (1).
 */
internal class WarmUpSelectedListener(
        private val adapter: TimerEditAdapter, private val viewType: Int
) : (Int) -> Unit {

    override fun invoke(value: Int) {
        adapter.getTimer().offset = value.toLong()
        adapter.notifyItemChanged(viewType)
        adapter.notifyTimerChanged()
    }
}
