/*
 * A Gson exclusion strategy that skips every field carrying the ExcludeField annotation and never
 * skips a whole class.
 */
package app.algolia;

public final class ExcludeAnnotatedFieldStrategy implements com.google.gson.ExclusionStrategy {

    @Override
    public boolean shouldSkipField(com.google.gson.FieldAttributes fieldAttributes) {
        return fieldAttributes.getAnnotation(ExcludeField.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> cls) {
        return false;
    }
}
