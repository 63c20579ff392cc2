/*
 * Connects the add-album fragment's addSelected view to its onAddSelectedClicked handler through a
 * debouncing click listener. The constructor keeps the fragment and the view, so that unbind can
 * later remove the listener and release both references.
 */
package com.meldavik.bellefen.feature.common.basecreate.addalbum.base;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public class BaseAddAlbumFragment_ViewBinding implements Unbinder {
    private BaseAddAlbumFragment target;

    private View addSelectedView;

    public BaseAddAlbumFragment_ViewBinding(final BaseAddAlbumFragment fragment, View source) {
        this.target = fragment;

        View view;
        // Utils.findRequiredView puts this description into its error when source has no view with
        // this id. A missing view therefore fails when the binding is built, not at the first
        // click.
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
        // A null target means the bindings were already released, so a second unbind call throws
        // here instead of dereferencing the nulled view field.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        this.addSelectedView.setOnClickListener(null);
        this.addSelectedView = null;

    }


}
