/*
 * Dialog for setting one track's BPM, either by scrolling a vertical list of numbers or by tapping
 * along with the beat. Row p shows p + minValue. The PickerLayoutManager's centred-item callback
 * keeps currentBpm in step with the middle row, and applyBpm works the other way: it sets
 * currentBpm and scrolls that row to the centre. Taps are timed in bpmQueue and turned into a
 * rate, and Reset returns to initialBpm. Done sends dialogTag, currentBpm and extraValue to the
 * listener, while cancelling asks a LocalBpmConfirmFragment host to refresh its confirm button.
 */
package com.meldavik.bellefen.feature.common.basecreate.local

import android.os.SystemClock
import app.playback.PlaybackManager as Analytics
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.core.ui.PickerLayoutManager
import app.core.ResourceHelper
import dialog.BasePickerDialogFragment
import java.util.LinkedHashMap
import app.async.BoundedQueue

@FragmentWithArgs
class LocalBpmPickerDialogFragment : BasePickerDialogFragment() {

    @Arg var maxValue: Int = 0
    @Arg var minValue: Int = 0
    /**
     * Gives the first scroll position after layout, and the tap result while fewer than three taps
     * are queued.
     */
    @Arg var tapFallbackBpm: Int = 0
    @Arg lateinit var songUrl: String
    @Arg var initialBpm: Int = 0
    /**
     * This dialog does not read extraValue; it is only returned as the extra argument of
     * onPickerDone.
     */
    @Arg var extraValue: Int = 0
    @Arg var dialogTag: String = ""
    @Arg lateinit var songTitle: String

    /**
     * Starts at 0. It is set by applyBpm and by the centred-item callback, and it is the value
     * sent on Done.
     */
    private var currentBpm = 0

    /**
     * Holds uptime timestamps of recent taps, oldest first. It is emptied after layout and on
     * Reset.
     */
    private val bpmQueue = BoundedQueue<Long>(60)

    private lateinit var pickerManager: PickerLayoutManager

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    interface PickerDoneListener {
        fun onPickerDone(dialogTag: String, bpm: Int, extra: Int?)
    }

    override fun getLayoutId(): Int {
        return R.layout.local_bpm_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The snap helper makes a fling come to rest with one row aligned in the list.
        LinearSnapHelper().attachToRecyclerView(findViewCached<RecyclerView>(R.id.picker))

        findViewCached<RecyclerView>(R.id.picker).apply {
            adapter = PickerAdapter()
            layoutManager = pickerManager
        }
        findViewCached<BaseTextView>(R.id.bpmSongTitleText).apply {
            setText(songTitle)
        }

        // Passes the song URL and this dialog's hash code to the PlaybackManager alias;
        // onDestroyView calls stop on the same object.
        Analytics.toggle(songUrl, hashCode(), 0, 0)

        // Once laid out, drop earlier taps and scroll to the starting value
        view.post {
            bpmQueue.removeAll { true }
            applyBpm(tapFallbackBpm)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Analytics.stop()
        viewCache.clear()
    }

    /**
     * Looks up a view of the fragment's layout, caching it until the view is destroyed.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        var cached = viewCache[id]
        // Only successful lookups are cached, so a view that is not found yet is searched for
        // again on the next call.
        if (cached == null) {
            cached = view?.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached as T
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The manager is built here because onViewCreated hands it to the RecyclerView and
        // applyBpm starts scrolls on it, and onCreate runs before both.
        pickerManager = PickerLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        pickerManager.setSelectionListener(object : PickerLayoutManager.OnItemCenteredListener {
            override fun onItemCentered(view: View) {
                // Converts a row position back to a value: with minValue 1, the row at position
                // 119 gives 120.
                currentBpm = findViewCached<RecyclerView>(R.id.picker).getChildAdapterPosition(view) + minValue
            }
        })
    }

    @OnClick(R.id.pickerCancelButton) fun onCancelClicked() {
        // Unlike dismiss, cancel goes through onCancel, so the host's button is refreshed just as
        // it is for back or a tap outside.
        dialog?.cancel()
    }

    /** Cancel, back and a tap outside set no BPM, so the host's confirm button is refreshed here. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (findListener() as? LocalBpmConfirmFragment)?.refreshConfirmButton()
    }

    @OnClick(R.id.pickerDoneButton) fun onDoneClicked() {
        (findListener() as PickerDoneListener?)?.onPickerDone(dialogTag, currentBpm, extraValue)
        dismiss()
    }

    @OnClick(R.id.bpmReset) fun onResetButtonClicked() {
        // Emptying the queue makes the next series of taps start from scratch.
        bpmQueue.removeAll { true }
        applyBpm(initialBpm)
    }

    @OnClick(R.id.bpmTap) fun onTapBpmClicked() {
        // Uptime only moves forward, so changes to the wall clock cannot distort the intervals
        // between taps.
        val now = SystemClock.uptimeMillis()
        bpmQueue.add(now)
        val newBpm: Int = when {
            // At least three taps are needed. For example, 4 taps spanning 1500 ms are 3 beats:
            // 60000 * 3 / 1500 = 120.
            bpmQueue.size > 2 && bpmQueue.last() > bpmQueue.first() -> (60 * 1000 * (bpmQueue.size - 1)) / (bpmQueue.last() - bpmQueue.first()).toInt()
            else -> tapFallbackBpm
        }
        // Only the upper bound is applied; for example, 4 taps over 300 ms give 60000 * 3 / 300 =
        // 600, which is then capped at maxValue.
        applyBpm(newBpm.coerceAtMost(maxValue))
    }

    private fun applyBpm(newBpm: Int) {
        // An unchanged value starts no new scroll.
        if ((currentBpm - minValue) != (newBpm - minValue)) {
            val oldBpm = currentBpm
            currentBpm = newBpm
            val delta = newBpm - minValue
            // A value below minValue has no row, so currentBpm changes but the list does not
            // scroll.
            if (delta >= 0) {
                // Long moves jump first: going from 100 to 140 with minValue 1, delta is 139, so
                // the list jumps to row 136 and then smooth-scrolls the last three rows.
                if ((delta - (oldBpm - minValue)) > BACK_SNAP) {
                    findViewCached<RecyclerView>(R.id.picker).scrollToPosition(delta - BACK_SNAP)
                } else if ((delta - (oldBpm - minValue)) < -BACK_SNAP) {
                    findViewCached<RecyclerView>(R.id.picker).scrollToPosition(delta + BACK_SNAP)
                }
                val scroller = CenterSmoothScroller(requireContext())
                scroller.setTargetPosition(delta)
                pickerManager.startSmoothScroll(scroller)
            }
        }
    }

    inner class PickerAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            return PickerViewHolder(parent)
        }

        override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
            val pickerHolder = holder as PickerViewHolder
            // Rows map to values as position + minValue, the inverse of the selection listener.
            val bpm = pickerHolder.adapterPosition + minValue
            (pickerHolder.itemView as TextView).text = bpm.toString()
            // The row for initialBpm, the value Reset goes back to, is drawn in the theme colour.
            if (initialBpm == bpm) {
                (pickerHolder.itemView as TextView).setTextColor(ResourceHelper.getColor(R.color.themePrimary))
            } else {
                (pickerHolder.itemView as TextView).setTextColor(ResourceHelper.getColor(R.color.textPrimary))
            }
        }

        override fun getItemCount(): Int {
            // The range is inclusive: minValue 1 and maxValue 400 give 400 rows.
            return (maxValue - minValue) + 1
        }
    }

    inner class PickerViewHolder (group: ViewGroup) : androidx.recyclerview.widget.RecyclerView.ViewHolder(LayoutInflater.from(group.context).inflate(R.layout.bpm_picker_item, group, false)) {
    }

    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // LinearSmoothScroller treats this as milliseconds per pixel. At 480 dpi it is 10 * 25
            // / 480, about 0.52 ms, so denser screens move each pixel faster.
            return 10f * (BASE_SMOOTH_SCROLL_SPEED / displayMetrics.densityDpi)
        }

        // The target row stops in the middle, where the snap helper keeps it and the picker reads it.
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
            (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2
    }

    companion object {

        // On large changes, jump to within this many positions before smooth scrolling
        private const val BACK_SNAP = 3

        /**
         * Base value for the per-pixel scroll time, multiplied by 10 and divided by densityDpi.
         */
        const val BASE_SMOOTH_SCROLL_SPEED = 25f
    }
}
