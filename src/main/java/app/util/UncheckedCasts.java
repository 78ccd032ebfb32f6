/*
 * Casts to the inferred type; mismatches fail only at the call site.
 */
package app.util;

public final class UncheckedCasts
{
    @SuppressWarnings("unchecked")
    public static <T> T uncheckedCast(Object object) {
        return (T) object;
    }
}
