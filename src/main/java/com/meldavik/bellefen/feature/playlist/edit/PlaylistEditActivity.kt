/*
 * Opens the same search-based playlist screen as creation, but starts it with an album taken from
 * the intent and a PlaylistPresenter built with 1 instead of 0.
 */
package com.meldavik.bellefen.feature.playlist.edit

import bellefen.browse.BaseSearchActivity
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment
import bellefen.browse.BrowseView
import playlist.PlaylistPresenter
import playlist.edit.DialogArgsHelper

class PlaylistEditActivity : BaseSearchActivity<BrowseView, PlaylistPresenter>() {
    override fun getMainCategory(): MainCategory = MainCategory.Playlist

    /**
     * Read lazily on first use in createInitialFragment; the intent must carry the "extra_album"
     * extra, or the cast fails.
     */
    private val album: AlbumModel by lazy {
        intent.getSerializableExtra("extra_album") as AlbumModel
    }

    override fun createInitialFragment(): BaseCreateFragment<*, *> {
        return DialogArgsHelper.newInstance(album)
    }

    override fun createPresenter(): PlaylistPresenter {
        return PlaylistPresenter(1)
    }
}
