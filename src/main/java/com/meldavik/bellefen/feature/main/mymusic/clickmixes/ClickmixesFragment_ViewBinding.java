/*
 * Binds ClickmixesFragment's create-new and sort buttons to its handlers through debounced
 * listeners. Each lookup, store and listener step in the constructor is mirrored in unbind, which
 * detaches both listeners and forgets both views.
 */
package com.meldavik.bellefen.feature.main.mymusic.clickmixes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public final class ClickmixesFragment_ViewBinding implements Unbinder {
  private ClickmixesFragment target;

  private View view2131362028;

  private View view2131362588;

  public ClickmixesFragment_ViewBinding(final ClickmixesFragment target, View source) {
    this.target = target;

    View view;
    // The create button is looked up first. If that id is missing, the exception stops the
    // constructor, so button_sort is left unbound as well.
    view = Utils.findRequiredView(source, R.id.button_create_new_tellanix, "method 'onCreateNewTellaNixClicked'");
    view2131362028 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateNewTellaNixClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sort, "method 'onSortTellanixClicked'");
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
    // Throws on a second call. Otherwise it clears the listeners in the order they were attached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362028.setOnClickListener(null);
    view2131362028 = null;
    view2131362588.setOnClickListener(null);
    view2131362588 = null;
  }
}
