package app.album

import android.view.ViewGroup
import android.widget.TextView
import com.meldavik.bellefen.R

/** One category row: its name; a tap calls [bind]'s onClick. */
class CategoryItemViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_category) {

    fun bind(item: CategoryListItem, onClick: () -> Unit) {
        itemView.findViewById<TextView>(R.id.categoryName)!!.text = item.name
        itemView.setOnClickListener { onClick() }
    }
}
