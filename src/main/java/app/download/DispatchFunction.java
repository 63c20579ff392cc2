/*
 * Routes one ThrowingFunction call to one of three static handlers chosen by kind, passing along
 * the stored payload and the call's input. Kind 0 prepares downloads from a SyncState and a list,
 * kind 1 loads an album source, and any other kind runs track analysis and yields Unit.
 */
package app.download;

import album.menu.AlbumActionsPresenter;
import app.bpm.local.LocalBpmConfirmPresenter;
import app.function.ThrowingFunction;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;

public final class DispatchFunction implements ThrowingFunction {

    public final int kind;
    public final Object payload;

    @Override
    public final Object apply(Object input) throws IOException {
        // The payload and input are cast to the types the chosen handler needs, so a mismatch
        // throws ClassCastException when apply runs, not at construction.
        switch (this.kind) {
            case 0:
                return DownloadSyncManager.prepareDownloads((SyncState) this.payload, (List) input);
            case 1:
                return AlbumActionsPresenter.loadSource((AlbumActionsPresenter) this.payload, (Unit) input);
            default:
                LocalBpmConfirmPresenter.analyzeTracks((LocalBpmConfirmPresenter) this.payload, (LocalBpmConfirmPresenter) input);
                return Unit.INSTANCE;
        }
    }

    public DispatchFunction(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

}
