/*
 * Attaches PlaylistsFragment's create and sort handlers to its layout's buttons through debounced
 * listeners, and releases them in unbind, which may be called only once.
 */
package com.meldavik.bellefen.feature.main.mymusic.playlist;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

/**
 * Has the same two bindings as ClickmixesFragment, including the button_create_new_tellanix id,
 * routed to PlaylistsFragment's handlers.
 */
public final class PlaylistsFragment_ViewBinding implements Unbinder {
  private PlaylistsFragment target;

  private View view2131362028;

  private View view2131362588;

  public PlaylistsFragment_ViewBinding(final PlaylistsFragment target, View source) {
    this.target = target;

    View view;
    // Lookups search only the subtree under source. Because the ids are shared with other screens,
    // a button with the same id in another fragment's view is not bound by this class.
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
    // The same debounced listener is used here, so a sort click that arrives before the previous
    // click has been re-enabled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTellanixClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // After target is nulled, a repeat call fails at this check instead of calling
    // setOnClickListener on the null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362028.setOnClickListener(null);
    view2131362028 = null;
    view2131362588.setOnClickListener(null);
    view2131362588 = null;
  }
}
