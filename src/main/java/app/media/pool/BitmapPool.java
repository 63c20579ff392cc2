package app.media.pool;

import android.graphics.Bitmap;

/**
 * Protocol for {@link Bitmap} pools
 * */
public interface BitmapPool {

    /**
     * Trims pooled memory.
     * */
    void trimMemory(int level);

    /**
     * Clears the current pool memory
     * */
    void clearMemory();

    /**
     * Returns a {@link Bitmap} of the given width, height, and configuration.
     * @param width the width the caller would like from the pool
     * @param height the height the caller would like from the pool
     * @param config the configuration the caller would like from the pool
     * */
    Bitmap get(int width, int height, Bitmap.Config config);

    /**
     * Returns a {@link Bitmap} of the given width, height, and configuration.
     * @param width the width the caller would like from the pool
     * @param height the height the caller would like from the pool
     * @param config the configuration the caller would like from the pool
     * */
    Bitmap getDirty(int width, int height, Bitmap.Config config);

    /**
     * Puts the given image back in the pool.
     */
    void put(Bitmap b);
}
