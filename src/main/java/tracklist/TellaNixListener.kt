/*
 * Another name for the track-list data provider, under this package.
 */
package tracklist

typealias TellaNixListener = app.tracklist.TrackListDataProvider
