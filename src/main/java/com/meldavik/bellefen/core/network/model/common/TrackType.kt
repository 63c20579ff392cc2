package com.meldavik.bellefen.core.network.model.common

/**
 * Kind of a track. value is the "type" number playlists store on the server; declaration order
 * keeps ordinal equal to value.
 */
enum class TrackType(val value: Int) {
    GAP(0),
    ALBUM(1),
    TELLANIX(2),
    LOCAL(3)
}
