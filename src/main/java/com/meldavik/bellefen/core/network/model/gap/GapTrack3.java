package com.meldavik.bellefen.core.network.model.gap;

public final class GapTrack3 extends GapTrack {
    private final int gapValue;
    private final String label;
    private final int seconds;
    private final String timeText;
    private final String title;

    /**
     * A fixed 3-second gap. The seconds, gapValue and the "00:03" mm:ss text must change together,
     * because each getter returns its own copy of the number.
     */
    public GapTrack3(int id, int position, int parentId, int order, boolean selected) {
        super(id, position, parentId, order, selected, 2131820555);
        this.title = "Gap 3";
        this.label = "Gap 3";
        this.seconds = 3;
        this.gapValue = 3;
        this.timeText = "00:03";
    }

    @Override
    public String getTimeText() {
        return this.timeText;
    }

    @Override
    public int getSeconds() {
        return this.seconds;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public Integer getGapValue() {
        return this.gapValue;
    }

    @Override
    public String getLabel() {
        return this.label;
    }
}
