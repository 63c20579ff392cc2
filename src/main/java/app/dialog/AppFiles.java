package app.dialog;

import android.os.Environment;

import java.io.File;

/**
 * Holds the app's directory on external storage
 */
public final class AppFiles {
    /**
     * Resolved once, when the class loads. Nothing here creates the directory.
     */
    private static final File directory = new File(Environment.getExternalStorageDirectory(), ".BelleFen1");

    public static final File getDirectory() {
        return directory;
    }

    /**
     * The folder of the older app version's downloads, which the main screen offers to migrate.
     */
    public static File legacyDirectory() {
        return directory;
    }

}
