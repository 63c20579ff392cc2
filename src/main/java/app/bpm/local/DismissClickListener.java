/*
 * Stateless dialog button listener, shared as one instance, that closes the dialog whichever
 * button was pressed.
 */
package app.bpm.local;

import android.content.DialogInterface;

import com.meldavik.bellefen.feature.common.basecreate.local.LocalBpmConfirmFragment;

public final class DismissClickListener implements DialogInterface.OnClickListener {
   /**
    * The single reused instance; the private constructor stops any other from being created.
    */
   public static final DismissClickListener INSTANCE = new DismissClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int i = LocalBpmConfirmFragment.NO_VALUE;
      dialog.dismiss();
   }

   private DismissClickListener() {
   }
}
