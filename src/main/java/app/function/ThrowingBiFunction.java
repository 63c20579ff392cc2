package app.function;

/**
 * Represents a bi-function that accepts two arguments and produces a result.
 * This interface allows for exceptions to be thrown from the abstract function
 * @param <T1> Type of first argument
 * @param <T2> Type of second argument
 * @param <R> Type of result
 */
public interface ThrowingBiFunction<T1, T2, R> {
    /**
     * Callers must catch or declare Exception, since implementations may throw any.
     */
    R apply(T1 t1, T2 t2) throws Exception;
}
