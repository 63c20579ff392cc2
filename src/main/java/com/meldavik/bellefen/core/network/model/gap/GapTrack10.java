/*
 * A fixed ten-second gap track backed by the raw gap_10 resource; its title, name, runtime and
 * display time are constants set in the constructor rather than read from data.
 */
package com.meldavik.bellefen.core.network.model.gap;

import com.meldavik.bellefen.R;

public final class GapTrack10 extends GapTrack {
    private final int gapValue;
    private final String label;
    private final int seconds;
    private final String timeText;
    private final String title;

    public GapTrack10(int id, int position, int parentId, int order, boolean selected) {
        super(id, position, parentId, order, selected, R.raw.gap_10);
        this.title = "Gap 10";
        this.label = "Gap 10";
        this.seconds = 10;
        this.gapValue = 10;
        // Kept by hand in step with seconds as mm:ss, so 10 seconds reads 00:10; change both
        // together.
        this.timeText = "00:10";
    }

    @Override
    public String getFormattedRuntime() {
        return this.timeText;
    }

    @Override
    public int getRuntime() {
        return this.seconds;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public Integer getPosition() {
        // Returns the gap length, 10, not the position argument passed to the constructor.
        return this.gapValue;
    }

    @Override
    public String getTrackName() {
        return this.label;
    }
}
