/*
 * One-shot layout callback for the create fragment. On the first global layout it calls
 * setBpmOverridden with false, moves the create-track pager down by its own measured height, and
 * unregisters itself.
 */
package com.meldavik.bellefen.feature.common.basecreate.createfragment;

import android.view.ViewTreeObserver;


public final class GlobalLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseCreateFragment<?, ?> fragment;

    GlobalLayoutListener(BaseCreateFragment<?, ?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        BaseCreateFragment.setBpmOverridden(this.fragment, false);
        // getHeight is only meaningful once layout has run. Translating by that height moves the
        // pager down a full pager's height from where it was laid out.
        this.fragment.findViewCached(com.meldavik.bellefen.R.id.pager_create_track)
                .setTranslationY(this.fragment
                        .findViewCached(com.meldavik.bellefen.R.id.pager_create_track)
                        .getHeight());
        // Removing the listener stops later layout passes from resetting the flag and the
        // translation again.
        this.fragment.findViewCached(com.meldavik.bellefen.R.id.pager_create_track)
                .getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
    }
}
