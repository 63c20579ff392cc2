/*
 * Turns pager page selections in the create fragment into a BPM type on its presenter; scroll
 * callbacks are ignored.
 */
package com.meldavik.bellefen.feature.common.basecreate.createfragment;

import androidx.viewpager.widget.ViewPager;

import app.ui.pager.BpmType;

public final class PageChangeListener
        implements ViewPager.OnPageChangeListener {
    final BaseCreateFragment<?, ?> fragment;

    PageChangeListener(BaseCreateFragment<?, ?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) { }

    @Override
    public void onPageSelected(int i) {
        // The page index is used directly as a BpmType ordinal: page 0 selects the first constant.
        // Page order must therefore match enum order, and an index past the last constant throws
        // ArrayIndexOutOfBoundsException.
        this.fragment.getPresenter().setBpmType(BpmType.values()[i]);
    }

    @Override
    public void onPageScrollStateChanged(int i) { }
}
