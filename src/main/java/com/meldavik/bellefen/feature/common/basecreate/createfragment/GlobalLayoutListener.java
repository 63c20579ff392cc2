package com.meldavik.bellefen.feature.common.basecreate.createfragment;

import android.view.ViewTreeObserver;

import tracklist.TracklistView;

/**
 * Runs once after the first layout, when the view's height is known.
 */
public final class GlobalLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseCreateFragment<TracklistView, BaseCreatePresenter<Object, ?>> fragment;

    GlobalLayoutListener(BaseCreateFragment<TracklistView, BaseCreatePresenter<Object, ?>> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        BaseCreateFragment.setBpmOverridden(this.fragment, false);
        // Shifting the view by its own height moves it down by its full size.
        this.fragment.findViewCached(2131362024)
                .setTranslationY(this.fragment
                        .findViewCached(2131362024)
                        .getHeight());
        // The listener removes itself, so the shift is applied only once and not on every later
        // layout.
        this.fragment.findViewCached(2131362024)
                .getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
    }
}
