package app.onboarding;

import android.os.Bundle;

/**
 * Builds an OnboardingImageFragment with its drawable under "drawableRes", the key that
 * AutoFragmentArgInjector reads back into imageResource.
 */
public final class OnboardingImageFragmentBuilder {
    private final Bundle args = new Bundle();

    public OnboardingImageFragmentBuilder(int drawableRes) {
        args.putInt("drawableRes", drawableRes);
    }

    public OnboardingImageFragment build() {
        OnboardingImageFragment fragment = new OnboardingImageFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
