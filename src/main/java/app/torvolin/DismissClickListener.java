/*
 * On click, finishes the dialog and then passes its mixpanel field to H_2.o.
 */
package app.torvolin;

import android.view.View;

import com.mixpanel.android.mpmetrics.H_2;

class DismissClickListener implements View.OnClickListener {
    final NotificationDialog dialog;

    DismissClickListener(NotificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.finish();
        H_2.o(this.dialog.mixpanel);
    }
}
