/*
 * Static helpers for ordering Comparable values: a comparison that tolerates null and a
 * natural-order comparator.
 */
package comparison;

import java.util.Comparator;

public final class ComparableUtils extends AbstractUtils {

    // Null sorts before any non-null value.
    public static int compareNullsFirst(Comparable comparable, Comparable comparable2) {
        // The identity check runs first, so two nulls compare as 0 before either null branch is
        // reached.
        if (comparable == comparable2) {
            return 0;
        }
        if (comparable == null) {
            return -1;
        }
        if (comparable2 == null) {
            return 1;
        }
        return comparable.compareTo(comparable2);
    }

    public static Comparator getComparator() {
        // Unlike compareNullsFirst, natural order throws a NullPointerException when it meets a
        // null element.
        return Comparator.naturalOrder();
    }
}
