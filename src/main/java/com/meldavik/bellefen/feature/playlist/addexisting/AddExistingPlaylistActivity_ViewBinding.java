/*
 * Connects the activity's use button to onAddClicked for as long as the binding lives. The
 * constructor looks up the button and sets a debouncing click listener on it, and unbind takes
 * that listener off again. The button is kept in a field so that unbind can reach it, and target
 * is also the flag that says the binding is still live.
 */
package com.meldavik.bellefen.feature.playlist.addexisting;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

/**
 * Binds the use button's clicks to the activity's onAddClicked (ButterKnife finds this class by
 * name when BaseActivity binds the window).
 */
public class AddExistingPlaylistActivity_ViewBinding implements Unbinder {
    private AddExistingPlaylistActivity target;

    private View useButtonView;

    public AddExistingPlaylistActivity_ViewBinding(final AddExistingPlaylistActivity activity, View source) {
        this.target = activity;

        View view = Utils.findRequiredView(source, R.id.activity_add_existing_playlist_use_button, "method 'onAddClicked'");
        this.useButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onAddClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind fails here, because the first one set target to null.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        this.useButtonView.setOnClickListener(null);
        this.useButtonView = null;
    }
}
