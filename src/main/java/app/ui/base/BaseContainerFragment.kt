/*
 * Fragment that hosts child fragments in containerId through a child navigator with push
 * animations, and empties its own view cache when its view is destroyed.
 */
package app.ui.base

import android.view.View
import androidx.annotation.IdRes
import app.core.FragmentTransactor
import com.meldavik.bellefen.R

abstract class BaseContainerFragment<V : MvpView, P : BasePresenter<V, *>> : BaseFragment<V, P>() {
    val viewCache3: MutableMap<Int, View> = mutableMapOf()

    @get:IdRes
    protected abstract val containerId: Int

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    /**
     * This override replaces the base version, so the base onDestroyView also ends up here and
     * empties viewCache3 rather than viewCache2.
     */
    override fun clearFindViewByIdCache() {
        viewCache3.clear()
    }

    override fun createChildNavigator(): FragmentTransactor {
        return FragmentTransactor(childFragmentManager, this.containerId, R.anim.push_in_up, R.anim.push_out_up, R.anim.push_in_down, R.anim.push_out_down)
    }

}
