package render;

/**
 * One drawing step: the dot to show as selected.
 */
public class RenderState {
    private final int selectedPosition;

    public RenderState(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() { return selectedPosition; }
}
