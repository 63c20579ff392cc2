/*
 * Lists clickmixes with a ClickmixesPresenter feeding a ProductAdapter, on the same list layout as
 * the other my-music tabs but with the create button relabelled. The sort button opens a bottom
 * sheet whose entries either dismiss it and apply a sort order or hand the dialog to listeners.
 * The create button starts in-app creation for verified accounts. For other accounts it explains
 * the requirement and offers the subscription screen.
 */
package com.meldavik.bellefen.feature.main.mymusic.clickmixes

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.core.ui.BaseTextView

import settings.SettingsPrefs

import app.album.list.BaseProductListFragment
import app.album.list.ProductAdapter
import app.album.list.ProductDataProvider
import app.async.AccountManager
import com.meldavik.bellefen.feature.tellanix.create.TellanixCreationActivity
import timer.TimerEditClickListener
import com.meldavik.bellefen.feature.subscription.SubscriptionActivity

import app.dialog.DismissDialogListener as CancelClickListener
import feature.tellanix.ClickmixesPresenter
import feature.tellanix.ViewClickListener


/**
 * Fragment listing clickmixes
 */
class ClickmixesFragment : BaseProductListFragment<ClickmixesFragment, ClickmixesPresenter>() {

    override fun createPresenter(): ClickmixesPresenter {
        return ClickmixesPresenter()
    }

    override fun createAdapter(): ProductAdapter {
        // Casts the presenter to its data-provider role; the cast or the !! throws if that role is
        // missing.
        return ProductAdapter((presenter as ProductDataProvider?)!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Relabel the create button
        requireView().findViewById<BaseButton>(R.id.button_create_new_tellanix)!!.setText(R.string.myclickmix)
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
        // Views inside the sheet are found only after it is shown, and each !! fails on a missing
        // id.
        dialog.show()
        //Setup handlers in dialog
        dialog.findViewById<BaseTextView>(R.id.textView_newtrack)!!.setOnClickListener { dialog.dismiss(); presenter.applySortOrder(1) }
        // Both sort entries dismiss the sheet before applying order 1 or 2, so the sheet is
        // already gone when the presenter call runs.
        dialog.findViewById<BaseTextView>(R.id.textView_tellanix)!!.setOnClickListener { dialog.dismiss(); presenter.applySortOrder(2) }
        dialog.findViewById<BaseTextView>(R.id.textView_multiselect)!!.setOnClickListener(TimerEditClickListener(dialog, this, 3))
        //Display album art handler
        if (SettingsPrefs.getShowAlbumArt().value == false)
            // The album-art entry is relabelled only when the stored setting is exactly false.
            dialog.findViewById<BaseTextView>(R.id.textView_displayalbumart)!!.setText(R.string.display_album_art)
        dialog.findViewById<BaseTextView>(R.id.textView_displayalbumart)!!.setOnClickListener(ViewClickListener(dialog,0))
    }

    @OnClick(R.id.button_create_new_tellanix) fun onCreateNewTellaNixClicked() {
        //Check if the user is verified
        if (AccountManager.isVerified) {
            //Create a tellanix in-app
            TellanixCreationActivity.start(requireContext(), null, null)
        } else {
            // Shown when AccountManager.isVerified is false. The website button dismisses the
            // alert and opens SubscriptionActivity with false, while close uses the shared dismiss
            // listener instance.
            AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                    .setTitle(R.string.to_create_tellanix)
                    .setMessage(R.string.if_you_are_a_patron)
                    .setPositiveButton(getString(R.string.website), { dialog, _ -> dialog.dismiss(); SubscriptionActivity.start(requireContext(), false) })
                    .setNegativeButton(getString(R.string.close), CancelClickListener.instance)
                    .create()
                    .show()
        }
    }
}
