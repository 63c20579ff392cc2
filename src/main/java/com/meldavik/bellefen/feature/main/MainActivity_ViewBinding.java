/*
 * Connects six views of the main screen to MainActivity's click handlers and detaches them again.
 * The constructor looks up each view by id inside the given root, keeps it in a field, and
 * installs a debounced listener that forwards to the matching handler. unbind may run once
 * afterwards and undoes every step.
 */
package com.meldavik.bellefen.feature.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;
import com.meldavik.bellefen.core.ui.BaseCompoundButton;

public final class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131362268;

  private View view2131362225;

  private View view2131362224;

  private View view2131361988;

  private View view2131361989;

  private View view2131361990;

  /**
   * findRequiredView throws IllegalStateException when an id is absent, and the message is built
   * from the description string. The layout passed as source must therefore hold all six ids, or
   * construction fails part way through with the earlier listeners already set.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_bottomSheet, "method 'onPlayerClick'");
    view2131362268 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been re-enabled on the main thread. A burst of taps on the bottom sheet therefore does not
    // queue up repeated onPlayerClick calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.playerPlayPause, "method 'onPlayerPlayPauseClick'");
    view2131362225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerPlayPauseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.playerNext, "method 'onPlayerNextClick'");
    view2131362224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerNextClick();
      }
    });
    // The last three handlers receive the clicked view. castParam casts p0 to BaseCompoundButton
    // and throws IllegalStateException if the view bound to compoundButtonExplore,
    // compoundButtonMyMusic or timerTab has another type.
    view = Utils.findRequiredView(source, R.id.compoundButtonExplore, "method 'onHomeClick'");
    view2131361988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick(Utils.castParam(p0, "doClick", 0, "onHomeClick", 0, BaseCompoundButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.compoundButtonMyMusic, "method 'onMyMusicClick'");
    view2131361989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyMusicClick(Utils.castParam(p0, "doClick", 0, "onMyMusicClick", 0, BaseCompoundButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.timerTab, "method 'onTimerClick'");
    view2131361990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimerClick(Utils.castParam(p0, "doClick", 0, "onTimerClick", 0, BaseCompoundButton.class));
      }
    });
  }

  @Override
  public void unbind() {
    // The listeners capture the constructor parameter rather than this field. Nulling the field
    // alone would leave the activity reachable from the views, so removing each listener below is
    // what releases it. A second call throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362268.setOnClickListener(null);
    view2131362268 = null;
    view2131362225.setOnClickListener(null);
    view2131362225 = null;
    view2131362224.setOnClickListener(null);
    view2131362224 = null;
    view2131361988.setOnClickListener(null);
    view2131361988 = null;
    view2131361989.setOnClickListener(null);
    view2131361989 = null;
    view2131361990.setOnClickListener(null);
    view2131361990 = null;
  }
}
