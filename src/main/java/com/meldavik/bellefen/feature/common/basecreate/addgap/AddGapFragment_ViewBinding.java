/*
 * Wires four views of the gap fragment to their handlers: the 3, 5 and 10 second option rows and
 * the add button. Each view gets its own debouncing click listener. The constructor stores every
 * view it looks up, so unbind can clear those listeners in the same order and release the
 * fragment.
 */
package com.meldavik.bellefen.feature.common.basecreate.addgap;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public final class AddGapFragment_ViewBinding implements Unbinder {
    private AddGapFragment target;

    private View on3SecView;
    private View on5SecView;
    private View on10SecView;
    private View addGapButtonView;

    public AddGapFragment_ViewBinding(final AddGapFragment fragment, View source) {
        this.target = fragment;

        // One local is reused for each lookup. The field assigned right after each lookup is the
        // one unbind later reads, so each lookup must stay paired with its field.
        View view;
        view = Utils.findRequiredView(source, R.id.ll_gap_3_sec, "method 'on3SecClicked'");
        this.on3SecView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.on3SecClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_gap_5_sec, "method 'on5SecClicked'");
        this.on5SecView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.on5SecClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_gap_10_sec, "method 'on10SecClicked'");
        this.on10SecView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.on10SecClicked();
            }
        });
        // Only the add button routes to onAddGapButtonClicked; the three rows above each call
        // their own duration handler.
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'onAddGapButtonClicked'");
        this.addGapButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onAddGapButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared first, so a second unbind throws here before any nulled view field is
        // used.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each anonymous listener captures the fragment. Setting the listener to null removes that
        // hold, and dropping the field then frees the view.
        this.on3SecView.setOnClickListener(null);
        this.on3SecView = null;

        this.on5SecView.setOnClickListener(null);
        this.on5SecView = null;

        this.on10SecView.setOnClickListener(null);
        this.on10SecView = null;

        this.addGapButtonView.setOnClickListener(null);
        this.addGapButtonView = null;

    }


}
