/*
 * Binds seven views of the tabata timer screen to handlers on VelveViaActivity: stop,
 * resume/pause, back and options, plus the mini player's tap, play/pause and next controls. Each
 * view is found by id under the given root, stored in a field and given a debouncing click
 * listener that calls one no-argument handler. unbind may run only once; it clears the target,
 * then removes each listener and view reference.
 */
package com.meldavik.bellefen.feature.main.timer.tabata;

import android.view.View;

import butterknife.Unbinder;
import com.meldavik.bellefen.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class VelveViaActivity_ViewBinding implements Unbinder {
  private VelveViaActivity target;

  private View stopView;

  private View resumePauseView;

  private View backView;

  private View optionsView;

  private View playerPlayPauseView;

  private View playerNextView;

  private View miniPlayerView;

  public VelveViaActivity_ViewBinding(VelveViaActivity target, View source) {
    this.target = target;

    View view;
    // Lookups run in order. If a later id such as mini_player is missing, the constructor throws
    // while the listeners set above stay attached to their views.
    view = Utils.findRequiredView(source, R.id.button_stop, "method 'onStopClick'");
    stopView = view;
    // A second tap that lands before the debounce is re-enabled, on this or any other debounced
    // button, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onStopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnResumePause, "method 'onResumePauseClick'");
    resumePauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onResumePauseClick();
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
    // A null target means unbind has already run. At that point the view fields are null too, so
    // the method throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The anonymous listeners hold the constructor's target parameter, so removing them is what
    // lets the activity be released, not clearing the field above.
    stopView.setOnClickListener(null);
    stopView = null;
    resumePauseView.setOnClickListener(null);
    resumePauseView = null;
    backView.setOnClickListener(null);
    backView = null;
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
