/*
 * Opens the search-based create screen for the Playlist category, optionally seeded with tracks
 * and a title. start() puts each extra only when its argument is non-null. createInitialFragment
 * passes whichever of the inherited initialTracks and initialTitle are non-null to
 * FragmentHolderHelper before building the first fragment.
 */
package com.meldavik.bellefen.feature.playlist.create

import android.content.Context
import android.content.Intent
import bellefen.browse.BaseSearchActivity
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment
import bellefen.browse.BrowseView
import app.playlist2.FragmentHolderHelper
import playlist.PlaylistPresenter

class PlaylistCreationActivity : BaseSearchActivity<BrowseView, PlaylistPresenter>() {
    override fun getMainCategory(): MainCategory = MainCategory.Playlist

    override fun createPresenter(): PlaylistPresenter {
        // The edit screen builds the same presenter with 1 instead of 0.
        return PlaylistPresenter(0)
    }

    override fun createInitialFragment(): BaseCreateFragment<*, *> {
        val helper = FragmentHolderHelper()
        // Copied to a local val so the null check can smart-cast it, which an inherited property
        // does not allow.
        val initialTracks = initialTracks
        if (initialTracks != null) helper.setTracks(initialTracks)
        val initialTitle = initialTitle
        if (initialTitle != null) helper.setTitle(initialTitle)
        return helper.build()
    }

    companion object {

        fun start(context: Context, initialTracks: ArrayList<TrackModel>?, title: String?) {
            val i = Intent(context, PlaylistCreationActivity::class.java)
            if (initialTracks != null) {
                i.putExtra("extra_initial_tracks", initialTracks)
            }
            if (title != null) {
                i.putExtra("extra_initial_title", title)
            }
            context.startActivity(i)
        }
    }
}
