package app.function;

/**
 * Represents a function that accepts two arguments and produces a boolean value.
 * This interface allows for exceptions to be thrown from the abstract function.
 * @param <T1> Type of first argument
 * @param <T2> Type of second argument
 */
public interface ThrowingBiPredicate<T1, T2> {
    /**
     * Callers must catch or declare Exception, since implementations may throw any.
     */
    boolean test(T1 t1, T2 t2) throws Exception;
}
