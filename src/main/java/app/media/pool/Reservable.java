package app.media.pool;

/**
 * Marker interface.
 */
interface Reservable {
}
