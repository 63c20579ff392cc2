/*
 * Binds one search result row, inflated from row_track without attaching it to the parent, and
 * passes its clicks on to a ResultItemListener. The companion helpers are what the click handlers
 * call. Each of the three option helpers first dismisses the options sheet and then reports its
 * option with the holder and position. notifyItemClick reports a plain row tap, with no sheet
 * involved.
 */
package app.album.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.R
import viewholder.BaseViewHolder

class ResultItemViewHolder(container: ViewGroup, listener: ResultItemViewHolder.ResultItemListener) : BaseViewHolder(LayoutInflater.from(container.context).inflate(R.layout.row_track, container, false)) {

    companion object {
        const val DEFAULT_POSITION = 0

        /**
         * The sheet is dismissed before the listener runs, so the listener's code never finds the
         * sheet still open.
         */
        fun dismissAndNotifyFirstOption(jam: BottomSheetDialog, holder: ResultItemViewHolder, position: Int, view: View) {
            jam.dismiss()
            holder.listener?.onFirstOptionClick(holder, position)
        }
        fun dismissAndNotifySecondOption(jam: BottomSheetDialog, holder: ResultItemViewHolder,position: Int, view: View) {
            jam.dismiss()
            holder.listener?.onSecondOptionClick(holder, position)
        }
        fun dismissAndNotifyThirdOption(jam: BottomSheetDialog, holder: ResultItemViewHolder,position: Int, view: View) {
            jam.dismiss()
            holder.listener?.onThirdOptionClick(holder, position)
        }
        fun notifyItemClick(holder: ResultItemViewHolder, position: Int, view: View) {
            holder.listener?.onItemClick(holder, position)
        }
    }

    /**
     * It is nullable, so every helper uses a safe call and a missing listener turns each click
     * into a no-op. It is private, but the companion object can still reach it.
     */
    private var listener: ResultItemListener? = listener

    interface ResultItemListener {
        fun onFirstOptionClick(holder: ResultItemViewHolder, position: Int)
        fun onItemClick(holder: ResultItemViewHolder, position: Int)
        fun onSecondOptionClick(holder: ResultItemViewHolder, position: Int)
        fun onThirdOptionClick(holder: ResultItemViewHolder, position: Int)
    }
}
