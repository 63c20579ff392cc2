/*
 * Lists playlists with a PlaylistsPresenter as the ProductAdapter's data provider, reusing the
 * shared my-music list layout with the create button relabelled. The sort button opens a bottom
 * sheet whose first entry dismisses it and sets sort order 1, while the other entries pass the
 * dialog and this fragment to listeners. The create button starts PlaylistCreationActivity with
 * two null arguments.
 */
package com.meldavik.bellefen.feature.main.mymusic.playlist

import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.playlist.create.PlaylistCreationActivity

import settings.SettingsPrefs

import app.album.list.BaseProductListFragment
import app.album.list.ProductAdapter
import app.album.list.ProductDataProvider
import app.playlist.PlaylistsPresenter
import timer.TimerEditClickListener
import app.tracklist.DialogClickListener

import feature.tellanix.ViewClickListener

/**
 * Fragment listing playlists
 */
class PlaylistsFragment : BaseProductListFragment<PlaylistsFragment, PlaylistsPresenter>() {

    override fun createPresenter(): PlaylistsPresenter {
        return PlaylistsPresenter()
    }

    override fun createAdapter(): ProductAdapter {
        // Fails with an exception if the presenter is null or is not a ProductDataProvider.
        return ProductAdapter((presenter as ProductDataProvider?)!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base view setup runs first so that requireView() finds the inflated layout.
        super.onViewCreated(view, savedInstanceState)
        //Relabel the create button
        requireView().findViewById<BaseButton>(R.id.button_create_new_tellanix)!!.setText(R.string.my_playlist)
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_mymusic_list

    //Handlers
    @OnClick(R.id.button_sort) fun onSortTellanixClicked() {
        //Inflate dialog view
        val dialogView = View.inflate(requireContext(), R.layout.sortclickmix_bottom_sheetdialog, null)
        //Initialise dialog
        val dialog = BottomSheetDialog(requireContext())
        //Setup dialog view
        dialog.setContentView(dialogView)
        // Sheet views are looked up after show(), and a missing id makes the !! throw.
        dialog.show()
        //Setup handlers in dialog
        dialog.findViewById<BaseTextView>(R.id.textView_newtrack)!!.setOnClickListener { dialog.dismiss(); presenter.setSortOrder(1) }
        dialog.findViewById<BaseTextView>(R.id.textView_tellanix)!!.setOnClickListener(TimerEditClickListener(dialog, this, 4))
        dialog.findViewById<BaseTextView>(R.id.textView_multiselect)!!.setOnClickListener(DialogClickListener(dialog, this, 2))
        //Display album art handler
        if (SettingsPrefs.getShowAlbumArt().value == false)
            // Relabelled only for an explicit false; true or an unset value keeps the default
            // text.
            dialog.findViewById<BaseTextView>(R.id.textView_displayalbumart)!!.setText(R.string.display_album_art)
        dialog.findViewById<BaseTextView>(R.id.textView_displayalbumart)!!.setOnClickListener(ViewClickListener(dialog,0))
    }

    @OnClick(R.id.button_create_new_tellanix) fun onCreateNewTellaNixClicked() {
        //Create a playlist in-app
        PlaylistCreationActivity.start(requireContext(), null, null)
    }
}
