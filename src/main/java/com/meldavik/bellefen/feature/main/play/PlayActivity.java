/*
 * Hosts the full-screen player. It is a fragment-container activity whose layout holds a close
 * button and a container, into which it places a PlayerFragment on first creation. It supplies its
 * presenter, layout and container id to the base class, and caches views it looks up by id.
 */
package com.meldavik.bellefen.feature.main.play;

import app.mvp.BasePresenter;
import app.core.FragmentTransactor;
import com.meldavik.bellefen.feature.main.play.player.PlayerFragment;
import com.meldavik.bellefen.feature.main.play.player.PlayerFragmentBuilder;
import app.ui.base.FragmentContainerActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.meldavik.bellefen.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PlayActivity extends FragmentContainerActivity<PlayActivity, PlayPresenter> {
  /**
   * Maps view id to view. Only non-null lookups are stored, so an id missing from the layout is
   * searched again on every call.
   */
  public Map<Integer, View> viewCache27 = new LinkedHashMap<>();

  @OnClick(R.id.button_close)
  public final void onCloseClick() {
    finish();
  }

  @Override
  public View findCachedView(int viewId) {
    Map<Integer, View> cache = viewCache27;
    View value = cache.get(viewId);

    // A cache miss falls back to findViewById. The result is stored only when found, and repeat
    // calls for the same id skip the tree search.
    if (value == null) {
      View view = findViewById(viewId);

      if (view == null) {
        return null;
      } else {
        cache.put(viewId, view);
        value = view;
      }
    }

    return value;
  }

  @Override
  public PlayPresenter createPresenter() {
    return new PlayPresenter();
  }

  /**
   * Launches the activity with an explicit Intent and no extras.
   */
  public static final void start(Context context) {
    context.startActivity(new Intent(context, PlayActivity.class));
  }

  @Override
  protected int getContainerId() {
    return R.id.container_fragment;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // On recreation the fragment manager restores the PlayerFragment it already holds. Adding one
    // only when savedInstanceState is null avoids a duplicate. The tag is the class's simple name,
    // "PlayerFragment".
    if (savedInstanceState == null) {
      getNavigator().addFragment(new PlayerFragmentBuilder().build(), PlayerFragment.class.getSimpleName(), false, getContainerId(), false, 0, 0, 0, 0);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_play;
  }
}
