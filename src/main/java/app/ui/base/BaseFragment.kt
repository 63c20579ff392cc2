/*
 * Base for MVP fragment screens. onCreate injects FragmentArgs before marking the presenter
 * created. Views are bound in onViewCreated and unbound in onDestroyView, and onDestroy marks the
 * presenter destroyed. Errors show in a dialog, and loading goes through the child navigator under
 * a fixed tag. The toolbar helpers cast the host activity to BaseActivity, so any other host
 * throws ClassCastException.
 */
package app.ui.base

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import app.dialog.DismissDialogListener
import app.mvp.BaseMvpFragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.hannesdorfmann.fragmentargs.FragmentArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseTextView
import dialog.LoadingDialogBuilder

/**
 * Base class for all screens that are fragments.
 */
abstract class BaseFragment<V : MvpView, P : BasePresenter<V, *>> : BaseMvpFragment<V, P>(), MvpView {

  /**
   * Set in onViewCreated; onDestroyView needs it, so that call fails for a fragment whose view was
   * never created.
   */
  private lateinit var unbinder: Unbinder
  val viewCache2: MutableMap<Int, View> = mutableMapOf()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    FragmentArgs.inject(this)

    presenter.markCreated()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Binding happens before super, so the views are already bound when the superclass's
    // onViewCreated runs.
    unbinder = ButterKnife.bind(this, view)
    super.onViewCreated(view, savedInstanceState)
  }

  override fun onDestroy() {
    presenter.markDestroyed()
    super.onDestroy()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    unbinder.unbind()
    clearFindViewByIdCache()
  }

  override fun clearFindViewByIdCache() {
    viewCache2.clear()
  }

    open fun hideKeyboard(): Boolean {
        return (activity as BaseActivity<*, *>).hideKeyboard()
    }

  override fun showError(message: String) {
    // requireContext throws once the fragment is detached, so this has to run while it is
    // attached.
    AlertDialog.Builder(requireContext(), R.style.Base_Theme_AppCompat_Dialog_MinWidth)
      .setMessage(message)
        .setPositiveButton(getString(R.string.cancel), DismissDialogListener.instance)
      .create()
      .show()
  }

  override fun showLoading(show: Boolean) {
    val dialog = LoadingDialogBuilder().setLoading(show).build()
    childNavigator.showDialog(dialog, DIALOG_LOADING)
  }

  override fun hideLoading() {
    childNavigator.dismissDialogByTag(DIALOG_LOADING)
  }

    protected fun setToolbarTitle(title: String) {
        (activity as BaseActivity<*, *>).toolbar.toolbarTitle?.text = title
    }

    protected fun setToolbarTitle(@StringRes titleResId: Int) {
        with((activity as BaseActivity<*, *>)) {
            toolbar.toolbarTitle?.text = getString(titleResId)
        }
    }

    protected fun showToolbarTitle() {
        with((activity as BaseActivity<*, *>)) {
            // Hides the logo that BaseActivity.showLogo made visible and shows the title again.
            toolbar.toolbarLogo?.visibility = View.GONE
            toolbar.toolbarTitle?.visibility = View.VISIBLE
        }
    }

    protected val toolbarTitleText: String
    get() {
        val activity: BaseActivity<*, *> = (activity as BaseActivity<*, *>)
        // Returns "none" when there is no toolbar_title view. If the toolbar's own title reference
        // is null, the result is the string "null".
        return if ((activity.findCachedView(R.id.toolbar_title) as BaseTextView?) != null) {
            activity.toolbar.toolbarTitle?.text.toString()
        } else {
            "none"
        }
    }

  companion object {
    private const val DIALOG_LOADING = "LoadingDialogFragmentTag"
  }

    override fun setKeepScreenOn(keepOn: Boolean) {

    }
}
