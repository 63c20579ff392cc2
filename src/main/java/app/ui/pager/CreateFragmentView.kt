package app.ui.pager

/**
 * The BPM values of a list being created, for the FLAT and RANGE tabs of TabsPagerAdapter: a tab's
 * count shows the value, a tap opens its picker.
 */
interface CreateFragmentView {
    val fixedBpm: Int
    val rangeStart: Int
    val rangeEnd: Int

    fun updateFixedBpmView()
    fun updateRangeView()
    fun updateRangeEndView()

    fun firstCount(): Int = fixedBpm
    fun secondCount(): Int = rangeStart
    fun thirdCount(): Int = rangeEnd
    fun onFirstAction() = updateFixedBpmView()
    fun onSecondAction() = updateRangeView()
    fun onThirdAction() = updateRangeEndView()
}
