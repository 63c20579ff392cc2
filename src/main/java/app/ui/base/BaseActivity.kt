/*
 * Base for MVP activity screens. onCreate binds ButterKnife views, builds the toolbar from
 * titleResId and marks the presenter created. onDestroy marks the presenter destroyed before the
 * base teardown runs. The presenter reaches the screen through the MvpView methods, which show
 * error dialogs, show a tagged loading dialog via the navigator and toggle keep-screen-on. The
 * toolbar navigation button and the home menu item both go to navigateUp, which goes back by
 * default.
 */
package app.ui.base

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.mvp.AppHost
import app.dialog.DismissDialogListener
import app.mvp.BaseMvpActivity
import butterknife.ButterKnife
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.mvp.BaseToolbar
import dialog.LoadingDialogBuilder

abstract class BaseActivity<V : MvpView, P : BasePresenter<V, *>> : BaseMvpActivity<V, P>(), MvpView {
  /**
   * Holds the lookups made by findCachedView; only views that were found are stored, and nothing
   * in this class clears the map.
   */
  val viewCache: MutableMap<Int, View> = mutableMapOf()

  open val titleResId: Int
    get() = R.string.app_name

  /**
   * Set in onCreate, so reading it earlier throws UninitializedPropertyAccessException; fragments
   * reach it by casting their activity.
   */
  internal lateinit var toolbar: BaseToolbar

  override fun showError(message: String) {
    // The dialog goes to the tracked current activity when there is one and falls back to this
    // one, so it appears over whichever screen is in front.
    AlertDialog.Builder((AppHost.instance as BelleFenApp).activityTracker.currentActivity ?: this, R.style.Base_Theme_AppCompat_Dialog_MinWidth)
      .setMessage(message)
      .setPositiveButton(getString(R.string.cancel), DismissDialogListener.instance)
      .create()
      .show()
  }

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)

    // Binding against the decor view only finds views that are already in the window at this
    // point.
    ButterKnife.bind(this, window.decorView)

    toolbar = BaseToolbar(this)
    toolbar.toolbarTitle?.text = getString(titleResId)

    presenter.markCreated()
  }

  override fun onDestroy() {
    presenter.markDestroyed()
    super.onDestroy()
  }

  /**
   * Returns false when nothing has focus, otherwise the InputMethodManager result; HIDE_NOT_ALWAYS
   * leaves a keyboard open if it was shown with SHOW_FORCED.
   */
  open fun hideKeyboard(): Boolean {
   val focusedView = currentFocus
   return if (focusedView == null) {
      false
    } else {
      val manager = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

      manager.hideSoftInputFromWindow(focusedView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
  }

  protected open fun navigateUp() {
    onBackPressed()
  }

  /** The toolbar's navigation button goes through navigateUp. */
  fun setupNavigation() {
    toolbar.toolbar.setNavigationOnClickListener { navigateUp() }
  }

  fun setNavigationIcon(icon: Int?, tintColor: Int? = null) {
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    // A null icon only turns on the up indicator. tintColor is a color resource id, applied with
    // SRC_ATOP through the BlendMode filter on API 29 and later, or through the older PorterDuff
    // call below that.
    icon?.let {
      val drawable = ContextCompat.getDrawable(this, icon)

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (tintColor != null) {
          drawable!!.colorFilter = BlendModeColorFilter(ContextCompat.getColor(this, tintColor), BlendMode.SRC_ATOP)
        }
      } else {
        if (tintColor != null) {
          @Suppress("DEPRECATION")
          drawable!!.setColorFilter(ContextCompat.getColor(this, tintColor), PorterDuff.Mode.SRC_ATOP)
        }
      }

      supportActionBar?.setHomeAsUpIndicator(drawable)
    }
  }

  fun showLogo() {
    toolbar.toolbarLogo?.visibility = View.VISIBLE
    toolbar.toolbarTitle?.visibility = View.GONE
  }

  fun getAppCompatActivity(): AppCompatActivity = this

  override fun showLoading(show: Boolean) {
    val dialog = LoadingDialogBuilder().setLoading(show).build()
    // The fixed tag lets hideLoading dismiss this dialog later without keeping a reference to it.
    navigator.showDialog(dialog, DIALOG_LOADING)
  }

  override fun hideLoading() {
    navigator.dismissDialogByTag(DIALOG_LOADING)
  }


  override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
    android.R.id.home -> {
      navigateUp()
      true
    }
    else -> super.onOptionsItemSelected(item)
  }

  open fun findCachedView(id: Int): View? {
    return viewCache.getOrPut(id) {
      // The non-local return skips getOrPut's insert, so an id that is not found is looked up
      // again on the next call instead of caching null.
      findViewById<View>(id) ?: return null
    }
  }
  companion object {
    private const val DIALOG_LOADING = "LoadingDialogFragmentTag"
  }

  override fun setKeepScreenOn(keepOn: Boolean) {
    if (keepOn) {
      window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
      window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
  }
}
