/*
 * A downloadable track and the helpers that name where it comes from and where it is stored. Its
 * fetch2 Request pairs uniqueKey, as the URL, with getSecret, the file path remoteDir + "/" +
 * fileName. isAvailable is true for any type but LOCAL. The directory helpers join the download
 * directory, a folder kind and an id with File.separator; the URL helpers put the server_url
 * string resource before a light/V1/download path.
 */
package app.download

import com.meldavik.bellefen.core.network.model.common.TrackType

import com.meldavik.bellefen.R
import com.tonyodev.fetch2.Request

import app.core.privateFilesDirPath
import app.core.ResourceHelper

import java.io.File
import java.io.Serializable

interface DownloadTrack : Serializable {

    object DownloadPaths {
        @JvmStatic
        fun getDownloadDirectory(): String = downloadDirectory

        /**
         * Computed once, when DownloadPaths is first used, from privateFilesDirPath as it stands
         * then.
         */
        private val downloadDirectory = privateFilesDirPath + File.separator + "download"
    }

    object TrackUrls {
        @JvmStatic
        fun getTrackKey(downloadTrack: DownloadTrack): Request {
            // uniqueKey must be set: a null key throws here.
            return Request(downloadTrack.uniqueKey!!, downloadTrack.getSecret())
        }

        @JvmStatic
        fun isNotLocal(downloadTrack: DownloadTrack): Boolean {
            // A null type counts as not local, so such a track is available.
            return downloadTrack.type != TrackType.LOCAL
        }

        @JvmStatic
        fun trackPath(track: DownloadTrack): String {
            // With remoteDir "a/b" and fileName "t.mp3" this gives "a/b/t.mp3"; a null part is
            // appended as the text "null".
            val stringBuilder = StringBuilder()
            stringBuilder.append(track.remoteDir)
            stringBuilder.append("/")
            stringBuilder.append(track.fileName)
            return stringBuilder.toString()
        }

        /**
         * The track argument is unused. For id 7 this gives the download directory plus
         * /tellanix_generated/7.
         */
        @JvmStatic
        fun tellanixGeneratedDirectory(track: DownloadTrack, tellanixId: Int): String {
            val stringBuilder = StringBuilder()
            stringBuilder.append(DownloadPaths.getDownloadDirectory())
            stringBuilder.append(File.separator)
            stringBuilder.append("tellanix_generated")
            stringBuilder.append(File.separator)
            stringBuilder.append(tellanixId)
            return stringBuilder.toString()
        }

        /**
         * Built from the ids alone; the track is ignored. Tellanix 5 with track 12 ends in
         * /tellanix/5/tellanix_track/12.
         */
        @JvmStatic
        fun tellanixTrackUrl(track: DownloadTrack, tellanixId: Int, tellanixTrackId: Int): String {
            val stringBuilder = StringBuilder()
            // No separator is added after server_url, so the resource's own ending decides how the
            // two join.
            stringBuilder.append(ResourceHelper.getString(R.string.server_url) + "light/V1/download/tellanix/")
            stringBuilder.append(tellanixId)
            stringBuilder.append("/tellanix_track/")
            stringBuilder.append(tellanixTrackId)
            return stringBuilder.toString()
        }

        /**
         * Kept separate from tellanix_generated. For id 7 this gives the download directory plus
         * /tellanix/7.
         */
        @JvmStatic
        fun tellanixDirectory(track: DownloadTrack, tellanixId: Int): String {
            val stringBuilder = StringBuilder()
            stringBuilder.append(DownloadPaths.getDownloadDirectory())
            stringBuilder.append(File.separator)
            stringBuilder.append("tellanix")
            stringBuilder.append(File.separator)
            stringBuilder.append(tellanixId)
            return stringBuilder.toString()
        }

        /**
         * The track is unused; album 3 gives the download directory plus /album/3.
         */
        @JvmStatic
        fun albumDirectory(track: DownloadTrack, albumId: Int): String {
            val stringBuilder = StringBuilder()
            stringBuilder.append(DownloadPaths.getDownloadDirectory())
            stringBuilder.append(File.separator)
            stringBuilder.append("album")
            stringBuilder.append(File.separator)
            stringBuilder.append(albumId)
            return stringBuilder.toString()
        }

        /**
         * The track is unused; product 4, track 9 gives server_url plus
         * light/V1/download/product/4/track/9.
         */
        @JvmStatic
        fun productTrackUrl(track: DownloadTrack, productId: Int, trackId: Int): String {
            val stringBuilder = StringBuilder()
            stringBuilder.append(ResourceHelper.getString(R.string.server_url) + "light/V1/download/product/")
            stringBuilder.append(productId)
            stringBuilder.append("/track/")
            stringBuilder.append(trackId)
            return stringBuilder.toString()
        }


    }

    val fileName: String?

    val name2: String?
        get() = fileName

    val type: TrackType?

    val uniqueKey: String?

    val isAvailable: Boolean
        get() = TrackUrls.isNotLocal(this)

    /**
     * A new Request is built on every read.
     */
    val downloadKey: Request
        get() = TrackUrls.getTrackKey(this)

    val remoteDir: String?

    fun getSecret(): String = TrackUrls.trackPath(this)
}
