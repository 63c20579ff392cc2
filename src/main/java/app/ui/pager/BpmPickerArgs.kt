package app.ui.pager

import android.os.Bundle
import com.meldavik.bellefen.feature.common.basecreate.createfragment.bpm.BaseBpmPickerDialogFragment

/**
 * Opens the BPM picker of a create screen (BaseBpmPickerDialogFragment) with the argument names of
 * its entry in AutoFragmentArgInjector: the value shown, the tag the result comes back under, the
 * bounds, the track row (per-track BPM) and the value Revert restores.
 */
class BpmPickerArgs(current: Int, dialogTag: String, minimum: Int, maximum: Int) {
    private val args = Bundle().apply {
        putInt("current", current)
        putString("dialogTag", dialogTag)
        putInt("minimum", minimum)
        putInt("maximum", maximum)
    }

    fun setTrackIndex(position: Int): BpmPickerArgs = apply { args.putInt("position", position) }

    fun setCurrentBpm(original: Int): BpmPickerArgs = apply { args.putInt("original", original) }

    fun build(): BaseBpmPickerDialogFragment = BaseBpmPickerDialogFragment().apply {
        arguments = this@BpmPickerArgs.args
        // Set here as well while the hand-written argument injector is not in the build.
        currentValue = args.getInt("current")
        dialogTag = args.getString("dialogTag") ?: ""
        minValue = args.getInt("minimum")
        maxValue = args.getInt("maximum")
        if (args.containsKey("position")) extraValue = args.getInt("position")
        if (args.containsKey("original")) revertValue = args.getInt("original")
    }
}
