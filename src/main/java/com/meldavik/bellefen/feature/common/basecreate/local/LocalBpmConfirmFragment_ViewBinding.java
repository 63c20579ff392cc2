/*
 * Connects the local BPM confirm fragment's confirm button to onConfirmClicked through a
 * debouncing click listener, and keeps the button so unbind can detach it.
 */
package com.meldavik.bellefen.feature.common.basecreate.local;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public final class LocalBpmConfirmFragment_ViewBinding implements Unbinder {
    private LocalBpmConfirmFragment target;

    private View confirmView;

    public LocalBpmConfirmFragment_ViewBinding(final LocalBpmConfirmFragment fragment, View source) {
        this.target = fragment;

        View view;
        view = Utils.findRequiredView(source, R.id.bpmConfirmButton, "method 'onConfirmClicked'");
        this.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onConfirmClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the released flag: a second unbind throws here instead of touching the
        // nulled confirmView.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        this.confirmView.setOnClickListener(null);
        this.confirmView = null;

    }


}
