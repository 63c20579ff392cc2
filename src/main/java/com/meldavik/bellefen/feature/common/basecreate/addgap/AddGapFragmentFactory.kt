package com.meldavik.bellefen.feature.common.basecreate.addgap

import android.os.Bundle
import com.meldavik.bellefen.core.network.model.common.MainCategory

/** Builds the add-gap screen for a list of this category (argument "parentCategory"). */
object AddGapFragmentFactory {
    @JvmStatic
    fun create(parentCategory: MainCategory): AddGapFragment = AddGapFragment().apply {
        arguments = Bundle().apply { putSerializable("parentCategory", parentCategory) }
        // Set here as well while the hand-written argument injector is not in the build.
        this.parentCategory = parentCategory
    }
}
