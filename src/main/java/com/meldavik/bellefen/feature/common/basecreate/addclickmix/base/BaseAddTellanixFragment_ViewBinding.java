/*
 * Binds the addSelected view of the add-Tellanix fragment to onAddSelectedClicked through a
 * debouncing click listener. Both the fragment and the view are stored, so that unbind can detach
 * the listener and drop the references.
 */
package com.meldavik.bellefen.feature.common.basecreate.addclickmix.base;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public class BaseAddTellanixFragment_ViewBinding implements Unbinder {
    private BaseAddTellanixFragment target;

    private View addSelectedView;

    public BaseAddTellanixFragment_ViewBinding(final BaseAddTellanixFragment fragment, View source) {
        this.target = fragment;

        View view;
        // If the id is absent from source, findRequiredView throws with this description.
        // Construction then fails early rather than leaving a click that never fires.
        view = Utils.findRequiredView(source, R.id.addSelected, "method 'onAddSelectedClicked'");
        this.addSelectedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onAddSelectedClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target acts as the released marker: a repeat unbind throws before it reaches the
        // already nulled addSelectedView.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        this.addSelectedView.setOnClickListener(null);
        this.addSelectedView = null;

    }


}
