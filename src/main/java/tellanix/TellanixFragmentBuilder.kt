package tellanix

import android.os.Bundle
import com.meldavik.bellefen.core.network.model.common.MainCategory

/**
 * Builds the clickmix track picker with its arguments (keys of AutoFragmentArgInjector: "extra",
 * "parentCategory", "favorite", "categoryId") and sets them on the fragment, as the injector would.
 * All mixes = the favorites list; a product id = the category whose tracks are paged.
 */
class TellanixFragmentBuilder(extra: Bundle, parentCategory: MainCategory) {
    private val args = Bundle().apply {
        putBundle("extra", extra)
        putSerializable("parentCategory", parentCategory)
    }

    fun setAllMixes(allMixes: Boolean): TellanixFragmentBuilder = apply { args.putBoolean("favorite", allMixes) }

    fun setProductId(productId: Int): TellanixFragmentBuilder = apply { args.putInt("categoryId", productId) }

    fun build(): TellanixFragment = TellanixFragment().apply {
        arguments = args
        extras = args.getBundle("extra")!!
        category = args.getSerializable("parentCategory") as MainCategory
        favoriteMode = args.getBoolean("favorite")
        tellanixIndex = args.getInt("categoryId")
    }
}
