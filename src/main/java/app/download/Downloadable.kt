package app.download

import com.meldavik.bellefen.core.network.model.device.SyncItems

/**
 * Something whose tracks are downloaded together: an album, a clickmix or a playlist, an item of
 * the sync list, or a bare list of tracks. With an entity id its downloads form a group under that
 * id.
 */
interface Downloadable {

    object Defaults {
        /** The tracks that report available, in their order. */
        @JvmStatic
        fun getAvailableTracks(downloadable: Downloadable): List<DownloadTrack> = downloadable.tracks.filter { it.isAvailable }

        @JvmStatic
        fun getTrackCount(downloadable: Downloadable): Int = downloadable.tracks.size
    }

    val entityId: Int

    fun hasEntityId(): Boolean

    val description: String?

    /** Shown as the name of the download group (its notification's title, the error messages). */
    val downloadName: String?
        get() = description

    val tracks: List<@JvmWildcard DownloadTrack>

    val availableTracks: List<DownloadTrack>
        get() = Defaults.getAvailableTracks(this)

    val trackCount: Int
        get() = Defaults.getTrackCount(this)

    val productType: Int

    val syncVersion: Int

    /** What to tell the server (devices/sync) once the downloads are done; null for nothing. */
    fun toSyncItems(): SyncItems?

    val syncItems: SyncItems?
        get() = toSyncItems()

    val firstField: Int
        get() = 0

    val secondField: Int
        get() = entityId
}
