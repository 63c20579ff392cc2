/*
 * Links the close button of PlayActivity's layout to onCloseClick, which finishes the activity,
 * and unlinks it on unbind.
 */
package com.meldavik.bellefen.feature.main.play;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public final class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  private View view2131362217;

  public PlayActivity_ViewBinding(final PlayActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout has no button_close, so the activity cannot run
    // with a dead close button.
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onCloseClick'");
    view2131362217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    // May be called only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362217.setOnClickListener(null);
    view2131362217 = null;
  }
}
