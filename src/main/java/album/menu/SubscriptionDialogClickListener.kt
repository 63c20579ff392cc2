/*
 * Closes the dialog on any button press, whatever the button, then opens the subscription screen
 * from the album row's context.
 */
package album.menu

import android.content.DialogInterface
import com.meldavik.bellefen.feature.subscription.SubscriptionActivity

class SubscriptionDialogClickListener(@JvmField val owner: AlbumViewHolder) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        with(owner) {
            dialog.dismiss()
            SubscriptionActivity.start(this.itemView.context, false)
        }
    }
}
