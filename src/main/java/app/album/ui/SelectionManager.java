package app.album.ui;

import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct;
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaTellanixTrack;

import java.util.List;
import java.util.Map;

/**
 * Manages selections in search results, albums, TellaNix tracks, etc.
 * */
public interface SelectionManager {

    /**
     * @return the selected albums
     * */
    List<AlgoliaAlbumProduct> getAlbums();

    /**
     * @return the selected tracks
     * */
    List<AlgoliaTellanixTrack> getTracks();

    /**
     * Takes the same position and delta pair as swapTracks, so it can be queried first with
     * identical arguments.
     */
    boolean canMoveTrack(int position, int delta);

    /**
     * Expects the position and delta values that canMoveTrack accepts.
     */
    void swapTracks(int position, int delta);

    /**
     * Sets the track ids
     * @param ids the ids
     * */
    void setTrackIds(final String[] ids);

    /**
     * @return the current filter
     * */
    FilterType getFilter();

    /**
     * Updates the filter
     * @param filter the new filter
     * */
    void setFilter(final FilterType filter);

    /**
     * Adds the {@code album} as a selection
     * */
    void addAlbum(final AlgoliaAlbumProduct album);

    /**
     * Adds a selected id
     * @param id the id
     * */
    void selectId(final String id);

    /**
     * Adds the {@code track} to the current selections
     * */
    void addTrack(final AlgoliaTellanixTrack track);

    /**
     * Removes the {@code album} from the selected albums
     * */
    void removeAlbum(final AlgoliaAlbumProduct album);

    /**
     * Removes the {@code track} from the selected tracks
     * */
    void removeTrack(final AlgoliaTellanixTrack track);

    /**
     * Removes the album at the given {@code index} from the selected albums
     * */
    void removeAlbumAt(final int index);

    /**
     * Removes the track at the given {@code index} from the selected tracks
     * */
    void removeTrackAt(final int index);

    /**
     * Adds a selection from the given {@code selection}
     * */
    void selectTrack(final AlgoliaTellanixTrack selection);

    /**
     * {@return whether the item at the provided {@code index} is selected}
     * */
    boolean isSelected(final int index);

    /**
     * Selection state as a map from String keys to Boolean flags, separate from the album and
     * track lists above.
     */
    Map<String, Boolean> getSelections();
}
