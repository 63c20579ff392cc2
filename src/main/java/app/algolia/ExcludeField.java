/*
 * A marker annotation for fields, retained at runtime so that ExcludeAnnotatedFieldStrategy can
 * find it through reflection.
 */
package app.algolia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcludeField {
}
