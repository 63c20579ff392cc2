/*
 * RecyclerView adapter base that hands each bound holder its position and the current click
 * listener, which may be null.
 */
package ui.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class ClickableAdapter<VH : ViewHolderBase>() : RecyclerView.Adapter<VH>() {

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(position, clickListener)
    }

    private var clickListener: ((Int) -> Unit)? = null

    /**
     * Affects only holders bound afterwards, since nothing here rebinds rows already shown.
     */
    fun setClickListener(listener: ((Int) -> Unit)?) {
        clickListener = listener
    }

}
