package function;

/**
 * Like a plain function, but apply may throw checked exceptions, so callers must catch or declare
 * Exception.
 */
public interface ThrowingFunction<T, R> {
    /**
     * Applies this function to the given argument.
     *
     * @param t the function argument.
     * @return the function result.
     * @throws Exception when the function fails.
     */
    R apply(T t) throws Exception;
}
