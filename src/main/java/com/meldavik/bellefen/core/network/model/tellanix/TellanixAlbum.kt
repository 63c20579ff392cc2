/*
 * Wraps one generated mix album parsed from JSON by Gson and presents it through AlbumModel and
 * SyncState. The integer _status, read through Status.fromValue, drives both the artist line and
 * syncStatus, and syncStatus also weighs the track list, the subscription flag and
 * AccountManager.isVerified. All derived values are computed getters, so a later setStatus call or
 * a change in verification shows up on the next read. syncState builds a new SyncItems keyed by
 * albumId on every access.
 */
package com.meldavik.bellefen.core.network.model.tellanix

import app.async.AccountManager
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.device.GeneratedTellanixTrackSyncItems
import com.meldavik.bellefen.core.network.model.device.SyncItems
import app.download.SyncState
import app.core.ResourceHelper
import util.DateUtils
import com.google.gson.annotations.SerializedName
import java.util.Date

open class TellanixAlbum : AlbumModel, SyncState {

    @SerializedName("id")
    private var albumId = 0

    @SerializedName("thumbnail_url")
    private var thumbnailUrl: String? = null

    @SerializedName("name")
    private var _name: String? = null

    @SerializedName("tracks")
    private var _tracks: List<TellanixTrack> = emptyList()

    @SerializedName("created_at")
    private var createdAt: String? = null

    @SerializedName("updated_at")
    private var updatedAt: String? = null

    @SerializedName("tellanix_album_art_id")
    private var _tellanixAlbumArtId = 0

    /**
     * Generation state
     * 0 Not generated
     * 1 Generating
     * 2 Generated
     * 3 Failed
     */
    @SerializedName("status")
    private var _status = 0

    @SerializedName("is_part_of_subscription")
    private var isPartOfSubscription = false

    override val category: MainCategory
        get() = MainCategory.ClickMixed

    override val coverUrl: String?
        get() = thumbnailUrl

    override val firstField: Int
        get() = 342

    /**
     * Error, Generated and any value outside 0 to 3 (which fromValue maps to null) all fall to the
     * else branch and show the inherited artist text.
     */
    override val artist: String
        get() = when (Status.fromValue(_status)) {
            Status.Generating, (Status.NotGenerated) -> ResourceHelper.getString(R.string.generating_mix)
            else -> super.artist
        }

    override val name: String?
        get() = _name

    override val syncState: SyncItems
        get() = SyncItems(null, null, null, null, albumId, null, 47).apply {
            // The safe call skips the add when userClickmixes is null, and because a fresh
            // SyncItems is built on each read, repeated reads never stack entries.
            userClickmixes?.add(GeneratedTellanixTrackSyncItems(albumId, null, 2))
        }

    override val productEntityId: Int
        get() = 0

    override val description: String?
        get() = null

    // The default check still runs, but its result is ignored: always eligible
    override val isEligibleForSync: Boolean
        get() {
            super.isEligibleForSync
            return true
        }

    override val releaseDate: Date?
        get() = DateUtils.parseDate(updatedAt)

    val status: Int
        get() = _status

    override val keywords: Array<String>?
        get() = null

    override val artistNames: Array<String>?
        get() = null

    override val id: Int
        get() = albumId

    override val tracks: List<TellanixTrack>
        get() = _tracks

    // Numeric sync state derived from tracks, generation status and subscription access
    override val syncStatus: Int
        get() = when {
            // Example: with tracks present and _status 2, a verified account gets 1, an unverified
            // account also gets 1 when the album is outside the subscription, and an unverified
            // account gets 5 when isPartOfSubscription is true. Empty tracks give 4 whatever the
            // status, and so does a status that fromValue cannot map.
            _tracks.isNotEmpty() && (Status.fromValue(_status) == Status.Generated) && !(!AccountManager.isVerified && isPartOfSubscription) -> 1
            _tracks.isNotEmpty() && (Status.fromValue(_status) == Status.Generated) && (!AccountManager.isVerified && isPartOfSubscription) -> 5
            _tracks.isNotEmpty() && ((Status.fromValue(_status) == Status.Generating || Status.fromValue(_status) == Status.NotGenerated)) -> 3
            _tracks.isNotEmpty() && (Status.fromValue(_status) == Status.Error) -> 2
            else -> 4
        }

    val tellanixAlbumArtId: Int
        get() = _tellanixAlbumArtId

    val isSubscriptionPart: Boolean
        get() = isPartOfSubscription

    fun setStatus(status: Int) {
        this._status = status
    }


    enum class Status constructor(
        val value: Int
    ) {
        NotGenerated(0),
        Generating(1),
        Generated(2),
        Error(3);

        companion object {

            /**
             * Linear search over the four constants that returns null instead of throwing on an
             * unmatched value, so every caller must handle null.
             */
            fun fromValue(value: Int): Status? {
                for (status in Status.values()) {
                    if (status.value == value) {
                        return status
                    }
                }
                return null
            }
        }
    }
}
