package com.meldavik.bellefen.feature.onboarding.onboarding

import androidx.viewpager.widget.ViewPager
import app.onboarding.OnboardingPresenter

/**
 * Holds the auto-advance while the user drags a page; when the pager settles the 3 s timer starts
 * over.
 */
class OnboardingPageChangeListener(private val activity: OnboardingActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageScrollStateChanged(state: Int) {
        if (state != ViewPager.SCROLL_STATE_SETTLING) {
            (activity.presenter as OnboardingPresenter).setPaused(state == ViewPager.SCROLL_STATE_DRAGGING)
        }
    }
}
