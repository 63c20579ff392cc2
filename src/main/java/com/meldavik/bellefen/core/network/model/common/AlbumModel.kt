package com.meldavik.bellefen.core.network.model.common

import app.download.DownloadState
import app.download.DownloadTrack
import app.download.Downloadable
import com.meldavik.bellefen.core.network.model.device.SyncItems
import io.reactivex.Observable
import java.io.File
import java.io.IOException
import java.util.Date

/**
 * An album of the catalog (Album, AlgoliaAlbumProduct), a clickmix (TellanixAlbum) or a playlist:
 * what a row shows of it and what the download manager needs to fetch its tracks.
 */
interface AlbumModel : Downloadable {
    val id: Int

    val name: String?

    override val tracks: List<@JvmWildcard TrackModel>

    /**
     * The album's category ids; AccountManager matches them against the customer's entitlements.
     */
    val keywords: Array<String>?

    /**
     * An album's product entity id is its id (its tracks carry it as product_entity_id).
     */
    val productEntityId: Int
        get() = id

    val partnerId: Int
        get() = 0

    val category: MainCategory

    val coverUrl: String?

    val releaseDate: Date?

    val descriptionLines: Array<String>?
        get() = null

    val artistNames: Array<String>?
        get() = null

    /** The distinct artists of the tracks. */
    val artist: String
        get() = tracks.mapNotNull { it.originalArtist }.distinct().joinToString(", ")

    /** 1 playable, 2 failed, 3 generating, 4 empty, 5 no access; each model gives it one way. */
    val syncStatus: Int
        get() = syncStatus()

    fun syncStatus(): Int = syncStatus

    fun refreshDetails(): Boolean = false

    val isSynced: Boolean
        get() = true

    val isEligibleForSync: Boolean
        get() = isSynced

    val syncState: SyncItems?
        get() = null

    override fun toSyncItems(): SyncItems? = syncState

    override val firstField: Int
        get() = category.ordinal

    val totalRuntime: Int
        get() = tracks.sumOf { it.runtime }

    val path: String
        @Throws(IOException::class)
        get() = File(DownloadTrack.DownloadPaths.getDownloadDirectory(), id.toString()).path

    val downloadStates: Observable<DownloadState>
        get() = Observable.empty()

    override val entityId: Int
        get() = id

    override fun hasEntityId(): Boolean = true

    override val description: String?
        get() = name

    override val downloadName: String?
        get() = name

    override val productType: Int
        get() = category.ordinal

    override val syncVersion: Int
        get() = 1
}
