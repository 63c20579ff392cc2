/*
 * Shared stateless click handler that dismisses its dialog whichever button was pressed.
 */
package app.dialog

import android.content.DialogInterface
import com.meldavik.bellefen.feature.main.MainActivity

object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        val defaultMode = MainActivity.DEFAULT_MODE
        dialogInterface.dismiss()
    }
}
