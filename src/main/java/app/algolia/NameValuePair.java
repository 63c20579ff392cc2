/*
 * A final type built from two strings; it declares no fields or other members.
 */
package app.algolia;

public final class NameValuePair {
    public NameValuePair(String str, String str2) {
    }
}
