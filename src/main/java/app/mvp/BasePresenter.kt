package app.mvp

import android.os.Bundle

/**
 * Presenter base class
 *
 * @param  <V> type of MvpView
 * @param  <VS> type of ViewState
 */
abstract class BasePresenter<V : MvpView, VS : ListParams> {

    private var attachedView: V? = null
    private var parent: BasePresenter<*, *>? = null

    private var state: VS? = null
    private var requestId: Int? = null

    protected val isAttached: Boolean
        get() = attachedView != null
    protected val isViewStateCreated: Boolean
        get() = state != null

    /**
     * onViewAttached runs here only when view state already exists, as when a view is recreated.
     * On first attach it runs from initViewState or restoreViewState.
     */
    fun attach(view: V, parent: BasePresenter<*, *>?, requestId: Int) {
        this.attachedView = view
        this.parent = parent
        this.requestId = requestId
        onAttach()
        if (isViewStateCreated) {
            onViewAttached()
        }
    }


    /**
     * Initializes ViewState as the view is newly created.
     * This is the place to setup ViewState and start presenter functionality.
     */
    fun initViewState() {
        // Unless createViewState is overridden this stays null, and getViewState then throws.
        state = createViewState() as VS?
        onViewStateCreated()
        onViewAttached()
    }

    fun saveViewState(bundle: Bundle) {
        // VS goes to putParcelable, so ListParams must be Parcelable. A null state is stored as
        // null.
        bundle.putParcelable(KEY_VIEW_STATE, state)
    }

    /**
     * Fetches ViewState from the store.
     * This is the place to restore ViewState and start presenter functionality.
     */
    fun restoreViewState(bundle: Bundle) {
        // Yields null if nothing was saved under the key.
        state = bundle.getParcelable(KEY_VIEW_STATE)
        onViewStateRestored()
        onViewAttached()
    }

    /**
     * viewState and subscriptionId are kept, so a later attach reuses them.
     */
    fun detach() {
        onDetach()
        attachedView = null
        parent = null
    }


    //Override to set view-related presenter data on ViewState state creation
    protected open fun onViewStateCreated() {
        //optional to override
    }

    //Override to set view-related presenter data after restoring ViewState state
    protected open fun onViewStateRestored() {
        //optional to override
    }

    //Override to start presenter which uses view-related data
    protected open fun onViewAttached() {
        //optional to override
    }

    //Override to handle Presenter attaching, ie start subscriptions to shared resources
    protected open fun onAttach() {
        //optional to override
    }

    //Override to handle Presenter detaching, ie stop subscriptions to shared resources
    protected open fun onDetach() {
        //optional to override
    }

    /**
     * Creates the initial ViewState; none unless overridden.
     */
    protected open fun createViewState(): ListParams? {
        return null
    }

    // Throws NullPointerException while detached.
    protected val view: V
        get() = attachedView!!

    // Throws NullPointerException before the state is created or restored.
    protected val viewState: VS
        get() = state!!

    protected open val parentPresenter: BasePresenter<*, *>?
        get() = parent

    protected val subscriptionId: Int?
        get() = requestId

    fun hasView(): Boolean = isAttached

    fun hasViewState(): Boolean = isViewStateCreated

    companion object {

        private const val KEY_VIEW_STATE = "keyViewState"
    }

}
