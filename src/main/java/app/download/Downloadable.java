package app.download;

import com.meldavik.bellefen.core.network.model.device.SyncItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Something whose tracks are downloaded together: an album or a user clickmix from the sync list,
 * or a bare list of tracks. With an entity id its downloads form a group under that id.
 */
public interface Downloadable {

    final class Defaults {
        /** The tracks that report available, in their order. */
        public static List<DownloadTrack> getAvailableTracks(Downloadable downloadable) {
            List<DownloadTrack> result = new ArrayList<>();
            for (DownloadTrack track : downloadable.getTracks()) {
                if (track.isAvailable()) {
                    result.add(track);
                }
            }
            return result;
        }

        public static int getTrackCount(Downloadable downloadable) {
            return downloadable.getTracks().size();
        }
    }

    int getEntityId();

    boolean hasEntityId();

    /** Shown as the name of the download group. */
    String getDescription();

    int getCategory();

    List<? extends DownloadTrack> getTracks();

    List<DownloadTrack> getAvailableTracks();

    int getTrackCount();

    int getProductType();

    int getSyncVersion();

    /** What to tell the server (devices/sync) once the downloads are done; null for nothing. */
    SyncItems toSyncItems();
}
