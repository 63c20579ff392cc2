/*
 * Describes a serializable download sync state, with static helpers that hash it from two fields
 * and pick out its usable tracks.
 */
package app.download;

import com.meldavik.bellefen.core.network.model.device.SyncItems;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public interface SyncState extends Downloadable, Serializable {

    public final class SyncStateUtils {
        public static int computeHash(SyncState syncState) {
            // Combines the two fields as 31 times the first plus the second, so fields 2 and 5
            // give 67; large values wrap on overflow.
            return (syncState.getFirstField() * 31) + syncState.getSecondField();
        }

        // Keeps available tracks only, dropping later duplicates by unique key.
        public static List<DownloadTrack> getAvailableUniqueTracks(SyncState syncState) {
            Iterable<? extends DownloadTrack> list = syncState.getTracks();
            Collection arrayList = new ArrayList();
            for (Object next : list) {
                if (((DownloadTrack) next).isAvailable()) {
                    arrayList.add(next);
                }
            }
            // The set remembers keys already seen, and add returns false for a repeat, so the
            // first track with each key is kept and the original order is preserved.
            Set hashSet = new HashSet();
            Collection arrayList2 = new ArrayList();
            for (Object next2 : (List) arrayList) {
                if (hashSet.add(((DownloadTrack) next2).getUniqueKey())) {
                    arrayList2.add(next2);
                }
            }
            return (List) arrayList2;
        }

    }

}
