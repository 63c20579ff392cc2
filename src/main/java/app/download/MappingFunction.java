/*
 * Maps a stream value to a download flow: kind 0 resumes the flow for a SyncState, and any other
 * kind builds the Wi-Fi reconnect flow from a Boolean.
 */
package app.download;

import app.function.ThrowingFunction;

public final class MappingFunction implements ThrowingFunction {

    public final int kind;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return DownloadSyncManager.resumeDownloadFlow((SyncState) obj);
            default:
                return DownloadSyncManager.wifiReconnectFlow((Boolean) obj);
        }
    }

    /**
     * The instances hold no state beyond kind, so these two can be shared instead of allocating a
     * new one per use.
     */
    public static final MappingFunction FIRST_INSTANCE = new MappingFunction(0);
    public static final MappingFunction SECOND_INSTANCE = new MappingFunction(1);

    public MappingFunction(int kind) {
        this.kind = kind;
    }

}
