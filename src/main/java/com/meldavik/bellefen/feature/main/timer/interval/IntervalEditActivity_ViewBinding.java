/*
 * Connects an IntervalEditActivity's close and back buttons to onClose and onBack through
 * debouncing click listeners. Both views are kept so that unbind can detach the listeners and
 * release the views. unbind clears the activity reference first, which makes any second call
 * throw.
 */
package com.meldavik.bellefen.feature.main.timer.interval;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public final class IntervalEditActivity_ViewBinding implements Unbinder {
  private IntervalEditActivity target;

  private View closeButton;

  private View backButton;

  public IntervalEditActivity_ViewBinding(final IntervalEditActivity target, View source) {
    this.target = target;

    View view;
    // Throws if source has no button_close view. The message names onClose as the handler that
    // needed it.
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
    IntervalEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Detaches the listeners so the views no longer hold the activity through the anonymous
    // classes.
    closeButton.setOnClickListener(null);
    closeButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
