package views

import android.graphics.Rect
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/*
 * The timer screens' forms of app.util2.Utils' helpers of the same names (Utils, and app.view.DeferredTask
 * which does the widening there, are not in the build yet).
 */

/** Widens the view's touch area by [dp] on each side, through a TouchDelegate on its parent (the parent must be a View). */
fun View.postResizeDp(dp: Float) {
    val pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
    val parentView = parent as View
    parentView.post {
        val outRect = Rect()
        getHitRect(outRect)
        outRect.inset(-pixels, -pixels)
        parentView.touchDelegate = TouchDelegate(outRect, this)
    }
}

@JvmName("postResizeDpOf")
fun postResizeDp(view: View, dp: Float) = view.postResizeDp(dp)

fun RecyclerView.createLinearLayoutManager(): LinearLayoutManager =
    LinearLayoutManager(context, RecyclerView.VERTICAL, false).also { layoutManager = it }

@JvmName("createLinearLayoutManagerOf")
fun createLinearLayoutManager(view: RecyclerView): LinearLayoutManager = view.createLinearLayoutManager()
