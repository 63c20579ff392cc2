/*
 * Hosts the about-us screen. It gives BaseActivity the shared basic layout, the about-us title and
 * an AboutUsFragment as its presenter, and it logs an AboutUs screen view once the base onCreate
 * has finished. View lookups go through findCachedView, which stores each view it finds by id in
 * viewCache.
 */
package com.meldavik.bellefen.feature.main.side.aboutus;

import app.analytics.AnalyticsDispatcher;
import app.ui.base.BaseActivity;
import app.playback.events.ScreenEventListener;
import app.playback.events.ScreenName;
import app.ui.base.BasePresenter;

import android.os.Bundle;
import android.view.View;

import com.meldavik.bellefen.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AboutUsActivity extends BaseActivity {

    // Views already looked up by id
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override protected int getLayoutId() {
        return R.layout.activity_basic;
    }

    @Override public BasePresenter createPresenter() {
        return new AboutUsFragment();
    }

    /**
     * Returns the stored view for id when there is one; otherwise it asks the delegate and stores
     * only a non-null result. An id that is absent from the layout therefore returns null and is
     * searched again on every later call.
     */
    @Override public View findCachedView(int id) {
        Map<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            view = getDelegate().findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

    @Override public int getTitleResId() {
        return R.string.title_aboutus;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base setup has finished before the screen view is
        // logged.
        ScreenEventListener.ScreenEventListenerDefaults.logScreenDefault(AnalyticsDispatcher.INSTANCE, ScreenName.AboutUs, null, 2, null);
    }
}
