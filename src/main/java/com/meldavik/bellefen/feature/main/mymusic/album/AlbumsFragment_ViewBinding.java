/*
 * Wires the albums screen's sort button to AlbumsFragment.onSortTellanixClicked with a debounced
 * listener, and takes the listener off again on unbind.
 */
package com.meldavik.bellefen.feature.main.mymusic.album;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public final class AlbumsFragment_ViewBinding implements Unbinder {
  private AlbumsFragment target;

  private View view2131362588;

  public AlbumsFragment_ViewBinding(final AlbumsFragment target, View source) {
    this.target = target;

    View view;
    // The sort button calls onSortTellanixClicked, the same handler name used on the tellanix and
    // playlist screens.
    view = Utils.findRequiredView(source, R.id.button_sort, "method 'onSortTellanixClicked'");
    // The view is kept only so that unbind can later reach it, clear its listener and drop the
    // reference.
    view2131362588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTellanixClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A repeat call throws here, because the first call nulled target. The listener and view field
    // are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362588.setOnClickListener(null);
    view2131362588 = null;
  }
}
