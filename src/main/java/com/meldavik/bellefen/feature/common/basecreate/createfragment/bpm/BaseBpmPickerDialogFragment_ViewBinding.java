/*
 * Binds the done, revert and cancel buttons of the base BPM picker dialog to onDoneClicked,
 * onRevertClicked and onCancelClicked through debouncing click listeners. Each button is stored in
 * a field, so unbind can clear its listener and release the dialog fragment.
 */
package com.meldavik.bellefen.feature.common.basecreate.createfragment.bpm;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public class BaseBpmPickerDialogFragment_ViewBinding implements Unbinder {
    private BaseBpmPickerDialogFragment target;

    private View doneView;
    private View revertView;
    private View cancelView;

    public BaseBpmPickerDialogFragment_ViewBinding(final BaseBpmPickerDialogFragment fragment, View source) {
        this.target = fragment;

        // Each lookup throws, with its description, if source lacks that id, so all three buttons
        // must exist in the dialog layout.
        View view;
        view = Utils.findRequiredView(source, R.id.doneButton, "method 'onDoneClicked'");
        this.doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onDoneClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.revertButton, "method 'onRevertClicked'");
        this.revertView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onRevertClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onCancelClicked'");
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onCancelClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind has already run. Throwing here stops the three view fields
        // from being dereferenced after they were nulled.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each listener captures the fragment. Clearing the listener before dropping the field
        // ends that reference.
        this.doneView.setOnClickListener(null);
        this.doneView = null;

        this.revertView.setOnClickListener(null);
        this.revertView = null;

        this.cancelView.setOnClickListener(null);
        this.cancelView = null;

    }


}
