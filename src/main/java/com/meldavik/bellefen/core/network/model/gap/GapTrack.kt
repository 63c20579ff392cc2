/*
 * Abstract base for gap entries in a track list: the constructor supplies number, entity id,
 * tempo, bpm, download flag and gap, while the type is fixed to GAP, isBeatless is true, and the
 * catalogue and file fields return empty strings, zero or null.
 */
package com.meldavik.bellefen.core.network.model.gap

import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.common.TrackType

abstract class GapTrack(
    override val trackNo: Int,
    override val productEntityId: Int,
    override var overrideTempo: Int,
    override var bpm: Int,
    override val isDownloadable: Boolean,
    override var gap: Int?,
) : TrackModel {

    override val originalArtist: String
        get() = ""
    override val fileName: String
        get() = ""

    override var position: Int? = 0

    override val type: TrackType = TrackType.GAP
    override val uniqueKey: String get() = ""
    override val name2: String get() = ""
    override val remoteDir: String get() = ""
    override val isBeatless: Boolean get() = true
    override val srCode: String get() = ""
    override val isrc: String get() = ""
    override val radioEditRuntime: Int? get() = null
    override val maxBpm: Int get() = 0
    override val minBpm: Int get() = 0
    /**
     * Mirrors isDownloadable rather than checking any file.
     */
    override val isDownloaded: Boolean get() = isDownloadable

    override fun equals(other: Any?): Boolean {
        return if (other is GapTrack && other.trackNo == trackNo && other.productEntityId == productEntityId) {
            true
        } else {
            false
        }
    }

    /**
     * Returns 0 for every instance, which stays consistent with equals on trackNo and
     * productEntityId.
     */
    override fun hashCode(): Int {
        return 0
    }
}
