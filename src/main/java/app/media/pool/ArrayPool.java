package app.media.pool;

/**
 * Protocol for array pools
 * */
public interface ArrayPool {

    /**
     * Trims pooled memory.
     * */
    void trimMemory(int maxTrim);

    /**
     * Clears the current pool memory
     * */
    void clearMemory();

    /**
     * Returns an array of the given type for the requested size.
     *
     * @param size the size the caller would like from the pool
     * */
    <T> T get(int size, Class<T> arrayClass);

    /**
     * Returns an array of the given type for exactly the requested size.
     *
     * @param size the exact size the caller would like from the pool
     * */
    <T> T getExact(int size, Class<T> arrayClass);

    /**
     * Puts the given array back in the pool.
     */
    <T> void put(T array);
}
