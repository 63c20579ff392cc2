/*
 * Routes clicks on the dialog's okay button to AlbumDescriptionDialogFragment.onOkayClick through
 * a debounced listener, and removes that listener again on unbind.
 */
package com.meldavik.bellefen.feature.main.description;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public final class AlbumDescriptionDialogFragment_ViewBinding implements Unbinder {
  private AlbumDescriptionDialogFragment target;

  private View view2131361933;

  public AlbumDescriptionDialogFragment_ViewBinding(final AlbumDescriptionDialogFragment target,
                                                    View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException before any listener is set if the dialog's view has no
    // button_okay.
    view = Utils.findRequiredView(source, R.id.button_okay, "method 'onOkayClick'");
    view2131361933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkayClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Single use: after the first call target is null, so a repeat call fails here before it can
    // touch the already-cleared view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131361933.setOnClickListener(null);
    view2131361933 = null;
  }
}
