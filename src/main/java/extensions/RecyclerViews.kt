package extensions

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceHelper

/** The extension form of app.util2.Utils.addDivider (Utils is not in the build): a vertical divider drawn with [dividerId]. */
fun RecyclerView.addDivider(@DrawableRes dividerId: Int) {
    val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    divider.setDrawable(ResourceHelper.getDrawable(dividerId)!!)
    addItemDecoration(divider, -1)
}
