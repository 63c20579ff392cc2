package app.analytics

import app.playback.PlaybackManager

/**
 * The track-preview facade of the search overlay. Only onOverlayHidden is called in the build
 * (MainActivity, when the search overlay has faded out).
 */
object Analytics {
    /** The overlay is gone: the preview it started stops. */
    fun onOverlayHidden() {
        PlaybackManager.stop()
    }
}
