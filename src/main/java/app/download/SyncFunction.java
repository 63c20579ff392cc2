/*
 * Adapts cleanupDownloads to an Rx Function: the stored flag and Downloadable are passed along
 * with the incoming list, and Unit is returned.
 */
package app.download;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.Unit;

public final class SyncFunction implements Function<Object, Unit> {

    public final boolean enabled;
    public final Downloadable items;

    @Override
    public final Unit apply(Object input) {
        // The input must be a List, or the cast throws.
        DownloadSyncManager.cleanupDownloads(this.enabled, this.items, (List) input);
        return Unit.INSTANCE;
    }

    public SyncFunction(boolean enabled, Downloadable syncState) {
        this.enabled = enabled;
        this.items = syncState;
    }

}
