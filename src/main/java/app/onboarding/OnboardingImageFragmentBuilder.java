package app.onboarding;

import android.os.Bundle;

/**
 * Builds an OnboardingImageFragment with its drawable under "drawableRes" (the key of
 * AutoFragmentArgInjector) and sets imageResource from it, as the injector would.
 */
public final class OnboardingImageFragmentBuilder {
    private final Bundle args = new Bundle();

    public OnboardingImageFragmentBuilder(int drawableRes) {
        args.putInt("drawableRes", drawableRes);
    }

    public OnboardingImageFragment build() {
        OnboardingImageFragment fragment = new OnboardingImageFragment();
        fragment.setArguments(args);
        fragment.setImageResource(args.getInt("drawableRes"));
        return fragment;
    }
}
