/*
 * Connects eleven player controls to PlayerFragment's handlers. There are four tempo buttons
 * (reset, lock, increase, decrease), then previous, play/pause and next, then timer, track list,
 * repeat and shuffle. The constructor finds each view in the fragment's root, stores it, and sets
 * a debounced listener that calls the matching no-argument method. unbind undoes all eleven in the
 * same order.
 */
package com.meldavik.bellefen.feature.main.play.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public final class PlayerFragment_ViewBinding implements Unbinder {
  private PlayerFragment target;

  private View view2131362230;

  private View view2131362216;

  private View view2131362219;

  private View view2131362218;

  private View view2131362227;

  private View view2131362222;

  private View view2131362220;

  private View view2131362236;

  private View view2131362237;

  private View view2131362228;

  private View view2131362232;

  /**
   * Lookups run in the order written and stop at the first missing id. For example, a layout
   * without button_player_shuffle fails only after the ten earlier listeners are set, and because
   * the constructor throws, no binding object is returned that could unbind them.
   */
  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_bpm_reset, "method 'onResetBPMClick'");
    view2131362230 = view;
    // The debounced listener drops a click that arrives before the previous debounced click's
    // re-enable has run on the main thread. This keeps a fast burst of taps on the tempo buttons
    // from stacking extra handler calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetBPMClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bpm_lock, "method 'onBPMLockClick'");
    view2131362216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBPMLockClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bpm_increase, "method 'onIncreaseBPMClick'");
    view2131362219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIncreaseBPMClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bpm_decrease, "method 'onDecreaseBPMClick'");
    view2131362218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDecreaseBPMClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_player_previous, "method 'onPreviousClick'");
    view2131362227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClick();
      }
    });
    // One view and one handler serve both play and pause. Nothing about the current state is
    // passed, so PlayerFragment decides which action applies.
    view = Utils.findRequiredView(source, R.id.button_player_play_pause, "method 'onPlayPauseClick'");
    view2131362222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_player_next, "method 'onNextClick'");
    view2131362220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // Unlike MainActivity's onTimerClick, this handler takes no argument, so the clicked view is
    // neither passed nor cast.
    view = Utils.findRequiredView(source, R.id.button_player_timer, "method 'onTimerClick'");
    view2131362236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_player_track_list, "method 'onTrackListClick'");
    view2131362237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrackListClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_player_repeat, "method 'onRepeatClick'");
    view2131362228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_player_shuffle, "method 'onShuffleClick'");
    view2131362232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShuffleClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second call. Otherwise each of the eleven listeners is removed and its field
    // nulled, in the same order they were bound, so the views no longer reach the fragment and the
    // binding holds no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362230.setOnClickListener(null);
    view2131362230 = null;
    view2131362216.setOnClickListener(null);
    view2131362216 = null;
    view2131362219.setOnClickListener(null);
    view2131362219 = null;
    view2131362218.setOnClickListener(null);
    view2131362218 = null;
    view2131362227.setOnClickListener(null);
    view2131362227 = null;
    view2131362222.setOnClickListener(null);
    view2131362222 = null;
    view2131362220.setOnClickListener(null);
    view2131362220 = null;
    view2131362236.setOnClickListener(null);
    view2131362236 = null;
    view2131362237.setOnClickListener(null);
    view2131362237 = null;
    view2131362228.setOnClickListener(null);
    view2131362228 = null;
    view2131362232.setOnClickListener(null);
    view2131362232 = null;
  }
}
