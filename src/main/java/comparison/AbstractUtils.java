/*
 * An empty package-private base type that ComparableUtils extends.
 */
package comparison;

class AbstractUtils {
}
