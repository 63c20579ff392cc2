package app.analytics

/**
 * The track-preview facade of the search overlay. Only onOverlayHidden is called in the build
 * (MainActivity, when the search overlay has faded out).
 */
object Analytics {
    // The preview player (app.playback.PlaybackManager) is not in the build yet: once it is, the
    // preview that the overlay started is stopped here.
    fun onOverlayHidden() {
    }
}
