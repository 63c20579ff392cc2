/*
 * Binds the picker dialog's done button to TabataPickerDialogFragment.onDoneClick through a
 * debouncing click listener. unbind, allowed once, clears the target and detaches that listener.
 */
package com.meldavik.bellefen.feature.main.timer.tabata.input.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public final class TabataPickerDialogFragment_ViewBinding implements Unbinder {
  private TabataPickerDialogFragment target;

  private View doneView;

  public TabataPickerDialogFragment_ViewBinding(final TabataPickerDialogFragment target,
      View source) {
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
    // The local copy is used only for the null check; a null value means unbind already ran.
    TabataPickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}
