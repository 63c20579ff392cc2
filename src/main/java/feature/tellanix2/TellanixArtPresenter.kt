/*
 * Presenter of the edit activity: it switches the activity back to the create fragment and passes
 * a chosen cover to the view.
 */
package feature.tellanix2

import app.ui.base.MainView
import tellanix.cover.TellanixChangeCoverParentPresenter as CoverListener
import com.meldavik.bellefen.core.network.model.tellanix.TellanixArt
import com.meldavik.bellefen.feature.tellanix.edit.TellanixEditActivity
import bellefen.browse.BaseSearchPresenter

class TellanixArtPresenter : BaseSearchPresenter<TellanixEditActivity, MainView>(), CoverListener {
    override fun allowsMultipleSelection(): Boolean {
        return true
    }

    /**
     * Switches the view back to the create fragment; TellanixEditPresenter.showArtPicker routes
     * here.
     */
    fun closeEditor() {
        view.showCreateFragment()
    }

    /**
     * Passes the chosen art straight to the view; no presenter state is changed here.
     */
    override fun selectCover(art: TellanixArt) {
        view.updateArt(art)
    }
}
