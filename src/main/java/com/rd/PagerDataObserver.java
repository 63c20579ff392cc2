/*
 * DataSetObserver that makes a PageIndicatorView re-read its pager's count and current page
 * whenever the adapter reports a data change.
 */
package com.rd;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {

    final PageIndicatorView indicatorView;

    PagerDataObserver(PageIndicatorView indicatorView) {
        super();
        this.indicatorView = indicatorView;
    }

    @Override
    public void onChanged() {
        indicatorView.updateFromPager();
    }
}
