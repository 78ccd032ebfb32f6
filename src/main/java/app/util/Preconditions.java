package app.util;

/**
 * Static checks that throw the standard exceptions on failure.
 */
public final class Preconditions
{
    /**
     * Ensures that an object reference is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T requireNonNullValue(T reference)
    {
        // This throws with no detail message; use requireNonNullWithMessage when one is needed.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Ensures that an object reference is not null.
     *
     * @param reference an object reference
     * @param message detail message to be used in the event that a {@link NullPointerException}
     *      is thrown
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T requireNonNullWithMessage(T reference, String message)
    {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /**
     * Ensures the truth of an expression.
     *
     * @param expression a boolean expression
     * @param errorMessage format string for the exception message
     * @param args arguments for the format string
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void checkState(boolean expression, String errorMessage, Object... args)
    {
        // The message is formatted only when the check fails. A format string that does not match
        // args throws IllegalFormatException in place of IllegalStateException.
        if (!expression) {
            throw new IllegalStateException(String.format(errorMessage, args));
        }
    }
}
