/*
 * Maps an album track JSON record onto TrackModel and derives its URLs, tempo range and identity
 * from productEntityId, trackNo and the stored bpm. The bpm setter does nothing, so overrideTempo
 * is the only way to change bpmValue. Any such change also moves tempo, minBpm and maxBpm, because
 * they all read bpm.
 */
package com.meldavik.bellefen.core.network.model.album

import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.common.TrackType
import com.meldavik.bellefen.core.network.model.common.formatDuration
import com.google.gson.annotations.SerializedName

class AlbumTrack : TrackModel {

    @SerializedName("bpm")
    private var bpmValue: Int = 0

    // Direct bpm changes are ignored; setOverrideTempo changes the stored bpm
    override var bpm: Int
        get() = bpmValue
        set(value) {}

    @SerializedName("product_entity_id")
    override val productEntityId: Int = 0


    @SerializedName("file_name")
    override val fileName: String? = null

    @SerializedName("name")
    override val trackName: String? = null

    @SerializedName("track_no")
    override val trackNo: Int = 0

    @SerializedName("runtime")
    override val runtime: Int = 0

    @SerializedName("radio_edit_runtime")
    override val radioEditRuntime: Int? = null

    @SerializedName("original_artist")
    private val originalArtistName: String? = null

    @SerializedName("beatless")
    private val beatless: String? = null

    @SerializedName("sr_code")
    override val srCode: String? = null

    @SerializedName("isrc")
    override val isrc: String? = null

    override var position: Int? = null

    override val formattedRuntime get() = runtime.formatDuration()

    /**
     * The result is truncated toward zero, so bpm 125 gives maxBpm 187 (from 187.5) and minBpm 62
     * (from 62.5).
     */
    override val maxBpm get() = (bpm * 1.5f).toInt()

    override val minBpm get() = (bpm * .5f).toInt()

    override val uniqueKey get() = super.downloadUrlFor(productEntityId, trackNo)

    /**
     * Any TrackModel with the same productEntityId and trackNo counts as equal, including
     * instances of the other track classes.
     */
    override fun equals(other: Any?) =
            other is TrackModel && productEntityId == other.productEntityId && trackNo == other.trackNo

    /**
     * This reads as (productEntityId shl 16) or trackNo, so productEntityId 3 and trackNo 5 give
     * 196613. Equal tracks always share a hash because both inputs are the fields that equals
     * compares.
     */
    override fun hashCode() = productEntityId shl 16 or trackNo

    override val previewUrl get() = super.previewUrlFor(productEntityId, trackNo)

    override val remoteDir get() = super.remoteDirFor(productEntityId)

    override val title get() = trackName

    override val sortKey get() = super.sortKey

    override val durationSeconds get() = super.durationSeconds

    override val isDownloadable get() = true

    override val tempo: Int get() = bpm

    override val originalArtist get() = originalArtistName ?: ""

    override val isAvailable get() = super.isAvailable

    /**
     * Only the exact string "Yes" marks the track beatless; null or any other text gives false.
     */
    override val isBeatless get() = beatless == "Yes"

    override val type get() = TrackType.ALBUM

    override fun getRank() = super.getRank()

    override fun getMetadata() = super.getMetadata()

    override fun getSecret() = super.getSecret()

    /**
     * Setting this writes bpmValue directly, so the new value also replaces bpm for minBpm, maxBpm
     * and tempo.
     */
    override var overrideTempo: Int
        get() = bpm
        set(tempo) {
            bpmValue = tempo
        }
}
