// Stand-in (stubs/): part of the page-indicator library that com/rd names and that is not in the project or served; written from com/rd's calls.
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
