/*
 * Connects a TimerEditAdapter's add-exercise, add-rest and reset buttons to onAddExercise,
 * onAddRest and onReset. It finds the views with ViewUtils and attaches ClickListener callbacks,
 * unlike the activity bindings, which use the Butter Knife helpers. The views are kept so that
 * unbind can release the adapter, detach each listener and drop each reference. unbind is allowed
 * once.
 */
package com.meldavik.bellefen.feature.main.timer.components;

import android.view.View;

import butterknife.Unbinder;

import binding.ClickListener;
import binding.ViewUtils;

import com.meldavik.bellefen.R;

public final class TimerEditAdapter_ViewBinding implements Unbinder {
  private TimerEditAdapter target;

  private View addExerciseButton;

  private View addRestButton;

  private View resetButton;

  public TimerEditAdapter_ViewBinding(final TimerEditAdapter target, View source) {
    this.target = target;

    View view;
    // The description string names the handler this view is looked up for.
    view = ViewUtils.findRequiredView(source, R.id.button_add_exercise, "method 'onAddExercise'");
    addExerciseButton = view;
    // The ClickListener subclass only has to supply doClick, which forwards to the adapter.
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddExercise();
      }
    });
    view = ViewUtils.findRequiredView(source, R.id.button_add_rest, "method 'onAddRest'");
    addRestButton = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddRest();
      }
    });
    view = ViewUtils.findRequiredView(source, R.id.button_reset, "method 'onReset'");
    resetButton = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReset();
      }
    });
  }

  @Override
  public void unbind() {
    TimerEditAdapter target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Removing the listeners stops the buttons from keeping the adapter reachable through the
    // anonymous classes.
    addExerciseButton.setOnClickListener(null);
    addExerciseButton = null;
    addRestButton.setOnClickListener(null);
    addRestButton = null;
    resetButton.setOnClickListener(null);
    resetButton = null;
  }
}
