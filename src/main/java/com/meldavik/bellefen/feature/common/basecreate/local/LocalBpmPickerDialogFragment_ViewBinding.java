/*
 * Binds four controls of the local BPM picker dialog to their handlers through debouncing click
 * listeners: tap, done, cancel and reset. The constructor stores each view, so unbind can clear
 * the listeners in the same order and release the fragment.
 */
package com.meldavik.bellefen.feature.common.basecreate.local;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public final class LocalBpmPickerDialogFragment_ViewBinding implements Unbinder {
    private LocalBpmPickerDialogFragment target;

    private View tapBpmView;
    private View doneView;
    private View cancelView;
    private View resetView;

    public LocalBpmPickerDialogFragment_ViewBinding(final LocalBpmPickerDialogFragment fragment, View source) {
        this.target = fragment;

        // findRequiredView throws with the given description if the id is missing, so the picker
        // layout must contain all four ids.
        View view;
        view = Utils.findRequiredView(source, R.id.bpmTap, "method 'onTapBpmClicked'");
        this.tapBpmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onTapBpmClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.pickerDoneButton, "method 'onDoneClicked'");
        this.doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onDoneClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.pickerCancelButton, "method 'onCancelClicked'");
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onCancelClicked();
            }
        });
        // The reset control uses the bpmReset id but calls onResetButtonClicked, which is separate
        // from the cancel path above.
        view = Utils.findRequiredView(source, R.id.bpmReset, "method 'onResetButtonClicked'");
        this.resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onResetButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a repeated unbind fail here, before any nulled view is used.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each listener to null releases the fragment captured by its anonymous listener
        // before the view field itself is dropped.
        this.tapBpmView.setOnClickListener(null);
        this.tapBpmView = null;

        this.doneView.setOnClickListener(null);
        this.doneView = null;

        this.cancelView.setOnClickListener(null);
        this.cancelView = null;

        this.resetView.setOnClickListener(null);
        this.resetView = null;

    }


}
