package app.download;

import app.function.ThrowingConsumer;

public final class ThrowableIgnorer implements ThrowingConsumer {

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        DownloadSyncManager manager = DownloadSyncManager.INSTANCE;
    }

    public static final ThrowableIgnorer INSTANCE = new ThrowableIgnorer();

    private ThrowableIgnorer() {
    }

}
