/*
 * Describes one track as list rows, the download manager and the player read it. Implementations
 * supply a few core values (bpm, runtime, productEntityId, trackName, ranges, ids), and most other
 * members derive defaults from them. URL, path and metadata members forward to the Defaults
 * helpers, which in turn forward to DownloadTrack.TrackUrls. The BPM a user picked is kept outside
 * the track, in a weak map keyed by the track object.
 */
package com.meldavik.bellefen.core.network.model.common

import app.playback.events.PlaybackRecord

import app.download.DownloadTrack

import kotlin.math.roundToInt

import app.core.ResourceHelper

import com.meldavik.bellefen.R

import com.tonyodev.fetch2.Request

interface TrackModel : DownloadTrack {

    object Defaults {
        /** userSelectedBpm of each track in a list being created (kept while the track is). */
        internal val selectedBpms: MutableMap<TrackModel, Int> = java.util.WeakHashMap()

        @JvmStatic
        fun getEffectiveTempo(trackModel: TrackModel): Int {
            // A positive tempo wins, otherwise bpm is used. Because tempo itself defaults to bpm,
            // a model that leaves tempo alone always gets bpm here. Example: tempo 0 and bpm 128
            // give 128.
            return if (trackModel.tempo > 0) trackModel.tempo else trackModel.bpm
        }

        @JvmStatic
        fun getRankLowerBound(trackModel: TrackModel): Int {
            // Half the rank, rounded with ties going up: rank 7 gives 3.5, which rounds to 4. With
            // the default rank of 0, both bounds are 0.
            return (trackModel.getRank().toFloat() * 0.5f).roundToInt()
        }

        @JvmStatic
        fun getRankUpperBound(trackModel: TrackModel): Int {
            // One and a half times the rank, rounded: rank 7 gives 10.5, which rounds to 11.
            return (trackModel.getRank().toFloat() * 1.5f).roundToInt()
        }

        @JvmStatic
        fun sampleTellanixTrackUrl(trackModel: TrackModel, tellanixTrackId: Int, bpm: Int): String {
            // The track argument is not read here. The address depends only on the tellanix track
            // id and the bpm query value.
            return ResourceHelper.getString(R.string.server_url) + "light/V1/download/sample/tellanix_track/" + tellanixTrackId + "?bpm=" + bpm
        }

        @JvmStatic
        fun sampleProductTrackUrl(trackModel: TrackModel, productId: Int, trackId: Int): String {
            // The server_url resource is prefixed to the sample path, for example product 12 and
            // track 3 end in sample/product/12/track/3.
            return ResourceHelper.getString(R.string.server_url) + "light/V1/download/sample/product/" + productId + "/track/" + trackId
        }

        @JvmStatic
        fun productTrackUrl(trackModel: TrackModel, productId: Int, trackId: Int): String {
            return DownloadTrack.TrackUrls.productTrackUrl(trackModel, productId, trackId)
        }

        @JvmStatic
        fun albumDirectory(trackModel: TrackModel, albumId: Int): String {
            return DownloadTrack.TrackUrls.albumDirectory(trackModel, albumId)
        }

        @JvmStatic
        fun trackPath(trackModel: TrackModel): String {
            return DownloadTrack.TrackUrls.trackPath(trackModel)
        }

        @JvmStatic
        fun getTrackKey(trackModel: TrackModel): Request {
            return DownloadTrack.TrackUrls.getTrackKey(trackModel)
        }

        @JvmStatic
        fun isNotLocal(trackModel: TrackModel): Boolean {
            return DownloadTrack.TrackUrls.isNotLocal(trackModel)
        }

        @JvmStatic
        fun toTrackRecord(trackModel: TrackModel): PlaybackRecord {
            val srCode = trackModel.srCode
            val isrc = trackModel.isrc
            // Null title, artist, srCode and isrc become empty strings. The last field is always
            // empty, and the product entity id is sent as a decimal string.
            return PlaybackRecord(trackModel.title ?: "", trackModel.originalArtist ?: "", trackModel.productEntityId.toString(), srCode ?: "", isrc ?: "", "")
        }
    }

    var bpm: Int

    val isDownloadable: Boolean
        get() = true

    val productEntityId: Int

    val trackNo: Int
        get() = 0

    /**
     * Runtime in seconds is shown as mm:ss, with minutes not capped at 59: 125 gives 02:05, and
     * 3725 gives 62:05.
     */
    val runtimeRaw: String
        get() = runtime.formatDuration()

    val parentId: Int
        get() = 0

    val maxBpm: Int

    val minBpm: Int

    val tempo: Int
        get() = bpm

    val runtime: Int

    val originalArtist: String?

    val srCode: String?

    val isBeatless: Boolean
        get() = false

    /**
     * By default, reading gives bpm and a write is discarded. Only a model that overrides this
     * property keeps a set value.
     */
    var overrideTempo: Int
        get() = bpm
        set(value) {}

    val title: String?
        get() = trackName

    val trackName: String?

    val durationSeconds: Int
        get() = runtime

    val formattedRuntime: String
        get() = runtime.formatDuration()

    val radioEditRuntime: Int?

    val isrc: String?

    val previewUrl: String?
        get() = null

    fun getRank(): Int = 0

    /**
     * The position wins when it is set. Otherwise trackNo is used, which is 0 unless the model
     * overrides it. Example: position null and trackNo 5 give 5.
     */
    val sortKey: Int
        get() = position ?: trackNo

    var position: Int?

    /** Seconds of silence after the track in a clickmix; null for none. */
    var gap: Int?
        get() = null
        set(value) {}

    fun getMetadata(): PlaybackRecord = Defaults.toTrackRecord(this)

    fun downloadUrlFor(productId: Int, trackId: Int): String = Defaults.productTrackUrl(this, productId, trackId)

    fun previewUrlFor(productId: Int, trackId: Int): String = Defaults.sampleProductTrackUrl(this, productId, trackId)

    fun tempoPreviewUrlFor(tellanixTrackId: Int, bpm: Int): String = Defaults.sampleTellanixTrackUrl(this, tellanixTrackId, bpm)

    fun remoteDirFor(albumId: Int): String = Defaults.albumDirectory(this, albumId)

    fun trackRemoteDirFor(tellanixId: Int): String = DownloadTrack.TrackUrls.tellanixDirectory(this, tellanixId)

    /** The gap in seconds after the track, sent as its gap (position; a clickmix track's own gap). */
    var updatedDuration: Int?
        get() = if (type == TrackType.TELLANIX) gap else position
        set(value) { if (type == TrackType.TELLANIX) gap = value else position = value }

    /** The track's length in seconds. */
    fun duration(): Int = runtime

    /** The BPM the track had when added, which DYNAMIC mode restores. */
    var userSelectedBpm: Int
        get() = Defaults.selectedBpms[this] ?: bpm
        set(value) { Defaults.selectedBpms[this] = value }

    /** The track's file is on the device. */
    val isDownloaded: Boolean
        get() = java.io.File(getSecret()).exists()
}
