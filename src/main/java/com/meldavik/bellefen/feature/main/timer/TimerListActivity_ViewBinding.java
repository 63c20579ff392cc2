/*
 * Connects a TimerListActivity's create-new-timer, close and back buttons to onCreateNewTimer,
 * onClose and onBack through debouncing click listeners. Each view is kept in a field so that
 * unbind can remove its listener and drop the view. unbind releases the activity first, so a
 * second call throws because target is already null.
 */
package com.meldavik.bellefen.feature.main.timer;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public final class TimerListActivity_ViewBinding implements Unbinder {
  private TimerListActivity target;

  private View createNewTimerButton;

  private View closeButton;

  private View backButton;

  public TimerListActivity_ViewBinding(final TimerListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no button_create_new_timer view, naming onCreateNewTimer in the
    // failure.
    view = Utils.findRequiredView(source, R.id.button_create_new_timer, "method 'onCreateNewTimer'");
    createNewTimerButton = view;
    // Debouncing means a double tap creates only one new timer, because later clicks are ignored
    // until the main thread re-enables the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCreateNewTimer();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onClose'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onBack'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    TimerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling target first both marks the binding as cleared and releases the activity.
    this.target = null;

    createNewTimerButton.setOnClickListener(null);
    createNewTimerButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
