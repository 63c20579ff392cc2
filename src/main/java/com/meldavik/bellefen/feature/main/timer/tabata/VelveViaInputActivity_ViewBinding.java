/*
 * Binds ten views of the tabata input screen to VelveViaInputActivity. The bound views are back,
 * the four interval settings (prepare, work, rest, intervals), start, options and the three mini
 * player controls. For each one the constructor finds the view by id under the root, keeps it and
 * attaches a debouncing click listener that calls one no-argument handler. unbind must come after
 * construction and at most once; it releases the target and detaches all ten listeners in the
 * order they were set.
 */
package com.meldavik.bellefen.feature.main.timer.tabata;

import com.meldavik.bellefen.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class VelveViaInputActivity_ViewBinding implements Unbinder {
  private VelveViaInputActivity target;

  private View backView;

  private View prepareView;

  private View workView;

  private View restView;

  private View intervalsView;

  private View startView;

  private View optionsView;

  private View playerPlayPauseView;

  private View playerNextView;

  private View miniPlayerView;

  public VelveViaInputActivity_ViewBinding(VelveViaInputActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws naming the handler when the id is missing. Because the views are
    // bound in sequence, a failure partway leaves the earlier views with listeners and the later
    // ones without.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onBack();
      }
    });
    // The four setting views are bound only as tap targets. The binding reads no value from them;
    // what a tap does is up to the activity's handler.
    view = Utils.findRequiredView(source, R.id.tabata_prepare, "method 'onPrepareClick'");
    prepareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onPrepareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tabata_work, "method 'onWorkClick'");
    workView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onWorkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tabata_rest, "method 'onRestClick'");
    restView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onRestClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tabata_intervals, "method 'onIntervalsClick'");
    intervalsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onIntervalsClick();
      }
    });
    // Debouncing means a quick double tap on start calls onStartClick once. The flag is shared
    // across debounced buttons, so a tap on another one in the same frame is also dropped.
    view = Utils.findRequiredView(source, R.id.button_start, "method 'onStartClick'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onStartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_options, "method 'onOptionsClick'");
    optionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onOptionsClick();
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
    // The mini player area itself is a separate tap target from its play/pause and next buttons
    // bound above.
    view = Utils.findRequiredView(source, R.id.mini_player, "method 'onMiniPlayerTapped'");
    miniPlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onMiniPlayerTapped();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second call. Nulling the target first makes any later call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners reference the constructor's target, not this field, so each one is detached to
    // stop calls reaching the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
    prepareView.setOnClickListener(null);
    prepareView = null;
    workView.setOnClickListener(null);
    workView = null;
    restView.setOnClickListener(null);
    restView = null;
    intervalsView.setOnClickListener(null);
    intervalsView = null;
    startView.setOnClickListener(null);
    startView = null;
    optionsView.setOnClickListener(null);
    optionsView = null;
    playerPlayPauseView.setOnClickListener(null);
    playerPlayPauseView = null;
    playerNextView.setOnClickListener(null);
    playerNextView = null;
    miniPlayerView.setOnClickListener(null);
    miniPlayerView = null;
  }
}
