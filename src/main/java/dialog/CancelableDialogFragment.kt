/*
 * Shows a ProgressBar inside an AlertDialog, and the cancelableDialog argument decides whether it
 * can be dismissed.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.hannesdorfmann.fragmentargs.FragmentArgs
import com.hannesdorfmann.fragmentargs.annotation.Arg

/**
 * The loading dialog: a spinner that the user may dismiss only when it is cancelable.
 */
class CancelableDialogFragment : DialogFragment() {
    @Arg
    var cancelableDialog: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before isCancelable is read from the field; otherwise the field still
        // holds its default of false.
        FragmentArgs.inject(this)
        isCancelable = cancelableDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setView(ProgressBar(requireContext())).create()
}
