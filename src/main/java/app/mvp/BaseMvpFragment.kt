/*
 * Ties a presenter to the fragment's view lifecycle. Each view creation attaches the presenter,
 * with the parent fragment's or host activity's presenter as its parent, and each view destruction
 * detaches it. Its view state is created or restored only once, in onActivityCreated after the
 * presenter is first built. Until then the saved bundle is kept, so a save before that point
 * passes it on unchanged. ResponseCache registration follows onStart and onStop under a
 * subscription id kept across recreation.
 */
package app.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.FragmentTransactor
import net.dralafen.ResponseCache

/**
 * A shallow base Fragment to implement Presenter pattern boilerplate
 *
 * @param  <V> type of MvpView
 * @param  <P> type of Presenter
 */
abstract class BaseMvpFragment<V : MvpView, P : BasePresenter<V, *>> : Fragment(), MvpView {

    val presenter: P by lazy {
        // Setting the flag here marks that a newly built presenter needs its view state set up; a
        // presenter kept across view recreation does not set it again.
        pendingAttach = true
        createPresenter()
    }

    private var pendingAttach: Boolean = false
    private var subscriptionId: Int = 0
    private var unrestoredState: Bundle? = null

    protected val childNavigator: FragmentTransactor by lazy { createChildNavigator() }

    protected abstract fun createPresenter(): P

    protected abstract fun getLayoutId(): Int

    //------------------------------------------------------------------------------------------
    // Creation
    //------------------------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        subscriptionId = savedInstanceState?.getInt(KEY_SUBSCRIPTION_ID) ?: hashCode()
        // Held until onActivityCreated clears it, so onSaveInstanceState can tell whether the
        // presenter has taken over the state.
        unrestoredState = savedInstanceState
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attach with the presenter of the parent fragment, or of the hosting activity
        val parent: BasePresenter<*, *>?
        if (parentFragment == null) {
            // The host activity must be a BaseMvpActivity, or the parent fragment a
            // BaseMvpFragment; any other host makes the cast throw ClassCastException.
            parent = (activity as BaseMvpActivity<*, *>).presenter
        } else {
            parent = (parentFragment as BaseMvpFragment<*, *>).presenter
        }

        // When a view is recreated from the back stack its state already exists, so attach itself
        // calls onViewAttached.
        presenter.attach(this as V, parent, subscriptionId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (pendingAttach) {
            pendingAttach = false
            if (savedInstanceState == null) {
                presenter.initViewState()
            } else {
                presenter.restoreViewState(savedInstanceState)
            }
        }
        unrestoredState = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val pending = unrestoredState
        if (pending != null) {
            // The view state was never handed to a presenter, so it is carried over as it was.
            outState.putAll(pending)
        } else {
            presenter.saveViewState(outState)
        }
        outState.putInt(KEY_SUBSCRIPTION_ID, subscriptionId)
    }


    //------------------------------------------------------------------------------------------
    // Fragment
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
    protected open fun createChildNavigator(): FragmentTransactor{
        return FragmentTransactor(childFragmentManager)
    }

    companion object {
        private const val KEY_SUBSCRIPTION_ID = "keySubscriptionId"
    }

}
