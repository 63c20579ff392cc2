/*
 * Dialog button listener that dismisses its dialog whichever button was pressed. It holds no
 * state, so the single static instance is shared.
 */
package app.album.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when clicked
 */
public final class ConfirmDismissListener implements DialogInterface.OnClickListener {

    /** Static instance */
    public static final ConfirmDismissListener instance = new ConfirmDismissListener();

    /** Hidden constructor */
    private ConfirmDismissListener() {}

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
