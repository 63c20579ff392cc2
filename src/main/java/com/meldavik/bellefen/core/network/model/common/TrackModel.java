package com.meldavik.bellefen.core.network.model.common;

import Q5.PlaybackRecord;

import T5.DownloadTrack;

import h8.a_2;

import k7.DownloadKey;

public interface TrackModel extends DownloadTrack {

    /**
     * Static bodies for the interface's shared behaviour. Each one takes the track as its first
     * argument.
     */
    public static final class DefaultImpls {
        public static int getEffectiveTempo(TrackModel trackModel) {
            // A positive tempo wins, and zero or negative falls back to bpm. For example, tempo 0
            // with bpm 128 gives 128.
            return trackModel.getTempo() > 0 ? trackModel.getTempo() : trackModel.getBpm();
        }

        public static int getRankLowerBound(TrackModel trackModel) {
            // Rank times 0.5, in float, before a_2.a; e.g. rank 10 gives 5.0 here and 15.0 for the
            // upper bound.
            return a_2.a(((float) trackModel.getRank()) * 0.5f);
        }

        public static int getRankUpperBound(TrackModel trackModel) {
            return a_2.a(((float) trackModel.getRank()) * 1.5f);
        }

        public static String sampleTellanixTrackUrl(TrackModel trackModel, int tellanixTrackId, int bpm) {
            // The track argument is not read here. The address depends only on the tellanix track
            // id and the bpm query value.
            return "https://www.sample-host.example/light/V1/download/sample/tellanix_track/" + tellanixTrackId + "?bpm=" + bpm;
        }

        public static String sampleProductTrackUrl(TrackModel trackModel, int productId, int trackId) {
            // The track argument is not read. Only productId and trackId shape the address.
            return "https://www.sample-host.example/light/V1/download/sample/product/" + productId + "/track/" + trackId;
        }

        public static String productTrackUrl(TrackModel trackModel, int productId, int trackId) {
            return DownloadTrack.TrackUrls.productTrackUrl(trackModel, productId, trackId);
        }

        public static String albumDirectory(TrackModel trackModel, int albumId) {
            return DownloadTrack.TrackUrls.albumDirectory(trackModel, albumId);
        }

        public static String trackPath(TrackModel trackModel) {
            return DownloadTrack.TrackUrls.trackPath(trackModel);
        }

        public static DownloadKey getTrackKey(TrackModel trackModel) {
            return DownloadTrack.TrackUrls.getTrackKey(trackModel);
        }

        public static boolean isNotLocal(TrackModel trackModel) {
            return DownloadTrack.TrackUrls.isNotLocal(trackModel);
        }

        public static PlaybackRecord toTrackRecord(TrackModel trackModel) {
            String srCode = trackModel.getSrCode();
            String isrc = trackModel.getIsrc();
            // A null srCode or isrc is sent as an empty string. The product entity id is passed as
            // its decimal text, e.g. 42 becomes "42".
            return new PlaybackRecord(trackModel.getTitle(), trackModel.getOriginalArtist(), String.valueOf(trackModel.getProductEntityId()), srCode == null ? "" : srCode, isrc == null ? "" : isrc, null, 32);
        }
    }

    public static final class Companion {
        static {
            new Companion();
        }

        private Companion() {
        }
    }

    int getBpm();

    boolean isDownloadable();

    PlaybackRecord getAudioFlow();

    int getProductEntityId();

    String getRuntimeRaw();

    int getParentId();

    int getMaxBpm();

    int getTempo();

    int getRuntime();

    String getOriginalArtist();

    String getSrCode();

    boolean isBeatless();

    void setOverrideTempo(int tempo);

    String getTitle();

    int getMinBpm();

    String getTrackName();

    int getDurationSeconds();

    Integer getRadioEditRuntime();

    String getIsrc();

    int getRank();

    int getSortKey();

    Integer getPosition();

    void setPosition(Integer position);

    void setBpm(int bpm);
}
