/*
 * Shows a presenter's category list in a vertical RecyclerView and asks for more pages as the user
 * scrolls. The subclass supplies the adapter in onCreate, and onViewCreated binds it with a
 * divider and a linear layout manager. The endless scroll listener only calls presenter.loadMore,
 * and the presenter decides whether a page is actually fetched. When new data arrives the
 * presenter calls notifyAdapter, which redraws the whole list. The adapter is built once per
 * fragment instance, before any view exists, so a recreated view reuses it.
 */
package app.category2

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.categories.CategoryAdapter
import app.scroll.EndlessScrollListener
import app.ui.base.BaseFragment
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.MainCategory

@FragmentWithArgs
abstract class BaseCategoryFragment<V : CategoryFragmentView, P : BaseCategoryPresenter<V, *>> : BaseFragment<V, P>(), CategoryFragmentView {

    @Arg
    lateinit var mainCategory: MainCategory

    @Arg(required = false)
    var args: Bundle? =null

    override fun getLayoutId(): Int {
        return R.layout.fragment_category_list
    }

    protected lateinit var adapter: CategoryAdapter<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = createAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rv: RecyclerView = this.requireView().findViewById<RecyclerView>(R.id.recyclerViewCategories)!!

        // An index of -1 appends the divider after any decorations already on the list.
        rv.addItemDecoration(DividerItemDecoration(rv.context, DividerItemDecoration.VERTICAL).apply { setDrawable(ContextCompat.getDrawable(rv.context, R.drawable.category_divider)!!) }, -1)
        rv.setAdapter(adapter)

        val llm = LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false).also { rv.layoutManager = it }
        // Scroll events can fire many times while a page is loading; loadMore ignores them until
        // the current load finishes or when no pages remain.
        rv.addOnScrollListener(EndlessScrollListener(llm) {
            presenter.loadMore()
        })
    }

    abstract fun createAdapter(): CategoryAdapter<*>

    override fun notifyAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
