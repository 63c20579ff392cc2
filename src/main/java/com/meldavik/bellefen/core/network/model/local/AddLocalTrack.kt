package com.meldavik.bellefen.core.network.model.local

import android.media.MediaMetadataRetriever
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.common.TrackType
import com.meldavik.bellefen.core.network.model.common.formatDuration
import java.io.File

class AddLocalTrack(val localFilePath: String) : TrackModel {
    var localTrackId: Int? = null
    override var bpm: Int = 0
    /** The BPM the user confirmed or set (tap tempo or picker). */
    var detectedBpm: Int = 0
    /** The BPM the analyzer found: what the picker's reset returns to. */
    var analyzedBpm: Int = 0
    val filePath: String get() = localFilePath
    /** Where the file's preview plays from. */
    val url: String get() = localFilePath

    /**
     * Marked transient so serializers honoring the JVM flag leave the retriever out.
     */
    @Transient
    private val retriever: MediaMetadataRetriever = MediaMetadataRetriever()

    init {
        // A failed data source only prints the trace; construction still completes.
        try {
            retriever.setDataSource(localFilePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Properties below read the metadata, so they must stay after the init block
    // overrideTempo is TrackModel's: the bpm the analyzer or tap tempo set, read when it is sent.
    /**
     * A missing title falls back to the file name, e.g. "run.mp3" for "/music/run.mp3".
     */
    override val title: String =
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) ?: File(localFilePath).name
    override var originalArtist: String =
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) ?: ""
        private set
    /**
     * Duration metadata is in milliseconds; integer division gives whole seconds, e.g. "215900"
     * becomes 215. A missing duration yields 0 and a non-numeric one throws.
     */
    override val runtime: Int =
        (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0").toInt() / 1000

    init {
        // All metadata has been read; the retriever is no longer needed.
        retriever.release()
    }

    override val formattedRuntime: String = runtime.formatDuration()
    override val radioEditRuntime: Int? = 0
    override var position: Int? = 0

    override val uniqueKey: String
        get() = ""
    override val productEntityId: Int = 0
    override val trackNo: Int = 0
    override val isBeatless: Boolean
        get() = false
    override val srCode: String
        get() = ""
    override val isrc: String
        get() = ""
    /**
     * Range is half to one and a half times overrideTempo, e.g. 120 gives 60 and 180.
     */
    override val minBpm: Int
        get() = (overrideTempo * 0.5F).toInt()
    override val name2: String
        get() = localFilePath
    override val isDownloadable: Boolean
        get() = File(localFilePath).exists()
    override val type: TrackType
        get() = TrackType.LOCAL

    override val maxBpm: Int
        get() = (overrideTempo * 1.5F).toInt()
    override val remoteDir: String
        get() = localFilePath.substringBeforeLast("/")
    override val fileName: String
        get() = localFilePath.substringAfterLast("/")
    override val trackName: String
        get() = title

    /**
     * equals and hashCode both go through identifier, so they stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is AddLocalTrack && other.localFilePath == localFilePath
    }

    override fun hashCode(): Int {
        return localFilePath.hashCode()
    }
}
