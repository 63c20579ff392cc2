package app.album

import android.os.Bundle
import com.meldavik.bellefen.core.network.model.common.MainCategory

/** Builds the top-level categories page of a main category (argument "mainCategory"). */
object CategoryFragmentFactory {

    @JvmStatic
    fun newInstance(mainCategory: MainCategory): CategoryFragment = CategoryFragment().apply {
        arguments = Bundle().apply { putSerializable("mainCategory", mainCategory) }
        // Set here as well while the hand-written argument injector is not in the build.
        this.mainCategory = mainCategory
    }
}
