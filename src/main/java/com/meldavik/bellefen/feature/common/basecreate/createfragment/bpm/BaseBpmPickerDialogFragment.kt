/*
 * Shows a dialog with a NumberPicker that lets the user choose an integer between minValue and
 * maxValue, starting at currentValue. Done passes dialogTag, the picked value and extraValue to
 * the PickerDoneListener that findListener returns, then dismisses the dialog. Cancel only
 * dismisses it. Revert is shown only when revertValue is given, and it moves the picker back to
 * that value. Views are looked up through a cache that is emptied when the view is destroyed.
 */
package com.meldavik.bellefen.feature.common.basecreate.createfragment.bpm

import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import butterknife.OnClick
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseButton
import dialog.BasePickerDialogFragment
import java.util.LinkedHashMap

@FragmentWithArgs
open class BaseBpmPickerDialogFragment : BasePickerDialogFragment() {

    @Arg var maxValue: Int = 0
    @Arg var minValue: Int = 0
    @Arg var currentValue: Int = 0
    /**
     * This dialog never reads extraValue; it is handed back unchanged as the extra argument of
     * onPickerDone.
     */
    @Arg(required = false) var extraValue: Int? = null
    @Arg(required = false) var revertValue: Int? = null
    @Arg var dialogTag: String = ""

    /**
     * Maps view ids to views found by findViewCached; clearing it on destroy means a recreated
     * layout is looked up again.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    interface PickerDoneListener {
        fun onPickerDone(dialogTag: String, bpm: Int, extra: Int?)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.picker_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findViewCached<NumberPicker>(R.id.picker).apply {
            maxValue = this@BaseBpmPickerDialogFragment.maxValue
            minValue = this@BaseBpmPickerDialogFragment.minValue
            // The value is set after both bounds, so it is placed within the new range.
            value = currentValue
        }

        findViewCached<BaseButton>(R.id.revertButton).apply {
            visibility = if (revertValue != null) View.VISIBLE else View.GONE
        }
    }

    /**
     * Looks up a view of the fragment's layout, caching it until the view is destroyed.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        var cached = viewCache[id]
        // Only successful lookups are stored, so a miss is retried on the next call.
        if (cached == null) {
            cached = view?.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached as T
    }

    @OnClick(R.id.cancelButton) fun onCancelClicked() {
        dismiss()
    }

    @OnClick(R.id.doneButton) fun onDoneClicked() {
        (findListener() as PickerDoneListener?)
            ?.onPickerDone(dialogTag, findViewCached<NumberPicker>(R.id.picker).value, extraValue)
        dismiss()
    }

    @OnClick(R.id.revertButton) fun onRevertClicked() {
        // The !! relies on the button being GONE whenever revertValue is null, so it cannot be
        // clicked then.
        findViewCached<NumberPicker>(R.id.picker).value = revertValue!!
    }

}
