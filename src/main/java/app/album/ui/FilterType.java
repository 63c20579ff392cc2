package app.album.ui;

/**
 * Result filter
 */
public enum FilterType {
    /**
     * Read and written through SelectionManager's getFilter and setFilter.
     */
    All,
    Album,
    Tellanix,
}
