/*
 * Lists albums through the shared product-list base class. createPresenter supplies an
 * AlbumsPresenter, and createAdapter hands that presenter to a ProductAdapter as its data
 * provider. The shared my-music list layout is reused with its create button hidden. The sort
 * button opens a bottom sheet whose entries either set a sort order on the presenter or pass the
 * dialog to other listeners.
 */
package com.meldavik.bellefen.feature.main.mymusic.album

import settings.SettingsPrefs

import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.core.ui.BaseTextView

import app.album.list.BaseProductListFragment
import app.album.list.ProductAdapter
import app.album.list.ProductDataProvider
import app.albums.AlbumsPresenter
import timer.TimerEditClickListener
import app.tracklist.DialogClickListener

import feature.tellanix.ViewClickListener

/**
 * Fragment listing albums
 */
class AlbumsFragment : BaseProductListFragment<AlbumsFragment, AlbumsPresenter>() {

    override fun createPresenter(): AlbumsPresenter {
        return AlbumsPresenter()
    }

    override fun createAdapter(): ProductAdapter {
        // Throws if the presenter is null or does not implement ProductDataProvider, so the
        // presenter must exist before this runs.
        return ProductAdapter((presenter as ProductDataProvider?)!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Hide create button
        requireView().findViewById<BaseButton>(R.id.button_create_new_tellanix)!!.visibility = View.GONE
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
        // The sheet's views are looked up after show(), and each !! throws if the sheet layout
        // lacks that id.
        dialog.show()
        //Setup handlers in dialog
        dialog.findViewById<BaseTextView>(R.id.textView_newtrack)!!.setOnClickListener(TimerEditClickListener(dialog, this, 2))
        dialog.findViewById<BaseTextView>(R.id.textView_tellanix)!!.setOnClickListener(DialogClickListener(dialog, this, 1))
        dialog.findViewById<BaseTextView>(R.id.textView_multiselect)!!.setOnClickListener { dialog.dismiss(); presenter.setSortOrder(3) }
        //Display album art handler
        if (SettingsPrefs.getShowAlbumArt().value == false)
            // Only an explicit false relabels the entry; a true or null setting keeps the layout's
            // text.
            dialog.findViewById<BaseTextView>(R.id.textView_displayalbumart)!!.setText(R.string.display_album_art)
        dialog.findViewById<BaseTextView>(R.id.textView_displayalbumart)!!.setOnClickListener(ViewClickListener(dialog,0))
    }
}
