/*
 * Binds the eight switches of the tabata options layout to VelveViaOptionsActivity. Each switch is
 * found by id, kept in a field and given an OnCheckedChangeListener that passes the new checked
 * state to one handler. These listeners are not debounced, so every state change reaches the
 * activity. unbind, allowed once, clears the target and removes each listener.
 */
package com.meldavik.bellefen.feature.main.timer.tabata.options;

import com.meldavik.bellefen.R;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class VelveViaOptionsActivity_ViewBinding implements Unbinder {
  private VelveViaOptionsActivity target;

  /**
   * Fields are typed as View, so unbind casts each one back to CompoundButton to remove its
   * listener.
   */
  private View workSoundView;

  private View restSoundView;

  private View intervalsCompleteSoundView;

  private View blinkView;

  private View startView;

  private View stopView;

  private View pauseView;

  private View tonesView;

  public VelveViaOptionsActivity_ViewBinding(VelveViaOptionsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.switch_work, "method 'onWorkSoundOptionChanged'");
    // The cast on the next line requires the view under switch_work to be a CompoundButton such as
    // a Switch or CheckBox. Any other type throws ClassCastException during construction.
    workSoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onWorkSoundOptionChanged(isChecked);
      }
    });
    // Lookups run in sequence. If this or a later id is missing, the constructor throws while
    // earlier switches keep their listeners.
    view = Utils.findRequiredView(source, R.id.switch_rest, "method 'onRestSoundOptionChanged'");
    restSoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRestSoundOptionChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_intervals_complete, "method 'onIntervalsCompleteSoundOptionChanged'");
    intervalsCompleteSoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onIntervalsCompleteSoundOptionChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_blink, "method 'onBlinkOptionChanged'");
    blinkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onBlinkOptionChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_start, "method 'onStartOptionChanged'");
    startView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onStartOptionChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_stop, "method 'onStopOptionChanged'");
    stopView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onStopOptionChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_pause, "method 'onPauseOptionChanged'");
    pauseView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onPauseOptionChanged(isChecked);
      }
    });
    // Last of the eight bindings. After this the activity receives every toggle of every switch.
    view = Utils.findRequiredView(source, R.id.switch_tones, "method 'onTonesOptionChanged'");
    tonesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onTonesOptionChanged(isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null target marks an earlier unbind. Nulling it first makes a repeat call fail at the
    // check above.
    this.target = null;

    ((CompoundButton) workSoundView).setOnCheckedChangeListener(null);
    // The listeners captured the constructor's target, not this field, so removing each one is
    // what stops calls to the activity.
    workSoundView = null;
    ((CompoundButton) restSoundView).setOnCheckedChangeListener(null);
    restSoundView = null;
    ((CompoundButton) intervalsCompleteSoundView).setOnCheckedChangeListener(null);
    intervalsCompleteSoundView = null;
    ((CompoundButton) blinkView).setOnCheckedChangeListener(null);
    blinkView = null;
    ((CompoundButton) startView).setOnCheckedChangeListener(null);
    startView = null;
    ((CompoundButton) stopView).setOnCheckedChangeListener(null);
    stopView = null;
    ((CompoundButton) pauseView).setOnCheckedChangeListener(null);
    pauseView = null;
    ((CompoundButton) tonesView).setOnCheckedChangeListener(null);
    tonesView = null;
  }
}
