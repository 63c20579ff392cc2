/*
 * Connects six views of a TimerDisplayActivity to its handlers: back and reset buttons, a
 * tap-screen area, a mini player, and play-pause and next buttons. Each view gets a debouncing
 * click listener that calls one target method and is kept in a field. unbind clears target first,
 * then removes each listener and drops each view, so a second call finds target null and throws.
 */
package com.meldavik.bellefen.feature.main.timer.interval;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public final class TimerDisplayActivity_ViewBinding implements Unbinder {
  private TimerDisplayActivity target;

  private View backButton;

  private View resetButton;

  private View tapScreenView;

  private View miniPlayerView;

  private View playPauseButton;

  private View nextButton;

  public TimerDisplayActivity_ViewBinding(final TimerDisplayActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup throws if its id is absent from source, so the layout must contain all six
    // views.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onBack'");
    backButton = view;
    // The debounce flag is shared by every DebouncingOnClickListener. After any click is handled,
    // clicks on all six views are ignored until the main thread re-enables them, so a double tap
    // reaches onBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_reset, "method 'onReset'");
    resetButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_tap_screen, "method 'onTapScreen'");
    tapScreenView = view;
    // The tap-screen area is a plain view bound like the buttons, so taps on it also go through
    // the shared debounce.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTapScreen();
      }
    });
    // The mini player and its play-pause and next buttons are bound separately. A click on an
    // inner button goes only to that button's own listener.
    view = Utils.findRequiredView(source, R.id.mini_player, "method 'onMiniPlayerTapped'");
    miniPlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMiniPlayerTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.playPauseButton, "method 'onPlayerPlayPauseClick'");
    playPauseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayerPlayPauseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextButton, "method 'onPlayerNextClick'");
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayerNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    TimerDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing target before the listeners means that if a removal throws, the binding already
    // counts as cleared.
    this.target = null;

    // Each listener is removed before its field is nulled, so none of the six views keeps the
    // activity reachable.
    backButton.setOnClickListener(null);
    backButton = null;
    resetButton.setOnClickListener(null);
    resetButton = null;
    tapScreenView.setOnClickListener(null);
    tapScreenView = null;
    miniPlayerView.setOnClickListener(null);
    miniPlayerView = null;
    playPauseButton.setOnClickListener(null);
    playPauseButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}
