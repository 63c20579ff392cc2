/*
 * Backs the tellanix creation activity with single selection only and passes chosen cover art to
 * the activity.
 */
package app.tellanix

import app.ui.base.MainView
import tellanix.cover.TellanixChangeCoverParentPresenter as ArtSelectionListener
import com.meldavik.bellefen.core.network.model.tellanix.TellanixArt
import com.meldavik.bellefen.feature.tellanix.create.TellanixCreationActivity
import bellefen.browse.BaseSearchPresenter

public class TellanixCreatePresenter : BaseSearchPresenter<TellanixCreationActivity, MainView>(), ArtSelectionListener {
   public override fun allowsMultipleSelection(): Boolean {
      return false
   }

   /**
    * Switches the activity to its create fragment rather than finishing it.
    */
   public fun closeActivity() {
      (this.view as TellanixCreationActivity).showCreateFragment()
   }

   public override fun selectCover(art: TellanixArt) {
      (this.view as TellanixCreationActivity).updateArt(art)
   }
}
