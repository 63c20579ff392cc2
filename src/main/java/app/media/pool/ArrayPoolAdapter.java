package app.media.pool;

/**
 * Adapter for pooled arrays of type {@code T}
 * */
interface ArrayPoolAdapter<T> {

    /**
     * {@return the length of the provided {@code a}}
     * @param a the array to measure
     * */
    int sizeOf(final T a);

    /**
     * @return a new array with the provided length
     * @param len the array length
     * */
    T newArray(final int len);

    /** {@return the size in bytes of a single array element} */
    int getElementSize();

    /** {@return the name of the pool} */
    String getName();
}
