// Stand-in (stubs/): part of the page-indicator library that com/rd names and that is not in the project or served; written from com/rd's calls.
package attributes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import config.RenderConfig;
import render.RenderState;

/**
 * Sizes and draws the indicator's dots from its RenderConfig.
 */
public class Attributes {
    private final RenderConfig config = new RenderConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int drawnPosition;

    public RenderConfig getConfig() {
        return config;
    }

    public void init(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        config.setRadius((int) (6 * density));
        config.setSpacing((int) (8 * density));
    }

    public void updateConfig(RenderState renderState) {
        drawnPosition = renderState.getSelectedPosition();
    }

    public Pair<Integer, Integer> measure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = config.getCount();
        int diameter = config.getRadius() * 2;
        int width = count == 0 ? 0 : count * diameter + (count - 1) * config.getSpacing();
        width += config.getPaddingLeft() + config.getPaddingRight();
        int height = diameter + config.getPaddingTop() + config.getPaddingBottom();
        return new Pair<>(View.resolveSize(width, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec));
    }

    public void draw(Canvas canvas) {
        int radius = config.getRadius();
        for (int i = 0; i < config.getCount(); i++) {
            paint.setColor(i == drawnPosition ? config.getSelectedColor() : config.getUnselectedColor());
            float x = config.getPaddingLeft() + radius + i * (2 * radius + config.getSpacing());
            canvas.drawCircle(x, config.getPaddingTop() + radius, radius, paint);
        }
    }

    // The dots take no taps: the pager is changed by swiping it.
    public void onTouchEvent(MotionEvent event) {
    }
}
