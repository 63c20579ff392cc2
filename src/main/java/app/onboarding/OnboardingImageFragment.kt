/*
 * Shows one center-cropped image during onboarding, with the drawable id supplied as a fragment
 * argument. onViewCreated finds the image view through a small id cache, then sets the scale type
 * and the drawable. The cache is emptied both when the view is destroyed and through
 * clearFindViewByIdCache.
 */
package app.onboarding

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.ui.base.BaseFragment
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseImageView

@FragmentWithArgs
class OnboardingImageFragment : BaseFragment<OnboardingImageFragment, OnboardingImagePresenter>() {
    /**
     * Stays 0 unless the argument is injected before onViewCreated runs.
     */
    @Arg var imageResource: Int = 0
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var imageView = viewCache[R.id.onboarding_image_view]
        if (imageView == null) {
            // If the lookup fails nothing is cached, and the cast to BaseImageView below throws.
            imageView = this.view?.findViewById<View>(R.id.onboarding_image_view)
            if (imageView != null) {
                viewCache[R.id.onboarding_image_view] = imageView
            }
        }
        // app.async.loadImage (Glide) is not in the build yet: the drawable is set directly.
        (imageView as BaseImageView).scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(imageResource)
    }

    override fun createPresenter(): OnboardingImagePresenter = OnboardingImagePresenter()

    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    override fun getLayoutId(): Int = R.layout.fragment_image_onboarding
}
