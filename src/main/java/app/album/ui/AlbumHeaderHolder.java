/*
 * Builds a list header row for albums: it inflates the shared explore header layout and sets its
 * title to the search_albums string from ResourceHelper.
 */
package app.album.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meldavik.bellefen.R;
import com.meldavik.bellefen.core.ui.BaseTextView;

import app.core.ResourceHelper;
import app.ui.base.BaseViewHolder;

public final class AlbumHeaderHolder extends BaseViewHolder {

    /** The view type identifier */
    public static final int viewType = 0;

    /**
     * @param parent the parent {@link ViewGroup}
     * */
    public AlbumHeaderHolder(final ViewGroup parent) {
        // The parent supplies layout parameters, while false leaves attaching the view to the
        // caller.
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_explore_header, parent, false));

        ((BaseTextView) itemView.findViewById(R.id.explore_header_title))
                .setText(ResourceHelper.INSTANCE.getString(R.string.search_albums));
    }
}
