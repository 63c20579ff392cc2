// Stand-in (stubs/): part of the page-indicator library that com/rd names and that is not in the project or served; written from com/rd's calls.
package animation;

import config.RenderConfig;
import controller.ValueController;
import render.RenderState;

/**
 * Moves the selected dot: the indicator is redrawn at the new position at once (no tweening).
 */
public class AnimationManager {
    private final RenderConfig config;
    private final ValueController.UpdateListener listener;

    public AnimationManager(RenderConfig config, ValueController.UpdateListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public void reset() {
        listener.onIndicatorUpdated(new RenderState(config.getSelectedPosition()));
    }

    public void setProgress(float progress) {
        int position = progress < 0.5f ? config.getPreviousPosition() : config.getSelectedPosition();
        listener.onIndicatorUpdated(new RenderState(position));
    }

    public void startAnimation() {
        listener.onIndicatorUpdated(new RenderState(config.getSelectedPosition()));
    }
}
