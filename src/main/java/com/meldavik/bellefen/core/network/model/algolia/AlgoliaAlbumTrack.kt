/*
 * Maps a track from an album search record onto TrackModel, with tempo taken from the indexed bpm
 * or from an optional override. formattedRuntime is used as given from runtime_raw rather than
 * formatted from runtime. URLs and identity are derived from productEntityId and trackNo, the same
 * way as in the other album track model.
 */
package com.meldavik.bellefen.core.network.model.algolia

import app.algolia.ExcludeField
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.common.TrackType
import com.google.gson.annotations.SerializedName

open class AlgoliaAlbumTrack : TrackModel {

    @SerializedName("product_entity_id")
    override val productEntityId: Int = 0

    @SerializedName("track_no")
    override val trackNo: Int = 0

    @SerializedName("name")
    override val trackName: String = ""

    @SerializedName("original_artist")
    private val originalArtistName: String? = ""

    @SerializedName("bpm")
    override var bpm: Int = 0

    @SerializedName("runtime_raw")
    override val formattedRuntime: String = ""

    @SerializedName("runtime")
    override val runtime: Int = 0

    @SerializedName("radio_edit_runtime")
    override val radioEditRuntime: Int? = 0

    @SerializedName("file_name")
    override val fileName: String = ""

    @SerializedName("beatless")
    private val beatless: String = ""

    @SerializedName("sr_code")
    override val srCode: String = ""

    @SerializedName("isrc")
    override val isrc: String = ""

    /**
     * A value of -1 means no override; any negative value makes tempo fall back to bpm.
     */
    @ExcludeField
    private var tempoOverride: Int = -1

    override var position: Int? = null

    override val uniqueKey get() = super.downloadUrlFor(productEntityId, trackNo)

    override fun equals(other: Any?) =
            other is TrackModel && productEntityId == other.productEntityId && trackNo == other.trackNo

    /**
     * Uses the same formula as the other track models, so tracks that are equal across classes
     * also hash alike: productEntityId 2 and trackNo 7 give 131079.
     */
    override fun hashCode() = productEntityId shl 16 or trackNo

    override val maxBpm get() = (bpm * 1.5f).toInt()

    override val minBpm get() = (bpm * .5f).toInt()

    override val previewUrl get() = super.previewUrlFor(productEntityId, trackNo)

    override val remoteDir get() = super.remoteDirFor(productEntityId)

    override val title get() = trackName

    override val sortKey get() = super.sortKey

    override val durationSeconds get() = super.durationSeconds

    override val isDownloadable get() = true

    /**
     * With bpm 128 and no override, tempo is 128. After overrideTempo = 140 it is 140, and setting
     * -1 returns it to 128. minBpm and maxBpm keep using bpm throughout.
     */
    override val tempo get() = if (tempoOverride < 0) bpm else tempoOverride

    override val originalArtist get() = originalArtistName ?: ""

    override val isAvailable get() = super.isAvailable

    override val isBeatless get() = beatless == "Yes"

    override val type get() = TrackType.ALBUM

    override fun getRank() = super.getRank()

    override fun getMetadata() = super.getMetadata()

    override fun getSecret() = super.getSecret()

    /**
     * The getter returns tempo, so it yields bpm until a non-negative value is set.
     */
    override var overrideTempo: Int
        get() = tempo
        set(tempo) {
            tempoOverride = tempo
        }
}
