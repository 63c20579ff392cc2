/*
 * A package-private helper whose fail() always throws a NullPointerException through throw null.
 */
package room;

class StubHelper {
    void fail() {
        throw null;
    }
}
