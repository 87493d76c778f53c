/*
 * Holds static methods only: one helper that writes into a builder the caller passes in.
 */
package app.outline;

/**
 * Text helpers for the profile sheet's counters.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Appends the value (when there is one) and then the suffix, e.g. "1.2K" + " Followers". */
    public static String appendToBuilder(StringBuilder builder, String value, String suffix) {
        // The builder is changed in place and its whole content is returned. A null value yields
        // just the suffix, for example " Followers".
        if (value != null) {
            builder.append(value);
        }
        builder.append(suffix);
        return builder.toString();
    }
}
