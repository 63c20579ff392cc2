/*
 * Lists three main content sections, each with a display title, two color resources and an icon
 * drawable. The color getters turn the stored resource ids into color values through
 * ResourceHelper on every call instead of caching them.
 */
package com.meldavik.bellefen.core.network.model.common;

import app.core.ResourceHelper;

import com.meldavik.bellefen.R;

public enum MainCategory {
    Album("Pre-Mixed", R.color.secondary_pre, R.color.on_secondary_pre, R.drawable.btn_premixed),
    ClickMixed("Tellanix", R.color.secondary_tellanix, R.color.on_secondary_tellanix, R.drawable.btn_tellanix),
    Playlist("Playlist", R.color.secondary_playlist, R.color.on_secondary_playlist, R.drawable.btn_playlist);
    
    private final int descriptionResId;
    private final int iconResId;
    private final int labelResId;
    private final String title;

    /**
     * The second and third arguments are the secondary and on-secondary color ids, read back by
     * getLabelColor and getDescriptionColor respectively.
     */
    private MainCategory(String title, int labelResId, int descriptionResId, int iconResId) {
        this.title = title;
        this.labelResId = labelResId;
        this.descriptionResId = descriptionResId;
        this.iconResId = iconResId;
    }

    public final int getDescriptionColor() {
        return ResourceHelper.INSTANCE.getColor(this.descriptionResId);
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getLabelColor() {
        return ResourceHelper.INSTANCE.getColor(this.labelResId);
    }

    public final int getIconResId() {
        return this.iconResId;
    }
}
