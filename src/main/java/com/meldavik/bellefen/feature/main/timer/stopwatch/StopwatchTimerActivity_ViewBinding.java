/*
 * Binds six views in the stopwatch layout to no-argument handlers on StopwatchTimerActivity. The
 * constructor looks each view up by id under the given root, keeps it in a field and gives it a
 * debouncing click listener that calls one handler. unbind undoes this once: it clears the target,
 * detaches every listener and drops each view reference.
 */
package com.meldavik.bellefen.feature.main.timer.stopwatch;

import android.view.View;

import butterknife.Unbinder;
import com.meldavik.bellefen.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class StopwatchTimerActivity_ViewBinding implements Unbinder {
  private StopwatchTimerActivity target;

  private View resetView;

  private View startStopView;

  private View backView;

  private View miniPlayerView;

  private View playerPlayPauseView;

  private View playerNextView;

  public StopwatchTimerActivity_ViewBinding(StopwatchTimerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the root has no view with this id and names the handler in its
    // message, so a layout that lacks any of these ids fails here rather than on the first tap.
    view = Utils.findRequiredView(source, R.id.button_reset, "method 'onResetClick'");
    resetView = view;
    // The debouncing listener ignores a click that arrives before the re-enable it posted has run.
    // That flag is shared by every debouncing listener, so a double tap, or taps on two of these
    // buttons in the same frame, reach only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onResetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_start_stop, "method 'onStartStopClick'");
    startStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onStartStopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.mini_player, "method 'onMiniPlayerTapped'");
    miniPlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onMiniPlayerTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlayerPlayPause, "method 'onPlayerPlayPauseClick'");
    playerPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onPlayerPlayPauseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlayerNext, "method 'onPlayerNextClick'");
    playerNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onPlayerNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener captured the constructor's target parameter, not this field, so nulling the
    // field alone would not stop callbacks. Detaching each listener is what releases the activity.
    resetView.setOnClickListener(null);
    resetView = null;
    startStopView.setOnClickListener(null);
    startStopView = null;
    backView.setOnClickListener(null);
    backView = null;
    miniPlayerView.setOnClickListener(null);
    miniPlayerView = null;
    playerPlayPauseView.setOnClickListener(null);
    playerPlayPauseView = null;
    playerNextView.setOnClickListener(null);
    playerNextView = null;
  }
}
