/*
 * Consumes a stream error without acting on it; the argument is cast to Throwable, so any other
 * type throws ClassCastException.
 */
package app.download;

import io.reactivex.functions.Consumer;

public final class ThrowableIgnorer implements Consumer {

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        DownloadSyncManager manager = DownloadSyncManager.INSTANCE;
    }

    public static final ThrowableIgnorer INSTANCE = new ThrowableIgnorer();

    private ThrowableIgnorer() {
    }

}
