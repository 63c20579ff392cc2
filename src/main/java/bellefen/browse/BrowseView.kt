package bellefen.browse

import app.category2.CategoryHostView
import com.meldavik.bellefen.core.network.model.common.MainCategory
import tracklist.CreateView

/** The create/edit host (BaseSearchActivity) as its presenter drives it. */
interface BrowseView : CategoryHostView {
    val selectionState: CreateView

    fun openCategory(mainCategory: MainCategory, args: android.os.Bundle?)

    fun showPermissionRationale()

    fun pickAudioFiles()

    fun showBpmConfirmation(paths: ArrayList<String>, useBpmFromFile: Boolean)

    fun popCategoryFragment()

    fun showAddGapFragment(mainCategory: MainCategory)

    fun popAddGapFragment()

    fun popBpmConfirmation()
}
