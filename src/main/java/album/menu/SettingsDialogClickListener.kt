/*
 * Handles dialog buttons for an album row. Kind 0 forwards to the row's own handler, and any other
 * kind dismisses the dialog and opens settings from the row view's context.
 */
package album.menu

import android.content.DialogInterface
import android.content.Intent
import com.meldavik.bellefen.feature.main.side.settings.SettingsActivity

class SettingsDialogClickListener(@JvmField val owner: AlbumViewHolder, @JvmField val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> AlbumViewHolder.onDialogButtonClick(owner, dialog, which)
            else -> with(owner) {
                dialog.dismiss()
                with(this.itemView.context!!) {
                    startActivity(Intent(this, SettingsActivity::class.java))
                }
            }
        }
    }
}
