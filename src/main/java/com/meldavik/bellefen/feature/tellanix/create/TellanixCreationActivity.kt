/*
 * Hosts the flow for creating a new item in the ClickMixed category. The initial fragment is built
 * from the optional starting tracks and title. A cover fragment can be stacked on top. When art is
 * chosen there, the back stack is popped and the art goes to the initial fragment's presenter.
 * start() builds the launch intent, adding each extra only when its value is present.
 */
package com.meldavik.bellefen.feature.tellanix.create

import android.content.Context
import android.content.Intent
import app.tellanix.TellaNixCreateFragment
import app.tellanix.TellaNixCreateFragmentBuilder
import app.tellanix.TellanixCreatePresenter
import app.tellanix.TellaNixCreatePresenter
import com.meldavik.bellefen.R
import tellanix.cover.TellanixCoverFragment
import com.meldavik.bellefen.core.network.model.tellanix.TellanixArt
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment
import bellefen.browse.BaseSearchActivity

class TellanixCreationActivity : BaseSearchActivity<TellanixCreationActivity, TellanixCreatePresenter>() {
    override fun getMainCategory(): MainCategory = MainCategory.ClickMixed

    override fun createPresenter(): TellanixCreatePresenter {
        return TellanixCreatePresenter()
    }

    override fun createInitialFragment(): BaseCreateFragment<*, *> {
        return TellaNixCreateFragmentBuilder()
            .apply {
                // Only non-null values reach the builder.
                initialTracks?.let { withInitialTracks(it) }
                initialTitle?.let { withInitialTitle(it) }
            }.build().also { TellaNixCreateFragmentBuilder.inject(it) }
    }

    fun updateArt(art: TellanixArt) {
        // Pops the back stack, then finds the initial fragment by tag. If it is missing nothing
        // happens, and a presenter that is not a TellaNixCreatePresenter makes the cast throw.
        navigator.popBackStack(null, 0)
        (navigator.findFragmentByTag("initial_fragment") as TellaNixCreateFragment?)?.let {
            (it.presenter as TellaNixCreatePresenter).setArt(art)
        }
    }

    fun showCreateFragment() {
        // Adds the cover fragment into createContainer under the tag "cover_fragment".
        navigator.addFragment(TellanixCoverFragment(), "cover_fragment", true, R.id.createContainer)
    }

    companion object {
        /**
         * Null arguments leave their extra out entirely. The track list is stored through the
         * Serializable putExtra overload.
         */
        fun start(context: Context, initialTracks: ArrayList<TrackModel>?, initialTitle: String?) {
            val intent = Intent(context, TellanixCreationActivity::class.java)
            if (initialTracks != null) {
                intent.putExtra("extra_initial_tracks", initialTracks)
            }
            if (initialTitle != null) {
                intent.putExtra("extra_initial_title", initialTitle)
            }
            context.startActivity(intent)
        }
    }
}
