package com.meldavik.bellefen.core.network.model.algolia

import W5.k_2
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.common.TrackType
import v4.b_2

class AlgoliaTellanixTrack : TrackModel {

    @b_2("parentId")
    override val productEntityId: Int = 0

    /**
     * trackNo is annotated with product_entity_id. uniqueKey, previewUrl and remoteDir are built
     * from it, while productEntityId takes part only in equals.
     */
    @b_2("product_entity_id")
    override val trackNo: Int = 0

    @b_2("name")
    private val name: String = ""

    @b_2("sku")
    private val sku: String = ""

    @b_2("url")
    private val url: String = ""

    @b_2("type_id")
    private val typeId: String = ""

    @b_2("image_url")
    private val imageUrl: String = ""

    @b_2("attribute_set")
    val attributeSet: String? = null

    @b_2("original_artist")
    private val originalArtistName: String? = ""

    @b_2("mix_name")
    private val mixName: String? = null

    @b_2("bpm")
    override var bpm: Int = 0

    /**
     * minBpm and maxBpm are stored values, not derived from bpm, and an override leaves them
     * unchanged.
     */
    @b_2("min_bpm")
    override val minBpm: Int = 0

    @b_2("max_bpm")
    override val maxBpm: Int = 0

    @b_2("runtime_raw")
    override var formattedRuntime: String = ""

    @b_2("runtime")
    override val runtime: Int = 0

    @b_2("radio_edit_runtime")
    override val radioEditRuntime: Int? = 0

    @b_2("file_name")
    override val fileName: String = ""

    @b_2("has_radio_edit")
    private val radioEditFlag: String = ""

    @b_2("beatless")
    private val beatless: String = ""

    @b_2("sr_code")
    override val srCode: String = ""

    @b_2("isrc")
    override val isrc: String = ""

    /**
     * -1 means no override. Any negative value passed to setOverrideTempo makes tempo fall back to
     * bpm.
     */
    @k_2
    private var overrideTempo: Int = -1

    override var position: Int? = null

    /**
     * Depends only on trackNo, so tracks with the same trackNo share one key.
     */
    override val uniqueKey get() = "https://www.musicapp.example/light/V1/download/product/$trackNo"

    override fun equals(other: Any?) = other is TrackModel && productEntityId == other.productEntityId && trackNo == other.trackNo

    /**
     * A trackNo of 0 gives 0 for every name. The product may overflow and wrap.
     */
    override fun hashCode() = name.hashCode() * trackNo

    /**
     * Built from tempo, so the preview changes after setOverrideTempo.
     */
    override val previewUrl get() = super.tempoPreviewUrlFor(trackNo, tempo)

    override val remoteDir get() = super.trackRemoteDirFor(trackNo)

    /**
     * For example, name "Run" with mixName "Club" gives "Run (Club)". A null or empty mixName
     * gives just "Run".
     */
    override val title get() = (mixName?.takeIf(String::isNotEmpty)?.run { "$name ($mixName)" } ?: name)

    override val trackName get() = name

    override val sortKey get() = super.sortKey

    override val tempo get() = if (overrideTempo < 0) bpm else overrideTempo

    override val durationSeconds get() = super.durationSeconds

    override val isDownloadable get() = true

    override val originalArtist get() = originalArtistName ?: ""

    override val isAvailable get() = super.isAvailable

    /**
     * Only the exact string "Yes" counts.
     */
    val hasRadioEdit get() = radioEditFlag == "Yes"

    override val isBeatless get() = beatless == "Yes"

    override val type get() = TrackType.TELLANIX

    override fun getRank() = super.getRank()

    override fun getMetadata() = super.getMetadata()

    override fun getSecret() = super.getSecret()

    override fun setOverrideTempo(tempo: Int) {
        overrideTempo = tempo
    }
}
