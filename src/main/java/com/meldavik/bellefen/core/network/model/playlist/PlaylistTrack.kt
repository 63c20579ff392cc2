/*
 * Represents a track saved in a playlist, filled by Gson from snake_case fields. The type id picks
 * a TrackType, and uniqueKey, name2, remoteDir, fileName and isDownloadable branch on it to give
 * download or preview URLs, local paths or empty strings. Identity is the playlist id and the row
 * id, exposed as productEntityId and trackNo, while the catalogue id stays in entityId.
 */
package com.meldavik.bellefen.core.network.model.playlist

import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.common.TrackType
import com.meldavik.bellefen.core.network.model.common.formatDuration
import app.download.DownloadTrack
import com.google.gson.annotations.SerializedName
import java.io.File

class PlaylistTrack(
    @SerializedName("id") private var id: Int,
    @SerializedName("playlist_id") private var playlistId: Int,
    @SerializedName("product_entity_id") val entityId: Int,
    @SerializedName("track_no") val trackNumber: Int? = null,
    @SerializedName("type") val typeId: Int? = null,
    @SerializedName("bpm") override var overrideTempo: Int,
    @SerializedName("runtime") override val runtime: Int,
    @SerializedName("radio_edit_runtime") override val radioEditRuntime: Int? = null,
    @SerializedName("gap") override var position: Int? = null,
    @SerializedName("file_path") val filePath: String? = null,
    @SerializedName("purchased") private var purchased: Boolean,
    @SerializedName("mix_name") private var mixName: String? = null,
    @SerializedName("name") val name: String,
    @SerializedName("original_bpm") private var originalBpm: Int = 0,
    @SerializedName("original_artist") private var originalArtistRaw: String? = null,
    @SerializedName("file_name") private var fileNameRaw: String,
    @SerializedName("sr_code") private var srCodeRaw: String,
    @SerializedName("isrc") private var isrcRaw: String,
    @SerializedName("max_bpm") private var maxBpmRaw: Int? = null,
    @SerializedName("min_bpm") private var minBpmRaw: Int? = null,
) : TrackModel {

    override val title: String
        get() {
            // Appends a non-empty mixName in parentheses: name "Run" with mixName "Club" gives
            // "Run (Club)".
            val mixAppend = if (!mixName.isNullOrEmpty()) "$name ($mixName)" else null
            return mixAppend ?: name
        }
    override var bpm: Int
        get() = if (originalBpm == 0) {
            overrideTempo
        } else {
            originalBpm
        }
        set(bpm) {
            originalBpm = bpm
        }
    override val uniqueKey: String
        get() {
            return when (type) {
                TrackType.GAP -> ""
                // Album entries need track_no; a null trackNumber throws here, and in name2 too.
                TrackType.ALBUM -> downloadUrlFor(entityId, trackNumber!!)
                TrackType.TELLANIX -> "https://downloads.example/light/V1/download/product/$entityId"
                TrackType.LOCAL -> ""
            }
        }
    override val productEntityId: Int get() = playlistId
    override val trackNo: Int get() = id
    override val originalArtist: String
        get() = originalArtistRaw ?: ""
    override val fileName: String
        get() = if (type == TrackType.LOCAL) {
            // Local entries need file_path; a null filePath throws here and in isDownloadable,
            // name2 and remoteDir.
            filePath!!.substringAfterLast("/")
        } else {
            fileNameRaw
        }

    override val formattedRuntime: String
        get() = runtime.formatDuration()
    override val isDownloadable: Boolean
        get() {
            return if (type == TrackType.LOCAL) {
                // Local entries count as downloadable only while the file exists on disk; all
                // other types always do.
                File(filePath!!).exists()
            } else {
                true
            }
        }
    override val name2: String
        get() {
            return when (type) {
                TrackType.GAP -> ""
                TrackType.ALBUM -> previewUrlFor(entityId, trackNumber!!)
                TrackType.TELLANIX -> tempoPreviewUrlFor(entityId, overrideTempo)
                TrackType.LOCAL -> filePath!!
            }
        }
    /**
     * Server limits win; otherwise the range is half and one and a half times bpm, truncated: bpm
     * 125 gives 62 and 187.
     */
    override val minBpm: Int
        get() = minBpmRaw ?: (bpm * 0.5F).toInt()
    override val maxBpm: Int
        get() = maxBpmRaw ?: (bpm * 1.5F).toInt()
    override val type: TrackType
        get() {
            // A null or unknown type id falls back to ALBUM.
            return TrackType.values().firstOrNull { typeId == it.value } ?: TrackType.ALBUM
        }
    override val trackName: String
        get() = name
    override val remoteDir: String
        get() {
            return when (type) {
                TrackType.GAP -> ""
                TrackType.ALBUM -> remoteDirFor(entityId)
                TrackType.TELLANIX -> DownloadTrack.TrackUrls.tellanixDirectory(this, entityId)
                TrackType.LOCAL -> filePath!!.substringBeforeLast("/")
            }
        }
    override val isBeatless: Boolean get() = false
    override val srCode: String
        get() = srCodeRaw
    override val isrc: String
        get() = isrcRaw

    override fun equals(other: Any?): Boolean {
        // Accepts any TrackModel, not just PlaylistTrack, whose productEntityId matches the
        // playlist id and whose trackNo matches the row id.
        return (other is TrackModel && playlistId == other.productEntityId && id == other.trackNo)
    }

    override fun hashCode(): Int {
        // Packs playlistId into the high bits and id into the low 16: playlistId 3 and id 5 give
        // 196613.
        return (playlistId shl 16) or id
    }
}
