/*
 * Draws a waveform overlay as separate layers (BPM, bars, markers, labels, grid, wave, cursor,
 * top, bottom and ticks) onto a Canvas. The constructor builds one filled, anti-aliased Paint and
 * hands that same object to every layer, so a setting one layer changes on it stays in effect for
 * layers drawn after it. setOrigin stores the shared origin that each draw call passes on. Until
 * setOrigin is called, all three values are 0. The caller chooses which layers to draw and in what
 * order.
 */
package app.render.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import config.RenderConfig;
import layer.BarLayer;
import layer.BpmLayer;
import layer.CursorLayer;
import layer.GridLayer;
import layer.MarkerLayer;
import layer.TickLayer;
import layer.TopLayer;
import layer.WaveLayer;
import state.RenderState;

public class OverlayRenderer {
    private BpmLayer bpmLayer;
    private BarLayer barLayer;
    private MarkerLayer markerLayer;
    /**
     * The field named labelLayer holds a GridLayer, and the field named gridLayer below holds a
     * BarLayer.
     */
    private GridLayer labelLayer;
    private BarLayer gridLayer;
    private WaveLayer waveLayer;
    private CursorLayer cursorLayer;
    private TopLayer topLayer;
    private TopLayer bottomLayer;
    private TickLayer tickLayer;
    /**
     * The origin values are set only by setOrigin and read on every draw. Some layers receive all
     * three values, while others receive only originY and originZ.
     */
    private int originX;
    private int originY;
    private int originZ;

    public OverlayRenderer(RenderConfig config) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        this.bpmLayer = new BpmLayer(paint, config);
        this.barLayer = new BarLayer(paint, config);
        this.markerLayer = new MarkerLayer(paint, config);
        this.labelLayer = new GridLayer(paint, config);
        this.gridLayer = new BarLayer(paint, config);
        this.waveLayer = new WaveLayer(paint, config);
        this.cursorLayer = new CursorLayer(paint, config);
        this.topLayer = new TopLayer(paint, config);
        // topLayer and bottomLayer are two separate TopLayer instances. Top is drawn with draw and
        // bottom with drawOffset, which also takes originX.
        this.bottomLayer = new TopLayer(paint, config);
        this.tickLayer = new TickLayer(paint, config);
    }

    /**
     * The only draw method that takes a showLabels flag instead of a RenderState, passing it
     * between originX and originY.
     */
    public void drawBpmLayer(Canvas canvas, boolean showLabels) {
        if (this.barLayer != null) {
            bpmLayer.draw(canvas, this.originX, showLabels, this.originY, this.originZ);
        }
    }

    public void drawBarLayer(Canvas canvas, RenderState state) {
        if (this.barLayer != null) {
            barLayer.drawOffset(canvas, state, this.originX, this.originY, this.originZ);
        }
    }

    public void drawTopLayer(Canvas canvas, RenderState state) {
        if (this.topLayer != null) {
            topLayer.draw(canvas, state, this.originY, this.originZ);
        }
    }

    public void drawWaveLayer(Canvas canvas, RenderState state) {
        if (this.waveLayer != null) {
            waveLayer.draw(canvas, state, this.originX, this.originY, this.originZ);
        }
    }

    public void drawMarkerLayer(Canvas canvas, RenderState state) {
        if (this.markerLayer != null) {
            markerLayer.draw(canvas, state, this.originX, this.originY, this.originZ);
        }
    }

    public void drawTickLayer(Canvas canvas, RenderState state) {
        if (this.tickLayer != null) {
            tickLayer.draw(canvas, state, this.originX, this.originY, this.originZ);
        }
    }

    public void drawGridLayer(Canvas canvas, RenderState state) {
        if (this.gridLayer != null) {
            gridLayer.draw(canvas, state, this.originY, this.originZ);
        }
    }

    public void drawBottomLayer(Canvas canvas, RenderState state) {
        if (this.bottomLayer != null) {
            bottomLayer.drawOffset(canvas, state, this.originX, this.originY,  this.originZ);
        }
    }

    public void drawCursorLayer(Canvas canvas, RenderState state) {
        if (this.cursorLayer != null) {
            cursorLayer.draw(canvas, state, this.originY, this.originZ);
        }
    }

    public void drawLabelLayer(Canvas canvas, RenderState state) {
        if (this.labelLayer != null) {
            labelLayer.draw(canvas, state, this.originY, this.originZ);
        }
    }

    /**
     * Stores the origin for later draw calls; nothing is redrawn here, so the new values appear on
     * the next draw.
     */
    public void setOrigin(int originX, int originY, int originZ) {
        this.originX = originX;
        this.originY = originY;
        this.originZ = originZ;
    }
}
