package app.onboarding

import app.ui.base.BasePresenter
import app.ui.base.MainView

/**
 * The image page has nothing to load or send: the presenter only joins it to the MVP base.
 */
class OnboardingImagePresenter : BasePresenter<OnboardingImageFragment, MainView>()
