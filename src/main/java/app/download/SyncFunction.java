package app.download;

import app.function.ThrowingFunction;

import java.util.List;

import kotlin.Unit;

public final class SyncFunction implements ThrowingFunction {

    public final boolean enabled;
    public final SyncState items;

    @Override
    public final Object apply(Object input) {
        DownloadSyncManager.cleanupDownloads(this.enabled, this.items, (List) input);
        return Unit.INSTANCE;
    }

    public SyncFunction(boolean enabled, SyncState syncState) {
        this.enabled = enabled;
        this.items = syncState;
    }

}
