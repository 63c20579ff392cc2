/*
 * Bitmap pool that keeps nothing: both get methods allocate a new bitmap, trimming and clearing do
 * nothing, and put recycles the bitmap.
 */
package app.media.pool;

import android.graphics.Bitmap;

/**
 * Implementation that does not re-use {@link Bitmap}s
 * */
public class SimpleBitmapPool implements BitmapPool {

    @Override
    public void trimMemory(final int level) {}

    @Override
    public void clearMemory() {}

    @Override
    public Bitmap get(final int width, final int height, final Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap getDirty(final int width, final int height, final Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void put(final Bitmap b) {
        // A recycled bitmap cannot be drawn again, so callers must drop it after put.
        b.recycle();
    }
}
