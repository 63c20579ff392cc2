/*
 * Contract for a source of local tracks that lists its items and accepts a selected position.
 */
package app.bpm.local;

import com.meldavik.bellefen.core.network.model.local.AddLocalTrack;

import java.util.ArrayList;

public interface LocalTrackProvider {
   ArrayList<AddLocalTrack> getItems();

   void selectPosition(int position);
}
