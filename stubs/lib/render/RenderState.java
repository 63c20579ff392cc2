// Stand-in (stubs/): part of the page-indicator library that com/rd names and that is not in the project or served; written from com/rd's calls.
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
