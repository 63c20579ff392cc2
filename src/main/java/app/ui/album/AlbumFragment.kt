/*
 * Container fragment for the explore tab that keeps its own child back stack through
 * childNavigator. onCreate puts the Album category list at the root on first creation only.
 * Subcategories, category pages, albums, product sheets and videos are then added on top. Whenever
 * the child back stack changes, and on resume while visible, syncActivityState switches the host
 * MainActivity between displayMode 1 with the logo and displayMode 2 with the toolbar title. The
 * back-stack listener is registered in onViewCreated and removed in onDestroyView.
 */
package app.ui.album

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.album.CategoryFragment
import app.album.CategoryFragmentFactory
import app.album2.AlbumBuilder
import app.analytics.AnalyticsDispatcher
import app.categories.CategoryListItem
import app.category.CategoryRouter
import app.category2.CategoryListView
import app.playback.events.ScreenName
import app.product.video.ProductDetailFragment
import app.product.video.ProductSheetBuilder
import app.ui.category.CategoryBuilder
import app.ui.subcategory.SubcategoryRouter
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import app.ui.base.BaseActivity
import com.meldavik.bellefen.R
import app.ui.base.BaseContainerFragment
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.feature.main.MainActivity
import java.util.LinkedHashMap

@FragmentWithArgs
class AlbumFragment : BaseContainerFragment<AlbumFragment, AlbumPresenter>(), FragmentManager.OnBackStackChangedListener, CategoryListView {

    val viewCache4: MutableMap<Int, View> = LinkedHashMap()

    private fun syncActivityState() {
        // findBaseFragment decides the mode: a CategoryFragment gives displayMode 1 plus the logo,
        // and anything else gives displayMode 2 plus the toolbar title.
        val isCategory = childNavigator.findBaseFragment() is CategoryFragment
        var activity: MainActivity? = null
        if (isCategory) {
            val host = getActivity()
            if (host is MainActivity) {
                activity = host
            }
            activity?.displayMode = 1
            // If the host is not a MainActivity, displayMode is left alone, but this cast still
            // requires a BaseActivity and throws otherwise.
            val baseActivity = getActivity() as BaseActivity<*, *>
            baseActivity.showLogo()
        } else {
            val host = getActivity()
            if (host is MainActivity) {
                activity = host
            }
            activity?.displayMode = 2
            showToolbarTitle()
        }
    }

    override fun onDestroyView() {
        // The listener is removed before super so no back-stack callback reaches syncActivityState
        // while the view is torn down.
        childFragmentManager.removeOnBackStackChangedListener(this)
        super.onDestroyView()
        viewCache4.clear()
    }

    override fun createPresenter(): AlbumPresenter {
        return AlbumPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_explore
    }

    /**
     * The bundle is not used; the subcategory screen is built from the category and item alone.
     */
    override fun showSubcategories(item: CategoryListItem, category: MainCategory, bundle: Bundle?) {
        childNavigator.addFragment(SubcategoryRouter.route(category, item))
    }

    override val containerId: Int
        get() = R.id.exploreContainer

    fun openAlbum(model: AlbumModel) {
        val transactor = childNavigator
        val builder = AlbumBuilder()
        builder.setAlbum(model)
        transactor.addFragment(builder.build())
        // A null album name is logged as an empty string.
        AnalyticsDispatcher.instance.trackNavigation(ScreenName.Explore, model.name.orEmpty())
    }

    override fun onResume() {
        super.onResume()
        // This is skipped while the fragment is hidden, so a fragment that is not on screen does
        // not change the activity's mode or toolbar.
        if (isVisible) {
            syncActivityState()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setToolbarTitle(R.string.main_tab_explore)
        childFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun showCategoryPage(item: CategoryListItem, category: MainCategory, bundle: Bundle?) {
        // The "all albums" row opens the purchased albums (as the add-tracks host's product page
        // does); a category opens its albums.
        if (item.isAllAlbums) {
            childNavigator.addFragment(CategoryBuilder(item.name).build())
        } else {
            childNavigator.addFragment(CategoryRouter.route(item.id, item.name))
        }
    }

    override fun onBackStackChanged() {
        syncActivityState()
    }

    fun onProductSelected(product: AlgoliaAlbumProduct) {
        val detail = ProductSheetBuilder(product).build()
        // The listener is set before the sheet is added. Its handlers push child screens, except
        // downloadChoreography, which hands a PDF link to another app.
        detail.listener = (object : ProductDetailFragment.ActionListener() {
            override fun playAltMainVideo(product: AlgoliaAlbumProduct) {
                childNavigator.addFragment(
                    ProductSheetBuilder("video", product.name, product.videoMainAlt).buildVideo()
                )
            }

            override fun downloadMusic(product: AlgoliaAlbumProduct) {
                val trackIndex = product.videoMusicDownload
                val transactor = childNavigator
                val builder = AlbumBuilder()
                // This opens an album that starts playing at the product's videoMusicDownload
                // track index.
                builder.setPlayOnOpen(true)
                builder.setTrackIndex(trackIndex)
                transactor.addFragment(builder.build())
            }

            override fun downloadChoreography(product: AlgoliaAlbumProduct) {
                val intent = Intent("android.intent.action.VIEW")
                // The link is typed as a PDF so the chooser offers apps that open PDFs.
                intent.setDataAndType(Uri.parse(product.videoChoreography), "application/pdf")
                intent.setFlags(1073741824)
                val chooser = Intent.createChooser(intent, "Open File")
                // If no app can open it, ActivityNotFoundException is caught and the tap does
                // nothing.
                try {
                    this@AlbumFragment.startActivity(chooser)
                } catch (e: ActivityNotFoundException) {
                }
            }

            override fun playMusicOnlyVideo(product: AlgoliaAlbumProduct) {
                childNavigator.addFragment(
                    ProductSheetBuilder("musicOnly", product.name + " (Music Only))", product.videoMusicOnly).buildVideo()
                )
            }

            override fun downloadRoyaltyFreeMusic(product: AlgoliaAlbumProduct) {
                val download = product.royaltyFreeVideoMusicDownload
                // A null download leaves number null and nothing opens. Otherwise it takes the
                // same auto-playing album path as downloadMusic, with this index.
                val number: Int? = download?.toInt()
                if (number != null) {
                    val fragment = this@AlbumFragment
                    val intValue = number
                    val transactor = fragment.childNavigator
                    val builder = AlbumBuilder()
                    builder.setPlayOnOpen(true)
                    builder.setTrackIndex(intValue)
                    transactor.addFragment(builder.build())
                }
            }

            override fun playTips(product: AlgoliaAlbumProduct) {
                childNavigator.addFragment(
                    ProductSheetBuilder("video", product.name + " Tips", product.videoTips).buildVideo()
                )
            }

            override fun playMainVideo(product: AlgoliaAlbumProduct) {
                childNavigator.addFragment(
                    ProductSheetBuilder("video", product.name, product.videoMain).buildVideo()
                )
            }
        })
        childNavigator.addFragment(detail)
    }

    override fun clearFindViewByIdCache() {
        this.viewCache4.clear()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setHasOptionsMenu(true)
        // This runs only on first creation, because after recreation the child fragment manager
        // restores its own stack and replacing the root again would reset it. The root is kept off
        // the back stack so going back never empties the container.
        if (bundle == null) {
            childNavigator.replaceFragment(
                CategoryFragmentFactory.newInstance(MainCategory.Album),
                addToBackStack = false,
                applyCustomAnimations = false
            )
        }
    }
}
