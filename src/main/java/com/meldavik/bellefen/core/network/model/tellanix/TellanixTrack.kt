package com.meldavik.bellefen.core.network.model.tellanix

import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.common.TrackType
import com.meldavik.bellefen.core.network.model.common.formatDuration
import com.google.gson.annotations.SerializedName

class TellanixTrack : TrackModel {

    @SerializedName("beatless")
    private var _beatless: String? = null

    @SerializedName("sr_code")
    private var _srCode: String? = null

    @SerializedName("isrc")
    private var _isrc: String? = null

    @SerializedName("bpm")
    private var _bpm: Int = 0

    private var bpmOverride: Int? = null

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("id")
    private var _id: Int = 0

    @SerializedName("tellanix_id")
    private var _tellanixId: Int = 0

    @SerializedName("original_artist")
    private var _originalArtist: String? = null

    @SerializedName("runtime")
    private var _runtime: Int = 0

    @SerializedName("radio_edit_runtime")
    private var _radioEditRuntime: Int? = null

    @SerializedName("file_name")
    private var _fileName: String? = null

    @SerializedName("product_entity_id")
    private var _productEntityId: Int = 0

    @SerializedName("max_bpm")
    private var _maxBpm: Int = 0

    @SerializedName("min_bpm")
    private var _minBpm: Int = 0

    @SerializedName("purchased")
    private var purchased: Boolean = false

    @SerializedName("mix_name")
    private var mixName: String? = null

    @SerializedName("gap")
    private var _gap: Int? = null

    override val sampleUrl: String?
        get() {
            // Uses the effective bpm, so a set override changes the sample requested.
            return "https://www.audiostore.example/light/V1/download/sample/tellanix_track/$_productEntityId?bpm=$bpm"
        }

    override val formattedRuntime: String
        get() = formatDuration(_runtime)

    /**
     * Mix name is appended only when it is non-empty. For example, name "Song" with mixName "Club"
     * gives "Song (Club)".
     */
    override val title: String?
        get() = if (!mixName.isNullOrEmpty()) {
            "${name} (${mixName})"
        } else {
            name
        }

    /** Is this track currently available for playback? */
    override val isAvailable: Boolean
        get() = true

    /** Used to get track location on remote server */
    override val remoteDir: String?
        get() = tellanixRemoteDir(_tellanixId)

    override val type: TrackType?
        get() = TrackType.TELLANIX

    override val trackName: String?
        get() = name

    /** Original bpm directly from server */
    override var rawBpm: Int
        get() = _bpm
        set(value) {
            _bpm = value
        }

    override var gap: Int?
        get() = _gap
        set(value) {
            _gap = value
        }

    override val id: Int
        get() = _id

    override val tellanixId: Int
        get() = _tellanixId

    /**
     * Equality uses only tellanixId and id, and it compares against any TrackModel implementation,
     * not just TellanixTrack.
     */
    override fun equals(other: Any?): Boolean {
        return other is TrackModel &&
                tellanixId == other.tellanixId &&
                id == other.id
    }

    override fun hashCode(): Int {
        // Built from the same two fields as equals, so equal tracks hash equally. For example, id
        // 5 and tellanixId 3 give 5 or (3 shl 16) = 196613.
        return id or tellanixId.shl(16)
    }

    val productEntityId: Int
        get() = _productEntityId

    /**
     * The override wins once it has been set. Setting bpm never changes rawBpm, so the server
     * value stays available. The setter takes a non-null Int, so the override cannot be cleared
     * through it.
     */
    override var bpm: Int
        get() = bpmOverride ?: rawBpm
        set(bpm) {
            bpmOverride = bpm
        }

    /**
     * True only for the exact, case-sensitive string "Yes". A null or any other value gives false.
     */
    override val beatless: Boolean
        get() = (_beatless == "Yes")

    override val isrc: String?
        get() = _isrc

    /**
     * A missing artist becomes an empty string rather than null.
     */
    override val originalArtist: String
        get() = _originalArtist ?: ""

    override val maxBpm: Int
        get() = _maxBpm

    override val minBpm: Int
        get() = _minBpm

    override val runtime: Int
        get() = _runtime

    override val radioEditRuntime: Int?
        get() = _radioEditRuntime

    override val srCode: String?
        get() = _srCode

    override val uniqueKey: String?
        get() = tellanixTrackUrl(_tellanixId, _id)

    override val fileName: String?
        get() = _fileName

}
