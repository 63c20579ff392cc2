/*
 * Packs an editing flag and a song list into a Bundle and builds a LocalBpmConfirmFragment from
 * it. The bundle becomes the fragment's arguments, and the same values are also pushed straight
 * into the fragment's setters.
 */
package app.bpm.local;

import android.os.Bundle;

import com.meldavik.bellefen.feature.common.basecreate.local.LocalBpmConfirmFragment;

import java.util.ArrayList;

public final class LocalBpmConfirmArgs {
   private final Bundle bundle = new Bundle();

   public LocalBpmConfirmArgs(boolean editing, ArrayList<String> songs) {
      this.bundle.putBoolean("editing", editing);
      this.bundle.putStringArrayList("songs", songs);
   }

   public LocalBpmConfirmFragment createFragment() {
      LocalBpmConfirmFragment fragment = new LocalBpmConfirmFragment();
      fragment.setArguments(this.bundle);
      fragment.setSongs(this.bundle.getStringArrayList("songs"));
      // The editing flag is what turns on the fragment's auto-save.
      fragment.setAutoSave(this.bundle.getBoolean("editing"));
      return fragment;
   }
}
