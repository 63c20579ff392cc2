package app.enums;

/**
 * The constants of a one-based int enum: values(3) gives {1, 2, 3}.
 */
public final class EnumValues {

    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
