package app.album.ui;

import android.view.ViewGroup;

import album.menu.AlbumViewHolder;

/**
 * {@link AlbumViewHolder} created with its flag set to {@code true}
 * */
public final class TrackListHolder extends AlbumViewHolder {

    /** Passes to superclass */
    public TrackListHolder(final ViewGroup parent, final AlbumViewHolder.AlbumActionListener listener) {
        // Always passes true as the AlbumViewHolder flag and forwards the listener unchanged.
        super(parent, listener, true);
    }
}
