/*
 * Hosts the support screen. It gives BaseActivity its layout, its title and a SupportFragment
 * presenter, and logs a Support screen view after the base creation. Its two button handlers open
 * the support email and the learn-more links. Those handlers run through the listeners that
 * SupportActivity_ViewBinding attaches for the @OnClick ids. findCachedView stores each view it
 * finds by id in viewCache.
 */
package com.meldavik.bellefen.feature.main.side.support;

import app.analytics.AnalyticsDispatcher;
import app.ui.base.BaseActivity;
import app.playback.events.ScreenEventListener;
import app.playback.events.ScreenName;
import app.ui.base.BasePresenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.meldavik.bellefen.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SupportActivity extends BaseActivity {

  // Views already looked up by id
  public Map<Integer, View> viewCache = new LinkedHashMap<>();

  @Override public int getTitleResId() {
    return R.string.title_support;
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_support;
  }

  @Override
  public BasePresenter createPresenter() {
    return new SupportFragment();
  }

  /**
   * Uses the same lookup as the about-us screen: a stored hit is returned directly, and a delegate
   * miss returns null and is not stored.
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

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Logged only after super.onCreate has returned, so the base class setup runs before the
    // analytics event.
    ScreenEventListener.ScreenEventListenerDefaults.logScreenDefault(AnalyticsDispatcher.INSTANCE, ScreenName.Support, null, 2, null);
  }

  /**
   * Parses the string resource into a Uri and sends an ACTION_VIEW intent. If no installed app
   * handles that Uri, startActivity throws ActivityNotFoundException, and nothing here catches it.
   */
  @OnClick(R.id.emailButton) public final void onEmailClicked() {
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
        getString(R.string.support_email_url))));
  }

  /**
   * Works like onEmailClicked, but uses the learn-more string resource.
   */
  @OnClick(R.id.websiteButton) public final void onWebsiteButton() {
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
        getString(R.string.support_learnmore_url))));
  }

}
