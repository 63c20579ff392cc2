package tellanix.cover

import android.view.ViewGroup
import com.meldavik.bellefen.R
import ui.adapter.ViewHolderBase

/** One cover of the grid: its thumbnail. */
class TellanixCoverHolder(parent: ViewGroup) : ViewHolderBase(parent, R.layout.item_tellanix_cover)
