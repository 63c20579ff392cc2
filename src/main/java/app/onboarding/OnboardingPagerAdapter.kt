package app.onboarding

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.H_2

class OnboardingPagerAdapter(imageResources: ArrayList<Int>, fragmentManager: FragmentManager) : H_2(fragmentManager, 1) {
    /**
     * The count is the constant 3 for every instance.
     */
    override fun c(): Int = 3
}
