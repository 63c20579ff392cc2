package app.download;

import com.meldavik.bellefen.core.network.model.common.TrackType;

import com.meldavik.bellefen.R;
import com.tonyodev.fetch2.Request;

import app.core.AppPathsKt;
import app.core.ResourceHelper;

import java.io.File;
import java.io.Serializable;

public interface DownloadTrack extends Serializable {

    public final class DownloadPaths {
        public static final String getDownloadDirectory() {
            return DownloadPaths.downloadDirectory;
        }

        /**
         * Computed once when the class initializes, so a later change to the files path is not
         * picked up.
         */
        private static final String downloadDirectory = AppPathsKt.getPrivateFilesDirPath() + File.separator + "download";
    }

    public final class TrackUrls {
        /**
         * Pairs the track's unique key with its secret.
         */
        public static Request getTrackKey(DownloadTrack downloadTrack) {
            return new Request(downloadTrack.getUniqueKey(), downloadTrack.getSecret());
        }

        /**
         * True for every track type except LOCAL, including a null type.
         */
        public static boolean isNotLocal(DownloadTrack downloadTrack) {
            return downloadTrack.getType() != TrackType.LOCAL;
        }

        /**
         * Always joins with "/", not File.separator. A null part appears as the text "null".
         */
        public static String trackPath(DownloadTrack track) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(track.getRemoteDir());
            stringBuilder.append("/");
            stringBuilder.append(track.getFileName());
            return stringBuilder.toString();
        }

        /**
         * The track argument is unused. For id 7 this gives the download directory plus
         * /tellanix_generated/7.
         */
        public static String tellanixGeneratedDirectory(DownloadTrack track, int tellanixId) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(DownloadPaths.getDownloadDirectory());
            stringBuilder.append(File.separator);
            stringBuilder.append("tellanix_generated");
            stringBuilder.append(File.separator);
            stringBuilder.append(tellanixId);
            return stringBuilder.toString();
        }

        /**
         * Built from the ids alone; the track is ignored. Tellanix 5 with track 12 ends in
         * /tellanix/5/tellanix_track/12.
         */
        public static String tellanixTrackUrl(DownloadTrack track, int tellanixId, int tellanixTrackId) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(ResourceHelper.INSTANCE.getString(R.string.server_url) + "light/V1/download/tellanix/");
            stringBuilder.append(tellanixId);
            stringBuilder.append("/tellanix_track/");
            stringBuilder.append(tellanixTrackId);
            return stringBuilder.toString();
        }

        /**
         * Kept separate from tellanix_generated. For id 7 this gives the download directory plus
         * /tellanix/7.
         */
        public static String tellanixDirectory(DownloadTrack track, int tellanixId) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(DownloadPaths.getDownloadDirectory());
            stringBuilder.append(File.separator);
            stringBuilder.append("tellanix");
            stringBuilder.append(File.separator);
            stringBuilder.append(tellanixId);
            return stringBuilder.toString();
        }

        /**
         * For album 3 this gives the download directory plus /album/3; the track is ignored.
         */
        public static String albumDirectory(DownloadTrack track, int albumId) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(DownloadPaths.getDownloadDirectory());
            stringBuilder.append(File.separator);
            stringBuilder.append("album");
            stringBuilder.append(File.separator);
            stringBuilder.append(albumId);
            return stringBuilder.toString();
        }

        /**
         * Product 4 with track 9 ends in /product/4/track/9.
         */
        public static String productTrackUrl(DownloadTrack track, int productId, int trackId) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(ResourceHelper.INSTANCE.getString(R.string.server_url) + "light/V1/download/product/");
            stringBuilder.append(productId);
            stringBuilder.append("/track/");
            stringBuilder.append(trackId);
            return stringBuilder.toString();
        }


    }

    String getFileName();

    String getName2();

    TrackType getType();

    String getUniqueKey();

    boolean isAvailable();

    Request getDownloadKey();

    String getRemoteDir();

    String getSecret();

}
