/*
 * Applies the same kind-based dispatch to dialog buttons. Kind 0 forwards to the album row. Kind 1
 * dismisses the dialog and asks the main presenter to open onboarding. Any other kind dismisses
 * the dialog and opens the subscription screen from a search results fragment.
 */
package album.menu

import android.content.DialogInterface
import app.album.ui.SearchResultsFragment
import app.dialog.MainPresenter
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.subscription.SubscriptionActivity

class DialogActionClickListener(@JvmField val target: Any, @JvmField val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> AlbumViewHolder.onConfirmRemove(target as AlbumViewHolder, dialog, which)
            1 -> with(target as MainActivity) {
                dialog.dismiss()
                (presenter as MainPresenter).openOnboarding()
            }
            else -> with(target as SearchResultsFragment) {
                dialog.dismiss()
                SubscriptionActivity.start(this.d1(), false)
            }
        }
    }
}
