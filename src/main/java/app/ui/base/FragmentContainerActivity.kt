/*
 * Activity whose navigator swaps fragments in containerId through the support fragment manager,
 * with push animations, and which answers findCachedView from its own cache.
 */
package app.ui.base

import android.view.View
import androidx.annotation.IdRes
import app.core.FragmentTransactor
import com.meldavik.bellefen.R

abstract class FragmentContainerActivity<V : MvpView, P : BasePresenter<V, *>> : BaseActivity<V, P>() {
    val viewCache13: MutableMap<Int, View> = mutableMapOf()

    @get:IdRes
    protected abstract val containerId: Int

    override fun createNavigator() = FragmentTransactor(supportFragmentManager, containerId,
            R.anim.push_in_up, R.anim.push_out_up, R.anim.push_in_down, R.anim.push_out_down)

    override fun findCachedView(id: Int): View? {
        // A miss returns before the insert, so ids that are not found are never cached.
        return viewCache13.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }
}
