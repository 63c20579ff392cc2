package dialog

import android.os.Bundle

/**
 * Builds the loading dialog with its arguments, as a fragmentargs builder would.
 */
class LoadingDialogBuilder {
    private val args = Bundle()

    fun setLoading(cancelable: Boolean): LoadingDialogBuilder {
        args.putBoolean("cancelableDialog", cancelable)
        return this
    }

    fun build(): CancelableDialogFragment = CancelableDialogFragment().apply { arguments = args }
}
