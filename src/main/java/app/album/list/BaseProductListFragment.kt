/*
 * Base screen for an expandable product list, where each product is a group and its tracks are its
 * children, drawn by ProductAdapter inside a RecyclerViewExpandableItemManager. The subclass
 * supplies the adapter, and the presenter also serves as its ProductDataProvider, so the presenter
 * owns the product data while this fragment renders it and relays events. Views are wired in
 * onViewCreated. The adapter and expand manager are built later in onActivityCreated, restored
 * from the saved Parcelable, and torn down in onDestroyView. The shared ProductListViewModel is
 * loaded with the current group count at creation and again after each full data change.
 */
package app.album.list

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import album.menu.AlbumViewHolder
import app.core.FragmentTransactor
import app.dialog.BulletPointDialogBuilder
import app.error.AppError
import app.error.ErrorEvent
import app.bus.EventBus2
import app.analytics.AnalyticsDispatcher
import app.playback.events.ScreenName
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import app.mymusic.ProductListViewModel
import app.album.list.BaseAlbumListPresenter as ProductListPresenter
import app.ui.base.BaseFragment
import app.scroll.EndlessScrollListener
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct
import kotlinx.android.synthetic.main.fragment_product_list.*

@FragmentWithArgs
abstract class BaseProductListFragment<V : ProductListView, P : ProductListPresenter<V>> : BaseFragment<V, P>(),
    ProductListView {

    override fun getLayoutId(): Int = R.layout.fragment_product_list

    // Scoped to the host activity in onViewCreated, so fragments of the same activity share one
    // instance; it must be set before onActivityCreated calls load, or lateinit throws.
    private lateinit var viewModel: ProductListViewModel

    // These three exist only between onActivityCreated and onDestroyView, where all are set back
    // to null so the fragment keeps no reference to the torn-down list.
    private var adapter: ProductAdapter? = null
    private var expandManager: RecyclerViewExpandableItemManager? = null
    private var wrappedAdapter: RecyclerView.Adapter<*>? = null

    protected abstract fun createAdapter(): ProductAdapter

    // The manager is released and the wrapper chain freed before the inner adapter detaches its
    // album holders. The RecyclerView drops its adapter last, before super destroys the view.
    override fun onDestroyView() {
        expandManager?.release()
        wrappedAdapter?.let { WrapperAdapterUtils.releaseAll(it) }
        expandManager = null
        wrappedAdapter = null
        adapter?.unbindAll()
        adapter = null
        recyclerViewProducts.adapter = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A pull to refresh restarts loading through the presenter, and onLoadFinished later stops
        // the spinner.
        swipeRefresh.setOnRefreshListener { presenter.startLoading(true, true) }

        // Index -1 appends the divider after any existing decorations; the non-null assertion
        // throws if the drawable cannot be resolved.
        recyclerViewProducts.addItemDecoration(DividerItemDecoration(recyclerViewProducts.context, DividerItemDecoration.VERTICAL).apply { setDrawable(ContextCompat.getDrawable(recyclerViewProducts.context, R.drawable.group_divider_decoration)!!) }, -1)
        val layoutManager = LinearLayoutManager(recyclerViewProducts.context, RecyclerView.VERTICAL, false).also { recyclerViewProducts.layoutManager = it }
        // Reaching the end of the list asks the presenter for the next page; the listener is given
        // the same layout manager the RecyclerView uses.
        recyclerViewProducts.addOnScrollListener(EndlessScrollListener(layoutManager) {  presenter.loadNextPage() })

        viewModel = ViewModelProvider(requireActivity()).get(ProductListViewModel::class.java)
    }

    // A null path is ignored. Otherwise the path is parsed as a URI and offered as a PDF through a
    // chooser, and FLAG_ACTIVITY_NO_HISTORY keeps the viewer off the back stack. A failure to
    // start is not rethrown but posted on EventBus2 as an ErrorEvent, with one code for a missing
    // handler and another for any other exception.
    override fun openPdf(filePath: String?) {
        if (filePath == null) {
            return
        }

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(filePath), "application/pdf")
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        val file = Intent.createChooser(intent, "Open File")
        try {
            startActivity(file)
        } catch (e: ActivityNotFoundException) {

            EventBus2.post(ErrorEvent(AppError(7, 1, "PDF Download Error", null, null)))

        } catch (e: Exception) {

            EventBus2.post(ErrorEvent(AppError(8, 1, "PDF Download Error", null, null)))
        }

    }

    // The presenter must implement ProductDataProvider or the cast throws. Stable ids come from
    // getGroupId and getChildId. The expand manager gets the saved state before the wrapped
    // adapter is created, and groups start expanded only when hasSavedState returns true.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val savedState: Parcelable? = savedInstanceState?.getParcelable(KEY_SAVE_STATE)
        adapter = createAdapter()
        adapter?.setHasStableIds(true)
        adapter?.dataProvider = presenter as ProductDataProvider

        expandManager = RecyclerViewExpandableItemManager(savedState)
        expandManager?.setDefaultGroupsExpandedState(hasSavedState())
        // Collapse and expand events go to the companion helpers, which write the group's entry in
        // the provider's checkedStates.
        expandManager?.setOnGroupCollapseListener { type, handled, item -> onItemChecked(this, type, handled, item) }
        expandManager?.setOnGroupExpandListener { type, handled, item -> onItemUnchecked(this, type, handled, item) }
        wrappedAdapter = expandManager?.createWrappedAdapter(adapter!!)
        recyclerViewProducts.adapter = wrappedAdapter

        expandManager?.attachRecyclerView(recyclerViewProducts)

        // The adapter was just assigned, so this passes the number of products the provider holds
        // right now.
        viewModel.load(this, if (adapter == null) 0 else adapter!!.groupCount)

        // Each full notifyDataSetChanged after this point reloads the view model with the new
        // group count, including those from onLoadFinished and from removals in the adapter.
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                reloadProducts(this@BaseProductListFragment, if (this@BaseProductListFragment.getAdapter() == null) 0
                else this@BaseProductListFragment.getAdapter()!!.groupCount)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        AnalyticsDispatcher.logScreen(ScreenName.Explore, null)
    }

    // The manager's expand state is stored under KEY_SAVE_STATE and read back in
    // onActivityCreated; nothing is written when the manager was never built.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        expandManager?.let { manager ->
            outState.putParcelable(KEY_SAVE_STATE, manager.savedState)
        }
    }

    // Subclasses override this to start with every group expanded.
    protected open fun hasSavedState(): Boolean = false

    protected fun getAdapter(): ProductAdapter? = adapter

    // Also fires the adapter observer, so every finished load reloads the view model.
    override fun onLoadFinished() {
        swipeRefresh.isRefreshing = false
        adapter?.notifyDataSetChanged()
    }

    // The expand manager maps the group and child pair to its flat adapter position.
    override fun onRangeChanged(groupPosition: Int, childPosition: Int) {
        expandManager?.notifyChildItemChanged(groupPosition, childPosition)
    }

    override fun showBulletPoints(bulletPoints: Array<String>) {
        for(tags in bulletPoints) {

        }
        FragmentTransactor(parentFragmentManager).showDialog(BulletPointDialogBuilder(bulletPoints).build())
    }

    override fun onProductSelected(product: AlgoliaAlbumProduct) {
        val fragment = parentFragment
        // The home container app.ui.album.AlbumFragment is not in the build yet: it is reached by name.
        if (fragment?.javaClass?.name == "app.ui.album.AlbumFragment") {
            // The method is looked up by name with a single AlgoliaAlbumProduct parameter, so if
            // it is absent getMethod throws NoSuchMethodException. Any other parent, or none,
            // drops the selection.
            fragment.javaClass.getMethod("onProductSelected", AlgoliaAlbumProduct::class.java).invoke(fragment, product)
        }
    }

    // Converts the group index to a packed position and then to a flat position. Nothing happens
    // when the manager is gone, the row is off screen, or the holder is not an AlbumViewHolder.
    override fun refreshHolderAt(groupPosition: Int) {
        val flatPosition = expandManager?.getFlatPosition(RecyclerViewExpandableItemManager.getPackedPositionForGroup(groupPosition))
        if (flatPosition != null) {
            val holder = recyclerViewProducts.findViewHolderForAdapterPosition(flatPosition)
            if (holder != null) {
                if (holder is AlbumViewHolder) {
                    holder.resetState()
                }
            }
        }
    }

    companion object {

        /**
         * Bundle key for the expand manager's saved state.
         */
        private const val KEY_SAVE_STATE = "key_save_state"

        /**
         * The key is the group value as a string, so group 2 is stored under "2", which is the key
         * ProductAdapter reads in onBindGroupViewHolder.
         */
        private fun onItemChecked(fragment: BaseProductListFragment<*, *>, type: Int, handled: Boolean, item: Any?) {
            if (handled) {
                fragment.presenter.updateSelection(type)
            }
            fragment.adapter?.dataProvider?.checkedStates?.put(type.toString(), true)
        }

        private fun onItemUnchecked(fragment: BaseProductListFragment<*, *>, type: Int, handled: Boolean, item: Any?) {
            fragment.adapter?.dataProvider?.checkedStates?.put(type.toString(), false)
        }

        /**
         * Called from the adapter observer; it reads the private viewModel, so it only works after
         * onViewCreated.
         */
        private fun reloadProducts(fragment: BaseProductListFragment<*, *>, groupCount: Int) {
            fragment.viewModel.load(fragment, groupCount)
        }
    }
}
