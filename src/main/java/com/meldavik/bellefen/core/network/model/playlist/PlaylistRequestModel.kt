/*
 * Builds the body for a playlist request: the constructor maps each TrackModel to a NetworkTrack,
 * wraps the list with the name in a NetworkPlaylist, and Gson writes it under the "playlist" key.
 * Each known track kind fills a different subset of NetworkTrack fields, and every kind sends its
 * position as gap and its list index as sortOrder. A track of any other kind throws, so the whole
 * request fails rather than dropping that entry.
 */
package com.meldavik.bellefen.core.network.model.playlist

import com.meldavik.bellefen.core.network.model.album.AlbumTrack
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumTrack
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaTellanixTrack
import com.meldavik.bellefen.core.network.model.common.NetworkTrack
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.common.TrackType
import com.meldavik.bellefen.core.network.model.local.AddLocalTrack
import com.google.gson.annotations.SerializedName

/**
 * Construction does all the work; the object holds nothing but the serialized playlist.
 */
class PlaylistRequestModel(name: String, tracks: List<TrackModel>) {
    /**
     * Private with no getter, so only Gson's reflection reads it; the init block assigns it once.
     */
    @SerializedName("playlist")
    private val playlist: NetworkPlaylist

    init {
        // mapIndexed keeps list order, so sortOrder runs 0, 1, 2 in the order the caller passed
        // the tracks; an empty list yields a playlist with no tracks.
        playlist = NetworkPlaylist(
            name,
            tracks.mapIndexed { index, track ->
                when (track) {
                    is PlaylistTrack -> {
                        track.run {
                            // An entityId of 0 is sent as null. The runtime is multiplied by
                            // overrideTempo before dividing by bpm: runtime 200, tempo 240, bpm 120
                            // gives 400, tempo 150 gives 250. A bpm of 0 keeps the runtime and
                            // avoids dividing by zero. originalBpm goes out only for local tracks.
                            NetworkTrack(
                                productEntityId = if (entityId == 0) null else entityId,
                                trackNo = trackNumber,
                                tempo = overrideTempo,
                                runtime = if (bpm > 0) runtime * overrideTempo / bpm else runtime,
                                originalBpm = if (typeId == TrackType.LOCAL.value) bpm else null,
                                filePath = filePath,
                                name = this.name,
                                sortOrder = index,
                                type = track.type.value,
                                gap = position,
                                originalArtist = originalArtist
                            )
                        }
                    }
                    is AddLocalTrack -> {
                        // Local tracks not yet saved carry no entity id or track number, and
                        // unlike the other kinds their runtime goes out unscaled while bpm is sent
                        // as originalBpm.
                        NetworkTrack(
                            runtime = track.runtime,
                            tempo = track.overrideTempo,
                            sortOrder = index,
                            type = TrackType.LOCAL.value,
                            gap = track.position,
                            originalBpm = track.bpm,
                            filePath = track.localFilePath,
                            name = track.title,
                            originalArtist = track.originalArtist
                        )
                    }
                    is AlbumTrack -> {
                        track.run {
                            // Same tempo scaling as for PlaylistTrack, with integer division that
                            // truncates: runtime 185, tempo 130 and bpm 128 give 24050 / 128 =
                            // 187.
                            NetworkTrack(
                                productEntityId = productEntityId,
                                trackNo = trackNo,
                                tempo = overrideTempo,
                                runtime = if (bpm > 0) runtime * overrideTempo / bpm else runtime,
                                sortOrder = index,
                                gap = position,
                                type = TrackType.ALBUM.value
                            )
                        }
                    }
                    is AlgoliaAlbumTrack -> {
                        track.run {
                            // Search-result album tracks are sent exactly like AlbumTrack, typed
                            // ALBUM.
                            NetworkTrack(
                                productEntityId = productEntityId,
                                trackNo = trackNo,
                                tempo = overrideTempo,
                                runtime = if (bpm > 0) runtime * overrideTempo / bpm else runtime,
                                sortOrder = index,
                                gap = position,
                                type = TrackType.ALBUM.value
                            )
                        }
                    }
                    is AlgoliaTellanixTrack -> {
                        track.run {
                            // The tellanix trackNo is sent as productEntityId, and no trackNo is
                            // sent.
                            NetworkTrack(
                                productEntityId = trackNo,
                                tempo = overrideTempo,
                                runtime = if (bpm > 0) runtime * overrideTempo / bpm else runtime,
                                sortOrder = index,
                                gap = position,
                                type = TrackType.TELLANIX.value
                            )
                        }
                    }
                    else -> throw RuntimeException("Now allow here")
                }
            }
        )
    }
}
