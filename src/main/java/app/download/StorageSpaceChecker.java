/*
 * Tells a Single whether the app's private files directory has enough free space. It reads block
 * counts through StatFs on each subscription.
 */
package app.download;

import android.os.StatFs;

import app.core.AppPathsKt;
import app.core.ResourceHelper;
import com.meldavik.bellefen.R;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;

public final class StorageSpaceChecker implements SingleOnSubscribe<Boolean> {

    // Succeeds when at least 30 MB are free, fails with an error message otherwise.
    @Override
    public final void subscribe(SingleEmitter<Boolean> emitter) {
        DownloadSyncManager manager = DownloadSyncManager.INSTANCE;
        StatFs statFs = new StatFs(new File(AppPathsKt.getPrivateFilesDirPath()).getPath());
        long blockSize = statFs.getBlockSizeLong();
        // Free bytes are divided by 1048576 with integer division. For example, 10000 blocks of
        // 4096 bytes give 40960000 bytes, which is 39 MB, so the check passes.
        long availableSpace = (statFs.getAvailableBlocksLong() * blockSize) / ((long) 1048576);
        if (availableSpace >= 30) {
            emitter.onSuccess(Boolean.TRUE);
        } else {
            // The failure carries a localized message from the string resources for the subscriber
            // to show.
            Throwable error = new Throwable(ResourceHelper.INSTANCE.getString(R.string.not_enough_storage));
            emitter.onError(error);
        }
    }

    public static final StorageSpaceChecker INSTANCE = new StorageSpaceChecker();

    private StorageSpaceChecker() {
    }

}
