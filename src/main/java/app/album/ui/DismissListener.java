package app.album.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when clicked
 * */
public final class DismissListener implements DialogInterface.OnClickListener {

    /** Static instance */
    public static final DismissListener instance = new DismissListener();

    /** Hidden constructor */
    private DismissListener() {}

    /**
     * Closes the dialog whichever button was pressed; the which argument is ignored.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
