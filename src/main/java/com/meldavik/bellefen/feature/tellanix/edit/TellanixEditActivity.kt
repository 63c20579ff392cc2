/*
 * Hosts editing of an existing album in the ClickMixed category. The album is taken from the
 * launch intent and passed to the edit fragment. Choosing a cover works as in creation: a cover
 * fragment is stacked, and the chosen art is sent back to the initial fragment's presenter.
 */
package com.meldavik.bellefen.feature.tellanix.edit

import com.meldavik.bellefen.R
import tellanix.cover.TellanixCoverFragment
import com.meldavik.bellefen.core.network.model.tellanix.TellanixAlbum
import com.meldavik.bellefen.core.network.model.tellanix.TellanixArt
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment
import feature.tellanix2.TellanixArtPresenter
import feature.tellanix2.TellanixCreateFragment
import feature.tellanix2.TellanixEditFragmentBuilder
import feature.tellanix2.TellanixEditPresenter
import bellefen.browse.BaseSearchActivity

class TellanixEditActivity : BaseSearchActivity<TellanixEditActivity, TellanixArtPresenter>() {
    override fun getMainCategory(): MainCategory = MainCategory.ClickMixed

    /**
     * Read on first access. It throws if the extra is absent or is not a TellanixAlbum.
     */
    private val album: TellanixAlbum by lazy { intent.getSerializableExtra("extra_tellanix_album") as TellanixAlbum }

    override fun createPresenter(): TellanixArtPresenter {
        return TellanixArtPresenter()
    }

    override fun createInitialFragment(): BaseCreateFragment<*, *> {
        // The album is first read here, when the initial fragment is built.
        return TellanixEditFragmentBuilder.create(album)
    }

    fun updateArt(art: TellanixArt) {
        navigator.popBackStack(null, 0)
        // A missing fragment is skipped. A presenter that is not a TellanixEditPresenter throws on
        // the cast below.
        val fragment = navigator.findFragmentByTag("initial_fragment") as TellanixCreateFragment?
        fragment?.let { (it.presenter as TellanixEditPresenter).setArt(art) }
    }

    fun showCreateFragment() {
        // Uses the same tag and container as the creation flow.
        navigator.addFragment(TellanixCoverFragment(), "cover_fragment", true, R.id.createContainer)
    }
}
