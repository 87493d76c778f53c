/*
 * With only a private constructor and no factory, no other class can create one.
 */
package app.di;

/**
 * Marker the component builders take next to their parent components; it carries nothing and is
 * passed as null.
 */
public final class AccessTag {
    private AccessTag() {
    }
}
