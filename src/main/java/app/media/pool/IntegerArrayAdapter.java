/*
 * Supplies int arrays to an array pool: it measures an array by its length, allocates new ones,
 * and counts four bytes per element, the size of a Java int.
 */
package app.media.pool;

/**
 * Adapter for {@code int} arrays
 * */
public final class IntegerArrayAdapter implements ArrayPoolAdapter<int[]> {

    @Override
    public int sizeOf(final int[] obj) {
        return obj.length;
    }

    @Override
    public int[] newArray(final int length) {
        return new int[length];
    }

    @Override
    public final String getName() {
        return "IntegerArrayPool";
    }

    @Override
    public final int getElementSize() {
        return 4;
    }
}
