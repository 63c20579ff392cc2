/*
 * Gives press feedback by recoloring a gradient background. Action 0 (ACTION_DOWN) paints the
 * given color, and any other action paints colorSource.b(). Returning false leaves the event
 * unconsumed for other handlers. The dialog argument is not stored.
 */
package app.torvolin;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.mixpanel.android.mpmetrics.i_2;

class ColorTouchListener implements View.OnTouchListener {
    final int color;
    final  GradientDrawable background;
    final  i_2 colorSource;

    ColorTouchListener(NotificationDialog notificationDialog, int color, GradientDrawable gradientDrawable, i_2 colorSource) {
        this.color = color;
        this.background=gradientDrawable;
        this.colorSource=colorSource;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.background.setColor(this.color);
        } else {
            this.background.setColor(this.colorSource.b());
        }
        return false;
    }
}
