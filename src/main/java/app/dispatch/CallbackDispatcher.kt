/*
 * Routes callbacks from many listener interfaces into one object. Each override casts target to
 * the class its kind implies and passes the callback's argument to a handler of that class.
 * Methods with several handlers branch on kind and send any unlisted kind to their else branch.
 * convert, onResult, onChanged and showDisplay ignore kind. A kind must match both the target's
 * type and the interface the object is registered through, or the cast throws ClassCastException
 * when the callback fires.
 */
package app.dispatch

import android.view.Display
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import addalbum.BaseAddAlbumPresenter
import app.addclickmix.AddTellanixPresenter
import feature.addexisting.AddExistingPlaylistPresenter
import app.album.list.BaseAlbumListPresenter
import app.album.list.BaseProductListFragment
import app.album.ui.SearchPresenter
import app.album.ui.SearchResultsFragment
import app.albums.AlbumsPresenter
import app.algolia.NetworkClient
import app.bpm.local.LocalBpmConfirmPresenter
import app.display.DisplayMonitor
import app.events.AlbumEntity
import app.function.ThrowingConsumer
import app.function.ThrowingPredicate
import app.interval.IntervalPlayer
import app.loading.ResultLoader
import app.mymusic.MyMusicFragment
import app.net.ApiCallback
import app.playlist.PlaylistsPresenter
import feature.album.ui.PurchasedAlbumPresenter
import app.selection.SelectableItem
import settings.SettingsPresenter
import app.splash.SplashPresenter
import app.velvevia.TabataPlayer
import app.timing.TimeAdjuster
import app.timing.TimeSource
import com.google.android.material.navigation.NavigationView
import com.pushwoosh.function.Callback
import com.pushwoosh.function.Result
import com.meldavik.bellefen.core.network.api.CustomerApi
import com.meldavik.bellefen.core.network.api.DeviceApi
import com.meldavik.bellefen.core.network.model.customer.PurchasedProductResponseModel
import com.meldavik.bellefen.core.network.model.device.GetDevicesResponseModel
import com.meldavik.bellefen.feature.common.basecreate.addclickmix.base.BaseAddTellanixFragment
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment2
import com.meldavik.bellefen.feature.main.timer.tabata.VelveViaActivity

/**
 * One callback object for many listener types; [kind] selects which handler of [target] is invoked.
 */
class CallbackDispatcher(val target: Any, val kind: Int) : TimeSource.Converter, DisplayMonitor.DisplaySource.Listener, Callback, ThrowingConsumer, SwipeRefreshLayout.OnRefreshListener, ThrowingPredicate, NavigationView.a_2, Observer<Any?>, ResultLoader.Listener {
   /**
    * Kind 5 refreshes the product list. Every other kind assumes target is a
    * BaseAddTellanixFragment and calls fetchPage(true) on its presenter.
    */
   override fun onRefresh() {
      // Kind 5 goes to the product list's static refresh handler; any other value reaches the else
      // cast, including kinds meant for other interfaces.
      when (this.kind) {
         5 -> BaseProductListFragment.onRefreshRequested(this.target as BaseProductListFragment)
         else -> ((this.target as BaseAddTellanixFragment).presenter as AddTellanixPresenter).fetchPage(true)
      }
   }

   /**
    * Each branch casts value to the argument type its handler expects, and a mismatch throws
    * ClassCastException. For example, kind 19 with value 1500L calls IntervalPlayer.onTick(target,
    * 1500L).
    */
   override fun accept(value: Any?) {
      // Any kind not listed, for instance 0, falls to the else branch. That branch ignores value
      // and has SplashPresenter fetch devices with showLoading set to false.
      when (this.kind) {
         // Kind 4 ignores value and hands target, as the ApiCallback, to an asynchronous
         // getCustomer request.
         4 -> NetworkClient.createService(CustomerApi::class.java).getCustomer().enqueue(this.target as ApiCallback)
         6 -> BaseAlbumListPresenter.refreshAlbumContaining(this.target as BaseAlbumListPresenter, value as AlbumEntity)
         7 -> PurchasedAlbumPresenter.loadAlbums(this.target as PurchasedAlbumPresenter, value as PurchasedProductResponseModel)
         8 -> BaseAddAlbumPresenter.forwardAlbumSelection(this.target as BaseAddAlbumPresenter, value as SelectableItem)
         11 -> LocalBpmConfirmPresenter.onLocalTracksLoaded(this.target as LocalBpmConfirmPresenter, value as LocalBpmConfirmPresenter)
         15 -> PlaylistsPresenter.reloadPlaylists(this.target as PlaylistsPresenter, value as Boolean)
         18 -> SettingsPresenter.showError(this.target as SettingsPresenter, value as Throwable)
         19 -> IntervalPlayer.onTick(this.target as IntervalPlayer, value as Long)
         20 -> VelveViaActivity.renderTimerState(this.target as VelveViaActivity, value as TabataPlayer.Status)
         21 -> AddExistingPlaylistPresenter.filterTracks(this.target as AddExistingPlaylistPresenter, value as SelectableItem)
         else -> (this.target as SplashPresenter).executeCall(
            NetworkClient.createService(DeviceApi::class.java).getDevices(),
            GetDevicesResponseModel::class.java,
            showLoading = false
         )
      }
   }

   /**
    * Ignores kind: target must be a TimeAdjuster, and the result is whatever adjust returns for
    * the given time.
    */
   override fun convert(time: Long): Long {
      return (this.target as TimeAdjuster).adjust(time)
   }

   /**
    * index, success and value pass unchanged to the search results fragment's load handler.
    */
   override fun onResult(index: Int, success: Boolean, value: Any?) {
      SearchResultsFragment.onLoadFinished(this.target as SearchResultsFragment, index, success, value)
   }

   /**
    * The observed value must be a non-null Int; null or any other type fails the cast before the
    * tab count handler runs.
    */
   override fun onChanged(value: Any?) {
      MyMusicFragment.onCountChangedTab1(this.target as MyMusicFragment, value as Int)
   }

   /**
    * Kind 2 expects target to be a Callback; every other kind expects the repository type, and
    * each receives the Result unchanged.
    */
   override fun process(result: Result) {
      when (this.kind) {
         2 -> com.pushwoosh.inapp.j.c_2.l(this.target as Callback, result)
         else -> com.pushwoosh.repository.g_2.b(this.target as com.pushwoosh.repository.g_2, result)
      }
   }

   /**
    * display may be null and is forwarded as is.
    */
   override fun showDisplay(display: Display?) {
      DisplayMonitor.onDisplayChanged(this.target as DisplayMonitor, display)
   }

   /**
    * Returns the handler's own answer: kind 10 and the default need a SelectableItem, and kind 14
    * needs a Boolean.
    */
   override fun test(value: Any?): Boolean {
      return when (this.kind) {
         10 -> BaseCreateFragment2.entryPointExpand(this.target as BaseCreateFragment2, value as SelectableItem)
         14 -> AlbumsPresenter.refresh(this.target as AlbumsPresenter, value as Boolean)
         else -> SearchPresenter.search(this.target as SearchPresenter, value as SelectableItem)
      }
   }
}
