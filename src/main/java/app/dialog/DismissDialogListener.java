/*
 * A single shared listener with no state: the private constructor leaves instance as its only
 * object. Each click dismisses whichever dialog delivered it.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * A DialogInterface.OnClickListener that closes the dialog when clicked
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener instance = new DismissDialogListener();

    private DismissDialogListener() {}

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        dialog.dismiss();
    }
}
