package tellanix.cover

import com.meldavik.bellefen.core.network.model.tellanix.TellanixArt

/** The presenter of the screen hosting the cover grid: it takes the chosen cover. */
interface TellanixChangeCoverParentPresenter {
    fun selectCover(art: TellanixArt)
}
