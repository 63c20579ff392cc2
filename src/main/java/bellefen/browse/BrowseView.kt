package bellefen.browse

import android.os.Bundle
import app.categories.CategoryListItem
import app.category2.CategoryListView
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import tracklist.CreateView

/**
 * The add-tracks host (BaseSearchActivity) as its presenter sees it: the list being built and the
 * pages it opens over it. A category with subcategories opens its subcategory list, another its
 * product page.
 */
interface BrowseView : CategoryListView {
    val selectionState: CreateView

    fun openCategory(mainCategory: MainCategory, args: Bundle?)
    fun openSubCategory(item: CategoryListItem, mainCategory: MainCategory, args: Bundle?)
    fun showProductFragment(item: CategoryListItem, mainCategory: MainCategory, args: Bundle?)
    fun showAlbumTracks(album: AlbumModel)
    fun showPermissionRationale()
    fun pickAudioFiles()
    fun showBpmConfirmation(paths: ArrayList<String>, useBpmFromFile: Boolean)
    fun popCategoryFragment()
    fun showAddGapFragment(mainCategory: MainCategory)
    fun popAddGapFragment()
    fun popBpmConfirmation()

    override fun showSubcategories(category: CategoryListItem, mainCategory: MainCategory, args: Bundle?) =
        openSubCategory(category, mainCategory, args)

    override fun showCategoryPage(category: CategoryListItem, mainCategory: MainCategory, args: Bundle?) =
        showProductFragment(category, mainCategory, args)
}
