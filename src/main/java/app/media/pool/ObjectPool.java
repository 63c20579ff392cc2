package app.media.pool;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Holder object pool class
 * @param <T> the holder type
 * */
abstract class ObjectPool<T extends Poolable> {

    /**
     * Maximum number of pooled holders
     * */
    private static final int POOL_SIZE = 20;

    /** The pool */
    private final Queue<T> queue;

    /** Initializes the pool and queue */
    ObjectPool() {
        // ArrayDeque rejects null, so release must never be given null.
        queue = new ArrayDeque<>(POOL_SIZE);
    }

    /**
     * @return a new holder
     * */
    abstract T create();

    /**
     * @return a pooled holder, or a new one from {@link #create()} when the pool is empty
     * */
    T acquire() {

        // poll returns null on an empty queue, which falls through to create().
        final T poolable = queue.poll();

        if (poolable == null) {
            return create();
        }

        return poolable;
    }

    /**
     * Puts the {@code poolable} back in the queue unless the pool is full
     * */
    public void release(final T poolable) {

        // Holders released while 20 are already queued are dropped, not stored.
        if (queue.size() < POOL_SIZE) {
            queue.offer(poolable);
        }
    }
}
