/*
 * Base presenter that publishes its screen's lifecycle through a BehaviorSubject, starting at
 * Destroyed, and keeps each attachment's subscriptions in a CompositeDisposable. While attached,
 * it applies the keep-screen-on setting to the view and shows global error events. onDetach
 * disposes these subscriptions, and the next onAttach subscribes again. Event-bus handlers hide
 * loading on search and network errors, and executeCall hands Retrofit calls to NetworkClient.
 */
package app.ui.base

import app.algolia.NetworkClient
import app.algolia.NetworkError
import app.album.NoOpErrorConsumer
import app.error.ErrorEvent
import io.reactivex.disposables.CompositeDisposable as DisposableBag
import app.bus.EventBus2
import io.reactivex.internal.functions.Functions as Callbacks
import retrofit2.Call as ApiCall
import net.dralafen.Subscribe
import org.json.JSONException
import io.reactivex.android.schedulers.AndroidSchedulers as UiSchedulers
import search.AlgoliaException
import settings.SettingsPrefs
import io.reactivex.subjects.BehaviorSubject as ValueSubject

/**
 * Base class for all presenters that interact with a view of type [V].
 */
abstract class BasePresenter<V : MvpView, VS : MainView> : app.mvp.BasePresenter<V, VS>() {
  protected val disposables = DisposableBag()
  /**
   * A BehaviorSubject replays its latest value, so a late subscriber sees the current state at
   * once.
   */
  protected val lifecycleSubject: ValueSubject<LifecycleState> = ValueSubject.createDefault<LifecycleState>(LifecycleState.Destroyed)

  override fun onAttach() {
    if (hasViewState()) {
      refreshLifecycleState()
    }
    lifecycleSubject.onNext(LifecycleState.ViewAttached)
    disposables.add(
      SettingsPrefs.getKeepPhoneUnlocked().subscribe({ view.setKeepScreenOn(it) },
        Callbacks.ON_ERROR_MISSING,
        Callbacks.EMPTY_ACTION,
        Callbacks.emptyConsumer()))
    disposables.add(EventBus2.observe(ErrorEvent::class.java)
      .observeOn(UiSchedulers.mainThread())
      .subscribe({ event ->
        // Only the first attached presenter reports an error event.
        if (hasView() && !event.isHandled) {
          event.isHandled = true
          view.showError(event.message)
        }
      }, NoOpErrorConsumer, Callbacks.EMPTY_ACTION, Callbacks.emptyConsumer()))
  }

  override fun onDetach() {
    lifecycleSubject.onNext(LifecycleState.ViewDetached)
    // Unlike dispose, clear keeps the container usable, so a later onAttach can add to it again.
    disposables.clear()
  }

  override fun onViewAttached() {
    lifecycleSubject.onNext(LifecycleState.ViewStateAvailable)
  }

  override fun onViewStateCreated() {
    refreshLifecycleState()
  }

  override fun onViewStateRestored() {
    refreshLifecycleState()
  }

  protected open fun refreshLifecycleState() { }

  open fun markCreated() {
    lifecycleSubject.onNext(LifecycleState.Created)
  }

  fun markDestroyed() {
    lifecycleSubject.onNext(LifecycleState.Destroyed)
  }

    @Subscribe
    open fun onAlgoliaError(algoliaException: AlgoliaException) {
        view.hideLoading()
    }

    @Subscribe
    @Throws(JSONException::class)
    open fun onErrorResponse(networkError: NetworkError) {
        view.hideLoading()
    }

  fun executeCall(call: ApiCall<*>,
                            responseType: Class<*>?,
                            id: String? = null,
                            showLoading: Boolean = true) {
    if (showLoading) {
      view.showLoading(false)
    }
    // subscriptionId must be set, or the !! throws NullPointerException before anything is
    // enqueued; the casts drop the call's type parameters so NetworkClient accepts it.
    NetworkClient.enqueue(subscriptionId!!, call as ApiCall<Any>, responseType as Class<Any>, id)
  }
}
