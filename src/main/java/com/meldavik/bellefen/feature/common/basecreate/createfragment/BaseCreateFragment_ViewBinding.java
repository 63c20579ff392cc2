/*
 * Binds the create fragment's thumbnail, add-track, add-gap and BPM holder views to click
 * handlers, and forwards every edit of the title field to the fragment. The click views get
 * debouncing listeners. The title view gets a TextWatcher that is kept in a field, because
 * removing it later needs that same instance. unbind reverses the setup: it clears the four click
 * listeners, detaches the watcher, and then drops all references.
 */
package com.meldavik.bellefen.feature.common.basecreate.createfragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public class BaseCreateFragment_ViewBinding implements Unbinder {
    private BaseCreateFragment target;

    private View thumbnailView;
    private View addTrackView;
    private View addGapView;
    private View bpmViewHolderView;
    private View titleView;
    /**
     * Kept so that unbind can pass this exact instance to removeTextChangedListener; a fresh
     * watcher would not match the one that is attached.
     */
    private TextWatcher titleWatcher;

    public BaseCreateFragment_ViewBinding(final BaseCreateFragment fragment, View source) {
        this.target = fragment;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_thumbnail, "method 'onThumbnailClicked'");
        this.thumbnailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onThumbnailClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.addTrack, "method 'onAddTrackClicked'");
        this.addTrackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onAddTrackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.addGapButton, "method 'onAddGapClicked'");
        this.addGapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onAddGapClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bpmViewHolder, "method 'onBpmViewHolderClicked'");
        this.bpmViewHolderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onBpmViewHolderClicked();
            }
        });
        // The title is looked up as a plain View and cast to TextView only when the watcher is
        // attached. The id must therefore name a TextView or a subclass, or the cast throws
        // ClassCastException.
        view = Utils.findRequiredView(source, R.id.et_create_track_title, "method 'onTitleChanged'");
        this.titleView = view;
        this.titleWatcher = new TextWatcher() {
            // The before and after hooks are left empty, so the fragment is notified exactly once
            // per change, from onTextChanged.
            public void afterTextChanged(Editable editable) { }
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) { }

            // The whole current text is passed on; start, before and count are dropped, so the
            // fragment never sees which range changed.
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                fragment.onTitleChanged(sequence);
            }
        };
        ((TextView) view).addTextChangedListener(this.titleWatcher);
    }

    @Override
    public void unbind() {
        // Clearing target first makes a repeated unbind throw here.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        this.thumbnailView.setOnClickListener(null);
        this.thumbnailView = null;

        this.addTrackView.setOnClickListener(null);
        this.addTrackView = null;

        this.addGapView.setOnClickListener(null);
        this.addGapView = null;

        this.bpmViewHolderView.setOnClickListener(null);
        this.bpmViewHolderView = null;

        ((TextView) this.titleView).removeTextChangedListener(this.titleWatcher);
        // The watcher and view fields are nulled only after the watcher has been removed, because
        // that removal needs both of them.
        this.titleWatcher = null;

        this.titleView = null;
    }


}
