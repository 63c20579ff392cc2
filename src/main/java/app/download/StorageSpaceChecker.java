package app.download;

import android.os.StatFs;

import app.core.AppPaths;
import app.core.ResourceHelper;
import app.rx.Emitter;
import app.rx.EmitterHandler;

import java.io.File;

public final class StorageSpaceChecker implements EmitterHandler {

    // Succeeds when at least 30 MB are free, fails with an error message otherwise.
    @Override
    public final void subscribe(Emitter emitter) {
        DownloadSyncManager manager = DownloadSyncManager.INSTANCE;
        // Measures the volume that holds the app's files directory.
        StatFs statFs = new StatFs(new File(AppPaths.getFilesDirPath()).getPath());
        long blockSize = statFs.getBlockSizeLong();
        // Truncates to whole megabytes (1048576 bytes each). For example, 31,457,279 free bytes
        // gives 29, which fails the 30 MB check.
        long availableSpace = (statFs.getAvailableBlocksLong() * blockSize) / ((long) 1048576);
        if (availableSpace >= 30) {
            emitter.onSuccess(Boolean.TRUE);
        } else {
            Throwable error = new Throwable(ResourceHelper.Companion.getString(2131886233));
            emitter.onError(error);
        }
    }

    public static final StorageSpaceChecker INSTANCE = new StorageSpaceChecker();

    private StorageSpaceChecker() {
    }

}
