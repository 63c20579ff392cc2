/*
 * One-shot layout listener that anchors the bar3 child of an EqualizerView at its bottom edge once
 * layout has given it a height. With the pivot at the bottom, Y scaling grows upward from the
 * base.
 */
package com.meldavik.bellefen.core.ui;

import android.view.ViewTreeObserver;

public final class EqualizerThirdBarListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EqualizerView view;

    EqualizerThirdBarListener(EqualizerView equalizerView) {
        this.view = equalizerView;
    }

    @Override
    public void onGlobalLayout() {
        // Before the first measure the height is 0, so the listener stays registered and retries
        // on each later layout pass.
        if (this.view.findChildView(com.meldavik.bellefen.R.id.bar3).getHeight() > 0) {
            this.view.findChildView(com.meldavik.bellefen.R.id.bar3).setPivotY(this.view.findChildView(com.meldavik.bellefen.R.id.bar3).getHeight());
            // Removing itself once the pivot is set keeps this from running on every layout pass
            // after that.
            this.view.findChildView(com.meldavik.bellefen.R.id.bar3).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
