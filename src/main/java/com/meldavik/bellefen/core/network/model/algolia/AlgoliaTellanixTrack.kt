/*
 * Maps a track record from the search index onto TrackModel, where the parentId field fills
 * productEntityId and the product_entity_id field fills trackNo. Unlike the album tracks, minBpm
 * and maxBpm come straight from JSON instead of being derived from bpm. The preview URL, the
 * remote directory and the unique key are built from trackNo, and the preview also depends on the
 * current tempo. A tempo override can sit on top of the indexed bpm.
 */
package com.meldavik.bellefen.core.network.model.algolia

import app.algolia.ExcludeField
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.common.TrackType
import com.google.gson.annotations.SerializedName

class AlgoliaTellanixTrack : TrackModel {

    @SerializedName("parentId")
    override val productEntityId: Int = 0

    @SerializedName("product_entity_id")
    override val trackNo: Int = 0

    @SerializedName("name")
    private val name: String = ""

    @SerializedName("sku")
    private val sku: String = ""

    @SerializedName("url")
    private val url: String = ""

    @SerializedName("type_id")
    private val typeId: String = ""

    @SerializedName("image_url")
    private val imageUrl: String = ""

    @SerializedName("attribute_set")
    val attributeSet: String? = null

    @SerializedName("original_artist")
    private val originalArtistName: String? = ""

    @SerializedName("mix_name")
    private val mixName: String? = null

    @SerializedName("bpm")
    override var bpm: Int = 0

    @SerializedName("min_bpm")
    override val minBpm: Int = 0

    @SerializedName("max_bpm")
    override val maxBpm: Int = 0

    @SerializedName("runtime_raw")
    override var formattedRuntime: String = ""

    @SerializedName("runtime")
    override val runtime: Int = 0

    @SerializedName("radio_edit_runtime")
    override val radioEditRuntime: Int? = 0

    @SerializedName("file_name")
    override val fileName: String = ""

    @SerializedName("has_radio_edit")
    private val radioEditFlag: String = ""

    @SerializedName("beatless")
    private val beatless: String = ""

    @SerializedName("sr_code")
    override val srCode: String = ""

    @SerializedName("isrc")
    override val isrc: String = ""

    @ExcludeField
    private var tempoOverride: Int = -1

    override var position: Int? = null

    /** Seconds of silence after the track, set while building a clickmix. */
    @ExcludeField
    override var gap: Int? = null

    /**
     * Built from trackNo alone, rather than through the inherited downloadUrlFor that the album
     * tracks use.
     */
    override val uniqueKey get() = "https://www.musicapp.example/light/V1/download/product/$trackNo"

    override fun equals(other: Any?) = other is TrackModel && productEntityId == other.productEntityId && trackNo == other.trackNo

    /**
     * Built from productEntityId and trackNo, the fields equals compares, as the other track models do.
     */
    override fun hashCode() = productEntityId shl 16 or trackNo

    /**
     * Because tempo is passed in, setting overrideTempo changes the preview URL the next time it
     * is read.
     */
    override val previewUrl get() = super.tempoPreviewUrlFor(trackNo, tempo)

    override val remoteDir get() = super.trackRemoteDirFor(trackNo)

    /**
     * Appends the mix name in parentheses when it is non-empty, so name Run with mixName Club Mix
     * gives "Run (Club Mix)". A null or empty mixName gives just the name.
     */
    override val title get() = (mixName?.takeIf(String::isNotEmpty)?.run { "$name ($mixName)" } ?: name)

    override val trackName get() = name

    override val sortKey get() = super.sortKey

    /**
     * While tempoOverride is negative, including its initial -1, tempo stays at bpm; minBpm and
     * maxBpm are unaffected either way.
     */
    override val tempo get() = if (tempoOverride < 0) bpm else tempoOverride

    override val durationSeconds get() = super.durationSeconds

    override val isDownloadable get() = true

    override val originalArtist get() = originalArtistName ?: ""

    override val isAvailable get() = super.isAvailable

    /**
     * Only the exact string "Yes" counts; "yes" or an empty field gives false.
     */
    val hasRadioEdit get() = radioEditFlag == "Yes"

    override val isBeatless get() = beatless == "Yes"

    override val type get() = TrackType.TELLANIX

    override fun getRank() = super.getRank()

    override fun getMetadata() = super.getMetadata()

    override fun getSecret() = super.getSecret()

    /**
     * Any non-negative value set here replaces bpm in tempo and in the preview URL, and a negative
     * value restores bpm.
     */
    override var overrideTempo: Int
        get() = tempo
        set(tempo) {
            tempoOverride = tempo
        }
}
