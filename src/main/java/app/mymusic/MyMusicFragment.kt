/*
 * Hosts a three-tab pager whose tab titles show live item counts. Tab selection moves the pager
 * through MyMusicTabListener. The counts come from an activity-scoped ProductListViewModel, and
 * each LiveData feeds one tab's title. Observers are tied to the view lifecycle, so they stop when
 * the view is destroyed.
 */
package app.mymusic

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.core.ResourceHelper
import app.tabs.TabLabels
import com.google.android.material.tabs.TabLayout
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.main.mymusic.MyMusicViewPager

@FragmentWithArgs
class MyMusicFragment : BaseFragment<MyMusicFragment, MyMusicPresenter>() {

    override fun getLayoutId() = R.layout.fragment_mymusic

    override fun createPresenter() = MyMusicPresenter()

    // Scoped to the activity, like the tab lists' BaseProductListFragment, so their counts reach it.
    private val viewModel: ProductListViewModel by lazy { ViewModelProvider(requireActivity()).get(ProductListViewModel::class.java) }

    /**
     * Each of these handlers routes a count change to its matching tab index.
     */
    fun onCountChangedTab1(integer: Int) {
        updateTabTitle(1, integer)
    }

    fun onCountChangedTab0(integer: Int) {
        updateTabTitle(0, integer)
    }

    fun onCountChangedTab2(integer: Int) {
        updateTabTitle(2, integer)
    }

    // Shows the tab's label followed by its item count, e.g. "Albums (12)".
    private fun updateTabTitle(index: Int, count: Int) {
        // Safe calls make this a no-op when the view or the tab doesn't exist yet.
        view?.findViewById<TabLayout>(R.id.tab_layout)?.getTabAt(index)?.apply {
            // Looks up the label by tab index, so the order of TabLabels must match the tab
            // positions. For example, index 1 with count 5 gives "<label 1> (5)".
            text = "${ResourceHelper.getString(TabLabels.values()[index].labelId)} ($count)"
        }
    }

    override fun onResume() {
        super.onResume()
        // Guards against a resume that arrives while the fragment is detached, since the activity
        // casts need a host.
        if (isAdded) {
            (activity as? MainActivity)?.displayMode = 1
            (activity as BaseActivity<*, *>).showLogo()
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pagerAdapter = MyMusicPagerAdapter(childFragmentManager)
        val viewPager = requireView().findViewById<MyMusicViewPager>(R.id.view_pager)!!
        viewPager.adapter = pagerAdapter
        // Keeps pages up to two positions from the current one created, so tabs 0 and 2 stay alive
        // while either is shown and their counts keep updating.
        viewPager.offscreenPageLimit = 2
        viewPager.addOnPageChangeListener(MyMusicPageListener())

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tab_layout)!!
        tabLayout.addOnTabSelectedListener(MyMusicTabListener(this))

        // The counts are observed through viewLifecycleOwner, so observers added again after the
        // view is recreated don't pile up.
        viewModel.tab0Count.observe(viewLifecycleOwner, this::onCountChangedTab0)
        viewModel.tab1Count.observe(viewLifecycleOwner, this::onCountChangedTab1)
        viewModel.tab2Count.observe(viewLifecycleOwner, this::onCountChangedTab2)
    }
}
