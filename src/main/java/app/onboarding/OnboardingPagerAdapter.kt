/*
 * Supplies three onboarding pages to a pager: an image page built from the first image resource,
 * then the two feature-list pages chosen through the "content_set" argument.
 */
package app.onboarding

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Only imageResources[0] is read, so an empty list throws when page 0 is built.
 */
class OnboardingPagerAdapter(private val imageResources: ArrayList<Int>, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, 1) {
    override fun getCount(): Int = 3

    // Page 0 shows the image, pages 1 and 2 the two feature lists.
    override fun getItem(position: Int): Fragment = if (position == 0) {
        OnboardingImageFragmentBuilder(imageResources[0]).build()
    } else {
        OnboardingFeatureListFragment().apply {
            arguments = Bundle().apply {
                putSerializable("content_set", if (position == 1) OnboardingFeatureListFragment.FeatureListContentSet.Page1
                        else OnboardingFeatureListFragment.FeatureListContentSet.Page2)
            }
        }
    }
}
