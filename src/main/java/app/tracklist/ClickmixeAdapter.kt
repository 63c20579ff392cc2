package app.tracklist

import android.view.ViewGroup
import app.ui.base.BaseViewHolder
import com.meldavik.bellefen.R

/** A clickmix track row (item_clickmix_track) of TrackListAdapter. */
class ClickmixeAdapter(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_clickmix_track)
