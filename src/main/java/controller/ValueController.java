package controller;

import render.RenderState;

/**
 * Hands each drawing step to the indicator.
 */
public final class ValueController {
    private ValueController() { }

    public interface UpdateListener {
        void onIndicatorUpdated(RenderState renderState);
    }
}
