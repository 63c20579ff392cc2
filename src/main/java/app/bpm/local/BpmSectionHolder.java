/*
 * Row view holder that inflates the bpm_section_item layout into the given parent and tags itself
 * with view type 0.
 */
package app.bpm.local;

import android.view.ViewGroup;

import app.ui.base.BaseViewHolder;

import com.meldavik.bellefen.R;

public final class BpmSectionHolder extends BaseViewHolder {
   public static final int VIEW_TYPE = 0;

    public BpmSectionHolder(ViewGroup parent) {
        super(parent, R.layout.bpm_section_item);
    }
}
