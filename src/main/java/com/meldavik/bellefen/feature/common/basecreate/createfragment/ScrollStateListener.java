/*
 * Hides the create fragment's keyboard when the user starts dragging its list.
 */
package com.meldavik.bellefen.feature.common.basecreate.createfragment;

import androidx.recyclerview.widget.RecyclerView;


public final class ScrollStateListener
        extends RecyclerView.OnScrollListener {
    final BaseCreateFragment<?, ?> fragment;

    ScrollStateListener(BaseCreateFragment<?, ?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 1 is RecyclerView.SCROLL_STATE_DRAGGING. The idle (0) and settling (2) states leave the
        // keyboard unchanged.
        if (newState == 1) {
            this.fragment.hideKeyboard();
        }
    }
}
