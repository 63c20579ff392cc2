/*
 * Binds the time picker dialog's done button to TimePickerDialogFragment.onDoneClick with a
 * debouncing click listener. unbind works once and then removes the listener.
 */
package com.meldavik.bellefen.feature.main.timer.tabata.input.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public final class TimePickerDialogFragment_ViewBinding implements Unbinder {
  private TimePickerDialogFragment target;

  private View doneView;

  public TimePickerDialogFragment_ViewBinding(final TimePickerDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonDone, "method 'onDoneClick'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    TimePickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listener is what frees the fragment, since the listener captured the
    // constructor's target.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
