/*
 * Hosts the track list screen, chooses its presenter from the fragment arguments and keeps a
 * per-view cache of findViewById results. favoriteMode picks between the favourites presenter and
 * the per-category one. The cache is cleared in onDestroyView, so lookups after the view is
 * recreated are not served from the old hierarchy.
 */
package tellanix

import android.os.Bundle
import android.view.View
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.feature.common.basecreate.addclickmix.base.BaseAddTellanixFragment
import feature.tellanix3.TellaNixBasePresenter
import feature.tellanix3.TellanixState

@FragmentWithArgs
class TellanixFragment : BaseAddTellanixFragment<TellanixState, TellaNixBasePresenter<TellanixState>>() {

    @Arg(required = false)
    var tellanixIndex: Int = 0
    @Arg(required = false)
    var favoriteMode: Boolean = false

    @Arg
    var extras: Bundle = Bundle()
    private val viewsById = mutableMapOf<Int, View>()

    public fun findViewCached(id: Int): View? {
        // If there is no view or the id is not found, the return exits findViewCached with null
        // and nothing is cached, so a later call looks again.
        return viewsById.getOrPut(id) { view?.findViewById(id)?:return null }
    }

    public fun clearViewCache() {
        viewsById.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun createPresenter(): TellaNixBasePresenter<TellanixState>{
        // favoriteMode defaults to false, so without that argument the per-category presenter is
        // used.
        val presenter: TellaNixBasePresenter<TellanixState> = when (favoriteMode) {
            // tellanixIndex is passed through as the tellanix id.
            false -> AlgoliaTellanixFragment(category,extras,tellanixIndex)
            true -> FavoriteTellanixFragment(category,extras)
        }
        return presenter
    }

}
