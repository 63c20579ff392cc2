/*
 * Ties a presenter to the activity lifecycle. onCreate lazily creates the presenter and attaches
 * it with no parent and a subscription id. onPostCreate then creates or restores its view state,
 * which makes BasePresenter call onViewAttached, and onSaveInstanceState saves that state together
 * with the id. Between onStart and onStop the presenter is registered with ResponseCache under
 * that id, and onDestroy detaches it.
 */
package app.mvp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.FragmentTransactor
import net.dralafen.ResponseCache

/**
 * A shallow base Activity to implement Presenter pattern boilerplate
 *
 * @param  <V> type of MvpView
 * @param  <P> type of Presenter
 */
abstract class BaseMvpActivity<V : MvpView, P : BasePresenter<V, *>> : AppCompatActivity(), MvpView {

    protected val navigator : FragmentTransactor by lazy { createNavigator() }
    val presenter: P by lazy { createPresenter() }

    private var subscriptionId: Int = 0

    protected abstract fun createPresenter(): P

    protected abstract fun getLayoutId(): Int

    //------------------------------------------------------------------------------------------
    // Creation
    //------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reusing the saved id keeps one subscription id across recreation; a fresh activity falls
        // back to its hash code.
        subscriptionId = savedInstanceState?.getInt(KEY_SUBSCRIPTION_ID) ?: hashCode()
        setContentView(getLayoutId())
        // No view state exists yet at this point, so attach skips onViewAttached until
        // onPostCreate sets up the state.
        presenter.attach(this as V, null, subscriptionId)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (savedInstanceState == null) {
            presenter.initViewState()
        } else {
            presenter.restoreViewState(savedInstanceState)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_SUBSCRIPTION_ID, subscriptionId)
        presenter.saveViewState(outState)
    }


    //------------------------------------------------------------------------------------------
    // AppCompatActivity
    //------------------------------------------------------------------------------------------
    override fun onStart() {
        super.onStart()
        ResponseCache.subscribe(subscriptionId, presenter)
    }

    override fun onStop() {
        super.onStop()
        ResponseCache.unsubscribe(subscriptionId)
    }

    /**
     * Subclasses can override this to exercise a different implementation
     */
    protected open fun createNavigator(): FragmentTransactor{
        return FragmentTransactor(supportFragmentManager)
    }

    companion object {

        private const val KEY_SUBSCRIPTION_ID = "keySubscriptionId"

    }

}
