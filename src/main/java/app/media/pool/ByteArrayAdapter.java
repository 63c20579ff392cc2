/*
 * Supplies byte arrays to an array pool: it measures an array by its length, allocates new ones,
 * and counts one byte per element.
 */
package app.media.pool;

/**
 * Adapter for {@code byte} arrays
 * */
public final class ByteArrayAdapter implements ArrayPoolAdapter<byte[]> {

    @Override
    public int sizeOf(final byte[] obj) {
        return obj.length;
    }

    @Override
    public byte[] newArray(final int len) {
        return new byte[len];
    }

    @Override
    public final String getName() {
        return "ByteArrayPool";
    }

    @Override
    public final int getElementSize() {
        return 1;
    }
}
