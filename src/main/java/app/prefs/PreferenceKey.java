/*
 * Annotation carrying a preference key string, kept at runtime for reflection.
 */
package app.prefs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PreferenceKey {
    String value();
}
