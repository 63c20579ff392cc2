package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import butterknife.ButterKnife
import com.hannesdorfmann.fragmentargs.FragmentArgs

/** A picker dialog: inflates [getLayoutId], binds its clicks, takes its fragment arguments, and answers the fragment or activity that opened it. */
abstract class BasePickerDialogFragment : DialogFragment() {
    private var cancelableDialog: Boolean = true

    @LayoutRes
    abstract fun getLayoutId(): Int

    fun setCancelableDialog(cancelable: Boolean) {
        cancelableDialog = cancelable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentArgs.inject(this)
        isCancelable = cancelableDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
    }

    /** The listener of the pick: the parent fragment if there is one, else the activity. */
    protected fun findListener(): Any? = parentFragment ?: activity
}
