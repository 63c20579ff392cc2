// Stand-in (stubs/): part of the page-indicator library that com/rd names and that is not in the project or served; written from com/rd's calls.
package config;

/**
 * What the page indicator draws: the dots, their size and colours, the page positions and the
 * pager it follows.
 */
public class RenderConfig {
    private int count;
    private int selectedPosition;
    private int lastSelectedPosition;
    private int previousPosition;
    private int viewPagerId = android.view.View.NO_ID;
    private int animationType;
    private int rtlMode = 1;
    private boolean interactive;
    private boolean autoVisible = true;
    private boolean dynamicCount;
    private int radius;
    private int spacing;
    private int selectedColor = 0xFF333333;
    private int unselectedColor = 0xFFCCCCCC;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getSelectedPosition() { return selectedPosition; }
    public void setSelectedPosition(int position) { this.selectedPosition = position; }
    public int getLastSelectedPosition() { return lastSelectedPosition; }
    public void setLastSelectedPosition(int position) { this.lastSelectedPosition = position; }
    public int getPreviousPosition() { return previousPosition; }
    public void setPreviousPosition(int position) { this.previousPosition = position; }
    public int getViewPagerId() { return viewPagerId; }
    public void setViewPagerId(int id) { this.viewPagerId = id; }
    public int getAnimationType() { return animationType; }
    public int getRtlMode() { return rtlMode; }
    public boolean isInteractive() { return interactive; }
    public void setInteractive(boolean interactive) { this.interactive = interactive; }
    public boolean isAutoVisible() { return autoVisible; }
    public boolean isDynamicCount() { return dynamicCount; }
    public void setDynamicCount(boolean dynamicCount) { this.dynamicCount = dynamicCount; }
    public int getRadius() { return radius; }
    public void setRadius(int radius) { this.radius = radius; }
    public int getSpacing() { return spacing; }
    public void setSpacing(int spacing) { this.spacing = spacing; }
    public int getSelectedColor() { return selectedColor; }
    public int getUnselectedColor() { return unselectedColor; }
    public int getPaddingLeft() { return paddingLeft; }
    public void setPaddingLeft(int padding) { this.paddingLeft = padding; }
    public int getPaddingTop() { return paddingTop; }
    public void setPaddingTop(int padding) { this.paddingTop = padding; }
    public int getPaddingRight() { return paddingRight; }
    public void setPaddingRight(int padding) { this.paddingRight = padding; }
    public int getPaddingBottom() { return paddingBottom; }
    public void setPaddingBottom(int padding) { this.paddingBottom = padding; }
}
